/*
 * Shows one status message in a label filling the whole panel and reads it back.
 */
package com.taldatec.common;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class StatusBarPanel
    extends JPanel implements StatusBar {

  private BorderLayout borderLayout1 = new BorderLayout();
  private JLabel status = new JLabel();

  public StatusBarPanel() {
    try {
      jbInit();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    this.add(status, BorderLayout.CENTER);
  }

  /**
   * Both accessors lock this panel so they never interleave; the label is updated on the calling
   * thread, not queued to the event thread.
   */
  public synchronized void setMessage(String text){
    status.setText(text);
  }
  public synchronized String getMessage(){
    return status.getText();
  }
}
