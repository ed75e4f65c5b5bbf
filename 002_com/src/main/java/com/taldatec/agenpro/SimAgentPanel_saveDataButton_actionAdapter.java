/*
 * Forwards every action event it receives, unchanged, to saveDataButton_actionPerformed on the
 * SimAgentPanel passed to its constructor.
 */
package com.taldatec.agenpro;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SimAgentPanel_saveDataButton_actionAdapter implements ActionListener {
  private SimAgentPanel adaptee;
  SimAgentPanel_saveDataButton_actionAdapter(SimAgentPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.saveDataButton_actionPerformed(e);
  }
}
