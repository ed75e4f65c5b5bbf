package com.klg.jclass.chart;

/**
* Strictly an inner interface to JClass Chart.
* <p>
* An interface for objects whose width can vary according to the width
* of a parent object.
* 
*/
public interface PercentageOfAvailableWidth
{
    /**
    * Mode indicating that the width is a fixed value.
    */
    public static final int WIDTH_MODE_PIXEL = 1;
    /**
    * Mode indicating that the width is a percentage of the available width.
    */
    public static final int WIDTH_MODE_PERCENTAGE = 2;
    
    /**
    * Default when the width is a percentage of the available width.
    */
    public static final int PERCENTAGE_WIDTH_DEFAULT = 40;
    /**
     * Upper limit for the percentage width; values run from 0 to this.
     */
    public static final int PERCENTAGE_WIDTH_MAX = 100;
   
    /**
    * Set this object's width mode with a percentage of the available width.
    * @param percent Valid values are 0 to #PERCENTAGE_WIDTH_MAX (default is #PERCENTAGE_WIDTH_DEFAULT).
    * @see #getPercentageWidth
    */
    public void setPercentageWidth(int percent);
    
    /**
    * Return this object's width mode percentage.
    * @see #setPercentageWidth
    */
    public int getPercentageWidth();
}
