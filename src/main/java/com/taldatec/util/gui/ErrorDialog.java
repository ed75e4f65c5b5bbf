/*
 * Wraps a caller-supplied panel in a dialog with an OK button and, optionally, a Cancel button,
 * and records which one closed it. The constructor stores the cancel flag and the panel before
 * jbInit builds the layout, because jbInit reads both. Callers show the dialog and then read
 * getResult, which is APPROVED only after OK was pressed.
 */
package com.taldatec.util.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class ErrorDialog extends JDialog {
  public static final int APPROVED = 0;
  public static final int CANCELED = 1;

  JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel2 = new JPanel();
  JButton okButton = new JButton();
  FlowLayout flowLayout1 = new FlowLayout();
  JPanel jPanel1 = new JPanel();
  JButton cancelButton = new JButton();
  BorderLayout borderLayout2 = new BorderLayout();
  JPanel jPanel3 = new JPanel();
  JPanel mainPanel = new JPanel();
  protected boolean cancel = true;
  /**
   * Starts as CANCELED, so closing the window without pressing a button also reports CANCELED.
   */
  protected int result = CANCELED;

  public ErrorDialog(Frame frame, String title, boolean modal, boolean cancel,
      JPanel panel) {
    super(frame, title, modal);
    this.cancel = cancel;
    // Replaces the field's initial empty panel, and jbInit places this one in the centre.
    mainPanel = panel;
    try {
      jbInit();
      pack();
    }
    catch (Exception ex) {
      // A failure while building the layout is only printed, which leaves a partly built dialog.
      ex.printStackTrace();
    }
  }

  public ErrorDialog() {
    this(null, "", false, true, new JPanel());
  }

  void jbInit() throws Exception {
    panel1.setLayout(borderLayout1);
    okButton.setText("OK");
    okButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        okButton_actionPerformed(e);
      }
    });
    flowLayout1.setAlignment(FlowLayout.RIGHT);
    flowLayout1.setHgap(10);
    flowLayout1.setVgap(10);
    jPanel1.setLayout(flowLayout1);
    cancelButton.setText("Cancel");
    cancelButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        cancelButton_actionPerformed(e);
      }
    });
    jPanel2.setLayout(borderLayout2);
    jPanel3.setBorder(BorderFactory.createEtchedBorder());
    // Zero width with a fixed height of 2 makes this an etched horizontal rule between the content
    // and the buttons. The NORTH position stretches it to full width.
    jPanel3.setMaximumSize(new Dimension(0, 2));
    jPanel3.setMinimumSize(new Dimension(0, 2));
    jPanel3.setPreferredSize(new Dimension(0, 2));
    getContentPane().add(panel1);
    panel1.add(jPanel2, BorderLayout.SOUTH);
    jPanel2.add(jPanel1, BorderLayout.CENTER);
    jPanel1.add(okButton, null);
    // When cancel is false only OK is shown. The result then becomes APPROVED through OK, or stays
    // CANCELED only if the window is closed.
    if (cancel) {
      jPanel1.add(cancelButton, null);
    }
    jPanel2.add(jPanel3, BorderLayout.NORTH);
    panel1.add(mainPanel, BorderLayout.CENTER);
    // Makes Enter press OK, so Enter approves the dialog.
    this.getRootPane().setDefaultButton(okButton);
  }

  void okButton_actionPerformed(ActionEvent e) {
    result = APPROVED;
    dispose();
  }

  void cancelButton_actionPerformed(ActionEvent e) {
    result = CANCELED;
    dispose();
  }

  public int getResult() {
    return result;
  }
}
