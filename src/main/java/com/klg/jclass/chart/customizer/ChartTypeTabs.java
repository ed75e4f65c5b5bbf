package com.klg.jclass.chart.customizer;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.event.ChangeListener;

/** 
 * Part of the com.klg.jclass.chart.customizer package: provides a 
 * way to create a tabbed panel of chart type specific property pages.
 * Each sub page should be within its individual classes.
 */
public class ChartTypeTabs extends DataViewTabs implements ChangeListener{
	/**
     * Get the pages to be used for the type custom objects.
     */	
	public String[][] getPages() {
		return typeSpecificPages;
	}

	/**
	 * Selects the tab that matches the chart type of the view.
	 */
	public void setObject(Object o) {
		// The parent handles null and foreign objects; view is null unless a usable view was set.
		super.setObject(o);
		// parent has sorted out the null checks
		if( view != null ) {
			// chart type codes mapped to the index of their page
			switch( view.getChartType() ) {
				case( 9 ):
				case( 10 ):
					// indexOfTab returns -1 when no tab has that title, and setSelectedIndex(-1)
					// clears the selection.
					tabManager.setSelectedIndex( 
						tabManager.indexOfTab(
							getPages()[0][0]
						) 
					);
					break;
				case	( 11 ):
					tabManager.setSelectedIndex( 
						tabManager.indexOfTab(
							getPages()[1][0]
						) 
					);
					break;
				case	( 7 ):
					tabManager.setSelectedIndex( 
						tabManager.indexOfTab(
							getPages()[2][0]
						) 
					);
					break;
				case	( 6 ):
					tabManager.setSelectedIndex( 
						tabManager.indexOfTab(
							getPages()[3][0]
						) 
					);
					break;
				case	( 8 ):
				case	( 12 ):
					tabManager.setSelectedIndex( 
						tabManager.indexOfTab(
							getPages()[4][0]
						) 
					);
					break;
				case	( 2 ):
				case	( 3 ):
				case	( 4 ):
					tabManager.setSelectedIndex( 
						tabManager.indexOfTab(
							getPages()[5][0]
						) 
					);
					break;
				case	( 13 ):
					tabManager.setSelectedIndex( 
						tabManager.indexOfTab(
							getPages()[6][0]
						) 
					);
					break;
				default:
					break;
			}
		}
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
			
        ChartTypeTabs panel = new ChartTypeTabs();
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
        return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key41");
    }

    public static String getPageName() {
        return "ChartTypeTabs";
    }
}
