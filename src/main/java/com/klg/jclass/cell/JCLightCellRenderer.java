package com.klg.jclass.cell;

import java.awt.Dimension;
import java.awt.Graphics;

/** A renderer that paints the cell value itself. */
public interface JCLightCellRenderer extends JCCellRenderer {
    void draw(Graphics g, JCCellInfo info, Object value, boolean selected);
    /**
     * Utilities.drawClipArrows compares a size like this one against the drawing area.
     */
    Dimension getPreferredSize(Graphics g, JCCellInfo info, Object value);
}
