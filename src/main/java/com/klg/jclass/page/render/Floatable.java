package com.klg.jclass.page.render;

import com.klg.jclass.page.JCUnit;

/** Something that floats to a side of a column: left (1, 2), right (3) or centre (4, 5). */
public interface Floatable {
    /**
     * One of the codes 1 to 5 listed above.
     */
    int getAlignment();
    JCUnit.Point getLocation();
    JCUnit.Dimension getSize();
}
