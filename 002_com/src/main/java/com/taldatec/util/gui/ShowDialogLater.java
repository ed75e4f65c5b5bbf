package com.taldatec.util.gui;

import javax.swing.JDialog;

/**
 * The <code>ShowDialogLater</code> is a <code>Runnable</code> that makes the
 * given dialog visible when run.
 */

public class ShowDialogLater implements Runnable
{
  private JDialog dialog;
  public ShowDialogLater(JDialog dialog) {
    this.dialog = dialog;
  }
  
  public void run() {
    // Meant to be queued on the event dispatch thread, so a modal dialog blocks that run rather
    // than the caller.
    dialog.setVisible(true);
  }
}
