/*
 * Points the inherited font editor at the chart's legend by returning it from getFontComponent.
 */
package com.klg.jclass.chart3d.customizer;

import javax.swing.JComponent;

public class LegendFontEditor extends FontEditor {
	private static final String nameKey = "Font";


	public LegendFontEditor () {
		super(nameKey);
	}

	public JComponent getFontComponent() {
		return getChart().getLegend();
	}
}
