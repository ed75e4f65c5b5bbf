package com.klg.jclass.chart;

import java.awt.Point;

/**
 * Handles rotating the chart on mouse drags.
 * <p>
 * Elevation and rotation are both clamped to the range -45 to +45 degrees.
 */
public class RotateHandler extends ActionHandler {
	protected boolean	doRotation = false;
	protected Point	first = null;
	protected Point	last = null;
	protected int	orig_elevation;
	protected int	orig_rotation;
	protected boolean	pieChart = false;
/**
 * The constructor is protected.
 */
protected RotateHandler() {}

	/**
	 * Invoked when the rotation action starts.
 	 */
	protected void start(int x, int y) {
		parent.setInAction(true);
		first = new Point(x, y);
		last = null;
		doRotation = true;

		JCChart chart = getChart();
		JCChartArea area = chart == null ? null : chart.getChartArea();
		// Rotation is disabled for zero depth or a chart area without bars. Elevation is then left
		// unchanged as well.
		if ( parent.getDepth() == 0 || (area != null && !area.getHasBar()) ) {
			doRotation = false;
		}

		orig_elevation = parent.getElevation();
		orig_rotation = parent.getRotation();
		// chart type 11 is a pie chart
		pieChart = (chart == null) ? false : chart.getDataView(0).getChartType() == 11;
  		}
	/**
	 * Invoked when the mouse is dragged.
	 */ 
	protected void animate(int x, int y) {
		
		if (!doRotation)
			return;

		if (first == null)
			return;

		if (last == null) {
			last = new Point(x, y);
			return;	// should have moved at least 1 pixel before we get here, so this is just to set last
		}

		// don't send stuff if it didn't really move
		if (y == last.y && x == last.x)
			return;
		
		// Distance moved since the start of the action
		int dy = y - first.y;
		// Measured from the drag start, not the last event, so the result is rebuilt from the
		// original angles each time.
		int dx = x - first.x;
		
		// The full plot width or height maps to 90 degrees. A 300-pixel-wide plot gives 0.3
		// degrees per pixel, so a 100-pixel drag turns 30 degrees.
		double deltaX = 90.0 / ((double)parent.getPlotRect().width);
		double deltaY = 90.0 / ((double)parent.getPlotRect().height);

		// Calculate the new pitch and rotation, but don't actually apply it yet
		int elev = orig_elevation;
		int rot = orig_rotation;
		if (pieChart) {
			// For pies only elevation changes, with the vertical sign reversed.
			elev = (int)(orig_elevation - deltaY * dy);
		} else  {
			rot  = (int)(orig_rotation  - deltaX * dx);
			elev = (int)(orig_elevation + deltaY * dy);
		}
		
		// Fix the pitch if it is too high/low
		elev = (int)JCChartUtil.clamp(elev, -45.0, 45.0);
		rot =  (int)JCChartUtil.clamp(rot, -45.0, 45.0);
		
		last.x = x;
		last.y = y;
		// Don't send stuff along unless it actually changed
		if (elev != parent.getElevation() || rot != parent.getRotation()) {
			parent.setElevation(elev);
			parent.setRotation(rot);
		}

	}

/**
 * Does nothing.
 */
protected void reanimate(int x, int y) {}

	/**
	 * Invoked when the mouse is released.
	 */
	protected void end(int x, int y) {
		parent.setInAction(false);
		// Send an event without data to the chart.
		JCChart chart = getChart();
		if (chart != null) {
			chart.sendEvent(null);
			}
		if (parent.getFastAction()) {
			// Only fast-action mode needs a change flag on release.
			parent.setChanged(true, 2);}
		}
	}
