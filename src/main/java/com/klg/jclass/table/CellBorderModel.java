package com.klg.jclass.table;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Draws the border of a cell or of the table frame.
 */
public interface CellBorderModel {

    /**
     * Draws the border on the given sides of the rectangle.
     * @param sides side bits: 1 = left, 2 = top, 4 = bottom, 8 = right
     */
    public void drawBackground(Graphics g, int thickness, int sides, int x, int y,
                               int width, int height, Color highlight, Color shadow, Color inset);
}
