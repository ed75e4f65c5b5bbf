/*
 * Edits the visibility, annotation method and origin of whichever axis the parent AxesEditor has
 * selected. getEditor lazily builds a check box, a combo box and a text field as a label column
 * beside a field column. refreshEditor copies the axis state into them under a refreshing flag,
 * and handleChange writes user edits back. The combo model is sorted once at build time so that
 * refreshEditor can binary-search it for the axis's current method. finalizeEditor detaches the
 * listeners and drops the components so they are rebuilt next time.
 */
package com.klg.jclass.chart3d.customizer;

import com.klg.jclass.chart3d.JCAxis;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Arrays;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This class implements an editor for the general component of an axis, such as
 * the visible flag and labeling style.
 * 
 **/
public class AxisGeneralEditor
    extends Chart3dPropertyEditor
    implements ActionListener, FocusListener {

    private static final String nameKey = "General";

    private boolean refreshing = false;
    private Container content;

    private JCheckBox isVisibleCheckBox;
    private JTextField originField;
    private JComboBox annotationMethodComboBox;

    /**
     * Sorted array of the three annotation method entries, shared by the combo box and by the
     * binary search in refreshEditor.
     */
    private Object [] annotationMethodModel;

    /**
     * Constructor.
     */
    public AxisGeneralEditor() {
	super( nameKey );
    }

    // implementation of abstract function
    public Component getEditor() {
	if ( content == null ) {
	    // create the components for the editor area
	    isVisibleCheckBox = createCheckBox( getLocalizedString( "Visible" ), this );
    
	    String labelText = getLocalizedString( "Anno Method" );
	    JLabel annoMethodLabel = new JLabel( labelText );
	    annotationMethodModel = new ComboBoxEntry[] {
		new ComboBoxEntry( 1, getLocalizedString( "Values" )),
		new ComboBoxEntry( 2, getLocalizedString( "Data Labels" )),
		new ComboBoxEntry( 3, getLocalizedString( "Value Labels" ))
	    };
	    // binarySearch in refreshEditor needs the array in the same order the entries compare in,
	    // so this sort must come before any refresh.
	    Arrays.sort( annotationMethodModel );
	    annotationMethodComboBox = createComboBox( annotationMethodModel, this );

	    labelText = getLocalizedString( "Origin" );
	    JLabel originLabel = new JLabel( labelText );
	    originField = createTextField( 10, this, this );

	    // create the panel for the check box, labels, and text fields
	    JPanel labelPanel = new JPanel( new GridLayout( 3, 0, 5, 5 ));
	    labelPanel.add( isVisibleCheckBox );
	    labelPanel.add( annoMethodLabel );
	    labelPanel.add( originLabel );

	    JPanel fieldPanel = new JPanel( new GridLayout( 3, 0, 5, 5 ));
	    // An empty placeholder keeps the three grid rows aligned, because the check box in the
	    // label column has no matching field.
	    fieldPanel.add( new JPanel() );
	    fieldPanel.add( annotationMethodComboBox );
	    fieldPanel.add( originField );

	    // remove the bottom and top border spacing
	    JPanel panel = createBorderPanel();
	    panel.setBorder( null );
	    panel.add( labelPanel, BorderLayout.WEST );
	    panel.add( fieldPanel );

	    JPanel generalPanel = createPreferredSizePanel();
	    generalPanel.add( panel );

	    // create a container for the components
	    content = Box.createVerticalBox();
	    content.add( generalPanel );
	}
	return content;
    }

    public void finalizeEditor() {
	if ( content != null ) {
	    isVisibleCheckBox.removeActionListener( this );
	    isVisibleCheckBox = null;
	    originField.removeActionListener( this );
	    originField.removeFocusListener( this );
	    originField = null;
	    annotationMethodComboBox.removeActionListener( this );
	    annotationMethodComboBox = null;
	    content = null;
	}
    }

    public void refreshEditor() {
	if ( content != null ) {
	    refreshing = true;
	   
	    JCAxis axis =  ( (AxesEditor) getParent() ).getSelectedAxis();
	    isVisibleCheckBox.setSelected( axis.isShowing() );

	    MutableComboBoxEntry entry = new MutableComboBoxEntry();
	    entry.setConstant( axis.getAnnotationMethod() );
	    // Builds a key entry that holds only the axis's method constant and looks up its index in
	    // the sorted model. A constant that is not among the three gives a negative binarySearch
	    // result.
	    annotationMethodComboBox.setSelectedIndex( Arrays.binarySearch( annotationMethodModel, entry ));

	    // axis id 3 is the z axis
	    if ( axis.getAxisId() == 3 ) {
		// Only the z axis gets an editable origin; the x and y axes still show their origin value
		// in the disabled field.
		originField.setEnabled( true );
		originField.setText( String.valueOf( axis.getOrigin() ));
	    } else {
		originField.setEnabled( false );
		originField.setText( String.valueOf( axis.getOrigin() ));
	    }

	    refreshing = false;
	}
    }

    public void actionPerformed(ActionEvent evt) {
	handleChange( evt.getSource() );
    }

    public void focusGained( FocusEvent evt ) {
	handleChange( evt.getSource() );
    }

    public void focusLost(FocusEvent evt) {
	// Temporary focus losses, such as switching to another window, are skipped, so the origin is
	// parsed only on a lasting focus change.
	if (!evt.isTemporary()) {
	    handleChange( evt.getSource() );
	}
    }

    private void handleChange( Object source) {
	if ( refreshing ) {
	    return;
	}

	if ( content != null ) {
	    JCAxis axis = ( (AxesEditor) getParent() ).getSelectedAxis();

	    if ( source == isVisibleCheckBox ) {
		axis.setShowing( isVisibleCheckBox.isSelected() );
	    } else if ( source == annotationMethodComboBox ) {
		ComboBoxEntry entry = (ComboBoxEntry) annotationMethodComboBox.getSelectedItem();
		axis.setAnnotationMethod( entry.getConstant() );
	    } else if ( source == originField ) {
		Double value = parseDoubleInput( originField );
		// Text that does not parse makes the field show the axis's current origin again, leaving
		// the axis unchanged.
		if ( value == null ) {
		    refreshEditor();
		} else {
		    axis.setOrigin( value.doubleValue() );
		}
	    }
	}
    }
}
