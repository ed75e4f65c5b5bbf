package com.klg.jclass.chart.model;

/**
 * This interface provides two methods to enable iteration over a 
 * list of values.
 *
 * For more information about the chart data model refer to the documentation
 * for the DataSet <a href="DataSet.html">class.
 */
public interface SimplePointIterator
{
    /**
     * Returns true if the iterator has more data in its list.
     *
     * @return true if the iterator has more data points to traverse.
     * @see com.klg.jclass.chart.model.SimplePointIterator
     */
    public boolean hasMorePoints();
 
   /**
     * Gets the next point from the list.
     * 
     * @see com.klg.jclass.chart.model.SimplePoint
     */
    public SimplePoint getNextPoint();
}
