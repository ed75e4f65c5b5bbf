package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCChart;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JFrame;

/** A panel containing style edit components (including chart types and 
 *  type-specific styling tabs).
 */
public class DataViewTabs extends TabbedPropertyPage {

    /** Data View currently being customized
     */
    protected ChartDataView view = null;


    /** Sets the source Object.
     * The source Object should represent the class on which all properties pages
     * operate. This property page operates on an ChartDataView.  (The object
     * may be a JCChart, in which case the first data view
     * is used.)
     * @param obj the source object to set
     * @see #setObject
     */
    public void setObject(Object obj) {
	// A JCChart stands for its first data view. Any other object, including null, keeps the
	// previous view.
	if (obj instanceof JCChart) {
	    JCChart c = (JCChart)obj ;
	    view = (ChartDataView)c.getDataView(0) ;
	} else if (obj instanceof ChartDataView) {
	    view = (ChartDataView)obj ;
	}
	// Until a view exists the current tab is not updated.
	if (view == null) {
	    return ;
	}
	updateCurrentPage() ;
    }


    /* Retrieves the source Object
     */
    public Object getObject() {
	return view;
    }

    /** main() method for testing.
     */
    public static void main(String args[]) {
	JFrame frame = null;

	try {
	    Class sc = Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame");
	    frame = (JFrame)sc.newInstance();
	} catch(Exception e) {
	    System.out.println(e);
	    frame = new JFrame();
	}

	frame.setTitle(DataViewTabs.getPageTitle());

        DataViewTabs obj = new DataViewTabs();
        obj.setBackground(Color.lightGray);
	// The test frame never calls setObject, so no view is shown.
	obj.init();
	frame.getContentPane().add(obj);
	frame.pack();
	Dimension win = obj.getPreferredSize();
	frame.setSize(win.width + 200, win.height + 100);
	frame.setVisible(true);
    }

    /** Returns the readable title for this page.
     */
    public static String getPageTitle() {
	return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key42");
    }


    /** Returns the name of this page.
     */
    public static String getPageName() {
	return "DataViewTabs";
    }

}
