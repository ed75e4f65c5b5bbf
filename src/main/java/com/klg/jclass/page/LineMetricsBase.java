package com.klg.jclass.page;

import java.awt.FontMetrics;
import java.awt.font.LineMetrics;

/**
 * The line metrics of a text, taken from the font metrics of the printer's font; printers whose
 * fonts know more (e.g. the underline of a typeface) override the matching values.
 */
public class LineMetricsBase extends LineMetrics {
    protected FontMetrics fontMetrics;
    protected String text;

    public LineMetricsBase(FontMetrics fm, String s) {
        this.fontMetrics = fm;
        this.text = s;
    }

    public int getNumChars() {
        return text == null ? 0 : text.length();
    }

    public float getAscent() {
        return fontMetrics.getAscent();
    }

    public float getDescent() {
        return fontMetrics.getDescent();
    }

    public float getLeading() {
        return fontMetrics.getLeading();
    }

    public float getHeight() {
        return getAscent() + getDescent() + getLeading();
    }

    public int getBaselineIndex() {
        return java.awt.Font.ROMAN_BASELINE;
    }

    public float[] getBaselineOffsets() {
        // Offsets from the roman baseline for the roman, centre and hanging baselines. With ascent
        // 10 and descent 4 they are 0, -3 and -10.
        return new float[] { 0f, (getDescent() - getAscent()) / 2f, -getAscent() };
    }

    public float getStrikethroughOffset() {
        // Negative means above the baseline: a third of the ascent up.
        return -getAscent() / 3f;
    }

    public float getStrikethroughThickness() {
        return getUnderlineThickness();
    }

    public float getUnderlineOffset() {
        return getDescent() / 2f;
    }

    public float getUnderlineThickness() {
        // A twentieth of the font size, at least 1. A 30-point font gives 1.5, and a 12-point font
        // gives 1.
        return Math.max(1f, fontMetrics.getFont().getSize2D() / 20f);
    }
}
