/*
 * Presents an X/Y/Z axis list and serves whichever axis is selected to the seven child axis
 * editors named in children. Changing the list selection refreshes the editor tree, and each child
 * then reads the current axis back through getSelectedAxis on its parent. getEditor builds the
 * list and its container lazily, and finalizeEditor drops them. Until getEditor runs again,
 * getSelectedAxis returns null.
 */
package com.klg.jclass.chart3d.customizer;

import com.klg.jclass.chart3d.JCAxis;
import com.klg.jclass.chart3d.JCChart3dArea;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;

import javax.swing.Box;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class implements an editor for the axes of a Chart3d target.
 * 
 **/
public class AxesEditor
    extends Chart3dPropertyEditor
    implements ListSelectionListener {

    /**
     * Child editors, given by class name; each of them casts its parent to AxesEditor to find the
     * axis it edits.
     */
    private static String [] children = {
	"com.klg.jclass.chart3d.customizer.AxisGeneralEditor",
	"com.klg.jclass.chart3d.customizer.AxisLimitsEditor",
	"com.klg.jclass.chart3d.customizer.AxisGridLinesEditor",
	"com.klg.jclass.chart3d.customizer.AxisGridStyleEditor",
	"com.klg.jclass.chart3d.customizer.AxisValueLabelsEditor",
	"com.klg.jclass.chart3d.customizer.AxisTitleEditor",
	"com.klg.jclass.chart3d.customizer.AxisAnnoFontEditor"
    };

    private static final String nameKey = "Axes";

    private Container content;

    private JList axesList;

    /** 
     * Constructor. 
     */
    public AxesEditor() {
	super( nameKey, children );
    }

    /**
     * Constructor.
     */
    public AxesEditor( PropertyEditor parent ) {
	super( nameKey, parent, children );
    }


    // implementation of abstract function
    public Component getEditor() {
	if ( content == null ) {
	    // create the components for the editor area
	    axesList = createList( new String[] {
		getLocalizedString( "X Axis" ), 
		getLocalizedString( "Y Axis" ), 
		getLocalizedString( "Z Axis" )
	    }, this );
	    // Sizes every list cell to the width of this string instead of measuring the localized
	    // labels.
	    axesList.setPrototypeCellValue( "XXXXXXXX" );
	   
	    JPanel axesPanel = createPreferredSizePanel();
	    axesPanel.setLayout( new GridLayout( 0, 1, 5, 5 ));
	    axesPanel.add( axesList );

	    // create a container for the components
	    content = Box.createVerticalBox();
	    content.add( axesPanel );
	}
	return content;
    }

    // implementation of ListSelectionListener interface
    public void	valueChanged(ListSelectionEvent e) {
	// The tree refresh is what makes the child editors re-read the axis after the selection moves.
	refreshEditorTree();
    }

    /**
     * Returns the currently selected axis.
     *
     * @return The currently selected axis.
     */
    public JCAxis getSelectedAxis() {
	// Gives null when the editor is not built, or when no row is selected: getSelectedIndex then
	// returns -1 and no case matches.
	if ( content != null ) {
	    JCChart3dArea area = getChart().getChart3dArea();
	    // axis ids: 1 = x, 2 = y, 3 = z
	    switch ( axesList.getSelectedIndex() ) {
		case 0:
		    return area.getAxis( 1 );
		case 1:
		    return area.getAxis( 2 );
		case 2:
		    return area.getAxis( 3 );
	    }
	}
	return null;
    }

    /**
     * Detaches the listener and clears the components so that the next getEditor call rebuilds
     * them.
     */
    public void finalizeEditor() {
	if ( content != null ) {
	    axesList.removeListSelectionListener( this );
	    axesList = null;
	    content = null;
	}
    }
}
