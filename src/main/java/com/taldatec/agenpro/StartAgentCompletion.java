/*
 * Runs on the event thread after a start attempt and closes the progress monitor. On success it
 * rebuilds the trap list with one TrapTemplate per name in each notification's pipe-separated
 * traps attribute, so a value a|b yields two entries.
 */
package com.taldatec.agenpro;

import java.util.Iterator;
import java.util.Map;

import com.taldatec.mib.MIBNotifyType;

final class StartAgentCompletion implements Runnable {
  private boolean started;
  private StartAgentTask task;

  StartAgentCompletion(StartAgentTask t, boolean started) {
    task = t;
    this.started = started;
  }

  public final void run() {
    task.monitor.close();
    if (started) {
      task.panel.trapListModel.removeAllElements();
      for (Iterator it = task.traps.iterator(); it.hasNext(); ) {
        MIBNotifyType o = (MIBNotifyType)it.next();
        Map props = AttributesPanel.getAllAttributes(o.getOid(), task.panel.config);
        if ((props != null) && props.containsKey("traps")) {
          String trapNames = (String)props.get("traps");
          if (trapNames != null) {
            String[] trapNameList = trapNames.split("\\|");
            for (int i=0; i < trapNameList.length; i++) {
              task.panel.trapListModel.addElement(new TrapTemplate(o, trapNameList[i]));
            }
          }
        }
      }
    }
    // Runs on failure too, resyncing the toggle and both buttons.
    task.panel.startToggle.setSelected(task.panel.isAgentRunning());
  }
}
