/*
 * Shows a centred logo image with a caption under it in blue, as one page of the chart customizer.
 * A static main hosts the page in a frame so it can be viewed on its own. init must run before the
 * page is shown, because it builds the whole label. main tries to create a custom frame class by
 * reflection and falls back to a plain JFrame.
 */
package com.klg.jclass.chart.customizer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class ChartAboutPage extends JPropertyPage
{

    /**
     * Runs the superclass initialisation first, then replaces the layout with a BorderLayout so
     * the label can fill the centre.
     */
    public void init()
    {
		super.init();
        setToolTipText(getPageTitle());

		setLayout(new BorderLayout());
		JLabel label = new JLabel();
		
		// If building the icon throws SecurityException, a bundle message is printed and init
		// returns before the label is added, so the page stays empty.
		try {
			ImageIcon icon = new ImageIcon("/com/klg/jclass/chart/customizer/klglogo.gif");
			label = new JLabel("", icon, JLabel.CENTER);
		} catch (SecurityException e) { 
			System.out.println(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key18")); 
			return; 
		}
		label.setIconTextGap(12);
		label.setText("http://www.vendor.example");
        label.setToolTipText(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key19"));
		// The caption sits below the icon, centred horizontally, with a 12 pixel gap between them.
		label.setHorizontalTextPosition(JLabel.CENTER);
		label.setVerticalTextPosition(JLabel.BOTTOM);
		label.setForeground(Color.blue);

		add("Center", label);
	}
    
	public static void main(String args[])
	{
		JFrame frame = null;
        
        try {
            // Any failure here, including a missing class or a failed cast to JFrame, falls back
            // to a plain JFrame.
            frame = (JFrame) Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame").newInstance();
        } catch (Exception e) {
            System.out.println(e);
            frame = new JFrame();
        }
		frame.setTitle(getPageTitle());

		ChartAboutPage pg = new ChartAboutPage();
		pg.setBackground(Color.lightGray);
        
        pg.init();
        
		frame.getContentPane().add(pg);
		frame.pack();
		
		Dimension pdim = pg.getPreferredSize();
		// setSize overrides the packed size with the preferred size plus 200 by 100, so a 300x150
		// page gives a 500x250 frame.
		frame.setSize(pdim.width + 200, pdim.height + 100);
		frame.setVisible(true);
	}
    
    public static String getPageTitle() {
		return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key301");
	}
    
    public static String getPageName() {
        return "ChartAboutPage";
    }
}
