/*
 * Writes a gauge area as a "gauge-area" element, with the superclass component properties as
 * attributes of the opening element. After the head of that element is closed, nested content
 * follows for font, border, non-empty image map info, layout hints and the fill style. setSource
 * and setDefault must both receive JCGaugeArea objects, or nothing is written. Layout hints are
 * written only when the model's helper object is the owning JCGauge.
 */
package com.klg.jclass.gauge.property;

import com.klg.jclass.gauge.JCGauge;
import com.klg.jclass.gauge.JCGaugeArea;
import com.klg.jclass.util.ImageMapInfo;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.style.JCFillStyle;

public class JCGaugeAreaPropertySave extends ComponentPropertySave
{
	protected JCGaugeArea gaugeArea = null;
	protected JCGaugeArea defaultGaugeArea = null;
	/* **************************************************************************** */
	public void setSource(Object object)
	{
		super.setSource(object);
		if(object instanceof JCGaugeArea)
			gaugeArea = (JCGaugeArea)object;
	}
	/* **************************************************************************** */
	public void setDefault(Object object)
	{
		super.setDefault(object);
		if(object instanceof JCGaugeArea)
			defaultGaugeArea = (JCGaugeArea)object;
	}
	/* **************************************************************************** */
	public boolean checkProperties(PropertyPersistorModel model)
	{
		return true;
	}
	/* **************************************************************************** */
	public void saveProperties(PropertyPersistorModel model, String prefix, int indent) throws JCIOException
	{
		// checkProperties always returns true here, so only the null checks can stop the save.
		if(gaugeArea==null || defaultGaugeArea==null || !checkProperties(model))
			return;

		int keyword = model.writeBegin("gauge-area", indent);
			
		// save the rest of the component properties
  	super.saveProperties(model, prefix, keyword);
	
		// This closes the head of the opening element so that the following writes become nested
		// content.
		model.writeEnd(null, indent, true, true);			
		
		int increment = PropertySaveFactory.tabIncrement;
		writeFont(model, gaugeArea.getFont(), indent + increment, true);
		writeBorder(model, prefix, indent + increment);
				
		// Image Map Info
		ImageMapInfo info = gaugeArea.getImageMapInfo();
		if(info != null && !info.isEmpty())
		{
			ImageMapInfo defaultInfo = new ImageMapInfo();
			// The default is a new ImageMapInfo, so only fields that differ from a fresh instance
			// are written.
			PropertySaveFactory.save(model, info, defaultInfo, prefix + "image-map-info.", indent + increment);
		}

		Object helperObj = model.getHelperObject();

		// There may be layout hints to save
		if(helperObj!= null && helperObj instanceof JCGauge)
		{
			JCGauge gauge = (JCGauge)helperObj;
			writeLayoutHints(model, gauge, gaugeArea, prefix, indent + increment);
		}
	
		// now save the fill style
		JCFillStyle fillStyle = gaugeArea.getFillStyle();
		if(fillStyle != null)
		{
			// The default fill is built from the area's current foreground.
			JCFillStyle defaultFillStyle = new JCFillStyle(gaugeArea.getForeground(), 1);
			String defaultPrefix = prefix + "fill.";
			PropertySaveFactory.save(model, fillStyle, defaultFillStyle, defaultPrefix, indent+increment);
			
			// The hasFillStyle marker exists only in HTML output, and JCGaugeAreaPropertyLoad
			// checks for it before reading the fill style.
			if(model.getType().equals("HTML"))
			{
			 	model.writeProperty(prefix, "hasFillStyle", indent, Boolean.TRUE);
			}
		}
		model.writeEnd("gauge-area", indent, true, false);
	}
}
