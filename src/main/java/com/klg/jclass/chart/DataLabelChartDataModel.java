/*
 * Lets a chart model supply data label strings for each series.
 */
package com.klg.jclass.chart;

public interface DataLabelChartDataModel {
  public abstract String[] getDataLabel(int series);

}
