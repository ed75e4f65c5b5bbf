package com.klg.jclass.util.style;

import java.awt.Color;
import java.io.Serializable;

/**
 * The base class for visual FX style management.
 */
public class JCStyle implements Serializable {
    /**
     * The fallback palette of 13 colors that setDefaultColors restores on null or empty input.
     */
    private static Color[] standardDefault = {Color.red, Color.orange,
		Color.blue,  Color.lightGray, Color.magenta, Color.yellow,
		Color.gray, Color.green, Color.darkGray, Color.cyan, Color.black,
		Color.pink, Color.white };

    // Default colors
    protected static Color[] defaultColors = standardDefault;

    /**
     * Returns the default color scheme, an array of 13 Colors.
     *
     * @see #setDefaultColors
     */
    public static Color[] getDefaultColors() {
	return defaultColors;
    }

    /**
     * Sets the default color scheme. A null or empty array restores the
     * standard 13 <code>Colors</code>.
     *
     * @see #getDefaultColors
     *
     * @param c a <code>Color</code> array
     */
    public static void setDefaultColors(Color[] c) {
	// The array is kept by reference and is shared by every caller of getDefaultColors.
	if (c == null || c.length < 1)
	    defaultColors = standardDefault;
	else
	    defaultColors = c;
    }

    /**
     * Does nothing here; the type codes passed in by JCSymbolStyle are 17 for shape or color and
     * 18 for size.
     */
    protected void setChanged(boolean updateLayout, int type) {
    }

}
