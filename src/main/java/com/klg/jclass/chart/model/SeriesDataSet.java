package com.klg.jclass.chart.model;

import com.klg.jclass.util.ImageMapInfo;

/**
 * This interface defines the data set capabilities needed to handle
 * information that is specific to series in the data set (such as labels,
 * image maps and data thresholds).  For classes that support both
 * clusters and series, the series specific information should be
 * accessed through <a href="SeriesInfo.html">SeriesInfo</a> class, not by
 * a class that directly implements <a href="SeriesDataSet.html">
 * SeriesDataSet</a>. The <a href="SeriesInfo.html">SeriesInfo</a> class will
 * call these methods to get the information it needs.
 *
 * For more information about the chart data model refer to the documentation
 * for the DataSet <a href="DataSet.html">class.
 */
public interface SeriesDataSet
{
    /**
     * Returns the label for the specified series. 
     * If no label is available for the series <code>null</code>
     * should be returned.
     *
     * @param seriesId the id of the series 
     * @return the series label
     */
    public String getSeriesLabel( Object seriesId );

    /**
     * Returns the label for the specified track that this series
     * is assigned to. If no label is available for the track 
     * <code>null</code> should be returned.
     *
     * @param seriesId the id of the series 
     * @return the track label
     */
    public String getTrackLabel( Object seriesId );
	
    /**
     * Returns the image map information for the specified series. 
     * If no image map information is available for the series
     * <code>null</code>should be returned.
     *
     * @param seriesId the id of the series 
     * @return the image map information
     * @see com.klg.jclass.util.ImageMapInfo
     */
    public ImageMapInfo getSeriesImageMap( Object seriesId );

    /**
     * Returns the image map information for the legend symbol of the
     * specified series. If no image map information is available for the 
     * series <code>null</code>should be returned.
     *
     * @param seriesId the id of the series 
     * @return the image map information
     */
    public ImageMapInfo getLegendImageMap( Object seriesId );

	/**
     * Returns a <code>ThresholdIterator</code> that iterates over the
     * data thresholds for the specified series in the data set.
     *
     * @param seriesId the id of the series 
     * @return the iterator.  If no thresholds are associated with this series
     * the iterator should be empty. <code>null</code> can be used to identify
     * that no data thresholds exist.
     * @see com.klg.jclass.chart.model.ThresholdIterator
     * @see com.klg.jclass.chart.model.SeriesDataThreshold
     */
    public ThresholdIterator getDataThresholds( Object seriesId );
}
