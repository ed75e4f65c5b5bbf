/*
 * Paints a value straight onto a Graphics instead of returning a component. draw lays out the
 * lines from lines() one under another. getPreferredSize measures the same lines, and draw
 * compares that size with the drawing area to decide whether to add clip arrows.
 */
package com.klg.jclass.cell.renderers;

import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.JCLightCellRenderer;
import com.klg.jclass.cell.Utilities;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.Serializable;
import javax.swing.SwingConstants;

/**
 * Draws a value as text (several lines for text with newlines) in the cell's font and colour,
 * aligned in the drawing area; clip arrows show where text does not fit.
 */
public class JCStringCellRenderer implements JCLightCellRenderer, Serializable {
    /** Whether the clip arrows get an outline. */
    protected boolean drawClipArrowOutline = true;

    protected String[] lines(Object value) {
        // The limit -1 keeps trailing empty strings, so "a\n" gives two lines and its height
        // counts the blank last line. A null value becomes one empty line.
        return (value == null ? "" : value.toString()).split("\n", -1);
    }

    public void draw(Graphics g, JCCellInfo info, Object value, boolean selected) {
        // A null value draws nothing at all, not even clip arrows.
        if (value == null) {
            return;
        }
        g.setFont(info.getFont());
        g.setColor(selected ? info.getSelectedForeground() : info.getForeground());
        FontMetrics fm = g.getFontMetrics();
        Rectangle r = info.getDrawingArea();
        String[] lines = lines(value);
        int th = lines.length * fm.getHeight();
        int va = info.getVerticalAlignment();
        // y is the top of the text block. Example: area height 40, line height 12, two lines give
        // th 24, so TOP gives 0, CENTER gives (40-24)/2 = 8 and BOTTOM gives 16. Text taller than
        // the area gives a negative y, so drawing starts above the area.
        int y = va == SwingConstants.TOP ? 0 : va == SwingConstants.BOTTOM ? r.height - th : (r.height - th) / 2;
        int ha = info.getHorizontalAlignment();
        for (String l : lines) {
            int w = fm.stringWidth(l);
            // Each line is aligned on its own. LEFT, LEADING and any other value start at x 0;
            // RIGHT and TRAILING end at the right edge.
            int x = ha == SwingConstants.CENTER ? (r.width - w) / 2
                : ha == SwingConstants.RIGHT || ha == SwingConstants.TRAILING ? r.width - w : 0;
            // drawString takes the baseline, so the ascent is added to the line's top.
            g.drawString(l, x, y + fm.getAscent());
            y += fm.getHeight();
        }
        Dimension size = getPreferredSize(g, info, value);
        // Arrows are drawn only when the text overflows the area in either direction and the info
        // gives non-zero clip hints. SwingCellInfo returns 0, so cells in the Swing adapters never
        // get arrows.
        if ((size.width > r.width || size.height > r.height) && info.getClipHints() != 0) {
            Utilities.drawClipArrows(g, info, size, 4, drawClipArrowOutline);
        }
    }

    public Dimension getPreferredSize(Graphics g, JCCellInfo info, Object value) {
        // Without a Graphics, for example when asked before painting, the metrics come from a new
        // JLabel for the same font.
        FontMetrics fm = g != null ? g.getFontMetrics(info.getFont())
            : new javax.swing.JLabel().getFontMetrics(info.getFont());
        String[] lines = lines(value);
        int w = 0;
        for (String l : lines) {
            w = Math.max(w, fm.stringWidth(l));
        }
        // The width is that of the widest line and the height is the line count times the line
        // height.
        return new Dimension(w, lines.length * fm.getHeight());
    }
}
