/*
 * Runnable that enables repainting of monitorPanel while it is the tabbed pane's selected
 * component and disables it otherwise.
 */
package com.taldatec.agenpro;

final class AgenProFrame$68
    implements Runnable {

  private AgenProFrame frame;

  AgenProFrame$68(AgenProFrame frame) {
    this.frame = frame;
  }

  public final void run() {
    this.frame.monitorPanel.setRepaintEnabled(this.frame.tabbedPane.getSelectedComponent().equals(this.frame.monitorPanel));
  }
}
