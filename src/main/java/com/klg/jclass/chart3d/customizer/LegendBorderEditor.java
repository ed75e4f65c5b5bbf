/*
 * Points the inherited border editor at the chart's legend by returning it from
 * getBorderComponent.
 */
package com.klg.jclass.chart3d.customizer;

import javax.swing.JComponent;

public class LegendBorderEditor extends BorderEditor {
	private static final String nameKey = "Border";


	public LegendBorderEditor () {
		super(nameKey);
	}

	public JComponent getBorderComponent() {
		return getChart().getLegend();
	}
}
