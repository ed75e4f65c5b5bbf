package com.klg.jclass.higrid;

import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

/** The default style of the cells of summary rows before the records. */
public class DefaultBeforeDetailsCellStyle extends CellStyle {
    public DefaultBeforeDetailsCellStyle() {
        // As for summary rows after the records, only a defined Panel.background is copied,
        // wrapped as a look-and-feel resource.
        if (UIManager.getColor("Panel.background") != null) {
            setBackground(new ColorUIResource(UIManager.getColor("Panel.background")));
        }
    }
}
