/*
 * Gives the vertical metrics of a text set in a PostScript font, scaling the font's own values to
 * points at the font's size through FontMetricsPS; leading is always zero, and each offset is
 * negated to the opposite sign of the font's value.
 */
package com.klg.jclass.page.adobe.postscript;

import com.klg.jclass.page.JCUnit;
import com.klg.jclass.page.LineMetricsBase;

/** The line metrics of a text in a PostScript font, in points at the font's size. */
public class LineMetricsPS extends LineMetricsBase {

    public LineMetricsPS(FontMetricsPS fontMetrics, String text) {
        super(fontMetrics, text);
    }

    protected FontMetricsPS metrics() {
        return (FontMetricsPS) fontMetrics;
    }

    protected FontPS font() {
        return (FontPS) fontMetrics.getFont();
    }

    public float getAscent() {
        return (float) metrics().getAscender(JCUnit.POINTS, font().getSize());
    }

    public float getDescent() {
        return (float) -metrics().getDescender(JCUnit.POINTS, font().getSize());
    }

    public float getLeading() {
        return 0f;
    }

    /**
     * The line sits halfway up the x-height: an x-height of 10 points at this size gives an offset
     * of -5.
     */
    public float getStrikethroughOffset() {
        return (float) -FontMetricsPS.asPoints(font().getXHeight(), font().getSize()) / 2f;
    }

    /**
     * The font's underline position is negated before it is returned.
     */
    public float getUnderlineOffset() {
        return (float) -FontMetricsPS.asPoints(font().getUnderlinePosition(), font().getSize());
    }

    public float getUnderlineThickness() {
        return (float) FontMetricsPS.asPoints(font().getUnderlineThickness(), font().getSize());
    }
}
