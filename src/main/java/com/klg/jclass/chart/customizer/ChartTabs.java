package com.klg.jclass.chart.customizer;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.event.ChangeListener;

/** 
 * Part of the com.klg.jclass.chart.customizer package: provides a 
 * way to create a tabbed panel of chart property pages.
 * Each sub page should be within its individual classes.
 */
public class ChartTabs extends JCChartTabs implements ChangeListener{
	/**
	 * Only calls the parent, which builds the tabs from getPages().
	 */
	public void init() {
		super.init();
	}
	/**
     * Get the pages to be used for the chart objects.
     */
	public String[][] getPages() {
		return chartPages;
	}

    /** 
     * Run as Java application with a simple frame to display this container.
     */
    public static void main(String[] args) {
        JFrame frame;
        try {
            frame = (JFrame)Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame").newInstance();
        } catch (Exception e) {
            frame = new JFrame();
        }
        frame.setTitle(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key10")); 

        ChartTabs panel = new ChartTabs();
        panel.setBackground(Color.lightGray); 
        panel.init();

        frame.getContentPane().add(panel);
        frame.pack();
        Dimension size = panel.getPreferredSize();
        frame.setSize(size.width+200, size.height+100);
        frame.setVisible(true);
    }
}
