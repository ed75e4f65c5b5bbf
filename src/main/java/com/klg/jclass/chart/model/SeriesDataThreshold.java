package com.klg.jclass.chart.model;

import com.klg.jclass.chart.JCChartStyle;
import com.klg.jclass.util.ImageMapInfo;

/**
 * This class is used to store Series Data Thresholds.  Series Data Thresholds
 * are used to indicate particular points in a data series.
 * See the <a href="AbstractThreshold.html">AbstractThreshold</a> class,
 * for more information. 
 */
public class SeriesDataThreshold extends AbstractThreshold
{
    /**
     * The <a href="SimplePointIterator.html">SimplePointIterator</a>
     * that iterates over the thresholded values.
     */
    public SimplePointIterator values = null;

    /**
     * Creates a Series Data Threshold with default values.
     */
    public SeriesDataThreshold()
    {
        super();
    }

    /**
     * Creates a Series Data Threshold with the specified characteristics.
     */
    public SeriesDataThreshold(String label, JCChartStyle style,
                               boolean inLegend, boolean visible, 
                               ImageMapInfo imageMap, 
                               SimplePointIterator values )
    {
        super(label, style, inLegend, visible, imageMap);
        // The iterator is stored as given and may be null; callers of getValues() must allow for
        // that.
        this.values = values;
    }

    /**
     * Returns the <a href="SimplePointIterator.html">SimplePointIterator</a> 
     * used to iterate over the thresholded values.
     */
    public SimplePointIterator getValues()
    {
        return values;
    }

    /**
     * Sets the <a href="SimplePointIterator.html">SimplePointIterator</a>
     * used to iterate over the thresholded values.
     */
    public void setValues( SimplePointIterator values )
    {
        // Replaces the iterator reference outright; the object passed in is kept, not copied.
        this.values = values;
    }

}
