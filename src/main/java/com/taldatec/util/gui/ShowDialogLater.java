/*
 * Holds a dialog and makes it visible when run, so showing the dialog can be deferred to whatever
 * executes this Runnable.
 */
package com.taldatec.util.gui;

import javax.swing.JDialog;

public class ShowDialogLater implements Runnable {
  private JDialog dialog;

  public ShowDialogLater(JDialog dialog) {
    this.dialog = dialog;
  }

  public void run() {
    this.dialog.setVisible(true);
  }
}
