package com.klg.jclass.chart3d.customizer;

import javax.swing.JComponent;

public class ChartAreaLocationEditor
	extends LocationEditor
{
	private static final String nameKey = "Location";

	/**
	 *  Constructor.
	 */
	public ChartAreaLocationEditor()
	{
		super(nameKey);
	}

	/**
	 *  Returns the component for which to set the location.
	 */
	public JComponent getLocationComponent()
	{
		// Location changes apply to the chart area component, not to the chart itself.
		return getChart().getChart3dArea();
	}
}
