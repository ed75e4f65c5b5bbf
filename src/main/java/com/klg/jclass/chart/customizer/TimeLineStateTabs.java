package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.TimeLineState;
import com.klg.jclass.util.swing.JCSwingUtilities;

import java.awt.BorderLayout;

/**
 * The Tab Page for the TimeLineState. The tab pages that are included
 * are String[][] timeLineStatePages.
 */
public class TimeLineStateTabs extends DataViewTabs {

    /**
     * The current timeLineState that the customizer will modify.
     */
    protected TimeLineState timeLineState;

    /**
     * The property page for customizing the label.
     */
    protected TimeLineStatePropertyPage timeLineStatePropertyPage;

    public void init() {
	super.init();

	// Moves the tab manager to the center so the label page at the west stays visible beside every
	// tab.
	remove( tabManager );
	setLayout( new BorderLayout() );

	timeLineStatePropertyPage = new TimeLineStatePropertyPage();
	timeLineStatePropertyPage.init();
	add( "West", timeLineStatePropertyPage );

	add("Center", tabManager);
    }

    /**
     * Returns timeLineStatePages as the pages that will be shown for
     * this page.
     */
    public String[][] getPages() {
	return timeLineStatePages;
    }

    /**
     * Gets the timeLineState that the customizer will modify.
     */
    public Object getObject() {
	return timeLineState;
    }

    /**
     * Set timeLineState to the given object.
     */
    public void setObject(Object obj) {
	// The label page gets every object, including null, which clears its editors.
	timeLineStatePropertyPage.setObject(obj);

	timeLineState = null;
	if ( obj instanceof TimeLineState ) {
	    timeLineState = (TimeLineState)obj;
	}
	// The whole panel, label page included, is enabled only while a TimeLineState is set.
	JCSwingUtilities.setEnabled(this, ( timeLineState != null ));
			
	updateCurrentPage();
    }
    /**
     * The title of the property sheet page.
     */
    public static String getPageTitle() {
	return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key363");
    }
    
    /**
     * Returns a unique string that can be used to identify the
     * property page.
     */
    public static String getPageName() {
	return "TimeLineStateTabs";
    }
}
