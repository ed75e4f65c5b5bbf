/*
 * Forwards every action event it receives, unchanged, to jToggleButtonRun_actionPerformed on the
 * SimAgentPanel passed to its constructor.
 */
package com.taldatec.agenpro;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SimAgentPanel_jToggleButtonRun_actionAdapter implements ActionListener {
  private SimAgentPanel adaptee;
  SimAgentPanel_jToggleButtonRun_actionAdapter(SimAgentPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jToggleButtonRun_actionPerformed(e);
  }
}
