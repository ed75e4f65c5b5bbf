/*
 * Edits the annotation font and font cube size of the axis currently selected in the parent
 * AxesEditor. getEditor lazily builds a cube-size text field above a font chooser. refreshEditor
 * copies the axis values into them, and user edits flow back through handleChange and fontChanged.
 * A refreshing flag is held while the fields are filled, so listener callbacks caused by the fill
 * are not written back to the axis. finalizeEditor removes the listeners and discards the
 * components.
 */
package com.klg.jclass.chart3d.customizer;

import com.klg.jclass.chart3d.JCAxis;
import com.klg.jclass.util.swing.JCFontChooserPane;
import com.klg.jclass.util.swing.JCFontEvent;
import com.klg.jclass.util.swing.JCFontListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This class implements an editor for the axis annotation font and cube size of an axis.
 * 
 **/
public class AxisAnnoFontEditor
    extends Chart3dPropertyEditor
    implements ActionListener, FocusListener, JCFontListener {

    private static String nameKey = "Anno Font";

    /**
     * True only for the span of refreshEditor; both change handlers return at once while it is
     * set.
     */
    private boolean refreshing = false;
    private Container content;
    
    private JCFontChooserPane fontChooser;
    private JTextField cubeSizeField;

    /**
     * Constructor.
     */
    public AxisAnnoFontEditor() {
	super( nameKey );
    }

    // implementation of abstract function
    public Component getEditor() {
	if ( content == null ) {
	    fontChooser = getFontChooser();
	    fontChooser.addJCFontListener( this );
	    fontChooser.setAlignmentX( Component.LEFT_ALIGNMENT );

	    String labelText = getLocalizedString( "Font Cube Size" );
	    JLabel cubeSizeLabel = new JLabel( labelText );
	    cubeSizeField = createTextField( 10, this, this );

	    JPanel cubeSizePanel = createBorderPanel();
	    // remove the bottom and top spacing
	    cubeSizePanel.setBorder( null );
	    cubeSizePanel.add( cubeSizeLabel, BorderLayout.WEST );
	    cubeSizePanel.add( cubeSizeField );
	    cubeSizePanel.setAlignmentX( Component.LEFT_ALIGNMENT );

	    // create the container for all the components
	    content = createPreferredSizePanel();
	    content.setLayout( new BoxLayout( content, BoxLayout.Y_AXIS ));
	    content.add( cubeSizePanel );
	    content.add( Box.createVerticalStrut( 10 ));
	    content.add( fontChooser );
	}
	return content;
    }
    
    public void finalizeEditor() {
	if ( content != null ) {
	    fontChooser.removeJCFontListener( this );
	    fontChooser = null;

	    cubeSizeField.removeActionListener( this );
	    cubeSizeField.removeFocusListener( this );
	    cubeSizeField = null;

	    content = null;
	}
    }

    public void refreshEditor() {
	if ( content != null ) {
	    refreshing = true;

	    // Precondition: the parent is an AxesEditor with an axis selected, since the cast and the
	    // axis calls depend on it.
	    JCAxis axis = ( (AxesEditor) getParent() ).getSelectedAxis();

	    fontChooser.setSelectedFont( axis.getAnnoFont() );
	    cubeSizeField.setText( String.valueOf( axis.getAnnoFontCubeSize() ));

	    refreshing = false;
	}
    }

    public void actionPerformed( ActionEvent evt ){
	handleChange( evt.getSource() );
    }

    public void focusLost( FocusEvent evt ){
	handleChange( evt.getSource() );
    }

    /**
     * Gaining focus also runs handleChange, which reapplies the field's current text when it
     * parses within range.
     */
    public void focusGained( FocusEvent evt ) {
	handleChange( evt.getSource() );
    }

    private void handleChange( Object source ) {
	if ( refreshing ) {
	    return;
	}

	if ( content != null ) {
	    JCAxis axis = ( (AxesEditor) getParent() ).getSelectedAxis();
	    if ( source == cubeSizeField ) {
		Integer i = parseIntegerInput( cubeSizeField );
		// Accepts 0 to 1000 inclusive. For example, "40" is stored on the axis, while "1500" or
		// "abc" fails the check and the field is reset from the axis.
		if (i == null || i.intValue() < 0 || i.intValue() > 1000) {
		    // refresh, an invalid value was entered
		    refreshEditor();
		} else {
		    axis.setAnnoFontCubeSize( i );
		}
	    }
	}
    }


    // implementation of JCFontListener interface
    public void fontChanged( JCFontEvent evt ) {
	if ( refreshing ) {
	    return;
	}
	if ( content != null ) {
	    JCAxis axis = ( (AxesEditor) getParent() ).getSelectedAxis();
	    axis.setAnnoFont( evt.getFont() );
	}
    }

    /**
     * Intermediate font updates are ignored; only fontChanged writes the font to the axis.
     */
    public void fontChanging( JCFontEvent evt ) {
    }
}
