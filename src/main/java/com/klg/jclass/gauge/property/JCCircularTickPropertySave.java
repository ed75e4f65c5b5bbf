/*
 * Saves a circular tick by passing source and default to the abstract tick saver and then
 * narrowing each one to JCCircularTick when it matches.
 */
package com.klg.jclass.gauge.property;

import com.klg.jclass.gauge.JCCircularTick;

public class JCCircularTickPropertySave extends JCAbstractTickPropertySave
{
	/* **************************************************************************** */
	public void setSource(Object object)
	{
		// The superclass runs first, then the field is reassigned only for circular ticks.
		super.setSource(object);
		if(object instanceof JCCircularTick)
		{
			tick = (JCCircularTick)object;
		}
	}
	/* **************************************************************************** */
	public void setDefault(Object object)
	{
		super.setDefault(object);
		if(object instanceof JCCircularTick)
		{
			defaultTick = (JCCircularTick)object;
		}
	}
}
