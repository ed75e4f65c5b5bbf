package com.klg.jclass.chart;

/**
* Strictly an inner interface to JClass Chart.
* <p>
* To be implemented by objects whose height can vary according to the height
* of a parent object.
* 
*/
public interface PercentageOfAvailableHeight
{
    /**
    * Mode indicating that the height is a fixed value.
    */
    public static final int HEIGHT_MODE_PIXEL = 1;
    /**
    * Mode indicating that the height is a percentage of the available height.
    */
    public static final int HEIGHT_MODE_PERCENTAGE = 2;
    
    /**
    * Default when the height is a percentage of the available height.
    */
    public static final int PERCENTAGE_HEIGHT_DEFAULT = 70;
    /**
     * Upper limit for the percentage height; values run from 0 to this.
     */
    public static final int PERCENTAGE_HEIGHT_MAX = 100;
   
    /**
    * Set this object's height mode with a percentage of the available height.
    * @param percent Valid values are 0 to #PERCENTAGE_HEIGHT_MAX (default is #PERCENTAGE_HEIGHT_DEFAULT).
    * @see #getPercentageHeight
    */
    public void setPercentageHeight(int percent);
    
    /**
    * Return this object's height mode percentage.
    * @see #setPercentageHeight
    */
    public int getPercentageHeight();
}
