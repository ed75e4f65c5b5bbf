package com.klg.jclass.chart;

import java.util.EventObject;
import java.util.Locale;

/**
 * Indicates an operation that has modified the chart.
 */
public class JCChartEvent extends EventObject 
{
	protected JCAxis modifiedAxis;

	/**
	 * The axis may be null when the change concerned no particular axis.
	 */
	JCChartEvent(JCChart source, JCAxis axis)
	{ 
		super(source);
		modifiedAxis = axis; 
	}

	/**
	 * Return the modified axis (if any).
	 */
	public JCAxis getModifiedAxis() 
	{ 
		return modifiedAxis; 
	}

	public String toString()
	{
		Locale l = ((JCChart)getSource()).getLocale();
		// A null modifiedAxis prints as "null" through string concatenation.
		return super.toString() + " "+JCChartBundle.string("com.klg.jclass.chart.Key6", l)+" : " + modifiedAxis;
	}

}
