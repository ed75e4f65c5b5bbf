/*
 * Groups a JCDataThreshold with a list of SimplePointWrapper points and a series identifier in
 * public fields, so all three can be serialized as one unit.
 */
package com.klg.jclass.chart.model.impl;

import com.klg.jclass.chart.JCDataThreshold;

import java.io.Serializable;
import java.util.List;

public class ThresholdWrapper implements Serializable {
  
  public JCDataThreshold dataThreshold;
  public List<SimplePointWrapper> simplePointList;
  public Object seriesId;
  
  public ThresholdWrapper(JCDataThreshold dataThreshold, 
      List<SimplePointWrapper> simplePointList, Object seriesId) {
    this.dataThreshold = dataThreshold;
    this.simplePointList = simplePointList;
    this.seriesId = seriesId;
  }

}
