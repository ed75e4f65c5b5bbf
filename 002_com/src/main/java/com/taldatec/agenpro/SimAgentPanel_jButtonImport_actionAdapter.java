/*
 * Forwards Import button clicks to the panel, which asks for a snapshot file and loads it on a
 * separate thread.
 */
package com.taldatec.agenpro;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SimAgentPanel_jButtonImport_actionAdapter implements ActionListener {
  private SimAgentPanel adaptee;

  SimAgentPanel_jButtonImport_actionAdapter(SimAgentPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButtonImport_actionPerformed(e);
  }
}
