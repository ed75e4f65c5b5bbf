/*
 * Runnable that shows a modal IO Error dialog over the frame, saying MIB compilation failed due to
 * an IO error and appending the stored IOException's message.
 */
package com.taldatec.agenpro;

import java.io.IOException;

import javax.swing.JOptionPane;

final class AgenProFrame$64
    implements Runnable {

  private IOException exception;
  private AgenProFrame frame;

  AgenProFrame$64(AgenProFrame frame, IOException ex) {
    this.frame = frame;
    this.exception = ex;
  }

  public final void run() {
    JOptionPane.showMessageDialog(frame,
                                      "MIB Compilation failed due to an IO error: " +
                                      this.exception.getMessage(),
                                      "IO Error",
                                      JOptionPane.ERROR_MESSAGE);
  }
}
