/*
 * Holds an x value, a y value and a series identifier in public untyped fields that can be
 * serialized together.
 */
package com.klg.jclass.chart.model.impl;

import java.io.Serializable;

public class SimplePointWrapper implements Serializable {

  public Object xValue;
  public Object yValue;
  public Object seriesId;

  public SimplePointWrapper(Object xValue, Object yValue, Object seriesId) {
    this.xValue = xValue;
    this.yValue = yValue;
    this.seriesId = seriesId;
  }

}
