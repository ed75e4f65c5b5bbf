/*
 * Supplies glyph codes and logical bounds for a string from PostScript AFM character metrics.
 * getGlyphCode looks up one character's metric. getLogicalBounds combines the kerned string width
 * from FontMetricsPS.stringWidth with the tallest and deepest character boxes, scaled from AFM
 * units to points at the font's size. Both methods cast without checks, so the metrics must be a
 * FontMetricsPS whose font is a FontPS.
 */
package com.klg.jclass.page.adobe.postscript;

import com.klg.jclass.page.GlyphVectorBase;
import com.klg.jclass.page.JCUnit;

import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

public class GlyphVectorPS extends GlyphVectorBase {

    public GlyphVectorPS(FontMetrics fm, FontRenderContext frc, String str) {
        super(fm, frc, str);
    }


    /**
     * Get code of the glyph corresponding to the specified character.
     * @return The code or -1 if no exact mapping exists.
     */
    public int getGlyphCode(int i) {
	int code = -1;
	CharMetricPS cm = ((FontPS)this.metrics.getFont()).getCharMetric(string.charAt(i));
	if (cm != null) {
	    code = cm.getCode();
	}
	return code;
    }

    /**
     * Returns the logical bounds of the string, in points, as an AWT
     * rectangle.
     */
    public Rectangle2D getLogicalBounds() {
	Rectangle r = new Rectangle(0, 0, 0, 0);

	if (string != null && string.length() > 0) {
	    FontPS font = (FontPS) this.metrics.getFont();
	    FontMetricsPS fontMetrics = (FontMetricsPS) this.metrics;
	    int pointSize = fontMetrics.getFont().getSize();

	    double width = fontMetrics.stringWidth(JCUnit.POINTS, pointSize, string);
	    double ascent = 0;
	    double descent = 0;
	    // Both extremes start at 0, so the box always includes the baseline. The loop keeps the
	    // largest ury and the most negative lly.
	    for (int i = 0; i < string.length(); i++) {
		CharMetricPS cm = font.getCharMetric(string.charAt(i));
		double a = cm.getCharBBox().ury;
		double d = cm.getCharBBox().lly;
		if (a > ascent) {
		    ascent = a;
		}
		if (d < descent) {
		    descent = d;
		}
	    }
	    ascent = FontMetricsPS.asPoints(ascent, pointSize);
	    descent = FontMetricsPS.asPoints(descent, pointSize);

	    // Height adds the magnitudes of the two extremes. For example, at 12 pt with ury 718 and
	    // lly -207, ascent becomes 8.616 and descent -2.484, giving y -8.616 and height 11.1.
	    r.setRect(0, -ascent, width, Math.abs(ascent) + Math.abs(descent));
	}
	return r;
    }
}
