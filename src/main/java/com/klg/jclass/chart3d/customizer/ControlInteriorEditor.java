package com.klg.jclass.chart3d.customizer;

import javax.swing.JComponent;

public class ControlInteriorEditor
	extends InteriorEditor
{
	private static final String nameKey = "Interior";

	/**
	 *  Constructor.
	 */
	public ControlInteriorEditor()
	{
		super(nameKey);
	}

	/**
	 *  Returns the component for which to set the interior.
	 */
	public JComponent getInteriorComponent()
	{
		// Interior settings apply to the whole chart component.
		return getChart();
	}
}
