/*
 * Shows a small dialog with a text label and a Cancel button. Pressing Cancel sets a flag,
 * disposes the dialog and then runs an optional callback. Code doing the work can poll isCanceled,
 * or register a callback with setCancelCallback to be told about the cancel.
 */
package com.taldatec.common;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ProgressDialog
    extends JDialog  {

  BorderLayout borderLayout1 = new BorderLayout();
  JLabel text = new JLabel();
  JPanel jPanel1 = new JPanel();
  JButton jButtonCancel = new JButton();
  boolean cancel = false;
  private Runnable runnable;

  public ProgressDialog(JFrame frame, String title, boolean modal) {
    super(frame, title, modal);
    try {
      jbInit();
    } catch(Exception e) {
      e.printStackTrace();
    }
  }
  public ProgressDialog() {
    // With no owner frame and an empty title, the dialog is modal.
    this(null, "", true);
  }

  public void setText(String s) {
    text.setText(s);
  }

  private void jbInit() throws Exception {
    this.getContentPane().setLayout( borderLayout1 );
    jButtonCancel.setText("Cancel");
    jButtonCancel.addActionListener(
    new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonCancel_actionPerformed(e);
      }
    });
    this.setResizable(false);
    this.getContentPane().add( text, BorderLayout.CENTER );
    this.getContentPane().add( jPanel1, BorderLayout.EAST );
    jPanel1.add( jButtonCancel, null );
  }

  /**
   * The flag is set before dispose and before the callback runs, so the callback and any pollers
   * already see isCanceled() return true.
   */
  void jButtonCancel_actionPerformed(ActionEvent e) {
    cancel = true;
    dispose();
    if(runnable!=null) {
      // Runs on the event thread that delivered the button press.
      runnable.run();
    }
  }

  public boolean isCanceled() {
    return cancel;
  }

  public void setCancelCallback(Runnable r) {
    runnable = r;
  }

}
