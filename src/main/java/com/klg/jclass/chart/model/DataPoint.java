package com.klg.jclass.chart.model;

import java.io.Serializable;

/**
 * <p>
 * Base class for chart data points, holding the image map information
 * associated with each data item.
 */
public abstract class DataPoint implements Cloneable, Serializable {

  /**
   * Sets the image map URL location string associated with a value. To set the
   * value back to <code>null</code> pass in a <code>null</code> value.
   * <p>
   * This method qualifies for image map driven drill down.
   * 
   * @param imageMapURL
   *      image map URL string
   * 
   */
  public void setImageMapURL (String imageMapURL) {
    this.imageMapURL = imageMapURL;
  }

  public String getImageMapURL () {
    return imageMapURL;
  }

  /**
   * Additional string values that are displayed in the browser status line when
   * the user moves the mouse over a value.
   * <p>
   * To set the value back to <code>null</code> pass in a <code>null</code>
   * value.
   * <p>
   * These strings cannot contain a carriage return (<code>&#92;r</code>).
   * 
   * @param imageMapExtra
   *      String
   **/
  public void getImageMapExtra( String imageMapExtra ) {
    // Stores the status-line extra string, and null resets it. Carriage returns are not rejected
    // here.
    this.imageMapExtra = imageMapExtra;
  }

  public String getImageMapExtra() {
    return imageMapExtra;
  }

  /**
   * Sets the legend image map URL location string associated with a value. To
   * set the value back to <code>null</code> pass in a <code>null</code> value.
   * <p>
   * This method qualifies for image map driven drill down.
   * 
   * @param legendImageMapURL
   *      image map URL string
   * 
   */
  public void setLegendImageMapURL(String legendImageMapURL) {
    this.legendImageMapURL = legendImageMapURL;
  }

  public String getLegendImageMapURL() {
    return legendImageMapURL;
  }

  /**
   * Settings used in the legend for image maps.
   */
  public void setLegendImageMapExtra(String legendImageMapExtra) {
    this.legendImageMapExtra = legendImageMapExtra;
  }

  public String getLegendImageMapExtra() {
    return legendImageMapExtra;
  }

  /**
   * Clears any data point specific information.
   */
  public void clear() {
    // Only the image map fields are reset here. Subclass clear methods call this first, then reset
    // their own fields.
    imageMapURL = null;
    imageMapExtra = null;
    legendImageMapURL = null;
    legendImageMapExtra = null;
  }

  /**
   * Returns a shallow clone of the data point.
   */
  public Object clone() throws CloneNotSupportedException {
    // The copy shares its value objects with the original. Cloneable is implemented, so
    // super.clone does not throw.
    return super.clone();
   }

  public String imageMapURL;
  public String imageMapExtra;
  public String legendImageMapURL;
  public String legendImageMapExtra;
}
