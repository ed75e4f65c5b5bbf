package com.klg.jclass.chart.model;

/**
 * This class stores a radar data point.  A radar data point is a single data
 * value for a radar chart.
 */
public class RadarDataPoint extends DataPoint
{
    /**
     * A null spoke identifier means none was given; the chart then assigns the next spoke position
     * or one within the continuous range.
     */
    public Object spokeId;
    public Object yValue;
    public String dataLabel, spokeLabel, seriesLabel;
    public Object seriesId;
    
    /**
     * Construct a new RadarDataPoint object.
     */
    public RadarDataPoint()
    {
        super();
        // Called after super() so the base state and the radar fields are reset together, matching
        // what a reused point gets from clear().
        clear();
    }
    
    /**
     * Set the spokeId for this data point. If the spokeId is not set for 
     * this data point, it will be assigned the next available spoke position
     * or a position within the continuous data range.
     *
     * @param newSpoke the new spoke for the data point
     *
     * @see #getSpokeId
     */
    public void setSpokeId( Object newSpoke )
    {
        spokeId = newSpoke;
    }
    
    /**
     * Get the spoke for this data point.
     *
     * @return the spoke for this data point
     *
     * @see #setSpokeId
     */
    public Object getSpokeId()
    {
        return spokeId;
    }
    
    /**
     * Set the Y value for the data point.
     *
     * @param newY the new Y value for the data point
     *
     * @see #getYValue
     */
    public void setYValue( Object newY )
    {
        yValue = newY;
    }
    
    /**
     * Get the Y value for the data point.
     *
     * @return the Y value for the data point
     *
     * @see #setYValue
     */
    public Object getYValue()
    {
        return yValue;
    }
    
    /**
     * Returns the label for this data point.
     */
    public String getDataLabel()
    {
        return dataLabel;
    }
    
    /**
     * Sets the label for this datapoint.
     */
    public void setDataLabel( String label )
    {
        dataLabel = label;
    }
    
    /**
     * Sets the series identifier for this data point.
     */
    public void setSeriesId( Object id )
    {
        seriesId = id;
    }
    
    /**
     * Gets the series identifier for this data point.
     */
    public Object getSeriesId()
    {
        return seriesId;
    }    
    
    /**
     * Sets the spoke label for this data point.
     */
    public void setSpokeLabel( String label )
    {
        spokeLabel = label;
    }
    
    /**
     * Returns the spoke label for this data point.
     */
    public String getSpokeLabel()
    {
        return spokeLabel;
    }
    
    /**
     * Sets the series label for this data point.
     */
    public void setSeriesLabel( String label )
    {
        seriesLabel = label;
    }
    
    /**
     * Returns the series label for this data point.
     */
    public String getSeriesLabel()
    {
        return seriesLabel;
    }
    
    /**
     * Clear the stored data, and reset the data point to use default params.
     */
    public void clear()
    {
        super.clear();
        // The spoke goes back to null so a reused point falls back to automatic spoke placement
        // instead of keeping the previous one.
        spokeId = yValue = null;
        dataLabel = null;
        seriesId = null;
        // Labels are reset together with the identifiers so nothing from the earlier point
        // survives reuse.
        spokeLabel = seriesLabel = null;
    }
    
}
