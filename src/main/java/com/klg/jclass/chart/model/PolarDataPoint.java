package com.klg.jclass.chart.model;

/**
 * This class stores a polar data point.  A polar data point is a single data
 * value for a polar chart.
 */
public class PolarDataPoint extends DataPoint
{
    /**
     * A null angle means no angle was given; the chart then picks the next free position or one
     * within the continuous range.
     */
    public Object angle;
    public Object yValue;
    public String dataLabel, angleLabel, seriesLabel;
    public Object seriesId;

    /**
     * Construct a new PolarDataPoint object.
     */
    public PolarDataPoint()
    {
        super();
        // The constructor relies on clear() for its initial values, so any field added here must
        // also be reset in clear().
        clear();
    }

    /**
     * Set the angle for this data point. If the angle is not set for
     * this data point, it will be assigned the next available angle
     * position or a position within the continuous data range.
     *
     * @param newAngle the new angle for the data point
     *
     * @see #getAngle
     */
    public void setAngle( Object newAngle )
    {
        angle = newAngle;
    }

    /**
     * Get the angle for this data point.
     *
     * @return the angle for this data point
     *
     * @see #setAngle
     */
    public Object getAngle()
    {
        return angle;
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
     * Sets the angle label for this data point.
     */
    public void setAngleLabel( String label )
    {
        angleLabel = label;
    }

    /**
     * Returns the angle label for this data point.
     */
    public String getAngleLabel()
    {
        return angleLabel;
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
        // Clearing the angle back to null makes a reused point fall back to automatic angle
        // placement.
        angle = yValue = null;
        dataLabel = null;
        seriesId = null;
        // Labels are cleared too, so a label from an earlier point never shows on the next one.
        angleLabel = seriesLabel = null;
    }
}
