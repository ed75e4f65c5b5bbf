/*
 * Forwards clicks on the Add button to ListEditorPanel.jButtonAdd_actionPerformed, which keeps the
 * handler as a package-private method on the panel.
 */
package com.taldatec.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ListEditorPanel_jButtonAdd_actionAdapter implements ActionListener {
  ListEditorPanel adaptee;

  ListEditorPanel_jButtonAdd_actionAdapter(ListEditorPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButtonAdd_actionPerformed(e);
  }
}
