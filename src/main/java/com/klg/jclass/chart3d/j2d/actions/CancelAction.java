/*
 * Interaction action that asks the chart to cancel when it is started while enabled and attached
 * to a chart area; all other phases do nothing.
 */
package com.klg.jclass.chart3d.j2d.actions;

import java.awt.event.InputEvent;

public class CancelAction extends BaseAction {

  public void start(InputEvent event, int x, int y) {
    if ((getChart3dArea() != null) && enabled) {
      getChart3d().cancel();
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
