/*
 * Declares character and string widths as doubles, plus access to an AWT FontMetrics.
 */
package com.klg.jclass.util.graphics;

import java.awt.FontMetrics;

public interface JCFontMetrics {
	double charWidthDouble(char fontChar);

	double stringWidthDouble(String str,
							 boolean needButtons);

	FontMetrics getEncoderFontMetrics();
}
