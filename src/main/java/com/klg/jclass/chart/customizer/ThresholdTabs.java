package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.JCThreshold;
import com.klg.jclass.util.swing.JCSwingUtilities;

import java.awt.BorderLayout;

/**
 * Combines a fixed threshold property panel on the west with the data view tab pages in the
 * center.
 */
public class ThresholdTabs extends DataViewTabs  {

	/*
	 * The target.
	 */
	protected JCThreshold threshold = null;
	
	/*
	 * The property page.
	 */
	protected ThresholdPropertyPage thresholdPropertyPage = null;
	
	
	/** 
	 * Creates the Property Editor.
	 *
	 */
    public void init () {
        // The parent init has already added tabManager, so it is removed before the layout changes
        // and added again in the center.
        super.init();
        // remove the tab manager; it is added back in the center below
    	this.remove(tabManager);
    	
    	this.setLayout(new BorderLayout());
    	thresholdPropertyPage = new ThresholdPropertyPage();
    	thresholdPropertyPage.init();
    	this.add(BorderLayout.WEST, thresholdPropertyPage);
     	this.add(BorderLayout.CENTER, tabManager);
    }
    
    public String[][] getPages () {
    	return thresholdPages;
    }
	    
	/**
	 * Return the object being edited by the property pages.
	 */
	public Object getObject() {
		return threshold;
	}

	/**
	 * Set the object whose property will be changed via the pages.
	 */
	public void setObject(Object obj) {
		// The property page is updated first and resets itself to defaults when obj is not a
		// threshold.
		thresholdPropertyPage.setObject(obj);
		if (obj instanceof JCThreshold) {
			this.threshold = (JCThreshold)obj;
		}
		else {
			this.threshold = null;
		}
		// All child components are disabled while there is no threshold, so no edit can be made
		// without a target.
		JCSwingUtilities.setEnabled(this, threshold != null);        
	    updateCurrentPage();
	}
	
	/**
	 * Returns the page title.
	 */
    public static String getPageTitle() {
        return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key347");
    }
    
    /** 
     * Return the page name.
     */
    public static String getPageName() {
        return "ThresholdTabs";
    }
	
}
