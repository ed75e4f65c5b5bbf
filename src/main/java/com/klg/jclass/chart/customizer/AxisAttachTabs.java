package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.JCChart;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.event.ChangeListener;

/**
 * The AxisAttachTabs class is used to allow several panels to be used to
 * attach an axis to a variety of other object types (views, other axes
 * or a placement value).
 *
 * <p>Source file: AxisAttachTabs.java</p>
 *
 */
public class AxisAttachTabs extends AxisTabs implements ChangeListener {

  protected JCChart         chart = null;

  public AxisAttachTabs() {
    super();
  }

  /**
   * Return the full set of tabs to be used for this configurer component.
   */
  public String[][]  getPages() {
    // setObject relies on this table's row order: row 0 is view, row 1 formula and row 2
    // placement. Column 0 of each row is the tab title looked up by indexOfTab.
    return axisAttachPages;
  }

  /** 
   * Set the object being customized.
   */
  public void  setObject(Object obj) {
    super.setObject(obj);

    // This uses the same precedence as AxisAttachPage.setObject: formula originator, then
    // placement axis, then view.
    if (target != null) {
      if (target.getFormula().getOriginator() != null) {
        tabManager.setSelectedIndex(tabManager.indexOfTab(getPages()[1][0]));
      } else if (target.getPlacementAxis() != null) {
        tabManager.setSelectedIndex(tabManager.indexOfTab(getPages()[2][0]));
      } else {
        tabManager.setSelectedIndex(tabManager.indexOfTab(getPages()[0][0]));
      }
    }
  }

	/**
	 * Test Program.
	 */
	public static void main(String args[])
	{
		JFrame f;
	 
		try
		{
			Class c=Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame");
			f=(JFrame)c.newInstance();
		}
		catch (Exception e)
		{
			System.out.println(e);
			f=new JFrame();
		}
	  
		f.setTitle(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key51"));

		AxisAttachTabs      panel = new AxisAttachTabs();
		panel.setBackground(Color.lightGray);
		panel.init();
		f.getContentPane().add(panel);
   
		f.pack();
   
		Dimension d = panel.getPreferredSize();
		f.setSize(d.width+200, d.height+100);
		f.setVisible(true);
	}
	
	public static String getPageTitle() {
		return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key52");
	}
    
	public static String getPageName() {
		return "AxisAttachTabs";
	}
	
}
