/*
 * Action listener that passes the event to AgenProFrame.access$19000 and then sets
 * toggleMenuItem's state to toggleButton's current selection. This keeps the menu item mirroring
 * the button.
 */
package com.taldatec.agenpro;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AgenProFrame$48
    implements ActionListener {

  private AgenProFrame frame;

  AgenProFrame$48(AgenProFrame frame) {
    this.frame = frame;
  }

  public final void actionPerformed(ActionEvent actionevent) {
    AgenProFrame.access$19000(frame, actionevent);
    frame.toggleMenuItem.setState(frame.toggleButton.isSelected());
  }
}
