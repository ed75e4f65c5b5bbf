package com.klg.jclass.chart3d.customizer;

import javax.swing.JComponent;

public class ChartAreaInteriorEditor
	extends InteriorEditor
{
	private static final String nameKey = "Interior";

	/**
	 *  Constructor.
	 */
	public ChartAreaInteriorEditor()
	{
		super(nameKey);
	}

	/**
	 *  Returns the component for which to set the interior.
	 */
	public JComponent getInteriorComponent()
	{
		// Interior settings apply to the chart area component rather than to the chart itself.
		return getChart().getChart3dArea();
	}
}
