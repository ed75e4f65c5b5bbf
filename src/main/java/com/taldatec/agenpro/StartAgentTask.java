/*
 * Worker, run off the event thread, that starts a SimAgent with the objects and form values
 * gathered by SimAgentPanel.startAgent, then reconciles the outcome with the panel. The agent is
 * captured at construction, so a stop or restart that changes the panel's agent field can be
 * detected after start returns. Results go back to the event thread: afterStart through
 * invokeAndWait, then a StartAgentCompletion through invokeLater.
 */
package com.taldatec.agenpro;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;

final class StartAgentTask implements Runnable {
  final ProgressMonitor monitor;
  private List leafs;
  private List tables;
  private Map columnarObjects;
  private Map indexes;
  private Runnable afterStart;
  final List traps;
  final SimAgentPanel panel;
  private final SimAgent agent;

  StartAgentTask(SimAgentPanel p, ProgressMonitor mon, List l, List t, Map co, Map i, Runnable afterStart, List traps) {
    this.panel = p;
    // The panel's agent field is set to null when the user stops the agent during the start.
    agent = p.getAgent();
    monitor = mon;
    leafs = l;
    tables = t;
    columnarObjects = co;
    indexes = i;
    this.afterStart = afterStart;
    this.traps = traps;
  }

  public final void run() {
    boolean start =
        agent.start(monitor, 
                    panel.parametersField.getText(),
                    panel.configFilePanel.getPath(), 
                    panel.simulationDataPanel.getPath(),
                    panel.refreshSlider.getValue(), 
                    panel.repository,
                    leafs, tables, 
                    columnarObjects, 
                    indexes,
                    panel.resetCheckBox.isSelected());
    if (agent != panel.getAgent()) {
      // stopped or replaced while it was starting
      agent.stop();
    }
    else if (!start) {
      // A cancelled monitor means the user chose to abort, so no failure dialog appears; either
      // way stopAgent resets the panel.
      if (!monitor.isCanceled()) {
        JOptionPane.showMessageDialog(panel.frame, new String[] {
            "The simulation agent could not be started.",
            "Please see the Log for details." }, "Agent Start Failed",
            JOptionPane.ERROR_MESSAGE);
      }
      panel.stopAgent();
    }
    else {
      // Sync stays true only if it was already true and config XML refresh is inactive; this can
      // turn it off but never on.
      panel.config.putBoolean("agenpro.simAgent.data.properties.sync", 
                              !agent.isConfigXmlRefreshActive() && 
                              panel.config.getBoolean("agenpro.simAgent.data.properties.sync", true));
    }
    if (afterStart != null) {
      try {
        SwingUtilities.invokeAndWait(afterStart);
      }
      catch (InvocationTargetException e) {
      }
      catch (InterruptedException e) {
      }
    }
    SwingUtilities.invokeLater(new StartAgentCompletion(this, start));
  }
}
