/*
 * Reports underline metrics for PCL fonts from the FontPCL typeface behind the wrapped
 * FontMetrics; every other line metric comes from the base class.
 */
package com.klg.jclass.page.pcl;

import com.klg.jclass.page.LineMetricsBase;

import java.awt.FontMetrics;

/**
 * An implementation of LineMetrics.
 */
public class LineMetricsPCL extends LineMetricsBase {

	public LineMetricsPCL(FontMetrics fm, String s) {
		super(fm, s);
	}
	
	@Override
	public float getUnderlineOffset() { 
		// The font must be a FontPCL, or this cast throws ClassCastException.
		return ((FontPCL) fontMetrics.getFont()).typeface.typefaceMetrics.underscoreDescent;
	}
	
	@Override
	public float getUnderlineThickness() {
		return ((FontPCL) fontMetrics.getFont()).typeface.typefaceMetrics.underscoreDescent;
	}

}
