/*
 * Turns a vertical drag into a change of the chart's depth. start records the anchor point and the
 * original depth, and each later animate sets the depth to that original plus the vertical
 * distance dragged, inverted when the first data view is a pie chart and clamped to 0..500. The
 * first animate call only records the position, and nothing changes unless the chart area's
 * getHasBar returned true at start. end clears the in-action flag and sends a chart event.
 */
package com.klg.jclass.chart;

import java.awt.Point;

/**
 * A class which handles depth changes of a chart.
 */
public class DepthHandler extends ActionHandler {
    protected boolean doDepthChange = false;
    protected Point   first         = null;
    protected Point   last          = null;
    protected int     orig_depth;
    protected boolean pieChart      = false;   // true if the first data view is a pie chart

    protected DepthHandler() {
    }

    protected void start(int xx, int yy) {
        parent.setInAction(true);
        first = new Point(xx, yy);
        last = null;
        if (parent == null || getChart() == null || getChart().getChartArea() == null)
            return;
        doDepthChange = getChart().getChartArea().getHasBar();
        orig_depth = parent.getDepth();
        pieChart = getChart().getDataView(0).getChartType() == 11;
    }

    protected void animate(int xx, int yy) {
        if (!doDepthChange)
            return;
        if (first == null)
            return;
        if (last == null) {
            last = new Point(xx, yy);
            return;
        }
        if (yy == last.y && xx == last.x)
            return;

        // For example, an original depth of 20 and a drag 15 pixels down give 35, or 5 for a pie
        // chart.
        int depth_change = yy - first.y;
        int new_depth = depth_change + orig_depth;
        if (pieChart)
            new_depth -= 2 * depth_change;
        new_depth = (int) JCChartUtil.clamp((double) new_depth, 0.0, 500.0);

        last.x = xx;
        last.y = yy;
        if (new_depth != parent.getDepth()) {
            parent.setDepth(new_depth);
        }
    }

    protected void reanimate(int xx, int yy) {
    }

    protected void end(int xx, int yy) {
        parent.setInAction(false);
        JCChart chart = getChart();
        if (chart != null)
            chart.sendEvent(null);
        // requires fast action set to true
        if (parent.getFastAction())
            parent.setChanged(true, 2);
    }
}
