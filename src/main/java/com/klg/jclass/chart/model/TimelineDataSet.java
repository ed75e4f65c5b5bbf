package com.klg.jclass.chart.model;

/**
 * This is the interface for a Timeline data set. The Timeline data set
 * stores all the information needed to represent the data in a Timeline
 * chart.  This information includes the set of points, the
 * names of the X and Y axes and the type of data used for the
 * X axis.
 *
 * For more information about the chart data model refer to the documentation
 * for the <a href="TitledDataSet.html">TitledDataSet</a> class.
 */
public interface TimelineDataSet
        extends DataSet {
	// ////////////////////////////////////////
	// ///////////// Chart Info ////////////////
	// ////////////////////////////////////////

	/**	 
	 * Returns the <code>Class</code> used for the X values (in
	 * this <code>TimelineDataSet</code>).
	 *
	 * @return the <code>Class</code>
	 */
	 
	public Class<?> getXDataType();
 
	/**
	 * Returns the name of the x axis.
	 *
	 * @return the x axis name
	 */
	public String getXAxisName();

	/**
	 * Returns the name of the y axis.
	 *
	 * @return the y axis name
	 */
	public String getYAxisName();

	/**
	 * Returns a <code>MarkerIterator</code> that iterates over the
	 * x markers in the data set.
	 *
	 * @return the iterator
	 * @see com.klg.jclass.chart.model.MarkerIterator
	 */
	public MarkerIterator getXMarkerIterator();

	/**
	 * Returns a <code>MarkerIterator</code> that iterates over the
	 * y markers in the data set.
	 *
	 * @return the iterator
	 * @see com.klg.jclass.chart.model.MarkerIterator
	 */
	 
	public MarkerIterator getYMarkerIterator();

	/**
	 * Returns a <code>ThresholdIterator</code> that iterates over the
	 * x thresholds in the data set.
	 *
	 * @return the iterator
	 * @see com.klg.jclass.chart.model.ThresholdIterator
	 */
	public ThresholdIterator getXThresholdIterator();

	/**
	 * Returns a <code>ThresholdIterator</code> that iterates over the
	 * y thresholds in the data set.
	 *
	 * @return the iterator
	 * @see com.klg.jclass.chart.model.ThresholdIterator
	 */
	 
	public ThresholdIterator getYThresholdIterator();
}
