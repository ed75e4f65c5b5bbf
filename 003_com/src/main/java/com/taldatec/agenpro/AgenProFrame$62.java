/*
 * Modal StandardDialog for exporting. ok checks that the frame's export path names an existing
 * directory and shows an Invalid Export Directory error dialog otherwise. apply calls ok and, when
 * it passes, runs an ExportThread with the frame's config, repository, export settings and export
 * items. That export runs synchronously on the caller's thread, because run is called directly.
 */
package com.taldatec.agenpro;

import com.taldatec.common.ExportThread;
import com.taldatec.common.StandardDialog;
import com.taldatec.util.gui.ErrorDialog;
import com.taldatec.util.gui.ErrorTextPanel;

import java.awt.Frame;
import java.io.File;

final class AgenProFrame$62
    extends StandardDialog {

  private AgenProFrame frame;

  AgenProFrame$62(AgenProFrame frame, Frame parentframe, String title, boolean flag, boolean flag1,
                  boolean flag2) {
    super(parentframe, title, true, true, true);
    this.frame = frame;
  }

  public final boolean apply() {
    if (ok()) {
      ExportThread exportthread;
      (exportthread = new ExportThread(frame, frame,
                                       frame.config, frame.repository,
                                       frame.exportSettings,
                                       frame.getExportItems(), null)).run();
    }
    // Returns false after every call, whether or not the export ran.
    return false;
  }

  public final boolean ok() {
    File file;
    // A missing path and a path naming a regular file both fail isDirectory and both lead to the
    // error dialog.
    if (! (file = new File(frame.exportSettings.getExportPath()))
        .isDirectory()) {
      String[] as = new String[] {
          "The specified path \'" + frame.exportSettings.getExportPath() + "\'",
          "is not a directory!"};
      ErrorDialog errordialog;
      (errordialog = new ErrorDialog(frame.getFrame(),
                                         "Invalid Export Directory", true,
                                         false, new ErrorTextPanel(as))).
          setLocationRelativeTo(this);
      errordialog.setVisible(true);
      return false;
    }
    return true;
  }
}
