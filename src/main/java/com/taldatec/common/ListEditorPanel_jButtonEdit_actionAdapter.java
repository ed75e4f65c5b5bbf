/*
 * Passes Edit button action events on to ListEditorPanel.jButtonEdit_actionPerformed, which lets
 * the handler stay a package-private method of the panel.
 */
package com.taldatec.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ListEditorPanel_jButtonEdit_actionAdapter implements ActionListener {
  ListEditorPanel adaptee;

  ListEditorPanel_jButtonEdit_actionAdapter(ListEditorPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButtonEdit_actionPerformed(e);
  }
}
