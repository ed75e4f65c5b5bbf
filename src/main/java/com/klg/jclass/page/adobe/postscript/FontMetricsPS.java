package com.klg.jclass.page.adobe.postscript;

import com.klg.jclass.page.JCUnit;
import com.klg.jclass.util.graphics.JCFontMetrics;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.font.LineMetrics;
import java.text.CharacterIterator;

/**
 * A Postscript implementation of the JCFontMetrics interface.
 */
public class FontMetricsPS extends FontMetrics implements JCFontMetrics {

    /** Divisor for converting AFM data to points */
    public static int AFM_DIVISOR = 1000;

    /**
     * Construct a new FontMetricsPS object.
     * @param font A FontPS object to query.
     */
    public FontMetricsPS (FontPS font) {
        // Java requires super(font) to come first, so the null check can only follow it.
        super(font);
        if (font == null) {
            throw new IllegalArgumentException("font must not be null");
        }
    }

    /**
     * Get the font ascent.
     * @return The font ascent value in points.
     */
    public int getAscent () {
        // AFM values scale with the font's own size and the cast truncates; for example, an
        // ascender of 718 units at 12pt gives 8.616, which becomes 8.
        return (int) getAscender(JCUnit.POINTS, font.getSize());
    }

    /**
     * Get the font descent.
     * @return The font descent value in points.
     */
    public int getDescent () {
        // Negated so that a descender below the baseline (a negative AFM value) gives a positive
        // descent.
        return (int) (-getDescender(JCUnit.POINTS, font.getSize()));
    }

    /**
     * Get the maximum font ascent.
     * @return The maximum font ascent value in points.
     */
    public int getMaxAscent () {
        // No per-glyph maxima are kept, so the maximum ascent equals the font ascent.
        return getAscent();
    }

    /**
     * Get the maximum font descent.
     * @return The maximum font descent value in points.
     */
    public int getMaxDescent () {
        return getDescent();
    }

    /**
     * Get the width of a character.
     * @param c A character.
     * @return The width of the character in points.
     */
    public int charWidth (char c) {
        // Rounds half up to the nearest point; for example, 278 units at 10pt is 2.78, which gives
        // 3.
        return (int) (preciseCharWidth(c) + 0.5);
    }


    /**
     * Gets the width of a <code>char</code> in this <code>Font</code>.
     * @param c the <code>char</code> to get information for.
     * @return The width of the char in this <code>Font</code> in points.
     */
    public double charWidthDouble(char c) {
        return preciseCharWidth(c);
    }


    /**
     * Width in points at the font's own size. A character with no metric counts as zero width
     * instead of failing.
     */
    protected double preciseCharWidth(char c) {
        CharMetricPS cm = ((FontPS)font).getCharMetric(c);
        return asPoints(cm == null ? 0 : cm.getWx(), font.getSize());
    }

   /**
     * Returns the width of an array of <code>char</code>s in this <code>Font</code>.
     * @param data the array of <code>char</code>s to get information for
     * @param off the offset of the <code>data</code> array
     * @param len the number of <code>char</code>s to measure
     * @return The width of the <code>char</code>s in this <code>Font</code> in points.
     */
    public int charsWidth (char[] data, int off, int len) {
        double width = 0;
        // The range off to off+len-1 must lie inside data; len 0 gives 0.
        for (int i = off; i < off + len; i++) {
            width += preciseCharWidth(data[i]);
        }
        // The sum is rounded once, so per-character rounding errors do not build up.
        return (int) (width + 0.5);
    }


    /**
     * Returns the total advance width for showing the specified String in this Font.
     *
     * @param str the String to be measured.
     * @param kern kerning flag; ignored
     * @return The total advance width for showing the specified String in this Font.
     */
    public double stringWidthDouble(String str, boolean kern) {
        double width = 0;

        // A null string measures 0. No kerning pairs are applied here, unlike stringWidth(JCUnit,
        // int, String).
        if (str != null) {
            int len = str.length();
            char buf[] = new char[len];
            str.getChars(0, len, buf, 0);
            for (int i = 0; i < len; i++) {
                width += preciseCharWidth(buf[i]);
            }
        }

        return width;
    }



    public LineMetrics getLineMetrics(String str, Graphics context) {
        return new LineMetricsPS(this, str);
    }

    public LineMetrics getLineMetrics(String str, int beginIndex, int limit, Graphics context) {
        // limit is the exclusive end index.
        return new LineMetricsPS(this, str.substring(beginIndex, limit));
    }

    public LineMetrics getLineMetrics(char[] chars, int beginIndex, int limit, Graphics context) {
        // The String constructor takes a count, so the exclusive end index is turned into a
        // length.
        return new LineMetricsPS(this, new String(chars, beginIndex, limit - beginIndex));
    }

    public LineMetrics getLineMetrics(CharacterIterator ci, int beginIndex, int limit, Graphics context) {
        char c;
        StringBuffer str = new StringBuffer();
        // The whole text is read from first() no matter where the iterator stood, and this moves
        // its position. beginIndex and limit then index into that full text.
        for (c = ci.first(); c != CharacterIterator.DONE; c = ci.next()) {
            str.append(c);
        }
        String subString = str.toString().substring(beginIndex, limit);
        return new LineMetricsPS(this, subString);
    }


    /**
     * Get the font height.
     * @param units The units of measure to use in setting the maximum line spacing.
     * @param fontSize The font size of the text to measure.
     * @return The max line spacing, converted to the specified units.
     */
    public double getHeight (JCUnit units, int fontSize) {
        // Ascender minus the negative descender gives the full extent; no line gap is added.
        double val = asPoints(((FontPS)font).getAscender() - ((FontPS)font).getDescender(), fontSize);
        return convertFromPoints(units, val);
    }

