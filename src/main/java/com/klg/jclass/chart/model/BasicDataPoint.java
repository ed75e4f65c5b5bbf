package com.klg.jclass.chart.model;

/**
 * <p>
 * <code>BasicDataPoint</code> extends <code>DataPoint</code> to store
 * data elements for use with basic chart. Each <code>BasicDataPoint</code>
 * has an x value and a y value. It uses a series identifier
 * to organize the items in the chart.
 * <p>
 **/
public class BasicDataPoint extends DataPoint {

  /**
   * Calling clear() here starts every field, including the inherited image map fields, at null.
   */
  public BasicDataPoint() {
    clear();
  }

  /**
   * This method is used to set an x value for a data point.
   * 
   * @param xValue
   *      X value of the data point.
   */
  public void setXValue(Object xValue) {
    // X and Y values are stored as Objects, and their types are not checked here.
    this.xValue = xValue;
  }

  public Object getXValue() {
    return xValue;
  }

  /**
   * This method is used to set a y value for a data point. For a line
   * chart, it would typically be the y axis value.
   * 
   * @param yValue
   *      y value of the data point.
   */
  public void setYValue(Object yValue) {
    this.yValue = yValue;
  }
  
  public Object getYValue() {
    return yValue;
  }

  /**
   * This method is used to set an optional y label.
   * <p>
   * A <code>null</code> value is allowed.
   * 
   * @param dataLabel
   *      Text label for the value associated with this data point.
   */
  public String getDataLabel() {
    return dataLabel;
  }

  /**
   * A null label is allowed.
   */
  public void setDataLabel(String dataLabel) {
    this.dataLabel = dataLabel;
  }
  
  /**
   * This method attaches a series identifier (e.g. name) to the data point.
   * This allows data points to be organized into an series (e.g. line labels).
   * <p>
   * A null <code>seriesId</code> is allowed.
   * 
   * @param seriesId
   *      Object used to identify a data point's series.
   */
  public void setSeriesId(Object seriesId) {
    // Points sharing a seriesId belong to one series, and null is accepted.
    this.seriesId = seriesId;
  }

  public Object getSeriesId() {
    return seriesId;
  }

  /**
   * This method is used to set an optional x label associated with the x value.
   * <p>
   * A <code>null</code> value is allowed.
   * 
   * @param label
   *      Text label for the x value associated with this data point.
   */
  public void setXLabel(String label) {
    this.xLabel = label;
  }

  public String getXLabel() {
    return xLabel;
  }

  /**
   * Sets a label to the given series id.
   *
   * @param seriesLabel
   *      The text label for the series.
   */
  public void setSeriesLabel(String seriesLabel) {
    this.seriesLabel = seriesLabel;
  }

  public String getSeriesLabel() {
    return seriesLabel;
  }

  /**
   * The base image map fields are reset first, then the basic fields, so a reused point carries
   * nothing over.
   */
  public void clear() {
    super.clear();
    xValue = null;
    yValue = null;
    dataLabel = null;
    seriesId = null;
    xLabel = null;
    seriesLabel = null;
  }

  /**
   * Setters only assign these public fields, so direct writes are equivalent to calling them.
   */
  public Object xValue;
  public Object yValue;
  public String dataLabel;
  public Object seriesId;
  public String xLabel;
  public String seriesLabel;
}
