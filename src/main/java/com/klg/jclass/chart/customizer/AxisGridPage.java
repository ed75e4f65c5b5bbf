/*
 * Edits an axis's grid: whether it is shown, its spacing and whether that spacing is the default,
 * plus a line-style sub-page for the grid lines. setObject reads these from the axis into the
 * controls and hands the grid style object to the sub-page. propertyChanged writes edits back and,
 * after a spacing change, re-reads the axis to refresh the controls. Nothing is written until
 * setObject has supplied a JCAxis.
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCChart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The AxisGridPage class is used to configure an axis's grid style.
 * 
 */
public class AxisGridPage extends JPropertyPage {

  private JBooleanEditor showGridCheck = null;

  private JDoubleEditor gridField = null;

  private JBooleanEditor gridDefault = null;

  private LineStylePage stylePage = null;

  private JCAxis target;

  /**
   * Creates a new AxisGridPage object.
   */
  public AxisGridPage() {
    super();
  }

  /**
   * Builds the page's controls.
   */
  public void init() {
    super.init();

    setToolTipText(getPageTitle());

    JPanel p = new JPanel();
    GridBagConstraints gbc = new GridBagConstraints();
    GridBagLayout gbl = new GridBagLayout();
    p.setLayout(gbl);
    p.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
    gbc.anchor = GridBagConstraints.WEST;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.insets = new Insets(5, 5, 5, 5);
    gbc.weightx = 1.0;

    // The same GridBagLayout serves both this page and the inner panel p, with constraints set on
    // the components of each.
    setLayout(gbl);

    // Labels get no constraints and so take the layout's default of one cell. Each REMAINDER
    // editor then closes its row, so row one holds the show label and checkbox and row two holds
    // the spacing label, field and default box.
    p.add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key198") + ":"));
    showGridCheck = new JBooleanEditor("");
    showGridCheck.addPropertyChangeListener(this);
    gbl.setConstraints(showGridCheck, gbc);
    p.add(showGridCheck);

    p.add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key199") + ":"));
    gridField = new JDoubleEditor(9);
    gridField.addPropertyChangeListener(this);
    p.add(gridField);

    gridDefault = new JBooleanEditor(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key124"));
    gridDefault.addPropertyChangeListener(this);
    gbl.setConstraints(gridDefault, gbc);
    p.add(gridDefault);

    gbl.setConstraints(p, gbc);
    add(p);

    JPanel linePanel = new JPanel();
    linePanel.setBorder(BorderFactory.createEmptyBorder(0, 3, 3, 0));
    linePanel.setBorder(BorderFactory.createTitledBorder(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key200")));
    linePanel.setLayout(new GridLayout(1, 1));

    stylePage = new LineStylePage();
    stylePage.init();
    linePanel.add(stylePage);
    gbl.setConstraints(linePanel, gbc);
    add(linePanel);
  }

  /**
   * Called to set the object being customized.
   */
  public void setObject(Object obj) {
    if (obj instanceof JCAxis) {
      target = (JCAxis)obj;

      boolean show = target.isGridVisible();
      showGridCheck.setSelected(show);

      Double d = target.getGridSpacing();
      gridField.setValue(d.toString());

      // The default box is ticked and disabled while the axis reports default spacing, so it can
      // only be used once a non-default spacing is in force.
      show = target.getGridSpacingIsDefault();
      gridDefault.setSelected(show);
      gridDefault.setEnabled(!show);

      stylePage.setObject(target.getGridStyle());
    }
    return;
  }

  /**
   * A property has been modified in the widget and its value will be passed to the propertyChanged
   * method.
   */
  public void propertyChanged(Object object, Object value) {
    // Edits arriving before setObject has supplied an axis are ignored.
    if (target == null || object == null) {
      return;
    }

    if (object instanceof JBooleanEditor) {
      JBooleanEditor bedit = (JBooleanEditor)object;
      // The value is unboxed as a Boolean, so boolean editors must report Boolean values.
      boolean bval = ((Boolean)value).booleanValue();
      if(bedit == showGridCheck)  target.setGridVisible(bval);
      if(bedit == gridDefault)    target.setGridSpacingIsDefault(bval);
    }
    if (object instanceof JDoubleEditor) {
      JDoubleEditor dedit = (JDoubleEditor)object;
      double dval = ((Double)value).doubleValue();
      if(dedit == gridField) {
          target.setGridSpacing(dval);
          // Re-reading the axis after a new spacing updates the default box, which setObject ticks
          // and enables or disables from the axis's flag.
          setObject(target);  // to enable gridDefault
      }
    }
    return;
  }

  /**
   * Test Program.
   */
  public static void main(String args[]) {
    JFrame f;

    try {
      Class c = Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame");
      f = (JFrame)c.newInstance();
    } catch (Exception e) {
      System.out.println(e);
      f = new JFrame();
    }

    f.setTitle(getPageTitle());

    AxisGridPage panel = new AxisGridPage();
    panel.setBackground(Color.lightGray);
    panel.init();
    // A chart is not a JCAxis, so setObject ignores it, target stays null and edits in the test
    // window change nothing.
    panel.setObject(new JCChart());
    f.getContentPane().add(panel);

    f.pack();

    Dimension d = panel.getPreferredSize();
    f.setSize(d.width + 200, d.height + 100);
    f.setVisible(true);
  }

  public static String getPageTitle() {
    return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key201");
  }

  public static String getPageName() {
    return "AxisGridPage";
  }

}
