/*
 * Action listener that passes each action event unchanged to the frame's editPreferences.
 */
package com.taldatec.agenpro;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AgenProFrame$46
    implements ActionListener {

  private AgenProFrame frame;

  AgenProFrame$46(AgenProFrame frame) {
    this.frame = frame;
  }

  public final void actionPerformed(ActionEvent actionevent) {
    frame.editPreferences(actionevent);
  }
}
