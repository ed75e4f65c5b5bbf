/*
 * Forwards Send Notification clicks to the panel, which sends one notification for each selected
 * trap template.
 */
package com.taldatec.agenpro;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SimAgentPanel_jButtonSendTrap_actionAdapter implements ActionListener {
  private SimAgentPanel panel;

  SimAgentPanel_jButtonSendTrap_actionAdapter(SimAgentPanel panel) {
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent e) {
    panel.jButtonSendTrap_actionPerformed(e);
  }
}
