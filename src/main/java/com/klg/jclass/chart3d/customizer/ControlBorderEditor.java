package com.klg.jclass.chart3d.customizer;

import javax.swing.JComponent;

public class ControlBorderEditor
	extends BorderEditor
{
	private static final String nameKey = "Border";

	/**
	 *  Constructor.
	 */
	public ControlBorderEditor()
	{
		super(nameKey);
	}

	/**
	 *  Returns the component for which to set the border.
	 */
	public JComponent getBorderComponent()
	{
		// Here the border goes on the chart itself rather than on its chart area.
		return getChart();
	}
}
