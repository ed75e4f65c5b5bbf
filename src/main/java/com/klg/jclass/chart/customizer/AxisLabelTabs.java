package com.klg.jclass.chart.customizer;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.event.ChangeListener;

/**
 * The AxisLabelTabs class is used to allow several panels to be used to customize an axis label type.
 */
public class AxisLabelTabs extends AxisTabs implements ChangeListener {

  public AxisLabelTabs() {
    super();
  }

  /**
   * Return the full set of tabs to be used for this configurer component.
   */
  public String[][] getPages() {
    // setObject relies on this table's rows matching annotation methods 0, 2 and 1, in that order.
    return axisLabelPages;
  }

  /**
   * Set the object being customized.
   */
  public void setObject(Object o) {
    super.setObject(o);
    if (target != null) {
      // Select the tab matching the axis annotation method
      int aMeth = target.getAnnotationMethod();
      if (aMeth == 0) {
        tabManager.setSelectedIndex(tabManager.indexOfTab(getPages()[0][0]));
      } else if (aMeth == 2) {
        tabManager.setSelectedIndex(tabManager.indexOfTab(getPages()[1][0]));
      } else if (aMeth == 1) {
        tabManager.setSelectedIndex(tabManager.indexOfTab(getPages()[2][0]));
      }
    }
  }

  /**
   * Test Program.
   */
  public static void main(String args[]) {
    JFrame f;

    try {
      // If the custom frame class cannot be loaded or created, a plain JFrame is used.
      Class c = Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame");
      f = (JFrame)c.newInstance();
    } catch (Exception e) {
      System.out.println(e);
      f = new JFrame();
    }

    f.setTitle(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key51"));

    AxisLabelTabs panel = new AxisLabelTabs();
    panel.setBackground(Color.lightGray);
    panel.init();
    f.getContentPane().add(panel);

    f.pack();

    Dimension d = panel.getPreferredSize();
    f.setSize(d.width + 200, d.height + 100);
    f.setVisible(true);
  }
}
