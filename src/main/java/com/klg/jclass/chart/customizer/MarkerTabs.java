package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.JCMarker;
import com.klg.jclass.util.swing.JCSwingUtilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * The MarkerTabs class handles the tabbed pane of the ChartCustomizer.  It 
 * handles the selection and initialization of the tabs used for markers.
 *
 * @see ChartCustomizer
 */
public class MarkerTabs extends DataViewTabs {

	protected JCMarker marker = null;
	
	protected MarkerPropertyPage markerPropertyPage = null;
        protected MarkerLineStylePage markerLineStylePage = null;
	
	public MarkerTabs() {
		super();
	}

	/**
	 * Create the panels and add them to this Component.
	 */
	public void init () {
		super.init();
		// The tab strip is hidden. Markers show both pages side by side instead of as tabs.
		tabManager.setVisible(false);

		setLayout(new BorderLayout());

		markerPropertyPage = new MarkerPropertyPage();
		markerPropertyPage.init();
                add("West", markerPropertyPage);

                markerLineStylePage = new MarkerLineStylePage();
		markerLineStylePage.init();
                // The line style page is wrapped in a left-aligned FlowLayout panel so it keeps
                // its preferred size and does not stretch across the center area.
                JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
                p.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
                p.add(markerLineStylePage);
                add("Center", p);
	}

	/**
	 * @return All of the marker pages
	 */
	public String[][] getPages() {
		return markerPages;
	}

	
	/*
	 *  Accessor Methods
	 */

    public Object getObject() {
    	return marker;
    }
    
    /**
     * The child pages receive the object before the marker field is updated. Any non-JCMarker
     * object clears the marker and disables every component on this page.
     */
    public void setObject(Object object) {
 	   markerPropertyPage.setObject(object);
           markerLineStylePage.setObject(object);
	   if (object instanceof JCMarker) {
	   		marker = (JCMarker)object;
   	   } else {
	   		marker = null;
	   }
  	   JCSwingUtilities.setEnabled(this, marker != null);
    	   updateCurrentPage();
    }
    
    public static String getPageTitle() {
        return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key348");
    }
    
    public static String getPageName() {
           return "MarkerTabs";
    }
}
