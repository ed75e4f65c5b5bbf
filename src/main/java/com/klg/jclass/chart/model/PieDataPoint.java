package com.klg.jclass.chart.model;

/**
 * This class stores a pie data point.  A pie data point is a single data
 * value for a slice of a pie chart.
 */
public class PieDataPoint extends DataPoint
{
    /**
     * Public fields let callers such as the result set data sets fill a point without setters;
     * clear() resets every one of them to null.
     */
    public Object pieId, sliceValue, sliceId;
    public String dataLabel, pieLabel, sliceLabel;
    /**
     * Defaults to false after construction or clear(), so a slice is drawn normally unless
     * explicitly exploded.
     */
    public boolean explode;  // is this slice exploded?

    /**
     * Construct a new PieDataPoint object.
     */
    public PieDataPoint()
    {
        super();
        // Runs after super() so both the base fields and the pie fields start from the same reset
        // state used when the point is reused.
        clear();
    }

    /**
     * Set the pieId for the pie identifier. The id is used to group
     * slices in the plot area.
     *
     * @param id the new identifier for the pie
     * @see #getPieId
     */
    public void setPieId( Object id )
    {
        pieId = id;
    }

    /**
     * Get the pie identifier for this slice.
     *
     * @return the identifier for the pie this slice belongs to
     * @see #setPieId
     */
    public Object getPieId()
    {
        return pieId;
    }

    /**
     * Set the slice value for this slice.
     *
     * @param value the new value for the slice 
     * @see #getSliceValue
     */
    public void setSliceValue( Object value )
    {
        sliceValue = value;
    }

    /**
     * Get the slice value for this slice.
     *
     * @return the value for this slice
     * @see #setSliceValue
     */
    public Object getSliceValue()
    {
        return sliceValue;
    }

    /**
     * Set the sliceId for the slice identifier. The id is used to uniquely
     * identify this slice within the entire chart.
     *
     * @param id the new identifier for the slice
     * @see #getSliceId
     */
    public void setSliceId( Object id )
    {
        sliceId = id;
    }

    /**
     * Get the slice identifier for this slice.
     *
     * @return the identifier for the slice
     * @see #setSliceId
     */
    public Object getSliceId()
    {
        return sliceId;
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
     * Sets the pie label for this data point.
     */
    public void setPieLabel( String label )
    {
        pieLabel = label;
    }

    /**
     * Returns the pie label for this data point.
     */
    public String getPieLabel()
    {
        return pieLabel;
    }

    /**
     * Sets the slice label for this data point.
     */
    public void setSliceLabel( String label )
    {
        sliceLabel = label;
    }

    /**
     * Returns the slice label for this data point.
     */
    public String getSliceLabel()
    {
        return sliceLabel;
    }

    /**
     * Set the exploding value for this slice.  If this value is
     * <code>true</code> this slice is set exploded out.  If this
     * value is false (or not set) the slice will be drawn as a <i>normal</i>
     * slice, as with any other slice in the data set.
     *
     * @param explodeMe true to explode this slice, false to draw as normal.
     * @see #isExploded
     */
    public void setExploded( boolean explodeMe )
    {
        explode = explodeMe;
    }

    /**
     * Returns whether or not this slice is being drawn exploded or not.
     *
     * @return boolean
     * @see #setExploded
     */
    public boolean isExploded()
    {
        return explode;
    }

    /**
     * Clear the stored data, and reset the data point to use default params.
     */
    public void clear()
    {
        super.clear();
        // Identifiers and value go back to null so a reused point carries nothing over from the
        // previous slice.
        pieId = sliceValue = sliceId = null;
		dataLabel = null;
		pieLabel = sliceLabel = null;
        // Exploding must be requested again for each slice, since clear() always turns it off.
        explode = false;
    }

}
