/*
 * Applies stored properties to a ChartDataViewSeries read through a PropertyAccessModel, looking
 * each one up as proxyName plus a property name. setSource must receive a series before
 * loadProperties runs. Data thresholds are loaded through PropertyLoadFactory, reusing the series'
 * existing thresholds by position.
 */
package com.klg.jclass.chart.property;

import com.klg.jclass.chart.ChartDataViewSeries;
import com.klg.jclass.chart.JCDataThreshold;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;

public class ChartDataViewSeriesPropertyLoad 
	implements PropertyLoadModel {

	protected ChartDataViewSeries series = null;

	public ChartDataViewSeriesPropertyLoad() {
	}

	// OK - PropertyLoadModel methods

	public void setSource(Object source) {
		// Sources of any other type are ignored, and any earlier series stays in place.
		if (source instanceof ChartDataViewSeries) {
			series = (ChartDataViewSeries) source;
		}
	}


	public void loadProperties(
		PropertyAccessModel accessor, 
		String proxyName) throws JCIOException {

		String test = accessor.getProperty(proxyName+"name");
		if (test != null) {
			series.setName(test);
		}

		test = accessor.getProperty(proxyName+"visible");
		// The series' current value is passed as the fallback for a missing value, and the setter
		// is called either way.
		boolean value = JCTypeConverter.toBoolean(test, series.isVisible());
		series.setVisible(value);

		test = accessor.getProperty(proxyName+"included");
		value = JCTypeConverter.toBoolean(test, series.isIncluded());
		series.setIncluded(value);
	
		test = accessor.getProperty(proxyName+"visibleInLegend");
		value = JCTypeConverter.toBoolean(test, series.isVisibleInLegend());
		series.setVisibleInLegend(value);

		test = accessor.getProperty(proxyName+"firstPoint");
		if (test != null) {
			int tempValue = JCTypeConverter.toInt(test, series.getFirstPoint());
			series.setFirstPoint(tempValue);
		}

		test = accessor.getProperty(proxyName+"lastPoint");
		if (test != null) {
			int tempValue = JCTypeConverter.toInt(test, series.getLastPoint());
			series.setLastPoint(tempValue);
		}

		test = accessor.getProperty(proxyName+"label");
		// The label and track label are set only when present and different from the current
		// value.
		if (test != null && !test.equals(series.getLabel())) {
			series.setLabel(test);
		}

		test = accessor.getProperty(proxyName+"trackLabel");
		if (test != null && !test.equals(series.getTrackLabel())) {
			series.setTrackLabel(test);
		}

		test = accessor.getProperty(proxyName+"numThresholds");
		if (test != null) {

			// numThresholds must parse as an integer, or a NumberFormatException is thrown.
			// Example: num 3 with 1 existing threshold reuses threshold 0, then creates and
			// appends two more; they load from data-threshold0., data-threshold1. and
			// data-threshold2. Existing thresholds beyond num are left untouched.
			int num = new Integer(test).intValue();
			int size = series.getDataThresholds().size();
			for (int k = 0; k < num; k++) {
				JCDataThreshold thresh = null;
				if (k < size) {
					thresh = series.getDataThreshold(k);
				} 
				else {
					thresh = new JCDataThreshold();
					series.addDataThreshold(thresh);
				}
				PropertyLoadFactory.load(
					accessor, 
					thresh,
					proxyName+"data-threshold"+k+".");
			}
		}
	}
}
