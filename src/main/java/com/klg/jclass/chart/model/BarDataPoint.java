package com.klg.jclass.chart.model;

/**
 * <p>
 * <code>BarDataPoint</code> extends <code>DataPoint</code> to store data
 * elements for use with bar chart. It uses a cluster and series identifier to
 * organize the items in a bar chart, along with a cluster value (typically the
 * x value associated with the cluster) and a y value.
 * <p>
 **/
public class BarDataPoint extends DataPoint {

  /**
   * Calling clear() here starts every field, including the inherited image map fields, at null.
   */
  public BarDataPoint() {
    clear();
  }

  /**
   * This method is used to insert the cluster ID. Typically this associated an
   * x value with a cluster, and is used to identify an entire cluster. The
   * optional label is displayed on the cluster axis. For example, cluster
   * values could be on the x axis for a column chart.
   *
   * @param clusterId
   *      Object value associated with the cluster identifier. This can be of
   *      any type.
   */
  public void setClusterId(Object clusterId) {
    // Points with the same clusterId form one cluster. Any object type is accepted and nothing is
    // checked.
    this.clusterId = clusterId;
  }

  public Object getClusterId() {
    return clusterId;
  }

  /**
   * This method is used to set a y value for a data point. For a
   * column chart, it would typically be the column height.
   * 
   * @param yValue
   *      y value of the data point.
   */
  public void setYValue(Object yValue) {
    // The value is stored as an Object; its type is not checked here.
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
   * This allows data points to be organized into an series (e.g. column labels).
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
  public void setClusterLabel(String label) {
    this.clusterLabel = label;
  }

  public String getClusterLabel() {
    return clusterLabel;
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
   * The base image map fields are reset first, then the bar fields, so a reused point carries
   * nothing over from its previous use.
   */
  public void clear() {
    super.clear();
    clusterId = null;
    yValue = null;
    dataLabel = null;
    seriesId = null;
    clusterLabel = null;
    seriesLabel = null;
  }

  /**
   * Setters only assign these public fields, so direct writes are equivalent to calling them.
   */
  public Object clusterId;
  public Object yValue;
  public String dataLabel;
  public Object seriesId;
  public String clusterLabel;
  public String seriesLabel;

}
