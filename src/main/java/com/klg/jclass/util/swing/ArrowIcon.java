/*
 * Paints a small filled triangle as a stack of lines, one per step of size, in a box twice as wide
 * as tall when pointing north or south and twice as tall as wide otherwise.
 */
package com.klg.jclass.util.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;
import javax.swing.Icon;
import javax.swing.SwingConstants;

/** A small filled triangle pointing NORTH, SOUTH, EAST or WEST (SwingConstants). */
public class ArrowIcon implements Icon, Serializable {
    protected int direction;
    protected int size = 4;

    public ArrowIcon(int direction) {
        this.direction = direction;
    }

    public int getIconWidth() {
        return direction == SwingConstants.NORTH || direction == SwingConstants.SOUTH ? size * 2 : size;
    }

    public int getIconHeight() {
        return direction == SwingConstants.NORTH || direction == SwingConstants.SOUTH ? size : size * 2;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        // A disabled component greys the arrow; a null component paints it black.
        g.setColor(c != null && !c.isEnabled() ? Color.gray : Color.black);
        // With size 4, NORTH draws from 2 pixels wide at the tip (x+3..x+4) to 8 at the base
        // (x+0..x+7).
        for (int i = 0; i < size; i++) {
            switch (direction) {
                case SwingConstants.NORTH:
                    g.drawLine(x + size - 1 - i, y + i, x + size + i, y + i);
                    break;
                case SwingConstants.SOUTH:
                    g.drawLine(x + i, y + i, x + 2 * size - 1 - i, y + i);
                    break;
                case SwingConstants.WEST:
                    g.drawLine(x + i, y + size - 1 - i, x + i, y + size + i);
                    break;
                // Any direction other than NORTH, SOUTH or WEST, EAST included, draws the
                // east-pointing arrow.
                default:
                    g.drawLine(x + i, y + i, x + i, y + 2 * size - 1 - i);
            }
        }
    }
}
