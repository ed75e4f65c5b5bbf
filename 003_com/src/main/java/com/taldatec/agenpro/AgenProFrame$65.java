/*
 * Runnable whose only action is to close the CompilerProgressMonitor it was given.
 */
package com.taldatec.agenpro;

import com.talvador.smibridge.CompilerProgressMonitor;

final class AgenProFrame$65
    implements Runnable {

  private CompilerProgressMonitor monitor;

  AgenProFrame$65(AgenProFrame frame, CompilerProgressMonitor monitor) {
    this.monitor = monitor;
  }

  public final void run() {
    monitor.close();
  }
}
