package com.klg.jclass.chart.model.impl;

import com.klg.jclass.chart.model.DataPoint;

import java.io.Serializable;

/**
 * A data point of a data set kept with its point id (x value) and series id while the
 * points are sorted into series.
 */
public class DataPointWrapper implements Serializable {

  /**
   * Null only for a gap that rationalizeData added. Such wrappers are converted to the hole value.
   */
  public DataPoint dataPoint;
  /**
   * The point id used for ordering and lookup. It can differ from the point's own x value once a
   * cluster value or a substitute has replaced it.
   */
  public Object xValue;
  public Object seriesId;

  public DataPointWrapper(DataPoint dataPoint, Object xValue, Object seriesId) {
    this.dataPoint = dataPoint;
    this.xValue = xValue;
    this.seriesId = seriesId;
  }

}
