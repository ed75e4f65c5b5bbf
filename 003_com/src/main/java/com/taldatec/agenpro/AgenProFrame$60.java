/*
 * Runnable that passes its stored MIB list, tree-refresh flag and extend-project flag unchanged,
 * together with the frame, to AgenProFrame.access$19800.
 */
package com.taldatec.agenpro;

import java.util.List;

final class AgenProFrame$60
    implements Runnable {

  private List mibs;
  private boolean withTreeRefresh;
  private boolean askToExtendProject;
  private AgenProFrame frame;

  AgenProFrame$60(AgenProFrame frame, List mibs, boolean treeRefresh, boolean toExtend) {
    this.frame = frame;
    this.mibs = mibs;
    this.withTreeRefresh = treeRefresh;
    askToExtendProject = toExtend;
  }

  public final void run() {
    AgenProFrame.access$19800(frame, mibs, withTreeRefresh,
                                  askToExtendProject);
  }
}
