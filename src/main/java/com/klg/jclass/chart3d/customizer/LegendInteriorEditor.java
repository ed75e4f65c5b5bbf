/*
 * Points the inherited interior editor at the chart's legend by returning it from
 * getInteriorComponent.
 */
package com.klg.jclass.chart3d.customizer;

import javax.swing.JComponent;

public class LegendInteriorEditor extends InteriorEditor {
	private static final String nameKey = "Interior";


	public LegendInteriorEditor () {
		super(nameKey);
	}

	public JComponent getInteriorComponent() {
		return getChart().getLegend();
	}
}
