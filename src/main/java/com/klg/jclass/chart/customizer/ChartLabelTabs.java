package com.klg.jclass.chart.customizer;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.event.ChangeListener;

/** 
 * Part of the com.klg.jclass.chart.customizer package: provides a 
 * way to create a tabbed panel of chart label customizer pages.
 * Each sub page should be within its individual classes.
 */
public class ChartLabelTabs extends JCTitleTabs implements ChangeListener {

	/**
     * Get the pages to be used for the chart labels objects.
     */
	public String[][] getPages() {
		// The page table comes from the parent class; this container only chooses which set to
		// show.
		return chartLabelPages;
	}

	/** 
     * Run as Java application with a simple frame to display this container.
     */
    public static void main(String[] args) {
        JFrame frame;
        try {
            frame = (JFrame)Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame").newInstance();
        } catch (Exception e) {
            System.out.println(e);
            frame = new JFrame();
        }
        frame.setTitle(getPageTitle());	
			
        ChartLabelTabs panel = new ChartLabelTabs();
        panel.setBackground(Color.lightGray);
        panel.init();

        frame.getContentPane().add(panel);
        frame.pack();
        Dimension size = panel.getPreferredSize();
        frame.setSize(size.width+200, size.height+100);
        frame.setVisible(true);
    }
    
    public static String getPageTitle() {
        // The title comes from the resource bundle, so it follows the active locale.
        return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key50");
    }
    
    public static String getPageName() {
        return "ChartLabelTabs";
    }
}
