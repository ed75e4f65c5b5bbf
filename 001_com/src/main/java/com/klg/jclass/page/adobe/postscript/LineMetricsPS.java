package com.klg.jclass.page.adobe.postscript;

import com.klg.jclass.page.JCUnit;

import java.awt.font.LineMetrics;

/** The line metrics of a text in a PostScript font, in points at the font's size. */
public class LineMetricsPS extends LineMetrics {
    protected FontMetricsPS fontMetrics;
    protected String text;

    public LineMetricsPS(FontMetricsPS fontMetrics, String text) {
        this.fontMetrics = fontMetrics;
        this.text = text;
    }

    protected FontPS font() {
        return (FontPS) fontMetrics.getFont();
    }

    public int getNumChars() {
        return text == null ? 0 : text.length();
    }

    public float getAscent() {
        return (float) fontMetrics.getAscender(JCUnit.POINTS, font().getSize());
    }

    public float getDescent() {
        return (float) -fontMetrics.getDescender(JCUnit.POINTS, font().getSize());
    }

    public float getLeading() {
        return 0f;
    }

    public float getHeight() {
        return getAscent() + getDescent() + getLeading();
    }

    public int getBaselineIndex() {
        return java.awt.Font.ROMAN_BASELINE;
    }

    public float[] getBaselineOffsets() {
        return new float[] { 0f, (getDescent() - getAscent()) / 2f, -getAscent() };
    }

    public float getStrikethroughOffset() {
        return (float) -FontMetricsPS.asPoints(font().getXHeight(), font().getSize()) / 2f;
    }

    public float getStrikethroughThickness() {
        return getUnderlineThickness();
    }

    public float getUnderlineOffset() {
        return (float) -FontMetricsPS.asPoints(font().getUnderlinePosition(), font().getSize());
    }

    public float getUnderlineThickness() {
        return (float) FontMetricsPS.asPoints(font().getUnderlineThickness(), font().getSize());
    }
}
