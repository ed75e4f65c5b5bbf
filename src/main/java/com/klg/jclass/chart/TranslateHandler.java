/*
 * Pans the chart's action axes by mouse drag. start assigns the two action axes to x and y and
 * records the press point and each axis range, and animate shifts each editable axis by whole
 * percents of that range. The point in last is shared between calls, and animate does nothing
 * until start has set it.
 */
package com.klg.jclass.chart;

import java.awt.Point;

public class TranslateHandler extends ActionHandler {

	protected JCAxis xAxis;
	protected JCAxis yAxis;
	protected Point last = null;
	protected double xRange, yRange;

	protected TranslateHandler() {
		super();
	}

	protected void start(int x, int y) {
		JCAxis a2 = parent.getHorizActionAxis();
		JCAxis a1 = parent.getVertActionAxis();
		// Two action axes with the same orientation cannot be split into x and y, so an error is
		// logged and the action never starts, leaving last null.
		if (a2 != null && a1 != null && a2.isVertical() == a1.isVertical()) {
			JCChart chart = a2.getParentChart();
			if (chart != null) {
				String msg = JCChartBundle.string("com.klg.jclass.chart.Key45", parent.getLocale());
				chart.getErrorLog().logErrorMessage(msg);
			}
			return;
		}
		parent.setInAction(true);
		last = new Point(x,y);
		if (a2 != null) {
			if (a2.isVertical()) {
				yAxis = a2;
			} else {
				xAxis = a2;
			}
		}
		if (a1 != null) {
			if (a1.isVertical()) {
				yAxis = a1;
			} else {
				xAxis = a1;
			}
		}
		if (xAxis != null && xAxis.editable && getChart() != null) {
			getChart().translateStart(xAxis);
		}
		if (yAxis != null && yAxis.editable && getChart() != null) {
			getChart().translateStart(yAxis);
		}
		if (xAxis != null) {
			// Ranges are captured once here, so every drag step is a share of the range at press
			// time, not of the range after earlier steps.
			xRange = xAxis.range();
		}
		if (yAxis != null) {
			yRange = yAxis.range();
		}
	}

	protected void animate(int x, int y) {
		if (last == null) {
			return;
		}

		boolean redraw = false;
		int delta;
		double t;

		JCChart chart = getChart();
		if (xAxis != null && xAxis.editable) {
			// Integer division truncates: dragging 7 pixels left on a 300-pixel-wide plot gives
			// 100*7/300 = 2, a shift of 2% of xRange. A move under 1% gives 0 and leaves last.x
			// unchanged, so small moves add up until they reach a full percent.
			delta = 100 * (last.x - x) / (parent.getPlotRect().width);
			if (delta != 0) {
				t = (double)(xRange * delta / 100.0);
				if (chart != null) {
					chart.translate(t, xAxis, false);
				}
				redraw = true;
				last.x = x;
			}
		}
		if (yAxis != null && yAxis.editable) {
			// The operands are swapped compared with x because screen y grows downward.
			delta = 100 * (y - last.y) / (parent.getPlotRect().height);
			if (delta != 0) {
				t = (double)(yRange * delta / 100.0);
				if (chart != null) {
					chart.translate(t, yAxis, false);
				}
				redraw = true;
				last.y = y;
			}
		}
		if (redraw) {
			parent.setChanged(true, 2);
		}
	}

	protected void reanimate(int x, int y) {
	}

	protected void end(int x, int y) {
			parent.setInAction(false);
			if (parent.getFastAction()) {
				parent.setChanged(true, 2);
			}
	}
}
