/*
 * Action listener that passes each action event, together with the frame, to
 * AgenProFrame.access$19100.
 */
package com.taldatec.agenpro;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AgenProFrame$51
    implements ActionListener {

  private AgenProFrame frame;

  AgenProFrame$51(AgenProFrame frame) {
    this.frame = frame;
  }

  public final void actionPerformed(ActionEvent actionevent) {
    AgenProFrame.access$19100(frame, actionevent);
  }
}
