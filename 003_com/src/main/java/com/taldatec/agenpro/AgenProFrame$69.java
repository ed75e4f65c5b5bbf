/*
 * Runnable that shows the stored SmiEditorDialog and closes the SmiManagerBridge as soon as
 * setVisible returns. The bridge therefore stays open while that call is in progress.
 */
package com.taldatec.agenpro;

import com.taldatec.commons.mib.editor.SmiEditorDialog;
import com.talvador.smibridge.SmiManagerBridge;

final class AgenProFrame$69
    implements Runnable {

  private SmiEditorDialog dialog;
  private SmiManagerBridge bridge;

  AgenProFrame$69(AgenProFrame frame, SmiEditorDialog editordialog, SmiManagerBridge smimanagerbridge) {
    this.dialog = editordialog;
    this.bridge = smimanagerbridge;
  }

  public final void run() {
    this.dialog.setVisible(true);
    this.bridge.close();
  }
}
