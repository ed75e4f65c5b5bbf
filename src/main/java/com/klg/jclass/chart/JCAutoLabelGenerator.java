package com.klg.jclass.chart;

/**
  * An interface for label generation helpers.
**/
public interface JCAutoLabelGenerator 
{
	/**
	 * Builds the label for the point at index in series from its y value and its x text.
	 */
	public abstract Object makeLabel(ChartDataViewSeries series, int index, double yValue, String xValue);
}
