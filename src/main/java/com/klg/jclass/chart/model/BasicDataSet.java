package com.klg.jclass.chart.model;

/**
 * <p>
 * The <code>BasicDataSet</code> is used in conjunction with the
 * <code>BasicChartModel</code> class to set and access the data sets of a given
 * basic chart (e.g. line or scatter chart). It is implemented by the
 * <code>BasicDataModel</code> class. It defines the objects and methods
 * needed to access the following basic dataset properties:
 * <UL>
 * <LI><code>xValues</code> and <code>yValues</code> - object arrays
 * that contain the values associated with each x value of the dataset.</LI>
 * <LI><code>xDataType</code> and <code>yDataType</code> - used to
 * represent the type of xValues and yValues in the data set (e.g.
 * <code>Double</code>).</LI>
 * <LI><code>xAxisName</code> and <code>yAxisName</code> - names for the x
 * and y axis. These values are available off of the axis (e.g.
 * <code>getAxis( JCChartArea.XAXIS ).getTitle()</code>, but are provided
 * here for convenience.</LI>
 * <LI><code>xMarkerIterator</code> and <code>yMarkerIterator</code> -
 * iterators that retrieves the marker associated with each x value, as well as 
 * each marker associated with the y values. (Marker iterators take a single argument, 
 * the cluster index, but return or use a <code>DataPoint</code> object, in order to 
 * set the proper marker value.) Unless <code>null</code> is returned,  
 * the marker iterator is always of the same length as the <code>yValue</code> array.</LI>
 * <LI><code>xThresholdIterator</code> and <code>yThresholdIterator</code> - iterators that 
 * retrieves only the list of <code>Threshold</code> objects associated with the dataset
 * along x and y axis.</LI>
 * </UL>
 * <p>
 * The methods in this interface are set when the dataset is initially
 * constructed. They are not supposed to change.
 * <p>
 *
 * @see BasicDataModel
 */
public interface BasicDataSet extends DataSet { // handles the "details" of a single series in a basic chart model

  /**
   * These report the classes of the X and Y values, for example Double, so callers can interpret
   * the value objects.
   */
  public Class<?> getXDataType();

  public Class<?> getYDataType();

  public String getXAxisName();

  public String getYAxisName();

  /**
   * Marker iterators may return null. Otherwise they have the same length as the Y value array.
   */
  public MarkerIterator getXMarkerIterator();

  public MarkerIterator getYMarkerIterator();

  /**
   * Thresholds are kept separately for the X and Y axes, and each iterator returns only Threshold
   * objects.
   */
  public ThresholdIterator getXThresholdIterator();

  public ThresholdIterator getYThresholdIterator();
}
