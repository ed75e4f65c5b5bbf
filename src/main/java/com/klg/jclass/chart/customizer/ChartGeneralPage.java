/*
 * Builds a customizer page that edits three properties of a JCChart: its name, double buffering
 * and batching. init lays out a name label and three editors and registers this page as the
 * property-change listener of each editor. setObject copies the chart's current values into the
 * editors and keeps the chart as target, and propertyChanged writes each edited value back to that
 * chart. init must run before setObject, because setObject writes into editors that init creates.
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.JCChart;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ChartGeneralPage extends JPropertyPage {
  private JBooleanEditor doubleBufferedCheck = null;
  private JBooleanEditor batchedCheck = null;
  private JFieldEditor nameField = null;
  public void init() {
    super.init();
    setToolTipText(getPageTitle());

    setLayout(new BorderLayout());
    setBorder(BorderFactory.createEmptyBorder(3,3,3,3));

    JPanel panel = new JPanel();
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();

    panel.setLayout(gridbag);
    c.anchor=GridBagConstraints.WEST;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.insets = new Insets(5,10,5,10);
    c.weightx = 1;

    // gridy is raised after each editor, so the next editor is placed on the following row;
    // gridwidth REMAINDER makes each editor the last cell of its row.
    c.gridy = 0;

    panel.add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key30")+":"));
    nameField=new JFieldEditor("",14);
    nameField.addPropertyChangeListener(this);
    gridbag.setConstraints(nameField, c);
    panel.add(nameField);
    c.gridy++;
    
    doubleBufferedCheck=new JBooleanEditor(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key14"));
    doubleBufferedCheck.addPropertyChangeListener(this);
    gridbag.setConstraints(doubleBufferedCheck, c);
    panel.add(doubleBufferedCheck);
    c.gridy++;

    batchedCheck=new JBooleanEditor(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key15"));
    batchedCheck.addPropertyChangeListener(this);
    gridbag.setConstraints(batchedCheck, c);
    panel.add(batchedCheck);

    add(BorderLayout.NORTH, panel);
  }

  /**
   * Chart being edited. It stays null until setObject receives a JCChart, and propertyChanged
   * ignores every edit while it is null.
   */
  private JCChart target;

  /**
   * Objects that are not JCChart instances are ignored, leaving target and the editor values as
   * they were.
   */
  public void setObject(Object object) {
    if (object instanceof JCChart) {
      target=(JCChart)object;
      
      String name=target.getName();
      // A chart with no name shows as an empty field instead of handing null to the editor.
      if (name==null ) name=new String();
      nameField.setValue(name);
      
      doubleBufferedCheck.setValue(new Boolean(target.isDoubleBuffered()));
      batchedCheck.setValue(new Boolean(target.isBatched()));
    }
  }

  public void propertyChanged(Object origin, Object newValue) {
    if (target==null) return;

    // Comparing by identity with the editor fields picks the chart property that the new value
    // belongs to: the check boxes send Boolean values and the name field sends a String.
    if (origin==doubleBufferedCheck) {
      boolean create=((Boolean)newValue).booleanValue();
      target.setDoubleBuffered(create);
    }
    else if (origin==batchedCheck) {
      boolean batched=((Boolean)newValue).booleanValue();
      target.setBatched(batched);
    }
    else if (origin==nameField) {
      target.setName((String)newValue);
    }
  }

  // just for testing -- creates this page in a JFrame
  public static void main(String[] args) {
    JFrame f = null;
    // Loads a customized frame class by name when it can be found; any failure prints the
    // exception and falls back to a plain JFrame.
    try {
      Class cl = Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame");
      f = (JFrame) cl.newInstance();
    } catch (Exception e) {
      System.out.println(e);
      f = new JFrame();
    }
    f.setTitle(getPageTitle());

    ChartGeneralPage title = new ChartGeneralPage();

    title.setBackground(Color.lightGray);
    title.init();

    f.getContentPane().add(title);
    
    f.pack();
    Dimension d = title.getPreferredSize();
    // The frame is made 200 pixels wider and 100 pixels taller than the page's preferred size.
    f.setSize(d.width+200, d.height+100);
    f.setVisible(true);
  }
  
  public static String getPageTitle() {
    return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key4");
  }
  
  public static String getPageName() {
    return "ChartGeneralPage";
  }

  
  
}
