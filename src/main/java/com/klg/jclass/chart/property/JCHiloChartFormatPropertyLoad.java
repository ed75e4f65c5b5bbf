/*
 * Loads per-series hi-lo styles from a property source into the JCHiloChartFormat given to
 * setSource. It walks the parent chart's series in steps of the number of series per data item, so
 * each hi-lo style covers one group of series. Each style is handed to PropertyLoadFactory under a
 * 1-based "seriesN." prefix.
 */
package com.klg.jclass.chart.property;

import com.klg.jclass.chart.JCHiloChartFormat;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;

/**
 * Loads JCHiloChartFormat data
 *
 */
public class JCHiloChartFormatPropertyLoad implements PropertyLoadModel 
{
	protected JCHiloChartFormat format = null;
	
	// Implements PropertyLoadModel
	public void setSource(Object source)
	{
		if (source instanceof JCHiloChartFormat) 
			format = (JCHiloChartFormat)source;
	}
	
	// Implements PropertyLoadModel
	public void loadProperties(PropertyAccessModel model, String prefix)
	throws JCIOException
	{
		if (format == null) {
			System.out.println("FAILURE: No HiLo format set");
			return;
		}

		// Example: with 6 series and 2 series per data, i takes 0, 2 and 4, loading styles 0, 1
		// and 2 from prefixes "series1.", "series2." and "series3.".
		int numSeriesPerData = format.getParent().getNumSeriesPerData();
		for (int i = 0; i < format.getParent().getNumSeries(); i += numSeriesPerData)
		{
			String seriesPrefix = prefix + "series" + (i/numSeriesPerData + 1);
            PropertyLoadFactory.load(model, format.getHiloStyle(i/numSeriesPerData), seriesPrefix + ".");
			
		}
	}
}
