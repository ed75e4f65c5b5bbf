package com.klg.jclass.chart.model;

/**
 * <p>
 * <code>FinancialDataPoint</code> extends <code>DataPoint</code> to store
 * data elements for use with financial chart. Each <code>FinancialDataPoint</code>
 * has an x value and high, low, open and close values. It uses a series identifier
 * to organize the items in the chart.
 * <p>
 **/
public class FinancialDataPoint extends DataPoint {

  /**
   * Calling clear() here starts every field, including the inherited image map fields, at null.
   */
  public FinancialDataPoint() {
    clear();
  }

  /**
   * This method is used to set an x value for a data point.
   * 
   * @param xValue
   *      X value of the data point.
   */
  public void setXValue(Object xValue) {
    // The X value is stored as an Object of any type and is not checked.
    this.xValue = xValue;
  }

  public Object getXValue() {
    return xValue;
  }

  /**
   * This method is used to set a high value for a data point. For a
   * chart, it would typically be the high y value axis value.
   * 
   * @param highValue
   *      high value of the data point.
   */
  public void setHighValue(Object highValue) {
    // High, low, open and close are stored independently. Nothing here checks that high is at
    // least low, or that open and close fall between them.
    this.highValue = highValue;
  }
  
  public Object getHighValue() {
    return highValue;
  }

  /**
   * This method is used to set an optional high label.
   * <p>
   * A <code>null</code> value is allowed.
   * 
   * @param dataLabel
   *      Text label for the value associated with this data point.
   */
  public String getHighDataLabel() {
    return highDataLabel;
  }

  /**
   * Each of the four value labels is optional and may be null.
   */
  public void setHighDataLabel(String highDataLabel) {
    this.highDataLabel = highDataLabel;
  }
  
  /**
   * This method is used to set a low value for a data point. For a
   * chart, it would typically be the low y axis value.
   * 
   * @param lowValue
   *      low value of the data point.
   */
  public void setLowValue(Object lowValue) {
    this.lowValue = lowValue;
  }
  
  public Object getLowValue() {
    return lowValue;
  }

  /**
   * This method is used to set an optional low label.
   * <p>
   * A <code>null</code> value is allowed.
   * 
   * @param dataLabel
   *      Text label for the value associated with this data point.
   */
  public String getLowDataLabel() {
    return lowDataLabel;
  }

  public void setLowDataLabel(String lowDataLabel) {
    this.lowDataLabel = lowDataLabel;
  }
  
  /**
   * This method is used to set an open value for a data point. For a
   * chart, it would typically be the open y axis value.
   * 
   * @param openValue
   *      open value of the data point.
   */
  public void setOpenValue(Object openValue) {
    this.openValue = openValue;
  }
  
  public Object getOpenValue() {
    return openValue;
  }

  /**
   * This method is used to set an optional open label.
   * <p>
   * A <code>null</code> value is allowed.
   * 
   * @param dataLabel
   *      Text label for the value associated with this data point.
   */
  public String getOpenDataLabel() {
    return openDataLabel;
  }

  public void setOpenDataLabel(String openDataLabel) {
    this.openDataLabel = openDataLabel;
  }
  
  /**
   * This method is used to set a close value for a data point. For a
   * chart, it would typically be the close y axis value.
   * 
   * @param closeValue
   *      close value of the data point.
   */
  public void setCloseValue(Object closeValue) {
    this.closeValue = closeValue;
  }
  
  public Object getCloseValue() {
    return closeValue;
  }

  /**
   * This method is used to set an optional close label.
   * <p>
   * A <code>null</code> value is allowed.
   * 
   * @param dataLabel
   *      Text label for the value associated with this data point.
   */
  public String getCloseDataLabel() {
    return closeDataLabel;
  }

  public void setCloseDataLabel(String closeDataLabel) {
    this.closeDataLabel = closeDataLabel;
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
    // A null X label is allowed.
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
   * The base image map fields are reset first, then all twelve financial fields, so a reused point
   * carries no stale values or labels.
   */
  public void clear() {
    super.clear();
    xValue = null;
    highValue = null;
    highDataLabel = null;
    lowValue = null;
    lowDataLabel = null;
    openValue = null;
    openDataLabel = null;
    closeValue = null;
    closeDataLabel = null;
    seriesId = null;
    xLabel = null;
    seriesLabel = null;
  }

  /**
   * Setters only assign these public fields, so direct writes are equivalent to calling them.
   */
  public Object xValue;
  public Object highValue;
  public String highDataLabel;
  public Object lowValue;
  public String lowDataLabel;
  public Object openValue;
  public String openDataLabel;
  public Object closeValue;
  public String closeDataLabel;
  public Object seriesId;
  public String xLabel;
  public String seriesLabel;
}
