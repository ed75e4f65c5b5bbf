/*
 * Action listener that passes each action event unchanged to the frame's openProject.
 */
package com.taldatec.agenpro;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AgenProFrame$6
    implements ActionListener {

  private AgenProFrame frame;

  AgenProFrame$6(AgenProFrame frame) {
    this.frame = frame;
  }

  public final void actionPerformed(ActionEvent actionevent) {
    frame.openProject(actionevent);
  }
}
