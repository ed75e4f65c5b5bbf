/*
 * Builds a customizer page for a JCChartLabel that pairs two check boxes, dwell label and
 * connected, with an embedded TitleGeneralPage that is given the same object. init puts the
 * check-box row at the top and the embedded page in the center. setObject loads the check boxes
 * from a JCChartLabel and then forwards the object to the embedded page, and propertyChanged
 * writes check-box changes back to the label. init must run before setObject, since setObject uses
 * the editors and page that init creates.
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.JCChartLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Allows user to edit ChartLabel Attributes
 */

public class ChartLabelGeneralPage extends JPropertyPage {
  
  private JBooleanEditor dwellLabelCheck = null;
  private JBooleanEditor connectedCheck = null;
  /**
   * Embedded page created and laid out by init; it receives every object passed to setObject.
   */
  private TitleGeneralPage titlePage = null;
  
  /**
   * Label being edited. It stays null until setObject receives a JCChartLabel, and propertyChanged
   * ignores edits while it is null.
   */
  private JCChartLabel label = null;
  
  public void init() {
    super.init();
    setToolTipText(getPageTitle());
    
    setLayout(new BorderLayout());
    
    JPanel panel = new JPanel();
    panel.setLayout(new FlowLayout(FlowLayout.LEFT,5, 1));
    panel.setBorder(BorderFactory.createEmptyBorder(10, 0, 1, 1));
    
    panel.add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key240")));
    // Captions are empty because the text is in the JLabel added just before each check box.
    dwellLabelCheck = new JBooleanEditor("");
    dwellLabelCheck.addPropertyChangeListener(this);
    panel.add(dwellLabelCheck);
    
    panel.add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key304")));
    connectedCheck = new JBooleanEditor("");
    connectedCheck.addPropertyChangeListener(this);
    panel.add(connectedCheck);
    
    add(BorderLayout.NORTH,panel);
    
    titlePage = new TitleGeneralPage();
    titlePage.init();
    add(BorderLayout.CENTER,titlePage);
    
  }
  
  public Object getObject() {
    return label;
  }
  
  public void setObject(Object object) {
    
    if (object instanceof JCChartLabel) {
      label = (JCChartLabel)object;
      dwellLabelCheck.setValue(new Boolean(label.isDwellLabel()));
      connectedCheck.setValue(new Boolean(label.isConnected()));
    }
    // The embedded page gets every object, including objects that are not JCChartLabel and so
    // leave this page's own fields untouched.
    titlePage.setObject(object);
  }
  
  public void propertyChanged(Object origin, Object newValue) {
    // Both editors here send Boolean values, so after the null guard the value is unboxed once
    // before choosing which property it sets.
    if (label==null || newValue==null) return;

    boolean  set=((Boolean)newValue).booleanValue();
    if (origin==dwellLabelCheck) {
      label.setDwellLabel(set);
    }
    else if (origin==connectedCheck) {
      label.setConnected(set);
    }
  }

  // just for testing -- creates this page in a JFrame
  public static void main(String[] args) {
    JFrame f = null;
      try {
        Class cl = Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame");
        f = (JFrame) cl.newInstance();
      } catch (Exception e) {
        System.out.println(e);
        f = new JFrame();
      }
    f.setTitle(getPageTitle());

    ChartLabelGeneralPage title = new ChartLabelGeneralPage();

    title.setBackground(Color.lightGray);
    title.init();
    // A fresh JCChartLabel is loaded, so the test frame shows the values of a new label.
    title.setObject(new JCChartLabel());
    f.getContentPane().add(title);
    
    f.pack();
    Dimension d = title.getPreferredSize();
    f.setSize(d.width+200, d.height+100);
    f.setVisible(true);
  }
  
  public static String getPageTitle() {
    return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key241");
  }
  
  public static String getPageName() {
    return "ChartLabelGeneralPage";
  }

  
}
