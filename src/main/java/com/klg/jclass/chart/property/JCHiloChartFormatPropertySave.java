/*
 * Save counterpart for the base hi-lo chart format. It records the source and default formats like
 * the other savers but writes nothing itself. checkProperties reports true, and saveProperties
 * only confirms that both formats were set before returning without any output.
 */
package com.klg.jclass.chart.property;

import com.klg.jclass.chart.JCHiloChartFormat;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.property.PropertySaveModel;

/**
 * Saves Hilo Chart Format data
 *
 */
public class JCHiloChartFormatPropertySave implements PropertySaveModel 
{
	protected JCHiloChartFormat format = null;
	protected JCHiloChartFormat defaultFormat = null;
	
	// Implements PropertySaveModel
	public void setSource(Object source)
	{
		if (source instanceof JCHiloChartFormat) 
			format = (JCHiloChartFormat)source;
	}
	
	// Implements PropertySaveModel
	public void setDefault(Object source)
	{
		if (source instanceof JCHiloChartFormat) 
			defaultFormat = (JCHiloChartFormat)source;
	}
	
	// Implements PropertySaveModel
	public boolean checkProperties(PropertyPersistorModel model)
	{
		// Reports true unconditionally, so a caller that uses this check always goes on to
		// saveProperties, which then emits nothing.
		return true;
	}

	// Implements PropertySaveModel
	public void saveProperties(PropertyPersistorModel model, String prefix, int indent)
	throws JCIOException
	{
		if (format == null || defaultFormat == null) {
			System.out.println("FAILURE: No HiLo format set");
			return;
		}
		
		// After this gate no property is written; per-series hi-lo styles are not handled in this
		// method.
		if (!checkProperties(model))
			return;
		
		// no base hi-lo format properties are saved

	}
}
