/*
 * Action listener that builds an AgenProFrame.MibCompiler for the frame in overwriteIfNewer mode.
 * It starts the compiler only when prepare returns true; otherwise the action does nothing
 * further.
 */
package com.taldatec.agenpro;

import com.talvador.smi.SmiCompiler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AgenProFrame$43
    implements ActionListener {

  private AgenProFrame frame;

  AgenProFrame$43(AgenProFrame frame) {
    this.frame = frame;
  }

  public final void actionPerformed(ActionEvent actionevent) {
    AgenProFrame frame = this.frame;
    AgenProFrame.MibCompiler mibcompiler;
    if ( (mibcompiler = frame.new MibCompiler(frame,
        SmiCompiler.OverwriteMode.overwriteIfNewer)).prepare()) {
      mibcompiler.start();
    }
  }
}
