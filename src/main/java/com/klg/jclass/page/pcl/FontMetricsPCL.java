package com.klg.jclass.page.pcl;

import com.klg.jclass.page.JCUnit;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.font.LineMetrics;
import java.text.CharacterIterator;

/**
 * The FontMetricsPCL class defines a font metrics object, which encapsulates
 * information about the rendering of a particular font on a particular device.
 */
public class FontMetricsPCL extends FontMetrics {

    public FontMetricsPCL(FontPCL font) {
	super(font);
	// The parameter type already requires FontPCL, so only a null font could fail here, and
	// super(font) runs first.
	if (!(font instanceof FontPCL)) {
	    throw new IllegalArgumentException("font must be instance of FontPCL");
	}
    }

    /** 
     * getAscent is overridden to comply with the FontMetrics APIs.
     */
    public int getAscent() {
	return (int) getAscender(JCUnit.POINTS, font.getSize());
    }

    /**
     * getDescent is overriden to comply with the FontMetrics APIs.
     */
    public int getDescent() {
	// The typeface descent is negative below the baseline, so it is negated to give the positive
	// value FontMetrics expects.
	return (int) -getDescender(JCUnit.POINTS, font.getSize());
    }

    /** 
     * getMaxAscent is overridden to comply with the FontMetrics APIs.
     */
    public int getMaxAscent() {
	return (int) getAscender(JCUnit.POINTS, font.getSize());
    }

    /** getMaxDescent is overriden to comply with the FontMetrics APIs.
     */
    public int getMaxDescent() {
	// Unlike getDescent this is not negated, so it returns the raw, usually negative, descender.
	return (int) getDescender(JCUnit.POINTS, font.getSize());
    }

    /**
     * Returns the advance width for a specified character. The advance is the
     * distance from the glyph's position to the position at which the next 
     * glyph should be placed. 
     *
     * @param c The character for which the advance is measured.
     * @return The advance value of the character, in points.
     */
    public int charWidth(char c) {
	// Rounds to the nearest point, for example 6.6 points gives 7.
	return (int)(preciseCharWidth(c)+0.5);
    }

    protected double preciseCharWidth(char c) {
	// Escapement is in design units; it is scaled by font size into decipoints and then divided by
	// ten into points.
	double width = convertToDecipoints((double)((FontPCL)font).getCharMetric(c).metrics.getHorizontalEscapement(), font.getSize());
        return convertFromDeciPoints(JCUnit.POINTS, width);
    }

    /**
     * Returns the total advance width for a run of characters, as the
     * rounded sum of the advance widths of each single character.
     */
    public int charsWidth(char[] data, int off, int len) {
	double width = 0d;
	for (int i=off; i<off+len; i++) {
	    width += preciseCharWidth(data[i]);
	}
	// Rounding once after summing avoids the accumulated error of summing rounded widths, so 10
	// chars of 6.4 give 64, not 60.
	return (int)(width + 0.5);
    }

    /**
     * Returns a LineMetrics object constructed with the specified String and 
     * this FontMetrics. 
     */
    public LineMetrics getLineMetrics(String str, Graphics context) {
	return new LineMetricsPCL(this, str);
    }

    /**
     * Returns a LineMetrics object constructed with the specified String and 
     * this FontMetrics.
     */
    public LineMetrics getLineMetrics(String str, int begin, int limit, Graphics context) {
	// begin and limit follow substring rules and throw if out of range.
	String sub = str.toString().substring(begin, limit);
	return new LineMetricsPCL(this, sub); 
    }

    /**
     * Returns a LineMetrics object constructed with the specified  
     * arguments.
     */
    public LineMetrics getLineMetrics(char[] chars, int begin, int limit, Graphics context) {
	return new LineMetricsPCL(this, new String(chars, begin, limit-begin));
    }

    /**
     * Returns a LineMetrics object constructed with the specified preferences and 
     * this FontMetrics.
     */
    public LineMetrics getLineMetrics(CharacterIterator ci, int begin, int limit, Graphics context) {
	StringBuffer sb = new StringBuffer();
	
	// The whole iterator text is collected first and then cut, so begin and limit are offsets into
	// the full text, not iterator indices.
	for(char c=ci.first(); c != CharacterIterator.DONE; c=ci.next()) {
	    sb.append(c);
	}
	String sub = sb.toString().substring(begin, limit);
	return new LineMetricsPCL(this, sub); 
    }



