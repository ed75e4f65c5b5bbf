package com.klg.jclass.chart.model;

/**
 * This is the interface for a polar data set. The polar data set
 * stores all the information needed to represent the data in a polar
 * chart.  This information includes the set of points, the
 * names of the theta and Y axes, and the type of data used
 * for the Y axis.
 *
 * For more information about the chart data model refer to the documentation
 * for the <a href="TitledDataSet.html">TitledDataSet</a> class.
 */
public interface PolarDataSet 
    extends DataSet
{
    //////////////////////////////////////////
    ////////////// Chart Info ////////////////
    //////////////////////////////////////////

    /**
     * Gets the angle unit for this series\dataset.
     *
     * @return polaraxis angle unit. 
     */
    public int getAngleUnit();
    
    /**
     * Returns the <code>Class</code> used for the Y values (in
     * this <code>PolarDataSet</code>).
     *
     * @return the <code>Class</code> 
     */
    public Class<?> getYDataType();
    
    /**
     * Returns the name of the theta axis.
     *
     * @return the theta axis name
     */
    public String getThetaAxisName();
        
    /**
     * Returns the name of the y axis.
     *
     * @return the y axis name
     */
    public String getYAxisName();
    
    /**
     * Returns a <code>MarkerIterator</code> that iterates over the
     * theta markers in the data set.
     *
     * @return the iterator
     * @see com.klg.jclass.chart.model.MarkerIterator
     */
    public MarkerIterator getThetaMarkerIterator();
     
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
     * theta thresholds in the data set.
     *
     * @return the iterator
     * @see com.klg.jclass.chart.model.ThresholdIterator
     */
    public ThresholdIterator getThetaThresholdIterator();
            
    /**
     * Returns a <code>ThresholdIterator</code> that iterates over the
     * y thresholds in the data set.
     *
     * @return the iterator
     * @see com.klg.jclass.chart.model.ThresholdIterator
     */
    public ThresholdIterator getYThresholdIterator();
}
