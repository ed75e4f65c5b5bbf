package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.JCMarker;

import javax.swing.BorderFactory;

/**
* The MarkerLineStylePage class lets the user specify marker line style.
*/

public class MarkerLineStylePage extends GeneralLineStylePage {
   protected JCMarker marker=null;
    
	/**
	* Initializes the contents of this page.
	*/
    public void init() {
		super.init();
		this.setBorder(BorderFactory.createTitledBorder(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key101")) );
    }
    
    /**
     * Edits are written back by replacing the marker's whole line style object.
     */
    protected void updateChart() {
	    if( marker != null ) {
    		 marker.setLineStyle(lineStyle);
	    }
    }
    
    /*
	* @return the object being set
	*/
	public Object getObject() { return (Object)marker; }
	
    
	/**
	* Set the attributes of the object
	* @param o the object set from
	*/
	public void setObject( Object o ) {
        // The style is read from the marker before the editors are updated, so updateChart writes
        // back that same object.
        if( o instanceof JCMarker) {
          	marker=(JCMarker)o;
          	lineStyle = marker.getLineStyle();
          	updatePropertyEditors( lineStyle );
        }
    }
      public static String getPageName() { return "MarkerLineStylePage"; }
}
