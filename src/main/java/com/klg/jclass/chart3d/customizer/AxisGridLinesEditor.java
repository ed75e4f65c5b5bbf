/*
 * Edits which planes draw grid lines for the axis selected in the parent AxesEditor, with three
 * check boxes bound to bits of the grid lines' plane mask. refreshEditor shows the boxes according
 * to the axis id and sets each box from its bit. It does so under a refreshing flag that stops
 * actionPerformed from reacting. Each click flips one bit of the mask and writes the mask back.
 */
package com.klg.jclass.chart3d.customizer;

import com.klg.jclass.chart3d.JCAxis;
import com.klg.jclass.chart3d.JCGridLines;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * This class implements an editor for the various options for grid lines for an axis.
 * 
 **/
public class AxisGridLinesEditor
    extends Chart3dPropertyEditor
    implements ActionListener {

    private static final String nameKey = "Grid Lines";

    private boolean refreshing = false;
    private Container content;
    
    private JCheckBox xyCheckBox;
    private JCheckBox xzCheckBox;
    private JCheckBox yzCheckBox;

    /**
     * Constructor.
     */
    public AxisGridLinesEditor() {
	super( nameKey );
    }

    // implementation of abstract function
    public Component getEditor() {
	if ( content == null ) {
	    // create the components that set the plane mask
	    xyCheckBox = createCheckBox( getLocalizedString( "XY Plane" ), this );
	    xzCheckBox = createCheckBox( getLocalizedString( "XZ Plane" ), this );
	    yzCheckBox = createCheckBox( getLocalizedString( "YZ Plane" ), this );

	    JPanel planePanel = createPreferredSizePanel();
	    planePanel.setLayout( new GridLayout( 0, 1, 5, 5 ));
	    planePanel.add( xyCheckBox );
	    planePanel.add( xzCheckBox );
	    planePanel.add( yzCheckBox );

	    // create a container for all the components
	    content = Box.createVerticalBox();
	    content.add( planePanel );
	}
	return content;
    }

    public void finalizeEditor() {
	if ( content != null ) {
	    xyCheckBox.removeActionListener( this );
	    xyCheckBox = null;
	    xzCheckBox.removeActionListener( this );
	    xzCheckBox = null;
	    yzCheckBox.removeActionListener( this );
	    yzCheckBox = null;
	    content = null;
	}
    }

    public void refreshEditor() {
	if ( content != null ) {
	    refreshing = true;

	    JCAxis axis = ( (AxesEditor) getParent() ).getSelectedAxis();
	    int planeMask = axis.getGridLines().getPlaneMask();

	    // only show the proper settings for this axis (1 = x, 2 = y)
	    xyCheckBox.setVisible( true );
	    xzCheckBox.setVisible( true );
	    yzCheckBox.setVisible( true );
	    // Axis id 1 hides the YZ box, id 2 hides XZ, and any other id hides XY, so each axis
	    // offers two of the three planes.
	    if ( axis.getAxisId() == 1 ) {
		yzCheckBox.setVisible( false );
	    } else if ( axis.getAxisId() == 2 ) {
		xzCheckBox.setVisible( false );
	    } else {
		xyCheckBox.setVisible( false );
	    }

	    // set the individual ones to on depending on the plane mask (xy = 1, xz = 2, yz = 4)
	    xyCheckBox.setSelected( ( planeMask & 1 ) == 1 );
	    xzCheckBox.setSelected( ( planeMask & 2 ) == 2 );
	    yzCheckBox.setSelected( ( planeMask & 4 ) == 4 );

	    refreshing = false;
	}
    }


    public void actionPerformed(ActionEvent evt) {
	if ( refreshing ) {
	    return;
	}

	if ( content != null ) {
	    Object source = evt.getSource();
	    JCAxis axis = ( (AxesEditor) getParent() ).getSelectedAxis();
	    JCGridLines gridLines = axis.getGridLines();

	    int planeMask = gridLines.getPlaneMask();
	    // Defaults to the XY bit, so any source other than the XZ or YZ box toggles bit 1.
	    int thisMask = 1;
	    if ( source == xzCheckBox ) {
		thisMask = 2;
	    } else if ( source == yzCheckBox ) {
		thisMask = 4;
	    }

	    // XOR flips only this box's bit. With mask 5 (XY and YZ), clicking XZ gives 5 ^ 2 = 7, and
	    // clicking YZ next gives 7 ^ 4 = 3. Because the mask is read fresh from the axis, bits set
	    // elsewhere are kept.
	    gridLines.setPlaneMask( planeMask ^ thisMask );
	}
    }
}
