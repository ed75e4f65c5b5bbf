/*
 * Runnable that hands the stored JARInstaller, together with the frame, to
 * AgenProFrame.access$21000 when run.
 */
package com.taldatec.agenpro;

import com.taldatec.common.setup.JARInstaller;

final class AgenProFrame$70
    implements Runnable {

  private JARInstaller installer;
  private AgenProFrame frame;

  AgenProFrame$70(AgenProFrame frame, JARInstaller jarinstaller) {
    this.frame = frame;
    this.installer = jarinstaller;
  }

  public final void run() {
    AgenProFrame.access$21000(frame, installer);
  }
}
