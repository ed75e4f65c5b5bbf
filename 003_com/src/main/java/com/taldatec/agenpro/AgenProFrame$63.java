/*
 * Runnable that scans the repository's modules behind a progress watcher and shows a
 * MIBDeletionDialog over them. It then queues AgenProFrame$63$1 on the event thread with the
 * modules the dialog returns. If the scan yields null, it stops before showing any dialog. An
 * IOException becomes an error dialog that reports an invalid MIB repository.
 */
package com.taldatec.agenpro;

import com.taldatec.common.MIBDeletionDialog;
import com.taldatec.common.ProgressWatcher;
import com.taldatec.smiparser.ModuleInfo;

import java.io.IOException;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

 final class AgenProFrame$63
     implements Runnable {

    /**
     * Left package-visible because AgenProFrame$63$1 reaches the frame through this field.
     */
    final AgenProFrame frame;

   AgenProFrame$63(AgenProFrame frame) {
     this.frame = frame;
   }

   public final void run() {
     try {
       ProgressWatcher progresswatcher = new ProgressWatcher(frame, "Scanning available MIB modules...");
       ModuleInfo[] amoduleinfo = frame.repository.getModuleInfos(progresswatcher);
       progresswatcher.close();
       if (amoduleinfo == null) {
         return;
       }
       MIBDeletionDialog mibdeletiondialog;
       (mibdeletiondialog = new MIBDeletionDialog(null, frame, amoduleinfo, frame.repository, frame, "Delete MIBs")).setLocationRelativeTo(frame);
       mibdeletiondialog.setVisible(true);
       List list = mibdeletiondialog.getModules();
       // Deletion is deferred to the event queue. The list may be null, which AgenProFrame$63$1
       // treats as nothing to delete.
       SwingUtilities.invokeLater(new AgenProFrame$63$1(this, list));
       return;
     }
     catch (IOException ex) {
       JOptionPane.showMessageDialog(frame, "Invalid MIB Repository: " + ex.getMessage(), "MIB Repository Error",
                                         JOptionPane.ERROR_MESSAGE);
     }
   }
}
