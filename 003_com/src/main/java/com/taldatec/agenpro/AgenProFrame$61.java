/*
 * Runnable that first closes the given ProgressMonitor. Then, if the refresh flag is set, it
 * passes the MIB list to AgenProFrame.access$19900, and if the extend flag is set, it calls the
 * frame's extendProject.
 */
package com.taldatec.agenpro;

import java.util.List;

import javax.swing.ProgressMonitor;

final class AgenProFrame$61
    implements Runnable {

  private ProgressMonitor monitor;
  private boolean withTreeRefresh;
  private List mibs;
  private boolean askToExtendProject;
  private AgenProFrame frame;

  AgenProFrame$61(AgenProFrame frame, ProgressMonitor monitor, boolean treeRefresh, List mibs,
                  boolean toExtend) {
    this.frame = frame;
    this.monitor = monitor;
    this.withTreeRefresh = treeRefresh;
    this.mibs = mibs;
    askToExtendProject = toExtend;
  }

  public final void run() {
    this.monitor.close();
    // When both flags are true, the refresh call completes before extendProject is called.
    if (this.withTreeRefresh) {
      AgenProFrame.access$19900(frame, this.mibs);
    }
    if (this.askToExtendProject) {
      this.frame.extendProject();
    }
  }
}