    /**
     * Get the font x-height.
     * @param units The units of measure to use for the x-height.
     * @param fontSize The font size of the text to measure.
     * @return The x-height, converted to the specified units.
     */
    public double getXHeight (JCUnit units, int fontSize) {
        double val = asPoints(((FontPS)font).getXHeight(), fontSize);
        return convertFromPoints(units, val);
    }

    /**
     * Get the maximum font ascender.
     * @param units The units of measure to use in setting the maximum ascender height.
     * @param fontSize The font size of the text to measure.
     * @return The max ascender height, converted to the specified units.
     */
    public double getAscender (JCUnit units, int fontSize) {
        double val = asPoints(((FontPS)font).getAscender(), fontSize);
        return convertFromPoints(units, val);
    }

    /**
     * Get the maximum font descender.
     * @param units The units of measure to use in setting the maximum descender height.
     * @param fontSize The font size of the text to measure.
     * @return The max descender height, converted to the specified units.
     */
    public double getDescender (JCUnit units, int fontSize) {
        double val = asPoints(((FontPS)font).getDescender(), fontSize);
        return convertFromPoints(units, val);
    }

    /**
     * Convert a value in AFM units (thousandths of the font size) to points.
     */
    public static double asPoints (double value, int fontSize) {
        // Multiplies before dividing; for example, 500 units at 12pt gives 6.0 points. AFM_DIVISOR
        // is not final, so changing it affects every conversion.
        return (value * fontSize/AFM_DIVISOR);
    }

    /**
     * Convert a value in points to the correct units.
     */
    protected static double convertFromPoints (JCUnit units, double value) {
        double converted = 0;
        // Only POINTS, INCHES and CM are accepted; any other value, including null, throws.
        if (units == JCUnit.POINTS) {
            converted = value;
        }
        else if (units == JCUnit.INCHES) {
            converted = JCUnit.getAsInches(JCUnit.POINTS, value);
        }
        else if (units == JCUnit.CM) {
            converted = JCUnit.getAsCentimeters(JCUnit.POINTS, value);
        }
        else {
            throw new IllegalArgumentException("Unknown units " + units);
        }
        return converted;
    }

    /**
     * Get the width of a character.
     * @param units The units of measure to use in setting the data point width.
     * @param fontSize The font size of the text to measure.
     * @param c The character to measure.
     * @return The width of the character in the specified units.
     */
    public double charWidth (JCUnit units, int fontSize, char c) {
        CharMetricPS cm = ((FontPS)font).getCharMetric(c);
        double value = 0;
        // A character with no metric measures 0 in any unit.
        if (cm != null) {
            value = asPoints(cm.getWx(), fontSize);
        }
        return convertFromPoints(units, value);
    }

    /**
     * Get the width of a string.
     * @param units The units of measure to use in setting the total string width.
     * @param fontSize The font size of the text to measure.
     * @param str The string to measure.
     * @return The width of the string in the specified units.
     */
    public double stringWidth (JCUnit units, int fontSize, String str) {
        double wx = 0;
        CharMetricPS cm0 = null;
        // Iterate over each character in the string..
        for (int i = 0; i < str.length(); i++) {
            CharMetricPS cm = ((FontPS)font).getCharMetric(str.charAt(i));
            // Every character here must have a metric.
            wx += cm.getWx();
            // Kerning applies only between neighbours: the previous glyph is looked up for a pair
            // with this glyph's name, and xAmount stays in AFM units until the final conversion.
            if (cm0 != null) {
                // Check for a kerning pair..
                PairKern pair = cm0.getKernByName(cm.getName());
                if (pair != null) {
                    wx += pair.xAmount;
                }
            }
            cm0 = cm;
        }
        return convertFromPoints(units, asPoints(wx, fontSize));
    }

    /**
     * Get the white space preceding the first character in a string, it could
     * be negative and take away from the script's / insets..
     * @param units The units of measure to use in setting the total string width.
     * @param fontSize The font size of the text to measure.
     * @return The leading white space width, or 0.
     */
    public double getLeadingSpace (JCUnit units, int fontSize, String str) {
        // Check the first character.
        CharMetricPS cm = ((FontPS)font).getCharMetric(str.charAt(0));
        // str must be non-empty, since charAt(0) throws otherwise.
        double space = 0;
        // Only a negative left bearing, where the glyph reaches left of its origin, counts, and it
        // is returned as a positive amount.
        if (cm != null && cm.getCharBBox().llx < 0) {
            space = asPoints(-cm.getCharBBox().llx, fontSize);
        }
        return convertFromPoints(units, space);
    }

    /**
     * Get the white space following the last character in a string, it could
     * be negative and take away from the script's / insets..
     * @param units The units of measure to use in setting the total string width.
     * @param fontSize The font size of the text to measure.
     * @return The trailing white space width, or 0.
     */
    public double getTrailingSpace (JCUnit units, int fontSize, String str) {
        // Check the last character.
        CharMetricPS cm = ((FontPS)font).getCharMetric(str.charAt(str.length()-1));
        // str must be non-empty, since charAt(length-1) throws otherwise.
        double space = 0;
        // Only a negative right bearing, where the glyph reaches past its advance, counts, and it
        // is returned as a positive amount.
        if (cm != null && cm.getCharBBox().urx > cm.getWx()) {
            space = asPoints(cm.getCharBBox().urx - cm.getWx(), fontSize);
        }
        return convertFromPoints(units, space);
    }


    /**
     * @see JCFontMetrics#getEncoderFontMetrics
     */
    public FontMetrics getEncoderFontMetrics() {
        // A new object is built on every call.
        return new EncoderFontMetrics((FontPS)font);
    }

}
