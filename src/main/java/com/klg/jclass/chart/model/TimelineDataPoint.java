package com.klg.jclass.chart.model;

import com.klg.jclass.chart.TimeLineState;

/**
 * This class stores a Timeline data point.  A Timeline data point is a
 * single data value for a Timeline chart.
 */
public class TimelineDataPoint extends DataPoint {

	/**
	 * A null state is the value after construction or clear(); readers must allow for it.
	 */
	public TimeLineState state;
	public Object xValue;	
	public Object seriesId;	
	public String dataLabel;	
	public String seriesLabel;
	public String trackLabel;

	/**
	 * Construct a new TimelineDataPoint object.
	 */

	public TimelineDataPoint() {
		super();
		// Fields are set by clear() rather than initializers, so clear() is the single place that
		// defines the empty point.
		clear();

	}
	/**
	 * Sets the model value for the x axis.
	 *
	 * @param xValue value for the X axis
	 */
	public void setXValue(Object xValue) {
		this.xValue = xValue;
	}
	/**
	 * Returns the model value for the x axis.
	 *
	 * @return value for the X axis
	 */
	public Object getXValue() {
		return xValue;
	}
	
	/**
	 * Returns the timeline state for this data point.
	 * 
	 * @return timeLineState
	 */
	public TimeLineState getState() {
		return state;
	}

	/**
	 * Sets the timeline state for this data point.
	 * 
	 * @param state the timeline state
	 */
	public void setState(TimeLineState state) {
		this.state = state;
	}	

	/**
	 * Returns null until a label is set, and again after clear().
	 */
	public String getDataLabel() {
		return dataLabel;
	}
	
	/**
	 * Sets the label for this data point.
	 * @param DataLabel 
	 */
	
	public void setDataLabel(String DataLabel) {
		this.dataLabel = DataLabel;
	}
	
	/**
	 * Sets the series identifier for this data point.
	 * @param seriesID 
	 */
	public void setSeriesId(Object seriesID) {
		this.seriesId = seriesID;
	}
	/**
	 * Gets the series identifier for this data point.
	 * @return seriesID
	 */	 
	
	public Object getSeriesId() {
		return seriesId;
	}
		
	/**
	 * Sets the series label for this data point.
	 * @param seriesLabel 
	 */	
	public void setSeriesLabel(String seriesLabel) {
		this.seriesLabel = seriesLabel;
	}
	
	/**
	 * Returns the series label for this data point.
	 * @return seriesLabel 
	 */
	public String getSeriesLabel() {
		return seriesLabel;
	}
	
	/**
	 * Returns the track label for this data point.
	 * @return track label 
	 */
	public String getTrackLabel() {
		return trackLabel;
	}
	
	/**
	 * Set the track label for this data point.
	 * @param tLabel the track label 
	 */
	public void setTrackLabel(String tLabel) {
		this.trackLabel = tLabel;
	}
	

	/**
	 * Clear the stored data, and reset the data point to use default params.
	 */
	public void clear() {
		// The base state is reset first, then every timeline field, so a reused point starts
		// empty.
		super.clear();
		xValue = null;
		state = null;
		dataLabel = null;
		seriesId = null;
		seriesLabel = null;
		trackLabel = null;
	}

}
