package com.klg.jclass.chart.customizer;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.event.ChangeListener;

/**
 * The AxisCustomizer class is used to customize an axis object.
 * <p>Source file: AxisCustomizer.java</p>
 *
 */
public class AxisCustomizer extends AxisTabs implements ChangeListener {

	
  public AxisCustomizer() {
    super();
  }

  
  /**
   * Return the full set of tabs to be used for this configurer component.
   */
  public String[][]  getPages() {
    // This class differs from the other AxisTabs subclasses only in which page table it returns.
    return axisPages;
  }
  

	/**
	 * Test Program.
	 */
	public static void main(String args[])
	{
		JFrame	f;
	 
		try
		{
			// If the custom frame class cannot be loaded or created, a plain JFrame is used.
			Class c=Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame");
			f=(JFrame)c.newInstance();
		}
		catch (Exception e)
		{
			System.out.println(e);
			f=new JFrame();
		}
	  
		f.setTitle(getPageTitle());

		AxisCustomizer      panel = new AxisCustomizer();
		panel.setBackground(Color.lightGray);
		panel.init();
		f.getContentPane().add(panel);
   
		f.pack();
   
		Dimension d = panel.getPreferredSize();
		f.setSize(d.width+200, d.height+100);
		f.setVisible(true);
	}
	
	public static String getPageTitle() {
		return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key44");
	}
    
	public static String getPageName() {
		return "AxisCustomizer";
	}
}
