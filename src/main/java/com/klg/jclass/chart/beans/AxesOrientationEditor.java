/*
 * Offers axes orientation as image radio buttons: one enabled-state image per value in
 * SimpleChart.axesOrientationValues, in index order, passed to init with the matching strings.
 */
package com.klg.jclass.chart.beans;

import java.awt.Dimension;
import java.awt.Image;

public class AxesOrientationEditor extends RadioButtonImageEditor {
	public Image images[];

	public AxesOrientationEditor() {
		int numImages = SimpleChart.axesOrientationValues.length;
		images = new Image[numImages];
		for (int ii = 0; ii < numImages; ii++) {
			int state = AxesOrientationImages.ENABLED;
			images[ii] = AxesOrientationImages.getOrientationImage(ii, state);
		}
		init(numImages, SimpleChart.axesOrientationStrings, SimpleChart.axesOrientationValues,
			images, numImages / 2, 2, "com.klg.jclass.chart.beans.SimpleChart.");
	}

	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		// Only the width gets a minimum of 200 pixels; the height stays as the base computes it.
		d.width = Math.max(d.width, 200);
		return d;
	}
}
