/*
 * Loads properties into a circular tick by accepting only JCCircularTick sources and leaving all
 * reading to the abstract tick loader.
 */
package com.klg.jclass.gauge.property;

import com.klg.jclass.gauge.JCCircularTick;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;

public class JCCircularTickPropertyLoad extends JCAbstractTickPropertyLoad
{
/* **************************************************************************** */
	public void setSource(Object src)
	{
		// A source of any other type is ignored, and the tick field keeps its previous value.
		if(src instanceof JCCircularTick)
		{
	 		tick = (JCCircularTick)src;
		}
	}
	/* **************************************************************************** */
	public void loadProperties(PropertyAccessModel model, String prefix) throws JCIOException
	{
		// Loading is skipped when no circular tick has been set.
		if(tick==null || !(tick instanceof JCCircularTick))
			return;
	
		super.loadProperties(model, prefix);
 	}
}
