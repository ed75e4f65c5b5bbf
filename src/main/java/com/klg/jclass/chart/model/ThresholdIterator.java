package com.klg.jclass.chart.model;

/**
 * This interface provides two methods to enable iteration over a list
 * of <a href="AbstractThreshold.html">AbstractThreshold</a> objects.
 * Currently this is used for <a href="SeriesInfo.html">SeriesInfo</a>
 * and <a href="ChartDataModel.html">ChartDataModel</a> in accessing DataSet
 * threshold information.
 *
 * For more information about the chart data model refer to the documentation
 * for the DataSet <a href="DataSet.html">class.
 */
public interface ThresholdIterator
{

   /**
     * Returns true if the iterator has more thresholds to traverse.
     *
     * @return true if there are thresholds to be iterated over.
     * @see com.klg.jclass.chart.model.ThresholdIterator
     */
    public boolean hasMoreThresholds();
 
   /**
     * Gets the next threshold in the list.
     * 
     * @see com.klg.jclass.chart.model.AbstractThreshold
     */
    public AbstractThreshold getNextThreshold();
}
