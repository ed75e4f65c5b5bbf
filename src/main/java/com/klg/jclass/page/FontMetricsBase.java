package com.klg.jclass.page;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.geom.Rectangle2D;

/** Font measuring that works for the printers' own font metrics as well as the screen's. */
public class FontMetricsBase extends FontMetrics {
    protected FontMetricsBase(java.awt.Font font) {
        super(font);
    }

    /** The bounds of the text in the font of the metrics. */
    public static Rectangle2D getStringBounds(FontMetrics fm, String text, Graphics g) {
        if (g != null) {
            return fm.getStringBounds(text, g);
        }
        // Without a Graphics, the bounds are built from the metrics with the baseline at y 0, so
        // the top is at minus the ascent and the height is the full line height.
        return new Rectangle2D.Double(0, -fm.getAscent(), fm.stringWidth(text), fm.getHeight());
    }
}
