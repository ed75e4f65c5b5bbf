package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCChartLabel;
import com.klg.jclass.chart.JCMarker;

import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.List;

/**
* The MarkerPage class lets the user manage a ChartDataView's markers. The values set by the user
* are immediately applied to JCMarker instances corresponding to tree items.
* <p>
* <b>Required argument types</b>
* <ul>
*   <li> <code>void init()</code>
*   <li> <code>void setObject(Object o)</code>
* </ul>
*/

public class MarkerPage extends OutlinedPropertyPage {
    private ChartDataView view=null;
    /**
     * The outline names the tab set used to edit each marker; the trailing null presumably ends
     * the list.
     */
    protected static String[] markerOutline = new String[] {
	    																"MarkerTabs",
	    																null,
   	            							 						};

  	public String[] getOutlineDesc(){
  		return markerOutline;
	 }

    /**
    * @return the object being set
    */
    public Object getObject() {
	    return (Object)view;
    }


	/**
	* Initializes the contents of this page.
	*/
	public void init(){
		super.init();
		addButton.setEnabled(true);
		removeButton.setEnabled(false);
	}


	/**
	* Set the attributes of the object
	* @param o the object set from
	*/
	public void setObject( Object o ) {
	if (o instanceof ChartDataView) {
		view=(ChartDataView)o;
		int i=0;
		List markers=view.getMarkers();
		String markerWord = JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key349");
		String markersWord = JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key66");
		// The header uses the singular word only when there is exactly one marker.
		String str = ""+markers.size() + " "+(markers.size() == 1 ? markerWord : markersWord)+":";
		title.setText(str);
	    for (Iterator allMarkers = markers.iterator(); allMarkers.hasNext();i++) {
	    	JCMarker marker = (JCMarker)allMarkers.next();
	        String val = marker.getLabel();
			if (val != null) {
				setNode( tree.getRoot(), this.reduceText(val), i, marker);
		    } else {
		  	   // Markers without a label are named by their index, for example "Marker 2".
		  	   setNode( tree.getRoot(), markerWord+" "+i, i, marker);
			}
		}
		// A null node at index i, which equals the marker count, marks the end of the tree items.
		setNode(tree.getRoot(), null, i, null);
		this.initSelection( true );
		// The first marker is edited by default, and removal is allowed only when at least one
		// marker exists.
		if(markers.size() > 0) {
		    editor.setObject(markers.get(0));
		    removeButton.setEnabled( true );
		} else {
			editor.setObject(null);
  		    removeButton.setEnabled( false );
		}
	}
    }

	/**
	* Handles data while dialog and its contents are active.
	*/
	public void actionPerformed( ActionEvent e ) {

	    if( e.getSource() instanceof JButtonUserData ) {

	        JButtonUserData source = (JButtonUserData)e.getSource();
	  	    List markers = view.getMarkers();

	        if( source == addButton ) { // add a marker
	            JCMarker marker = new JCMarker();
                JCChartLabel cl = new JCChartLabel();
                // The new marker's label is created hidden, so adding a marker draws no label
                // text.
                cl.getComponent().setVisible(false);
	            marker.setChartLabel(cl);
  	            view.addMarker(marker);
  	            setObject();
                // The markers list is assumed to reflect the new marker after addMarker, so its
                // size selects the row of the last node.
                tree.setSelectionRow(markers.size());
				return;
	        } else if( source == removeButton ) { // remove a marker
	            removeSelectedObject(markers);
  	            // The view is flagged as changed so the chart redraws after the removal.
  	            view.setChanged(true, 3, true);
	            return;
	        }
	    }
	}
}
