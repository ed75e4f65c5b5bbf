/*
 * Runnable that verifies the frame's MIB repository and reports progress to the given watcher. A
 * non-empty result array goes to AgenProFrame.access$19500. A null or empty result sets a status
 * message saying the repository directory is valid. Any exception passes the directory's absolute
 * path to AgenProFrame.access$19700.
 */
package com.taldatec.agenpro;

import com.taldatec.common.ProgressWatcher;

final class AgenProFrame$59
    implements Runnable {

  private ProgressWatcher watcher;
  private AgenProFrame frame;

  AgenProFrame$59(AgenProFrame frame, ProgressWatcher watcher) {
    this.frame = frame;
    this.watcher = watcher;
  }

  public final void run() {
    try {
      String[] as;
      if ( (as = frame.repository.verifyRepository(watcher)) != null &&
          as.length > 0) {
        AgenProFrame.access$19500(frame, as);
      }
      else {
        frame.statusLabel.setText("MIB repository '" +
                         frame.repository.getRepositoryDirectory() + "' is valid");
      }
    }
    catch (Exception ex) {
      AgenProFrame.access$19700(frame,
                                    frame.repository.getRepositoryDirectory().
                                    getAbsolutePath());
    }
    // Reached after either outcome, because the catch swallows any Exception, so the watcher is
    // closed in both cases.
    watcher.close();
  }
}
