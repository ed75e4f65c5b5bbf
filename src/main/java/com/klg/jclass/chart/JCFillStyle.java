package com.klg.jclass.chart;

import java.awt.Color;

/**
 * Defines the style applied to fillable elements of a chart.
 * 
 */
public class JCFillStyle extends com.klg.jclass.util.style.JCFillStyle
{
    /**
     * Creates a fill style with the specified settings.
     *
     * @param color the color of the element.
     * @param pattern the fill pattern type used to draw the element.
     */
    public JCFillStyle(Color color, int pattern) {
	super(color, pattern);
    }


    /**
     * Creates a fill style with the specified colors and pattern.
     * @param color the color of the element.
     * @param pattern the fill pattern type used to draw the element.
     * @param secondColor the second color used with the specified fill pattern.
     */
    public JCFillStyle(Color color, int pattern, Color secondColor) {
	super(color, pattern, secondColor);
    }


    /**
     * Creates a fill style with the specified colors and pattern.
     * @param color the color of the element.
     * @param secondColor the second color used with the specified fill pattern.
     * @param pattern the fill pattern type used to draw the element.
     */
    public JCFillStyle(Color color, Color secondColor, int pattern) {
	super(color, secondColor, pattern);
    }

    public static JCFillStyle makeDefault (JCChart chart) {
	return makeDefault(chart, false);
    }



    /**
     * getDefaultColor leaves the chart's index one past the returned color (or at 0 after a wrap).
     * Subtracting 1, with 0 mapping to length-1, recovers the index of the returned color. With a
     * null chart the index is 0, matching defaultColors[0].
     */
    public static JCFillStyle makeDefault (JCChart chart, boolean forPie) {
	// Gracefully handle  null chart by using first color in array
	JCFillStyle style = new JCFillStyle(getDefaultColor(chart, forPie), getDefaultPattern(chart));
	int indx = 0;
	if (chart != null) {
	    indx = chart.getFillColorIndex();
	    if (indx == 0)
		indx = defaultColors.length -1;
	    else
		indx -= 1;
	}
	style.colorIndex = indx;
	return style;
    }


    static Color getDefaultColor(JCChart chart) {
	return getDefaultColor(chart, false);
    }

  // For a non-pie request on a pie chart, checks the color against the pie's "other" slice color.
    static boolean nearPieColor(ChartDataView dataView, boolean forPie, Color color) {
	// Chart type 11 is treated as a pie, whose format supplies the "other" slice style.
	if (dataView != null && dataView.getChartType() == 11 && !forPie)
	    return  JCChartUtil.colorsNear(color, ((JCPieChartFormat )dataView.getChartFormat()).getOtherStyle().getFillColor());
	else 
	    return false;
    }

    static Color getDefaultColor (JCChart chart, boolean forPie) {
        int indx = 0;
        Color color;
	if (chart == null) {
            color = defaultColors[indx];
	}
	else {
        indx = chart.getFillColorIndex();
        // Takes the color at the current index and advances, wrapping to 0.
        color = defaultColors[indx++];
        if ( indx >= defaultColors.length) indx = 0;
	}
	if (chart != null && chart.getChartArea() != null) {
	    JCChartArea chartArea = chart.getChartArea();
	    ChartDataView dataView = chart.getDataView(0);
	    int startIndex = indx; //save start
	    //Get color of plot area
	    Color plotc = chartArea.getPlotArea().getBackground();
	    //Make sure color is different then plot area
	    while ( nearPieColor(dataView,forPie,color) || JCChartUtil.colorsNear(color, plotc)) {
            color = defaultColors[indx++];
            //Keep doing loop until we find a color
            if ( indx >= defaultColors.length) indx = 0;

            // This test is a safeguard to prevent infinite loops for cases
            // where all the default colors match the background (which might happen).
            if ( indx == startIndex) break;
	    }
	    // The stored index is the next color to hand out.
	    chart.setFillColorIndex(indx);
        }
	return color;
    }


    static int getDefaultPattern(JCChart chart) {
	return 1;
    }

	/**
	 * Determines whether this fill style is a custom stackable fill style or not.
	 * 
	 * @return <code>true</code> if this fill style is a custom stackable fill style.
	 */
	public boolean isCustomStackable()
	{
		// A custom stackable fill needs both pattern 12 and an image.
		return (this.pattern == 12 && this.image != null);
	}
    
	/**
	 * This enables the ChartStyle to be notified when one of its children has an
	 * attribute change.
	 */	
	protected void setChanged(boolean repaint, int eventid)
	{
		// Change events go through the owning chart style when there is one.
		if (parent instanceof JCChartStyle)
			((JCChartStyle)parent).callParentSetChanged(repaint,eventid);
		else
			super.setChanged(repaint,eventid);
	}
}
