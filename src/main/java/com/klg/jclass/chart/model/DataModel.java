package com.klg.jclass.chart.model;

import com.klg.jclass.util.ImageMapInfo;

import java.util.List;

/**
 * The <code>DataModel</code> provides a common interface for all data models
 * created to provide data to the <code>JCChart</code> class. This is the most
 * generic interface, and is used by all the other data interfaces. It is
 * intended to be the lowest-common denominator of all data models and removes
 * the complication of dealing with the <code>DataSet.xValue</code> object
 * when working with generic interfaces. It defines methods to:
 * <UL>
 * <LI><code>getDataSets()</code> - used by the <code>JCChart</code>
 * class to retrieve all the <code>DataSet</code> objects.</LI>
 * <LI><code>getChartAreaImageMap()</code> - used by the
 * <code>JCChart</code> class to retrieve chart area image map information.
 * Every data model should have a corresponding <code>ChartAreaImageMap</code>
 * object, even though from the model it's not always possible to set all
 * attributes.</LI>
 * <LI><code>getPlotAreaImageMap()</code>, <code>getHeaderImageMap()</code>,
 * <code>getFooterImageMap()</code>, and <code>getLegendImageMap()</code> -
 * used by the <code>JCChart</code> class to retrieve the image maps for a
 * particular model. If the <code>ImageMapInfo</code> is not <code>null</code>,
 * the data model allows the specified section of the chart to have an image
 * map.</LI>
 * </UL>
 * <p>
 * <p>
 **/
public interface DataModel {

  /**
   * JCChart reads every series of the model from this list. The other methods here return null
   * when a part of the chart has no image map.
   */
  public List<DataSet> getDataSets();

  /**
   * Returns the data set image map information for this model. The data set
   * information is that for the entire chart and is comprised of all the data
   * set models.
   *
   * @see DataSet
   */
  public ImageMapInfo getChartImageMap();

  /**
   * Returns the image map information for the chart area, which is the part of
   * the chart without the title or footnote and contains the plot area, axes
   * and legend.
   * <p>
   * It returns <code>null</code> if the model doesn't support image maps or if
   * the information hasn't been set.
   *
   * @see ImageMapInfo
   */
  public ImageMapInfo getChartAreaImageMap();

  /**
   * Returns the image map information for the plot area, which is the area
   * where the data items are drawn.
   * <p>
   * It returns <code>null</code> if the model doesn't support image maps or if
   * the information hasn't been set.
   *
   * @see ImageMapInfo
   */
  public ImageMapInfo getPlotAreaImageMap();

  /**
   * Returns the image map information for the chart header, which is the part
   * of the chart that contains the chart title or chart header.
   * <p>
   * It returns <code>null</code> if the model doesn't support image maps or if
   * the information hasn't been set.
   *
   * @see ImageMapInfo
   */
  public ImageMapInfo getHeaderImageMap();

  /**
   * Returns the image map information for the chart footer, which is the part
   * of the chart that contains the chart footnote.
   * <p>
   * It returns <code>null</code> if the model doesn't support image maps or if
   * the information hasn't been set.
   *
   * @see ImageMapInfo
   */
  public ImageMapInfo getFooterImageMap();

  /**
   * Returns the image map information for the legend, which is the part of the
   * chart that describes the chart items.
   * <p>
   * It returns <code>null</code> if the model doesn't support image maps or if
   * the information hasn't been set.
   *
   * @see ImageMapInfo
   */
  public ImageMapInfo getLegendImageMap();
}
