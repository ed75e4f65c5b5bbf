/*
 * Action listener that passes each action event unchanged to the frame's saveProject.
 */
package com.taldatec.agenpro;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AgenProFrame$7
    implements ActionListener {

  private AgenProFrame frame;

  AgenProFrame$7(AgenProFrame frame) {
    this.frame = frame;
  }

  public final void actionPerformed(ActionEvent actionevent) {
    frame.saveProject(actionevent);
  }
}
