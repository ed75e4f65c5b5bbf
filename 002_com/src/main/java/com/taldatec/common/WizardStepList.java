/*
 * Builds the panel that lists a wizard's steps: a title, an etched separator, then one row per
 * element of steps. Each row shows the step's number and its toString text, wrapped to a set
 * column width. The row whose index equals selected uses the look-and-feel's text selection colors
 * and stays enabled, while every other row is disabled. Rows are built once from the Vector in the
 * constructor, so later changes to it are not shown.
 */
package com.taldatec.common;

import com.borland.jbcl.layout.VerticalFlowLayout;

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

public class WizardStepList extends JPanel
{
  private Vector steps;
  private String title;
  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  JPanel            separator            = new JPanel();
  Border border1;
  JLabel            stepTitle            = new JLabel();
  JScrollPane jScrollPane1 = new JScrollPane();
  JPanel jPanel1 = new JPanel();
  VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();

  private int columns = 11;

  public WizardStepList(String title, java.util.Vector steps, int selected)
  {
    // The default wrap width is 11 columns.
    this(title, steps, selected, 11);
  }

  public WizardStepList(String title, java.util.Vector steps, int selected, int columns)
  {
    this.columns = columns;
    this.steps = steps;
    this.title = title;
    // Rows go into jPanel1 before jbInit gives it its layout and places it under the title and
    // separator.
    makeStepLabels(selected);
    try
    {
      jbInit();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    // jbInit has already set the text Steps, so a null title keeps that text.
    if (title != null)
      stepTitle.setText(title);

  }

  private void makeStepLabels(int selected)
  {
    // The number cell sits at its natural width in column 0, pinned to the top left. The text cell
    // in column 1 fills the remaining width, starting 10 pixels to the right.
    GridBagConstraints gbc = new GridBagConstraints(0,0,1,1,0.0,1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0);
    GridBagConstraints gbc1 = new GridBagConstraints(1,0,1,1,0.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(0,10,0,0),0,0);

    for (int i=0; i<steps.size(); i++) {
      JPanel rowPanel = new JPanel(new GridBagLayout());
      // Numbering starts at 1, so index 0 shows "1.".
      JTextArea numberArea = new JTextArea("" + (i+1) + ".");
      numberArea.setRows(1);
      numberArea.setEditable(false);
      numberArea.setEnabled(false);
      numberArea.setFocusable(false);

      rowPanel.setBackground(Color.white);
      JTextArea textArea = new JTextArea(steps.elementAt(i).toString());
      textArea.setEditable(false);
      textArea.setEnabled(false);
      textArea.setWrapStyleWord(true);
      textArea.setLineWrap(true);
      textArea.setFocusable(false);
      textArea.setColumns(columns);
      textArea.setAlignmentY(TOP_ALIGNMENT);
      numberArea.setAlignmentY(TOP_ALIGNMENT);

      // A selected value outside 0 to size-1, such as -1, highlights no row.
      if (i == selected) {
        Color bg = UIManager.getColor("TextArea.selectionBackground");
        Color fg = UIManager.getColor("TextArea.selectionForeground");

        rowPanel.setBackground(bg);
        rowPanel.setForeground(fg);

        textArea.setBackground(bg);
        textArea.setForeground(fg);

        numberArea.setBackground(bg);
        numberArea.setForeground(fg);

        numberArea.setEnabled(true);
        textArea.setEnabled(true);

      }
      rowPanel.add(numberArea, gbc);
      rowPanel.add(textArea, gbc1);

      jPanel1.add(rowPanel, null);
    }
  }

  void jbInit() throws Exception
  {
    border1 = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148, 145, 140));
    this.setLayout(verticalFlowLayout1);
    separator.setBorder(border1);
    separator.setMinimumSize(new Dimension(14, 2));
    separator.setPreferredSize(new Dimension(184, 2));
    this.setBackground(Color.white);
    stepTitle.setText("Steps");
    jPanel1.setLayout(verticalFlowLayout2);
    jPanel1.setBackground(Color.white);
    this.add(stepTitle, null);
    this.add(separator, null);
    this.add(jPanel1, null);
  }

}
