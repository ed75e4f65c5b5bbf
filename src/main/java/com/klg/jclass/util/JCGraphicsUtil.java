package com.klg.jclass.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

/**
 * Static helpers for drawing: shaded colours, angles, distances and label sizes.
 */
public class JCGraphicsUtil {

    /**
     * Returns a darker shade of the colour; null stays null.
     */
    public static Color darker(Color c) {
        return c == null ? null : c.darker();
    }

    /**
     * Returns a brighter shade of the colour; black gives dark gray, null stays null.
     */
    public static Color brighter(Color c) {
        if (c == null) {
            return null;
        }
        if (c.getRed() == 0 && c.getGreen() == 0 && c.getBlue() == 0) {
            // A fully black colour becomes a fixed gray of 64 instead of what Color.brighter
            // gives. Alpha is kept.
            return new Color(64, 64, 64, c.getAlpha());
        }
        return c.brighter();
    }

    /**
     * Converts an angle in radians to degrees.
     */
    public static double radToDeg(double rad) {
        return Math.toDegrees(rad);
    }

    /**
     * Returns the distance between the points (x1, y1) and (x2, y2).
     */
    public static double distance(double x1, double y1, double x2, double y2) {
        return Math.hypot(x2 - x1, y2 - y1);
    }

    /**
     * Widens the size of a label by the slant of its italic font, which its preferred size
     * leaves out.
     */
    public static void fudgeItalicLabel(Font font, Dimension d) {
        if (font != null && d != null && font.isItalic()) {
            // The width changes in place by a quarter of the point size, rounded up. 12 points
            // adds 3 and 13 points adds 4.
            d.width += (int) Math.ceil(font.getSize2D() / 4);
        }
    }
}
