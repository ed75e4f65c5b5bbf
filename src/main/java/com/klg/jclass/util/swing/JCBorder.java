package com.klg.jclass.util.swing;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Draws the plain frame borders of the data bound components.
 */
public class JCBorder {

    public static final int NONE = 0;
    public static final int PLAIN = 1;

    /**
     * Draws a border of the given thickness inside the rectangle: the top and left edges in
     * topLeft, the bottom and right edges in bottomRight. NONE draws nothing.
     */
    public static void draw(Graphics g, int type, int thickness, int x, int y, int w, int h,
                            Color topLeft, Color bottomRight) {
        // Any type other than NONE draws the plain border.
        if (type == NONE || thickness <= 0) {
            return;
        }
        Color old = g.getColor();
        // Each pass draws a one-pixel ring one step further in. With thickness 2 in a 10 by 10
        // box, the rings span 0 to 9 and 1 to 8.
        for (int i = 0; i < thickness; i++) {
            g.setColor(topLeft);
            g.drawLine(x + i, y + i, x + w - 1 - i, y + i);
            g.drawLine(x + i, y + i, x + i, y + h - 1 - i);
            // The bottom and right edges are drawn second, so the top-right and bottom-left corner
            // pixels take bottomRight.
            g.setColor(bottomRight);
            g.drawLine(x + i, y + h - 1 - i, x + w - 1 - i, y + h - 1 - i);
            g.drawLine(x + w - 1 - i, y + i, x + w - 1 - i, y + h - 1 - i);
        }
        // The caller's colour is restored.
        g.setColor(old);
    }
}
