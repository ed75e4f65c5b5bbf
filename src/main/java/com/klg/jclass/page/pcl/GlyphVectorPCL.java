/*
 * Glyph vector for PCL fonts: glyph codes and logical bounds come from FontPCL character entries
 * and FontMetricsPCL widths. The widths and heights it returns are in points.
 */
package com.klg.jclass.page.pcl;

import com.klg.jclass.page.GlyphVectorBase;
import com.klg.jclass.page.JCUnit;

import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

/**
 * A class representing a collection of glyphs associated with a
 * Font object.
 * 
 */
public class GlyphVectorPCL extends GlyphVectorBase
{

    public GlyphVectorPCL(FontMetrics metrics, FontRenderContext frc, String str) {
	super(metrics, frc, str);
    }

    /**
     * A character with no entry yields -1 instead of a code.
     */
    public int getGlyphCode(int i) {
	CharSetEntryPCL charMetric = ((FontPCL)metrics.getFont()).getCharMetric(string.charAt(i));
	return charMetric == null ? -1 : charMetric.getCode();
    }

    public Rectangle2D getLogicalBounds() {

	Rectangle rect = new Rectangle(0, 0, 0, 0);
	if (string == null || string.length() <= 0) {
	    return(rect);
	}
        // The cast requires the metrics to be a FontMetricsPCL, as FontPCL.createGlyphVector
        // supplies.
        FontPCL font = (FontPCL)metrics.getFont();
        FontMetricsPCL f1 = (FontMetricsPCL)metrics;
	int fontSize = f1.getFont().getSize();
        double width = f1.stringWidth(JCUnit.POINTS, fontSize, string);

	// Both start at zero: ascent keeps the largest value and descent the most negative one, in
	// design units.
	double tAscent = 0d;
        double tDescent = 0d;

         for(int i = 0; i < string.length(); i++ )
         {
             CharacterPCL c = font.getCharMetric(string.charAt(i)).getMetrics();
             double a = c.characterAscent;
             double d = c.characterDescent;

             tAscent = (a > tAscent) ? a : tAscent;
             tDescent = (d < tDescent) ? d : tDescent;
         }

         // decipoints to points
         tAscent =  convertToDecipoints(tAscent, fontSize, font) / 10.0;
         // Example: descent -200 design units, size 10, 1000 design units gives -20 decipoints,
         // which is -2 points.
         tDescent =convertToDecipoints(tDescent, fontSize, font) / 10.0;
	// The box starts at the highest ascent above the baseline, and its height spans ascent plus
	// descent magnitude.
	rect.setRect(0, -tAscent, width, Math.abs(tAscent) + Math.abs(tDescent));

	return(rect);
    }
    double convertToDecipoints(double size, int fontSize, FontPCL font) {
	return (size*fontSize)*10.0d/
	    (double)font.getTypeface().getTypefaceMetrics().getDesignUnits();
    }
}
