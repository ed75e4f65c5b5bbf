package com.klg.jclass.chart.model;

/**
 * <p>
 * The <code>BarDataSet</code> is used in conjunction with the
 * <code>BarChartModel</code> class to set and access the data sets of a given
 * bar chart (e.g. column or funnel chart). It is implemented by the
 * <code>BarDataModel</code> class. It defines the objects and methods
 * needed to access the following bar data properties:
 * <UL>
 * <LI><code>xLabels</code> and <code>xValues</code> - string and object
 * arrays that contain the values associated with each cluster in the bar chart.
 * These arrays are typically the same length. (<code>xLabels</code> could be
 * null.)</LI>
 * <LI><code>yDataType</code> - used to represent the type of yValues in
 * the data set (e.g. <code>Double</code>).</LI>
 * <LI><code>xAxisName</code> and <code>yAxisName</code> - names for the x
 * and y axis. These values are available off of the axis (e.g.
 * <code>getAxis( JCChartArea.XAXIS ).getTitle()</code>, but are provided
 * here for convenience.</LI>
 * <LI><code>markerIterator</code> - iterator that retrieves the marker
 * associated with each cluster, as well as each marker associated with the
 * y values. (Marker iterators take a single argument, the cluster index, but
 * return or use a <code>DataPoint</code> object, in order to set the proper
 * marker value.) Unless <code>null</code> is returned, the marker iterator
 * is always of the same length as the <code>yValue</code> array.</LI>
 * <LI><code>yThresholdIterator</code> - iterator that retrieves only the
 * list of <code>Threshold</code> objects associated with the dataset.</LI>
 * </UL>
 * <p>
 * The methods in this interface are set when the dataset is initially
 * constructed. They are not supposed to change.
 * <p>
 *
 * @see BarDataModel
 */
public interface BarDataSet extends DataSet { // handles the "details" of a single series in a bar chart model

  /**
   * This is the class of the Y values, for example Double, so callers can interpret the yValue
   * objects.
   */
  public Class<?> getYDataType();

  /**
   * The axis names are copies offered for convenience; the axis titles themselves are held on the
   * axes.
   */
  public String getXAxisName();
  public String getYAxisName();

  /**
   * This iterator is indexed by cluster and may be null. Otherwise it has the same length as the Y
   * value array.
   */
  public MarkerIterator getClusterMarkerIterator();

  public MarkerIterator getYMarkerIterator();

  /**
   * Only Threshold objects of this data set are returned.
   */
  public ThresholdIterator getYThresholdIterator();
}
