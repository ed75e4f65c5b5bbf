/*
 * Draws the border of one cell as a stack of nested one-pixel rectangles, from the outside in. The
 * style decides the colours: plain borders use the foreground colour, and the 3D styles use
 * lighter and darker tints of the background. The Graphics colour is saved at the start and put
 * back at the end, so the border leaves the caller's colour unchanged.
 */
package com.klg.jclass.higrid;

import java.awt.Color;
import java.awt.Graphics;

/** Draws cell borders in the styles of CellStyleModel.getBorderStyle. */
public class HiGridBorder {
    public static final int BORDER_NONE = 0;
    public static final int BORDER_PLAIN = 1;
    public static final int BORDER_IN = 2;
    public static final int BORDER_OUT = 3;
    public static final int BORDER_ETCHED_IN = 4;
    public static final int BORDER_ETCHED_OUT = 5;

    /** The names of the styles and their values, paired by position (for the border style editor). */
    public static final String[] border_strings = { "BORDER_NONE", "BORDER_PLAIN", "BORDER_IN", "BORDER_OUT",
                                                    "BORDER_ETCHED_IN", "BORDER_ETCHED_OUT" };
    public static final int[] border_values = { BORDER_NONE, BORDER_PLAIN, BORDER_IN, BORDER_OUT, BORDER_ETCHED_IN,
                                                BORDER_ETCHED_OUT };

    /**
     * Draws a border of the given thickness around the rectangle: plain borders in the
     * foreground colour, the others lit and shaded from the background colour.
     */
    public static void draw(Graphics g, int style, int thickness, int x, int y, int w, int h, Color background,
                            Color foreground) {
        // Nothing is drawn for no style, a zero or negative thickness, or an empty rectangle.
        if (style == BORDER_NONE || thickness <= 0 || w <= 0 || h <= 0) {
            return;
        }
        // A null background falls back to light gray, so the 3D styles still have tints to work
        // from.
        Color bg = background != null ? background : Color.lightGray;
        Color light = bg.brighter();
        Color dark = bg.darker();
        Color c = g.getColor();
        for (int i = 0; i < thickness; i++) {
            int xi = x + i;
            int yi = y + i;
            // Each ring is inset one pixel on every side. The -1 is there because drawLine
            // includes both end points: with w=10 and i=0, the top line runs from x to x+9, which
            // is 10 pixels.
            int wi = w - 2 * i - 1;
            int hi = h - 2 * i - 1;
            // The loop stops once the rings cross. For example, with thickness 5 on a cell 4 wide,
            // ring i=2 gives wi=-1 and ends the loop.
            if (wi < 0 || hi < 0) {
                break;
            }
            // The outer half of the rings is set apart for the etched styles. With thickness 3,
            // (3+1)/2=2, so rings 0 and 1 are outer and ring 2 is inner. With thickness 1, the
            // only ring is outer, so an etched border looks like the plain in or out style.
            boolean outer = i < (thickness + 1) / 2;
            Color topLeft;
            Color bottomRight;
            switch (style) {
                case BORDER_IN:
                    topLeft = dark;
                    bottomRight = light;
                    break;
                case BORDER_OUT:
                    topLeft = light;
                    bottomRight = dark;
                    break;
                case BORDER_ETCHED_IN:
                    topLeft = outer ? dark : light;
                    bottomRight = outer ? light : dark;
                    break;
                case BORDER_ETCHED_OUT:
                    topLeft = outer ? light : dark;
                    bottomRight = outer ? dark : light;
                    break;
                // This branch covers BORDER_PLAIN and any unlisted style value: every side is
                // drawn in the foreground colour, or in the dark tint when the foreground is null.
                default:
                    topLeft = foreground != null ? foreground : dark;
                    bottomRight = topLeft;
            }
            g.setColor(topLeft);
            g.drawLine(xi, yi, xi + wi, yi);
            g.drawLine(xi, yi, xi, yi + hi);
            g.setColor(bottomRight);
            g.drawLine(xi, yi + hi, xi + wi, yi + hi);
            g.drawLine(xi + wi, yi, xi + wi, yi + hi);
        }
        g.setColor(c);
    }
}
