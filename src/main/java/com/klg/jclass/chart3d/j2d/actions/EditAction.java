/*
 * Drags the Z value of a chart data item interactively. start picks the item under the cursor and
 * records its original Z, but only when the elevation source is editable and the index kind
 * matches the data kind; it then marks the edit pending. animate and end turn the cursor position
 * into a new Z through the data view and write it through the data handler, and cancel writes back
 * the recorded Z. The fields carry this state between calls, so start must run first.
 */
package com.klg.jclass.chart3d.j2d.actions;

import com.klg.jclass.chart3d.Chart3dData;
import com.klg.jclass.chart3d.Chart3dDataModel;
import com.klg.jclass.chart3d.Chart3dDataView;
import com.klg.jclass.chart3d.Chart3dGridData;
import com.klg.jclass.chart3d.Chart3dPointData;
import com.klg.jclass.chart3d.EditableChart3dDataModel;
import com.klg.jclass.chart3d.JCChart3d;
import com.klg.jclass.chart3d.JCData3dGridIndex;
import com.klg.jclass.chart3d.JCData3dIndex;
import com.klg.jclass.chart3d.JCData3dPointIndex;

import java.awt.Point;
import java.awt.event.InputEvent;

public class EditAction extends BaseAction {

  protected Chart3dDataView dataView = null;
  protected Chart3dData     data     = null;
  protected JCData3dIndex   index    = null;
  protected Point  p  = null;
  /**
   * Z value before the drag, which cancel writes back; it stays Double.MAX_VALUE until start
   * records one.
   */
  protected double origZValue    = Double.MAX_VALUE;

  public EditAction() {
    super();
  }

  public void start(InputEvent event, int x, int y) {
    if ((chart3dArea == null) || !enabled) {
      return;
    }

    index = null;
    JCChart3d chart3d = getChart3d();
    p = new Point(chart3d.convertChartAreaXToX(x),
                  chart3d.convertChartAreaYToY(y));
    // pick takes chart coordinates, so the chart-area x and y are converted first; p also keeps
    // the last position for end to compare against.
    index = getChart3d().pick(p, null);

    if ((index == null) || (index.getDataView() == null)) {
      return;
    }

    dataView = index.getDataView();
    Chart3dDataModel data_source = dataView.getElevationDataSource();
    if (data_source == null ||
        !(data_source instanceof EditableChart3dDataModel)) {
      return;
    }

    data = dataView.getElevationData();
    // A grid index paired with point data, or a point index paired with grid data, cannot be read,
    // so start returns without setting status.
    if ( (index instanceof JCData3dGridIndex &&
          !(data instanceof Chart3dGridData)) ||
        (index instanceof JCData3dPointIndex &&
         !(data instanceof Chart3dPointData))) {
      return;
    }

    if (index instanceof JCData3dGridIndex) {

      JCData3dGridIndex g_index = (JCData3dGridIndex) index;
      Chart3dGridData g_data = (Chart3dGridData) data;
      // Get X, Y values from index
      int x1 = g_index.getX();
      int y1 = g_index.getY();
      // A negative X index leaves status at 0, so animate and end ignore the drag.
      if (x1 < 0) {
        return;
      }
      // Get Z value from grid data using x,y as index
      origZValue = g_data.getZValue(x1, y1);
    } else if (index instanceof JCData3dPointIndex) {
      // Hits whose object is the chart's legend are not edited.
      if (index.getObject() == chart3d.getLegend()) {
        return;
      }

      JCData3dPointIndex p_index = (JCData3dPointIndex) index;
      Chart3dPointData p_data = (Chart3dPointData) data;
      int series = p_index.getSeries();
      int point = p_index.getPoint();
      if (series < 0) {
        return;
      }
      origZValue = p_data.getSeries(series).getPoint(point).z;
    } else {
      return;
    }

    // pending
    status = 1;
  }

  public void animate(InputEvent event, int x, int y) {
    // A status of 0 means start accepted no item, so the drag is ignored.
    if ((chart3dArea == null) || !enabled || (status == 0)
        || (index == null) || (dataView == null) || (data == null)) {
      return;
    }

    // busy
    status = 2;

    JCChart3d chart3d = getChart3d();
    p.setLocation(chart3d.convertChartAreaXToX(x),
                  chart3d.convertChartAreaYToY(y));
    double z = dataView.dragZValue(data, index, p.x, p.y);
    data.getDataHandler().editZValue(index, z);
  }

  public void reanimate(int x, int y) {
    animate(null, x, y);
  }

  public void end(InputEvent event, int x, int y) {
    if ((chart3dArea == null) || !enabled || (status == 0)
        || (index == null) || (dataView == null) || (data == null)) {
      return;
    }

    JCChart3d chart3d = getChart3d();
    chart3d.sendEvent();

    double ox = p.getX();
    double oy = p.getY();
    p.setLocation(chart3d.convertChartAreaXToX(x),
                  chart3d.convertChartAreaYToY(y));
    // The Z value is recomputed only if the release point differs from the last animated one,
    // which p still holds.
    if ((ox != p.getX()) || (oy != p.getY())) {
      double z = dataView.dragZValue(data, index, p.x, p.y);
      data.getDataHandler().editZValue(index, z);
    }
    // Clearing the fields makes a later cancel return without doing anything.
    status = 0;
    index = null;
    dataView = null;
    data = null;
  }

  public void cancel() {
    if ((index == null) || (dataView == null) || (data == null)) {
      return;
    }

    data.getDataHandler().editZValue(index, origZValue);
    status = 0;
    index = null;
    dataView = null;
    data = null;
  }
}
