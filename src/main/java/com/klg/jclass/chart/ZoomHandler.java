/*
 * Zooms the chart to a rectangle dragged with the mouse. start stores the press point, and animate
 * draws a rubber band between it and the current point in last. end draws the band once more,
 * turns the rectangle's corners into data values on each editable, non-polar action axis, and
 * zooms those axes.
 */
package com.klg.jclass.chart;

import java.awt.Point;
import java.awt.Rectangle;

public class ZoomHandler extends ActionHandler {

	protected Point first = null, last = null;

	protected ZoomHandler() {
		super();
	}

	protected void start(int x, int y) {
		first = new Point(x,y);
		last = null;
	}

	protected void animate(int x, int y) {
		if (first == null) {
			return;
		}
		// No band exists before the first move, so this draw has no earlier band to redraw first.
		if (last == null) { // first move, need to draw..
			last = new Point(x,y);
			parent.drawRubberBand(last, first);
			return;
		}
		// The band at the old corner is drawn again before last moves, as in end, so each pair of
		// draws on the same corners cancels.
		parent.drawRubberBand(last, first);
		last.x = x; last.y = y;
		parent.drawRubberBand(last, first);
	}

	protected void reanimate(int x, int y) {
		last = new Point(x,y);
		parent.drawRubberBand(last, first);
	}

	protected void end(int x, int y) {
		boolean redraw = false;
		parent.drawRubberBand(last, first);
		Rectangle r = parent.getDrawingArea();
		JCAxis a2 = parent.getHorizActionAxis();
		JCAxis a1 = parent.getVertActionAxis();
		if (a2 != null && a1 != null) {
			// axis1 is the non-vertical axis (x pixels), axis2 the vertical one (y pixels)
			JCAxis axis1 = null, axis2 = null;
			if (a2.isVertical() && !a1.isVertical()) {
				axis1 = a1;
				axis2 = a2;
			} else if (!a2.isVertical() && a1.isVertical()) {
				axis1 = a2;
				axis2 = a1;
			} else {
				// Two action axes with the same orientation cannot be mapped to x and y pixels.
				throw new IllegalStateException("ZoomHandler: Weird axes!");
			}
			// A drag shorter than 7 pixels (x plus y distance) counts as a click and becomes a
			// 20-pixel square clamped to the drawing area. For example, a click at (50,40) with r
			// at (0,0) zooms to (40,30)-(60,50).
			if ((Math.abs(x - first.x) + Math.abs(y - first.y)) < 7 ) {
				final int DEFAULT_ZOOM_PIXELS = 10;
				first.x = Math.max(x - DEFAULT_ZOOM_PIXELS, r.x);
				x = Math.min(x + DEFAULT_ZOOM_PIXELS, r.x + r.width);
				first.y = Math.max(y - DEFAULT_ZOOM_PIXELS, r.y);
				y = Math.min(y + DEFAULT_ZOOM_PIXELS, r.y + r.height);
			}
			double d1 = Double.NaN, d2 = Double.NaN;

			JCChart chart = getChart();
			if (axis1.editable && !axis1.isPolarRadar()) {
				// Pixels are made relative to the drawing area's origin before being converted to
				// data values.
				d1 = axis1.toData(first.x - r.x);
				d2 = axis1.toData(x - r.x);
				if (chart != null) {
					chart.zoom(d1, d2, axis1, false);
					redraw = true;
				}
			}
			if (axis2.editable && !axis2.isPolarRadar()) {
				d1 = axis2.toData(first.y - r.y);
				d2 = axis2.toData(y - r.y);
				if (chart != null) {
					chart.zoom(d1, d2, axis2, false);
					redraw = true;
				}
			}
			if (redraw) {
				parent.setChanged(true, 2);
			}
		}
	}
}
