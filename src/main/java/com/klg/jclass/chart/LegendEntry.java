package com.klg.jclass.chart;

/**
 * Something that can appear in a chart legend.
 */
public interface LegendEntry
{
    /**
    * @return true if this object is visible in the legend, false otherwise.
    */
    public boolean  isVisibleInLegend();
    
    /**
    * @return A String representing this object's label in the legend.
    */
    public String   getLabel();
    
    /**
    * Get this object's legend drawing type.
    */
    public int      getDrawType();
    
    /**
     * The data view this entry belongs to.
     */
    public ChartDataView getParent();
}
