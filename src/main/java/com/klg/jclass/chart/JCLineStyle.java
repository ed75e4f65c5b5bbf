package com.klg.jclass.chart;

import java.awt.Color;

/**
 * Chart-package subclass of the shared util line style; it adds default color selection from a
 * chart's rotating palette and forwards change notices to an owning JCChartStyle.
 */
public class JCLineStyle extends com.klg.jclass.util.style.JCLineStyle {

    /**
     * Constructor
     * @param thickness  the thickness of the line
     * @param color      the color of the line
     * @param pattern    the pattern of the line
     */
    public JCLineStyle(int thickness, java.awt.Color color, int pattern) {
        super(thickness, color, pattern);
    }

    /**
     * Constructor
     * @param thickness  the thickness of the line
     * @param color      the color of the line
     * @param pattern    the pattern of the line
     * @param endCap     the end cap of the line
     * @param lineJoin   the line join of the line
     */
    public JCLineStyle(int thickness, java.awt.Color color,
                       int pattern, int endCap, int lineJoin) {
        super(thickness, color, pattern, endCap, lineJoin);
    }

    /**
     * Constructor
     * @param thickness   the thickness of the line
     * @param color       the color of the line
     * @param pattern     the pattern of the line
     * @param endCap      the end cap of the line
     * @param lineJoin    the line join of the line
     * @param dashArray   an array of dashes
     * @param dashPhase   the matching end dashes
     */
    public JCLineStyle(int thickness, java.awt.Color color, int pattern,
                       int endCap, int lineJoin, float[] dashArray,
                       float[] dashPhase) {
        super(thickness, color, pattern, endCap, lineJoin, dashArray, dashPhase);
    }

    /**
     * This method will populate the line style with the default values.
     * @param cht     the JCChart object
     */
    public static JCLineStyle makeDefault(JCChart cht) {
        // getDefaultColor advances the chart's color index as a side effect, so each call to
        // makeDefault consumes one or two palette slots.
        JCLineStyle ls = new JCLineStyle(1, getDefaultColor(cht),
                                   getDefaultPattern(cht));
        // Recovers the slot just handed out by stepping the advanced index back by one, wrapping
        // from 0 to the last entry. If the plot-background skip took two slots, this lands on the
        // second, which is the color actually used.
        int nextColorIndex;
        if (cht == null) {
            nextColorIndex = 0;
        }
        else {
            nextColorIndex = cht.getLineColorIndex();
            if (nextColorIndex == 0) {
                nextColorIndex = defaultColors.length - 1;
            }
            else {
                nextColorIndex--;
            }
        }
        ls.colorIndex = nextColorIndex;
        return ls;
    }

    /**
     * This method returns a default color.
     * @param cht     the JCChart object
     */
    static Color getDefaultColor(JCChart cht) {
        int nextColorIndex;
        Color c;

        if (cht == null) {
            nextColorIndex = 0;
            c = defaultColors[nextColorIndex];
        }
        else {
            nextColorIndex = cht.getLineColorIndex();
            // Post-increment reads the current slot and moves on; the index wraps to 0 when it
            // reaches the palette length, so it always stays a valid array index.
            c = defaultColors[nextColorIndex++];
            if (nextColorIndex >= defaultColors.length) {
                nextColorIndex = 0;
            }

            // if the color is close to the plot box color, take the next one
            JCChartArea area = cht.getChartArea();
            // Skips at most one color; if the next one is also near the background it is used
            // anyway.
            if ((area != null) &&
                 (JCChartUtil.colorsNear(c, area.getPlotArea().getBackground()))) {
                c = defaultColors[nextColorIndex++];
                if (nextColorIndex >= defaultColors.length) {
                    nextColorIndex = 0;
                }
            }
            cht.setLineColorIndex(nextColorIndex);
        }
        return c;
    }

    /**
     * This method returns a default line pattern.
     * @param cht   the JCChart object
     */
    static int getDefaultPattern(JCChart cht) {
        // The chart argument is ignored; every default line gets pattern 1.
        return 1;
    }

/******** Private and protected members ********/

    protected JCChartStyle parent = null;

    /**
     * A line style with no parent drops the change silently; only one attached to a chart style
     * triggers a repaint.
     */
    protected void setChanged(boolean shouldRepaint, int repaintLevel) {
        if (parent != null)
            parent.callParentSetChanged(shouldRepaint, repaintLevel);
    }
}
