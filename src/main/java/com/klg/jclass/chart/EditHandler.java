/*
 * Lets the user drag a data point to a new value. start picks the point under the press and keeps
 * a drawable only if the data source is an EditableChartDataModel, a drawable exists and the chart
 * is not a pie chart. animate and reanimate forward the pointer to showEdit. end asks endEdit for
 * the final pixel, converts it to a data value according to the chart type, writes it with
 * editPoint and sends a chart event. di and drawable carry the state between calls, and a null
 * drawable makes the later calls do nothing.
 */
package com.klg.jclass.chart;

import java.awt.Point;

/**
 * A class which handles editing data of a chart.
 * 
 * It is used with charts whose ChartDataView instances hold an EditableChartDataModel.
 */
public class EditHandler extends ActionHandler {
    protected ChartDraw  drawable = null;
    protected JCDataIndex di       = null;

    protected EditHandler() {
    }

    protected void start(int xx, int yy) {
        drawable = null;
        di = parent.pick(new Point(xx, yy), null, -1);
        if (di == null || di.dataView == null || di.series == null) {
            return;
        }
        ChartDataModel cdm = di.dataView.getDataSource();
        if (cdm == null || !(cdm instanceof EditableChartDataModel)) {
            return;
        }
        drawable = parent.getDrawable(di.series.getParent());
        if (drawable == null) {
            return;
        }
        // pie charts are not editable
        if (drawable.dataObject.getChartType() == 11) {
            drawable = null;
            return;
        }
        drawable.startEdit(di);
    }

    protected void animate(int xx, int yy) {
        if (di == null || drawable == null)
            return;
        drawable.showEdit(di, xx, yy);
    }

    // no different from animate
    protected void reanimate(int xx, int yy) {
        animate(xx, yy);
    }

    protected void end(int xx, int yy) {
        if (di == null || drawable == null)
            return;
        ChartDataView cdv = drawable.dataObject;
        int ct = cdv.getChartType();
        boolean three_d = ct == 2 || ct == 3 || ct == 4;
        int new_pixel = drawable.endEdit(di, xx, yy);
        // endEdit returns Integer.MIN_VALUE when there is no new value; the handler then returns
        // without editing or sending an event.
        if (new_pixel == Integer.MIN_VALUE)
            return;
        JCChartTypeFormat ctf = cdv.getChartFormat();
        JCAxis yAxis = cdv.getYAxis();
        // With a 100-percent format the pixel maps to a percentage of the point's column total.
        // For example, 25 with ytotal 80 stores 20.
        if (ct == 10 && ((JCBarChartFormat) ctf).is100Percent()) {
            double x = yAxis.toData(new_pixel)
                    * ((SBarChartDraw) drawable).ytotal[di.point] / 100;
            di.series.editPoint(di.point, x);
        } else if (ct == 12 && ((JCAreaChartFormat) ctf).is100Percent()) {
            double x = yAxis.toData(new_pixel)
                    * ((SAreaChartDraw) drawable).ytotal[di.point] / 100;
            di.series.editPoint(di.point, x);
        } else if (three_d) {
            // The scaled value is added to the axis origin, which is max when reversed and min
            // otherwise. On a log axis the log10 of the origin is added and then raised back to a
            // power of 10. For example, 1 with min 10 gives 10^2 = 100, and on a linear axis 5
            // with min 10 gives 15.
            double val = yAxis.applyPixelToDataScaling(new_pixel);
            if (yAxis.isLogarithmic()) {
                if (yAxis.isReversed()) {
                    val += JCChartUtil.log10(yAxis.max.value);
                    val = Math.pow(10, val);
                } else {
                    val += JCChartUtil.log10(yAxis.min.value);
                    val = Math.pow(10, val);
                }
            } else {
                if (yAxis.isReversed()) {
                    val += yAxis.max.value;
                } else {
                    val += yAxis.min.value;
                }
            }
            
            di.series.editPoint(di.point, val);

        } else
            di.series.editPoint(di.point, yAxis.toData(new_pixel));
        JCChart chart = getChart();
        if (chart != null)
            chart.sendEvent(null);
    }
}
