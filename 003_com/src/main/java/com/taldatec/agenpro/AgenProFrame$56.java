/*
 * Action listener that creates a JARInstaller over the frame's config, with key prefix
 * agenpro.installer. and the current thread's context class loader. It then hands the installer to
 * AgenProFrame.access$18800.
 */
package com.taldatec.agenpro;

import com.taldatec.common.setup.JARInstaller;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AgenProFrame$56
    implements ActionListener {

  private AgenProFrame frame;

  AgenProFrame$56(AgenProFrame frame) {
    this.frame = frame;
  }

  public final void actionPerformed(ActionEvent actionevent) {
    JARInstaller jarinstaller = new JARInstaller(frame.config,
                                                 "agenpro.installer.",
                                                 Thread.currentThread().getContextClassLoader());
    try {
      AgenProFrame.access$18800(frame, jarinstaller);
      return;
    }
    catch (Exception ex) {
      // Any exception from that call is only printed, and the listener returns normally either
      // way.
      ex.printStackTrace();
    }
    return;
  }
}
