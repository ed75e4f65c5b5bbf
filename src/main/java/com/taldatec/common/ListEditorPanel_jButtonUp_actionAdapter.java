/*
 * Relays Move Up button clicks to ListEditorPanel.jButtonUp_actionPerformed, which keeps the
 * handler as a package-private method on the panel.
 */
package com.taldatec.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ListEditorPanel_jButtonUp_actionAdapter implements ActionListener {
  ListEditorPanel adaptee;

  ListEditorPanel_jButtonUp_actionAdapter(ListEditorPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButtonUp_actionPerformed(e);
  }
}
