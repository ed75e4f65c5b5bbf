package com.klg.jclass.chart.model;

/**
 * This is the interface for a radar data set. The radar data set
 * stores all the information needed to represent the data in a radar
 * chart.  This information includes the set of points, the
 * name of the Y axis and the type of data used for the Y axis.
 *
 * For more information about the chart data model refer to the documentation
 * for the <a href="TitledDataSet.html">TitledDataSet</a> class.
 */
public interface RadarDataSet 
    extends DataSet
{
    //////////////////////////////////////////
    ////////////// Chart Info ////////////////
    //////////////////////////////////////////
    
    /**
     * Returns the <code>Class</code> used for the Y values (in
     * this <code>RadarDataSet</code>).
     *
     * @return the <code>Class</code> 
     */
    public Class<?> getYDataType();
    
    /**
     * Returns the name of the y axis.
     *
     * @return the y axis name
     */
    public String getYAxisName();
    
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
     * y thresholds in the data set.
     *
     * @return the iterator
     * @see com.klg.jclass.chart.model.ThresholdIterator
     */
    public ThresholdIterator getYThresholdIterator();
    
}
