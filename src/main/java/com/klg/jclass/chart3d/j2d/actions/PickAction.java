/*
 * Interaction action that, on start, converts the chart-area position to chart coordinates, picks
 * the data item there and sends the result as a pick event; other phases do nothing.
 */
package com.klg.jclass.chart3d.j2d.actions;

import java.awt.Point;
import java.awt.event.InputEvent;

public class PickAction extends BaseAction {

  public void start(InputEvent event, int x, int y) {
    if ((getChart3dArea() != null) && enabled) {
      Point p = new Point(getChart3d().convertChartAreaXToX(x),
                          getChart3d().convertChartAreaYToY(y));
      getChart3d().sendPick3dEvent(getChart3d().pick(p, null));
    }
  }

  public void animate(InputEvent event, int x, int y) {
    return;
  }

  public void reanimate(int x, int y) {
    return;
  }

  public void cancel() {
    return;
  }

  public void end(InputEvent event, int x, int y) {
    return;
  }
}