    protected double getHeight(JCUnit units, int size) {
	// getDescent is positive, so it is added to the ascent; units and size are ignored.
	return getAscent() + getDescent();
    }

    protected double getXHeight(JCUnit units, int size) {
	double decipoints = convertToDecipoints(((FontPCL)font).getXHeight(), size);
	return convertFromDeciPoints(units, decipoints);
    }

    protected double getAscender(JCUnit units, int size) {
	double decipoints = convertToDecipoints(((FontPCL)font).getTypeface().typefaceMetrics.getLowercaseAscent(), size);
	return convertFromDeciPoints(units, decipoints);
    }

    protected double getDescender(JCUnit units, int size) {
	double decipoints = convertToDecipoints(((FontPCL)font).getTypeface().typefaceMetrics.getLowercaseDescent(), size);
	return convertFromDeciPoints(units, decipoints);
    }

    protected double convertFromDeciPoints(JCUnit unit, double deciPoints) {
	double val = 0d;
	// convert from decipoints to points
	double points = convertWorldToPoints(deciPoints);

	// convert from points to *
	if (unit == JCUnit.POINTS) {
	    val =  points;
	}
	else if (unit == JCUnit.INCHES) {
	    val = JCUnit.getAsInches(JCUnit.POINTS, points);
	}
	else if (unit == JCUnit.CM) {
	    val = JCUnit.getAsCentimeters(JCUnit.POINTS, points);
	} 
	else {
	    // Only points, inches and centimetres are supported.
	    throw new IllegalArgumentException("Unknown units " + unit);
	}
	return val;
    }

    protected double charWidth(JCUnit units, int size, char c) {
	// Starts from the escapement in design units, which is scaled by size into decipoints.
	double width = (double)((FontPCL)font).getCharMetric(c).metrics.getHorizontalEscapement();
	width = convertToDecipoints(width, size);
	return convertFromDeciPoints(units, width);
    }

    protected double stringWidth(JCUnit units, int size, String s) {
	double width = 0;

	CharSetEntryPCL c, prior;

	prior = null;

        ((FontPCL)font).getTypeface();
        int cpi = ((FontPCL)font).getCharsPerInch();
        // A negative cpi marks a proportional font, whose width is summed per character with
        // kerning.
        if(cpi < 0)
        {
            for (int i=0; i<s.length(); i++) {
    	        c = ((FontPCL)font).getCharMetric(s.charAt(i));

                width += (double)c.getMetrics().getHorizontalEscapement();

                if (prior != null && prior.getKerns().size() > 0) {
                    // The kern between the previous and current character is looked up by the
                    // current character's index.
                    KernPairPCL kp = prior.getKernPair(new Integer(c.getIndex()));
                    if (kp != null) {
                        width += (double)kp.kernValue;
                    }
                }
                prior = c;
            }

            return convertFromDeciPoints(units,convertToDecipoints(width, size));
        }
        else
            return convertFromDeciPoints(units,((720.0*s.length())/(double)cpi));
    }

    protected double getLeadingSpace(JCUnit units, int size, String s) {
  	// Only the first character's negative left extent adds leading space; an empty string throws.
  	CharSetEntryPCL csep = ((FontPCL)font).getCharMetric(s.charAt(0));
	CharacterPCL c = csep.getMetrics();

	double sz = 0;
	if (c != null && c.getLeftExtent() < 0) {
	    sz = convertToDecipoints(-c.getLeftExtent(), size);
	}
	return(convertFromDeciPoints(units, sz));
    }

    protected double getTrailingSpace(JCUnit units, int size, String s) {
	double sz = 0;
	CharSetEntryPCL csep = ((FontPCL)font).getCharMetric(s.charAt(s.length()-1));
	CharacterPCL c = csep.getMetrics();
	// Trailing space is counted only when the glyph's extents exceed its escapement.
	if (c != null && (c.getHorizontalEscapement() < (c.getLeftExtent() + c.getRightExtent()))) {
	    sz = convertToDecipoints(-c.getLeftExtent() + c.getRightExtent() - c.getHorizontalEscapement(), size);
	}
	return(convertFromDeciPoints(units, sz));
    }
    double convertToDecipoints(double size, int fontSize) {
	// Design units scaled to decipoints: 1000 units at size 12 with 2048 design units give about
	// 58.6.
	return (size*fontSize)*10.0d/(double)((FontPCL)font).getTypeface().getTypefaceMetrics().getDesignUnits();
    }

    double convertWorldToPoints(double size) {
	return(size/10.0d);
    }

}
