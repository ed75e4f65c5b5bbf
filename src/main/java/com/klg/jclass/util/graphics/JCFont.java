package com.klg.jclass.util.graphics;

/*
 * An object that supplies JC font metrics.
 */
public interface JCFont {
	/**
	 * Gives the font metrics object used for double-precision widths.
	 */
	JCFontMetrics getJCFontMetrics();
}
