/*
 * Loads a JCHLOCChartFormat's per-group hilo style and tick size, stepping through the parent's
 * series one data group at a time. Chart-wide open and close flags, width mode and percentage
 * width follow. Every value uses the format's current setting as its fallback.
 */
package com.klg.jclass.chart.property;

import com.klg.jclass.chart.JCChartEnumMappings;
import com.klg.jclass.chart.JCHLOCChartFormat;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;

/**
 *  Load JCHLOCChartFormat properties
 */



public class JCHLOCChartFormatPropertyLoad implements PropertyLoadModel

{

 	/**
 	 * Format being loaded into; stays null when setSource receives any other type.
 	 */
 	protected JCHLOCChartFormat format = null;


 	public void setSource (Object obj)
 	{

 		if (obj instanceof JCHLOCChartFormat)
 			format = (JCHLOCChartFormat)obj;

 	}

 	public void loadProperties(PropertyAccessModel access, String keyPath)
 	throws JCIOException
 	{
 		// Without a prior setSource call nothing is loaded.
 		if (format == null)
 		{
 			System.out.println("FAILURE: No HLOC format set");
 			return;
 		}

 		// Must be positive; the loop advances by this step, and a zero would throw
 		// ArithmeticException at the first division.
 		int numSeriesPerData = format.getParent().getNumSeriesPerData();
 		for (int i=0; i < format.getParent().getNumSeries(); i = i+
 		numSeriesPerData)
 		{
 			// Keys are one-based per group: with 4 series per data and 8 series, i takes 0 and 4,
 			// giving series1 and series2.
 			String seriesIndex = keyPath+"series"+((i/numSeriesPerData)+1);
 			// Each group's hilo style is loaded from keys under its seriesN.hilo. prefix.
 			PropertyLoadFactory.load(access, format.getHiloStyle(i/numSeriesPerData),
 			seriesIndex + ".hilo.");

 			String temp =  access.getProperty(seriesIndex + ".tickSize");
 			// The current tick size is the fallback when the key is missing or unconvertible.
 			format.setTickSize(i/numSeriesPerData, JCTypeConverter.toInt(temp,
 			format.getTickSize(i/numSeriesPerData)));
 		}

 		// These flags apply to the whole chart, not to each group.
 		String showingOpen = access.getProperty(keyPath + "showingOpen");
 		format.setShowingOpen(JCTypeConverter.toBoolean(showingOpen,
 		format.isShowingOpen()));

 		String showingClose = access.getProperty(keyPath + "showingClose");
 		format.setShowingClose(JCTypeConverter.toBoolean(showingClose,
 		format.isShowingClose()));

 		String openCloseFullWidth=access.getProperty(keyPath+"openCloseFullWidth");
 		boolean value = format.isOpenCloseFullWidth();
 		format.setOpenCloseFullWidth(JCTypeConverter.toBoolean(openCloseFullWidth,
 		value));

 		String[] widthMode_strings = JCChartEnumMappings.widthMode_strings;
 		int[] widthMode_values = JCChartEnumMappings.widthMode_values;
 		String sValue  = access.getProperty(keyPath +"openCloseWidthMode");
 		// The current mode is the fallback for missing or unknown names.
 		int mode = (int) JCTypeConverter.toEnum(sValue,"OpenCloseWidthMode", widthMode_strings, widthMode_values, format.getOpenCloseWidthMode());
 		format.setOpenCloseWidthMode(mode);

 		String r = access.getProperty(keyPath + "percentageWidth");
 		int mValue = format.getPercentageWidth();
 		// The current percentage is kept when the key is missing or unconvertible.
 		format.setPercentageWidth(JCTypeConverter.toInt(r,mValue));

 	}

}
