/*
 * Action listener that forwards every action to the frame's showHelp and ignores the event itself.
 */
package com.taldatec.agenpro;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AgenProFrame$49
    implements ActionListener {

  private AgenProFrame frame;

  AgenProFrame$49(AgenProFrame frame) {
    this.frame = frame;
  }

  public final void actionPerformed(ActionEvent actionevent) {
    frame.showHelp();
  }
}
