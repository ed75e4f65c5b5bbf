package com.klg.jclass.chart;

/**
* An interface for those components that can be configured for outlining.
*/
public interface OutlineConfigurable
{
    /**
     * The only valid values for setOutlineStyle.
     */
    public static final int OUTLINE_STYLE = 0;
    public static final int SERIES_LINE_STYLE = 1;
    public static final int CHART_AREA_FOREGROUND = 2;
    
    /**
    * Set the style used to generate the outline.
    * @param newStyle Either SERIES_LINE_STYLE,
    * OUTLINE_STYLE, or CHART_AREA_FOREGROUND.
    * @see #getOutlineStyle
    */
    public void setOutlineStyle(int newStyle);
    	
    /**
    * @return the outline style currently in effect for this object.
    * @see #setOutlineStyle
    */
    public int getOutlineStyle();
}
