package com.klg.jclass.cell;

import java.awt.Component;

/** A renderer that returns a component which paints the cell value. */
public interface JCComponentCellRenderer extends JCCellRenderer {
    /**
     * Called for each cell painted; selected marks a selected cell.
     */
    Component getRendererComponent(JCCellInfo info, Object value, boolean selected);
}
