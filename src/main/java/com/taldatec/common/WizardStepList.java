/*
 * Builds a vertical panel holding a title label, an etched separator line and one numbered row per
 * element of the steps Vector. The row at the selected index is highlighted in the look and feel's
 * text selection colours. initPane runs before jbInit and fills jPanel1 with the rows, and jbInit
 * then sets its layout and adds it under the separator. The title passed in replaces the default
 * "Steps" only after jbInit has run.
 */
package com.taldatec.common;

import com.taldatec.util.gui.VerticalFlowLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

public class WizardStepList extends JPanel {
  private Vector steps;
  private String title;

  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  JPanel separator = new JPanel();
  Border border1;
  JLabel stepTitle = new JLabel();
  JScrollPane jScrollPane1 = new JScrollPane();
  JPanel jPanel1 = new JPanel();
  VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
  /**
   * Width in columns of each step's text area, which controls where its text wraps.
   */
  private int columns = 11;

  public WizardStepList(String title, Vector steps, int selected) {
    this(title, steps, selected, 11);
  }

  public WizardStepList(String title, Vector steps, int selected, int columns) {
    this.columns = columns;
    this.steps = steps;
    this.title = title;
    // steps must be assigned before this call, because initPane iterates it to build the rows.
    this.initPane(selected);
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    // This runs after jbInit because jbInit writes "Steps" into the label; a null title keeps that
    // default.
    if (title != null) {
      stepTitle.setText(title);
    }
  }

  private void initPane(int selected) {
    // The step number sits in grid column 0, anchored top-left. The step text sits in column 1,
    // stretched vertically, with a 10 pixel gap on its left.
    GridBagConstraints gbc =
      new GridBagConstraints(0, 0, 1, 1, 0, 1, GridBagConstraints.NORTHWEST,
                             GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
    GridBagConstraints gbc1 =
      new GridBagConstraints(1, 0, 1, 1, 0, 1, GridBagConstraints.CENTER,
                             GridBagConstraints.VERTICAL, new Insets(0, 10, 0, 0), 0, 0);
    // A selected index outside 0..size-1, such as -1, leaves every row unhighlighted.
    for (int i = 0; i < steps.size(); i++) {
      JPanel p = new JPanel(new GridBagLayout());
      JTextArea ap = new JTextArea( (i + 1) + ".");
      ap.setRows(1);
      ap.setEditable(false);
      // Both areas are disabled so that unselected steps render greyed out and accept no input;
      // only the selected row is re-enabled further down.
      ap.setEnabled(false);
      ap.setFocusable(false);
      p.setBackground(this.getBackground());
      // toString lets the Vector hold any objects, but a null element throws a
      // NullPointerException here.
      JTextArea a = new JTextArea(steps.elementAt(i).toString());
      a.setEditable(false);
      a.setEnabled(false);
      a.setWrapStyleWord(true);   // needed for word wrap
      a.setLineWrap(true);
      a.setFocusable(false);
      a.setColumns(columns);
      a.setAlignmentY(JTextArea.TOP_ALIGNMENT);
      ap.setAlignmentY(JTextArea.TOP_ALIGNMENT);
      // Panel and both text areas all receive the selection colours, so the whole row reads as one
      // highlighted block.
      if (i == selected) {
        Color bg = UIManager.getColor("TextArea.selectionBackground");
        Color fg = UIManager.getColor("TextArea.selectionForeground");
        p.setBackground(bg);
        p.setForeground(fg);
        a.setBackground(bg);
        a.setForeground(fg);
        ap.setBackground(bg);
        ap.setForeground(fg);
        ap.setEnabled(true);
        a.setEnabled(true);
      }
      p.add(ap, gbc);
      p.add(a, gbc1);
      jPanel1.add(p, null);
    }
  }

  void jbInit() throws Exception {
    border1 = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148, 145, 140));
    this.setLayout(verticalFlowLayout1);
    separator.setBorder(border1);
    separator.setMinimumSize(new Dimension(14, 2));
    // A height of 2 pixels makes the etched border draw as a thin horizontal rule.
    separator.setPreferredSize(new Dimension(184, 2));
    this.setBackground(this.getBackground());
    stepTitle.setText("Steps");
    jPanel1.setLayout(verticalFlowLayout2);
    jPanel1.setBackground(this.getBackground());
    this.add(stepTitle, null);
    this.add(separator, null);
    this.add(jPanel1, null);
  }
}
