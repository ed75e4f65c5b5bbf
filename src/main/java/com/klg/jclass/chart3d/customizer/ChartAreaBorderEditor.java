package com.klg.jclass.chart3d.customizer;

import javax.swing.JComponent;

public class ChartAreaBorderEditor
	extends BorderEditor
{
	private static final String nameKey = "Border";

	/**
	 *  Constructor.
	 */
	public ChartAreaBorderEditor()
	{
		super(nameKey);
	}

	/**
	 *  Returns the component for which to set the border.
	 */
	public JComponent getBorderComponent()
	{
		// The border goes on the chart area, not on the whole chart.
		return getChart().getChart3dArea();
	}
}
