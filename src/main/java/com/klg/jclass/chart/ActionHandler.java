package com.klg.jclass.chart;

import java.io.Serializable;

/**
 * This abstract class is implemented by all cursor mode handlers.
 * To create a particular mode, create a new class that extends
 * the ActionHandler.
 * <P>
 * For example, define MyPanHandler as follows:
 * <PRE>
 * public class MyPanHandler extends ActionHandler {
 *   public void start(int x, int y) {
 *     // do something
 *   }
 *   public void animate(int x, int y) {
 *     // do something
 *   }
 *   public void reanimate(int x, int y) {
 *     // do something
 *   }
 *   public void end(int x, int y) {
 *     // do something
 *   }
 * }
 * </PRE>
 */
public abstract class ActionHandler implements Serializable{
  protected JCChartArea parent = null;
  protected ActionHandler() {
  }
  protected abstract void start(int x, int y);
  protected abstract void animate(int x, int y);
  protected abstract void reanimate(int x, int y);
  protected abstract void end(int x, int y);
  protected void setParent(JCChartArea parent) {
    this.parent = parent;
  }
  protected JCChart getChart() {
    if (parent == null) {
      return null;
    }
    return (JCChart)parent.getParent();
  }
  protected static ActionHandler makeHandler(int mode, JCChartArea parent) {
    ActionHandler action = null;
    try {
      // these modes have no handler class
      if (mode == 6 ||
          mode == 4 ||
          mode == 7) {
        return null;
      }
      // The trigger table is indexed one past the mode, so mode 0 reads entry 1 and mode 3 reads
      // entry 4.
      String s_mode = JCChartEnumMappings.trigger_strings[mode+1];
      // The handler class must sit in this package, be named after the table entry plus "Handler",
      // and have a no-argument constructor that newInstance can reach.
      Class modeClass = Class.forName("com.klg.jclass.chart." + s_mode + "Handler");
      action = (ActionHandler)modeClass.newInstance();
      action.setParent(parent);
    } catch (Exception e) {
      if (parent != null) {
        JCChart chart = (JCChart)parent.getParent();
        if (chart != null) {
          chart.getErrorLog().logErrorMessage("makeHandler", e);
        }
      }
      return null;
    }
    return action;
  }
}
