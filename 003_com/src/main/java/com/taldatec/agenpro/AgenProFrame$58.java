/*
 * Runnable that forwards the stored MIBModuleEvent's action and module list, together with the
 * frame, to AgenProFrame.access$19400.
 */
package com.taldatec.agenpro;

import com.taldatec.mib.event.MIBModuleEvent;

final class AgenProFrame$58
    implements Runnable {

  private MIBModuleEvent event;
  private AgenProFrame frame;

  AgenProFrame$58(AgenProFrame frame, MIBModuleEvent event) {
    this.frame = frame;
    this.event = event;
  }

  public final void run() {
    AgenProFrame.access$19400(frame, event.getAction(), event.getModules());
  }
}
