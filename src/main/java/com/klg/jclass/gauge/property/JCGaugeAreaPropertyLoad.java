/*
 * Loads a gauge area's component properties through the superclass, then loads image map info and,
 * when the hasFillStyle marker is present, a fill style.
 */
package com.klg.jclass.gauge.property;

import com.klg.jclass.gauge.JCGaugeArea;
import com.klg.jclass.util.ImageMapInfo;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.style.JCFillStyle;

import java.awt.Color;

public class JCGaugeAreaPropertyLoad extends ComponentPropertyLoad
{
	protected JCGaugeArea gaugeArea = null;
	/* **************************************************************************** */
	public void setSource(Object object)
	{
		super.setSource(object);
		if(object instanceof JCGaugeArea)
			gaugeArea = (JCGaugeArea)object;
	}
	/* **************************************************************************** */
	public void loadProperties(PropertyAccessModel model, String prefix) throws JCIOException
	{
		super.loadProperties(model, prefix);
		
		// The info is loaded into a fresh object and applied only if something was read, so
		// otherwise the existing info is kept.
		ImageMapInfo info = new ImageMapInfo();
		PropertyLoadFactory.load(model, info, prefix + "image-map-info.");

   		if(!info.isEmpty())
	   		gaugeArea.setImageMapInfo(info);
		
		// look for a fill style
		if(model.getProperty(prefix + "hasFillStyle")!=null)
		{
			// The new style starts as black and is then overwritten by the loaded values, and it
			// replaces any fill style the area already had.
			JCFillStyle fillStyle = new JCFillStyle(Color.black, 1);
			PropertyLoadFactory.load(model, fillStyle, prefix + "fill.");
			gaugeArea.setFillStyle(fillStyle);
		}
	}
}
