/*
 * Points the inherited location editor at the chart's legend by returning it from
 * getLocationComponent.
 */
package com.klg.jclass.chart3d.customizer;

import javax.swing.JComponent;

public class LegendLocationEditor extends LocationEditor {
	private static final String nameKey = "Location";


	public LegendLocationEditor () {
		super(nameKey);
	}

	public JComponent getLocationComponent() {
		return getChart().getLegend();
	}
}
