/*
 * Action listener that forwards every action to the frame's stopAgent and ignores the event
 * itself.
 */
package com.taldatec.agenpro;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AgenProFrame$52
    implements ActionListener {

  private AgenProFrame frame;

  AgenProFrame$52(AgenProFrame frame) {
    this.frame = frame;
  }

  public final void actionPerformed(ActionEvent actionevent) {
    frame.stopAgent();
  }
}
