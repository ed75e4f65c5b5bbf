/*
 * Action listener that lets the user pick one file, stores its path under agenpro.MIBListPath in
 * the frame's config, and opens an SmiEditorDialog on that file. The dialog is sized and
 * configured from config keys. It gets an SmiManagerBridge over the frame's repository and SMI
 * manager as its importer. Showing the dialog and then closing the bridge are deferred to the
 * event queue through AgenProFrame$69.
 */
package com.taldatec.agenpro;

import com.taldatec.commons.mib.editor.SmiEditorDialog;
import com.talvador.smibridge.SmiManagerBridge;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

final class AgenProFrame$42
    implements ActionListener {

  private AgenProFrame frame;

  AgenProFrame$42(AgenProFrame frame) {
    this.frame = frame;
  }

  public final void actionPerformed(ActionEvent actionevent) {
    AgenProFrame frame = this.frame;
    JFileChooser jfilechooser = new JFileChooser();
    // Preselects the last stored path; when the key is absent the default is an empty path.
    jfilechooser.setSelectedFile(new File(frame.config.get("agenpro.MIBListPath", "")));
    jfilechooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    // Cancelling the chooser leaves the config untouched and opens nothing.
    if (jfilechooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION) {
      frame.config.put("agenpro.MIBListPath",
                      jfilechooser.getSelectedFile().getPath());
      File file = jfilechooser.getSelectedFile();
      // Width and height default to 1000 and 700 when the keys agenpro.smi.editor.with and
      // agenpro.smi.editor.height are absent.
      SmiEditorDialog smieditordialog;
      (smieditordialog = new SmiEditorDialog(frame,
                                                 frame.config.getInteger("agenpro.smi.editor.with", 1000),
                                                 frame.config.getInteger("agenpro.smi.editor.height", 700), file))
          .setConfig(frame.config);
      SmiManagerBridge smimanagerbridge = new SmiManagerBridge(frame.repository,
          frame.smiManager);
      smieditordialog.setImporter(smimanagerbridge);
      smieditordialog.setTitle(file.getName());
      smieditordialog.setLocationRelativeTo(frame);
      // Background checks stay on unless agenpro.smi.editor.background.check is set false.
      smieditordialog.setBackgroundChecksEnabled(frame.config.getBoolean(
          "agenpro.smi.editor.background.check", true));
      // AgenProFrame$69 closes the bridge right after its setVisible call returns, so this
      // listener does not close it itself.
      SwingUtilities.invokeLater(new AgenProFrame$69(frame, smieditordialog,
          smimanagerbridge));
    }
  }
}
