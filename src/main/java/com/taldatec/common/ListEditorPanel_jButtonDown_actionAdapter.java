/*
 * Sends each Move Down click to ListEditorPanel.jButtonDown_actionPerformed, so the panel keeps
 * its handler as a package-private method.
 */
package com.taldatec.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ListEditorPanel_jButtonDown_actionAdapter implements ActionListener {
  ListEditorPanel adaptee;

  ListEditorPanel_jButtonDown_actionAdapter(ListEditorPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButtonDown_actionPerformed(e);
  }
}
