/*
 * Groups the chart area customizer pages into tabs. getPages supplies the chartAreaPages table
 * that decides which pages appear. setObject finds the chart area from either a chart or the area
 * itself and refreshes only the page currently shown. main shows the tab set in a frame with no
 * target.
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartArea;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.event.ChangeListener;

public class ChartAreaTabs extends JCChartTabs implements ChangeListener {

	private JCChartArea chartArea = null;

	public String[][] getPages() {
		return chartAreaPages;
	}

	/**
	 * A chart is replaced by its chart area, and other types keep the earlier target.
	 */
	public void setObject(Object obj) {
		if (obj instanceof JCChart) {
			chartArea = ((JCChart)obj).getChartArea();
		} else if (obj instanceof JCChartArea) {
			chartArea = (JCChartArea)obj;
		}

		// The current page is refreshed only once an area is known, so no page is updated with a
		// null target.
		if (chartArea != null)
			updateCurrentPage();
	}
			
	public Object getObject() {
		return chartArea;
	}
	
	public static void main(String args[]) {
		JFrame frame = null;
	        
	    try {
	        frame = (JFrame) Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame").newInstance();
	    } catch (Exception e) {
	        frame = new JFrame();
	    }
		frame.setTitle(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key11"));

		ChartAreaTabs pg = new ChartAreaTabs();
	        pg.setBackground(Color.lightGray);
	        pg.init();
	        
	        frame.getContentPane().add(pg);
	        frame.pack();

	        Dimension pdim = pg.getPreferredSize();
	        // The padding here is smaller than on single pages, 10 wide and 30 tall.
	        frame.setSize(pdim.width + 10, pdim.height + 30);
	        frame.setVisible(true);
	}

}
