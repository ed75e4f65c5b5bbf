/*
 * Writes the open/close display settings of an HLOC chart format to a property persistor, but only
 * the settings that differ from a default format. setSource and setDefault must both receive
 * JCHLOCChartFormat instances first; any other type is ignored and leaves the field null.
 * checkProperties compares the five attributes shown. saveProperties uses it as a gate before
 * emitting a "hi-lo-open-close-format" element with one property per differing attribute.
 */
package com.klg.jclass.chart.property;

import com.klg.jclass.chart.JCChartEnumMappings;
import com.klg.jclass.chart.JCHLOCChartFormat;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.property.PropertySaveModel;

/**
 * Saves JCHLOCChartFormat data
 *
 */
public class JCHLOCChartFormatPropertySave implements PropertySaveModel 
{
	protected JCHLOCChartFormat format = null;
	protected JCHLOCChartFormat defaultFormat = null;
	
	// Implements PropertySaveModel
	public void setSource(Object source)
	{
		if (source instanceof JCHLOCChartFormat) 
			format = (JCHLOCChartFormat)source;
	}
	
	// Implements PropertySaveModel
	public void setDefault(Object source)
	{
		if (source instanceof JCHLOCChartFormat) 
			defaultFormat = (JCHLOCChartFormat)source;
	}
	
	// Implements PropertySaveModel
	public boolean checkProperties(PropertyPersistorModel model)
	{
		// Returns false when either format is missing. Otherwise it returns true as soon as any
		// one of the five attributes differs, so an unchanged format produces no element at all.
		return (format != null && defaultFormat != null
			&& (format.isShowingOpen() != defaultFormat.isShowingOpen() ||
				format.isShowingClose() != defaultFormat.isShowingClose() ||
				format.isOpenCloseFullWidth() != defaultFormat.isOpenCloseFullWidth() ||
				format.getOpenCloseWidthMode() != defaultFormat.getOpenCloseWidthMode() ||
				format.getPercentageWidth() != defaultFormat.getPercentageWidth()));
	}

	// Implements PropertySaveModel
	public void saveProperties(PropertyPersistorModel model, String prefix, int indent)
	throws JCIOException
	{
		if (format == null || defaultFormat == null) {
			System.out.println("FAILURE: No HLOC format set");
			return;
		}
		
		// Gating on checkProperties means writeBegin is never issued for a format identical to the
		// default, which avoids an empty element.
		if (!checkProperties(model))
			return;

		int index = model.writeBegin("hi-lo-open-close-format", indent);

		if (format.isShowingOpen() != defaultFormat.isShowingOpen())
			model.writeProperty(prefix, "showingOpen", index, format.isShowingOpen());
		if (format.isShowingClose() != defaultFormat.isShowingClose())
			model.writeProperty(prefix, "showingClose", index, format.isShowingClose());
		if (format.isOpenCloseFullWidth() != defaultFormat.isOpenCloseFullWidth())
			model.writeProperty(prefix, "openCloseFullWidth", index, format.isOpenCloseFullWidth());
		
		// The width mode is an int constant. It is written as its name, found through the parallel
		// string and value tables of JCChartEnumMappings, so the stored form is text rather than a
		// number.
		int openCloseWidthMode = format.getOpenCloseWidthMode();
		String[] widthMode_strings = JCChartEnumMappings.widthMode_strings;
        int[] widthMode_values = JCChartEnumMappings.widthMode_values;
		if (openCloseWidthMode != defaultFormat.getOpenCloseWidthMode())
		{
			model.writeProperty(prefix, "openCloseWidthMode", index, 
				JCTypeConverter.fromEnum(openCloseWidthMode, widthMode_strings, widthMode_values));
		}

		if (format.getPercentageWidth() != defaultFormat.getPercentageWidth())
			model.writeProperty(prefix, "percentageWidth", index, format.getPercentageWidth());
			
		// Closes the element opened by writeBegin; every write in between uses the index that
		// writeBegin returned.
		model.writeEnd(null, indent, true, false);
		
	}
}
