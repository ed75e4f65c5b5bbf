package com.klg.jclass.chart3d;

import java.awt.Color;

/**
 * The <code>JCFillStyle</code> class is a set of constant flags specifying
 * a pattern for fills, and information about the color of the filled area.
 * <p>
 * A JCFillStyle defines the color, pattern and image to fill an area.
 * The JCFillStyle class includes a flag that specifies which pattern to use
 * and the colors to be used for the fill.
 *
 */
public class JCFillStyle extends com.klg.jclass.util.style.JCFillStyle {
    /**
     * This pattern constant is added on top of the inherited pattern set.
     */
    public static final int CUSTOM_STACK = 12;

    /**
     * Construct a fill style using basic values.
     *
     * @param color   The color to fill the object with.
     * @param pattern The pattern to use for the fill.
    */
   public  JCFillStyle(Color color, int pattern) {
        super(color, pattern);
    }

    /**
     * Construct a fill style with a background color.
     *
     * @param foreground The foreground color to fill with.
     * @param background The background color to use.
     * @param pattern    The pattern to use.
     */
    public JCFillStyle(Color foreground, Color background, int pattern) {
        super(foreground, background, pattern);
    }

    public static JCFillStyle makeDefault(JCChart3d chart) {
        JCFillStyle newStyle =  new JCFillStyle(getDefaultColor(chart, 1),
                                                getDefaultPattern());
        int index = 0;
        if (chart != null) {
            index = chart.getFillColorIndex();

            // Index 0 wraps to the last default colour and other values step back one. For
            // example, with 8 default colours, index 0 becomes 7 and index 3 becomes 2.
            if (index == 0) {
                index = JCStyle.defaultColors.length -1;
            }
            else {
                index -=1;
            }
        }
        newStyle.colorIndex = index;
        return newStyle;
    }

    static int getDefaultPattern() {
        return 1;
    }

    static Color getDefaultColor(JCChart3d chart, int type) {
        return JCStyle.getDefaultColor(chart, type);
    }

    @Override
    protected void setChanged(boolean major, int reason ) {
        // Changes go up through a contour-style parent when there is one; otherwise the inherited
        // notification is used.
        if (parent instanceof ParentTrackChange) {
            ((ParentTrackChange)parent).callParentSetChanged(major, reason);
        } else {
            super.setChanged(major, reason);
        }
    }
}
