/*
 * Provides a frame with a button bar along the bottom: a Close button and, by default, a Save
 * button, separated from the content by a thin etched strip. The caller puts its content in the
 * centre with setPanel. Subclasses override save() and cancel() to veto closing. The button
 * handlers record OK_OPTION or CANCEL_OPTION in result, and getResult reads it after the frame is
 * disposed.
 */
package com.taldatec.common;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

public class StandardFrame extends JFrame {
  /**
   * Holds the separator strip in its north area and the right-aligned buttons in its centre.
   */
  JPanel jPanelButtons = new JPanel();
  JPanel jPanel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  Border border1;
  JPanel jPanel2 = new JPanel();
  JButton jButtonClose = new JButton();
  FlowLayout flowLayout1 = new FlowLayout();
  JButton jButtonSave = new JButton();

  /**
   * Stays CANCEL_OPTION unless Save succeeds or setResult changes it.
   */
  private int result = JOptionPane.CANCEL_OPTION;
  /**
   * Read only by jbInit while the constructor runs; changing it later updates the flag but not the
   * buttons shown.
   */
  private boolean displaySaveButton = true;
  private JPanel panel; // see #getPanel()

  public StandardFrame() {
    this(true);
  }

  public StandardFrame(boolean enableSaveButton) {
    displaySaveButton = enableSaveButton;
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    border1 = new EtchedBorder(EtchedBorder.RAISED, Color.white,
                               new Color(148, 145, 140));
    jPanelButtons.setLayout(borderLayout1);
    jPanel1.setBorder(border1);
    // The 2-pixel preferred height makes this bordered panel a thin line above the buttons.
    jPanel1.setPreferredSize(new Dimension(14, 2));
    jButtonClose.setText("Close");
    jButtonClose.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonClose_actionPerformed(e);
      }
    });
    jPanel2.setLayout(flowLayout1);
    flowLayout1.setAlignment(FlowLayout.RIGHT);
    flowLayout1.setHgap(10);
    flowLayout1.setVgap(10);
    jButtonSave.setText("Save");
    jButtonSave.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonSave_actionPerformed(e);
      }
    });
    getContentPane().add(jPanelButtons, BorderLayout.SOUTH);
    jPanelButtons.add(jPanel1, BorderLayout.NORTH);
    jPanelButtons.add(jPanel2, BorderLayout.CENTER);
    if (displaySaveButton) {
      jPanel2.add(jButtonSave, null);
      // Enter triggers Save when it is shown, otherwise Close.
      getRootPane().setDefaultButton(jButtonSave);
    }
    else {
      getRootPane().setDefaultButton(jButtonClose);
    }
    // Close is always added after Save, so it appears rightmost.
    jPanel2.add(jButtonClose, null);
  }

  public void setPanel(JPanel p) {
    // pack() sizes the frame to the new panel plus the button bar.
    getContentPane().add(p, BorderLayout.CENTER);
    panel = p;
    pack();
  }

  // Returns the panel set by setPanel.
  public JPanel getPanel() {
    return panel;
  }

  void jButtonClose_actionPerformed(ActionEvent e) {
    // A cancel() override returning false keeps the frame open and leaves result unchanged.
    if (!cancel()) {
      return;
    }
    result = JOptionPane.CANCEL_OPTION;
    dispose();
  }

  void jButtonSave_actionPerformed(ActionEvent e) {
    // A save() override returning false, for example after a validation message, keeps the frame
    // open.
    if (!save()) {
      return;
    }
    result = JOptionPane.OK_OPTION;
    dispose();
  }

  /**
   * This method is called when save is pressed.
   * Overwrite this method in subclasses to verify
   * input data. If all fields are okay return true
   * otherwise false.<br>
   * e.g.<br>
   * if (jTextField1.getText().length() == 0)<br>
   * {<br>
   * JOptionPane.showMessageDialog(...);<br>
   * return false;<br>
   * }<br>
   * return true;<br>
   */
  public boolean save() {
    return true;
  }

  /**
   * Default always allows Close; override to ask for confirmation.
   */
  public boolean cancel() {
    return true;
  }

  public void setResult(int newResult) {
    result = newResult;
  }

  public int getResult() {
    return result;
  }

  public void setDisplaySaveButton(boolean newDisplaySaveButton) {
    displaySaveButton = newDisplaySaveButton;
  }

  public boolean isDisplaySaveButton() {
    return displaySaveButton;
  }

  public JButton getSaveButton() {
    return jButtonSave;
  }

  public JButton getCloseButton() {
    return jButtonClose;
  }

  public void setSaveButtonText(String text) {
    jButtonSave.setText(text);
  }

  public void setSaveButtonToolTip(String tooltip) {
    jButtonSave.setToolTipText(tooltip);
  }

  public void setDefaultButton(boolean saveButton) {
    if (saveButton) {
      getRootPane().setDefaultButton(jButtonSave);
    }
    else {
      getRootPane().setDefaultButton(jButtonClose);
    }
  }

  public String toString() {
    return getTitle();
  }
}
