/*
 * Action listener that passes each action event unchanged to the frame's
 * helpAbout_actionPerformed.
 */
package com.taldatec.agenpro;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AgenProFrame$67
    implements ActionListener {

  private AgenProFrame frame;

  AgenProFrame$67(AgenProFrame frame) {
    this.frame = frame;
  }

  public final void actionPerformed(ActionEvent actionevent) {
    frame.helpAbout_actionPerformed(actionevent);
  }
}
