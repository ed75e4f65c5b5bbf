/*
 * Forwards each Remove button action event to ListEditorPanel.jButtonRemove_actionPerformed, so
 * the panel can keep that handler as a package-private method.
 */
package com.taldatec.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ListEditorPanel_jButtonRemove_actionAdapter implements ActionListener {
  ListEditorPanel adaptee;

  ListEditorPanel_jButtonRemove_actionAdapter(ListEditorPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButtonRemove_actionPerformed(e);
  }
}
