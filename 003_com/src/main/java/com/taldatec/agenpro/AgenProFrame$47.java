/*
 * Action listener that passes each action event unchanged to the frame's generateCode.
 */
package com.taldatec.agenpro;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AgenProFrame$47
    implements ActionListener {

  private AgenProFrame frame;

  AgenProFrame$47(AgenProFrame frame) {
    this.frame = frame;
  }

  public final void actionPerformed(ActionEvent actionevent) {
    frame.generateCode(actionevent);
  }
}
