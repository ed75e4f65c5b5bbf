package com.klg.jclass.cell;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

/** Helpers of the cell renderers. */
public class Utilities {
    /**
     * Holds static helpers only; it is never instantiated.
     */
    private Utilities() {
    }

    /**
     * Draws small arrows at the right and bottom edges of the drawing area where content of
     * the given size is cut off.
     */
    public static void drawClipArrows(Graphics g, JCCellInfo info, Dimension size, int arrowSize, boolean outline) {
        Rectangle r = info.getDrawingArea();
        Color c = g.getColor();
        if (size.width > r.width) {
            // Only r's width and height are used, so g must already be translated to the drawing
            // area's origin. With width 50, height 20 and arrowSize 4, the tip is at (49,10) and
            // the base at x 45 from y 6 to 14.
            int x = r.width - 1;
            int y = r.height / 2;
            int[] xs = { x - arrowSize, x, x - arrowSize };
            int[] ys = { y - arrowSize, y, y + arrowSize };
            g.fillPolygon(xs, ys, 3);
            if (outline) {
                // The outline uses the cell background, then the caller's color is restored.
                g.setColor(info.getBackground());
                g.drawPolygon(xs, ys, 3);
                g.setColor(c);
            }
        }
        if (size.height > r.height) {
            int x = r.width / 2;
            int y = r.height - 1;
            int[] xs = { x - arrowSize, x, x + arrowSize };
            int[] ys = { y - arrowSize, y, y - arrowSize };
            g.fillPolygon(xs, ys, 3);
            if (outline) {
                g.setColor(info.getBackground());
                g.drawPolygon(xs, ys, 3);
                g.setColor(c);
            }
        }
    }
}
