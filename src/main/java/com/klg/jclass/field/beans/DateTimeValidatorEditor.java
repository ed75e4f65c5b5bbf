/*
 * Edits JCDateTimeValidator settings through eight labelled inputs. setProperties copies a
 * validator's format, placeholder characters, edit formats, masking, detail level, null flag,
 * default date and millennium threshold into fields and widgets. getValidatorInfo reads the
 * widgets back into those fields and calls getInfo, which builds a live validator and Java source
 * that recreates it. Edit formats are edited in a separate modal dialog opened by a button.
 * DateValidatorEditor reuses all of this and replaces only getInfo.
 */
package com.klg.jclass.field.beans;

import com.klg.jclass.beans.StringListEditor;
import com.klg.jclass.field.JCPopupField;
import com.klg.jclass.field.validate.JCDateTimeValidator;
import com.klg.jclass.field.validate.JCValidator;
import com.klg.jclass.util.swing.JCGridLayout;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Property editor for JCDateTimeValidator.
 */
public class DateTimeValidatorEditor extends AbstractValidatorEditor implements ActionListener {

    /* Fields */
    protected String format;
    protected String place_holder_chars;
    protected String[] edit_formats;
    protected boolean mask_input;
    protected boolean allow_null;
    protected Integer default_detail;
    protected Calendar default_value;
    /**
     * Starts at 0, which is also the text the threshold box shows until setProperties runs.
     */
    protected int millenniumThreshold;

    protected JTextField format_field;
    protected JTextField place_holder_field;
    protected JTextField millenniumThreshold_field;
    protected JButton edit_formats_button;
    protected StringListEditor edit_formats_editor;
    protected JDialog edit_formats_dialog;
    protected JComboBox mask_input_field;
    protected JComboBox default_detail_field;
    protected JComboBox allow_null_field;
    protected JCPopupField default_value_field;

    public DateTimeValidatorEditor() {
	setLayout( new JCGridLayout(8, 2, 5, 5) );

	// Format
	add( new JLabel("Format:") );
	add( format_field = new JTextField(AbstractValidatorEditor.TEXTFIELD_SIZE) );

	// Place Holder Chars
	add( new JLabel("Place Holder Chars:") );
	add( place_holder_field = new JTextField() );

	// Edit Formats
	add( new JLabel("Edit Formats:") );
	edit_formats_button = new JButton("Click here to edit...");
	add( edit_formats_button );
	edit_formats_button.addActionListener(this);
	// The dialog is built once here and reused each time the button is pressed.
	createEditFormatsDialog();

	// Mask Input
	add( new JLabel("Mask Input:") );
	add( mask_input_field = new JComboBox(bool_vals) );

	// Default Detail
	add( new JLabel("Default Detail:") );
	// The selected index is the detail value itself in both directions, so details 0 to 3 map to
	// Full, Long, Medium and Short in that order. A loaded detail above 3 or below -1 makes
	// setSelectedIndex throw IllegalArgumentException.
	String details[] = {"Full", "Long", "Medium", "Short"};
	add( default_detail_field = new JComboBox(details) );

	// Allow Null:
	add( new JLabel("Allow Null:") );
	add( allow_null_field = new JComboBox(bool_vals) );

	// MillenniumThreshold
	add( new JLabel("Millennium Threshold") );
	add( millenniumThreshold_field = new JTextField("" + millenniumThreshold) );

	// Default Value
	add( new JLabel("Default Value:") );
	// The default value box edits a Calendar with a plain JCDateTimeValidator of its own.
	default_value_field = new JCPopupField(Calendar.class, new JCDateTimeValidator());
	add( default_value_field );

    }
	
    public void setProperties(JCValidator validator) {
	// Might not be the same type of validator, if so, 
	// will get a ClassCastException
	JCDateTimeValidator v = (JCDateTimeValidator)validator;

	// Save a reference
	this.format = v.getFormat();
	this.place_holder_chars = v.getPlaceHolderChars();
	this.edit_formats = v.getEditFormats();
	this.mask_input = v.getMaskInput();
	this.default_detail = new Integer(v.getDefaultDetail());
	this.allow_null = v.getAllowNull();
	this.default_value = (Calendar)v.getDefaultValue();
	this.millenniumThreshold = v.getMilleniumThreshold();


	// Set values
	format_field.setText( format );
	place_holder_field.setText( place_holder_chars );
	edit_formats_editor.setValue( edit_formats );

	if ( mask_input )
	    mask_input_field.setSelectedIndex( 1 );
	else
	    mask_input_field.setSelectedIndex( 0 );

	default_detail_field.setSelectedIndex( default_detail.intValue() );

	if ( allow_null )
	    allow_null_field.setSelectedIndex( 1 );
	else
	    allow_null_field.setSelectedIndex( 0 );
	
	// A clone goes into the popup, so editing there leaves the loaded validator's Calendar
	// unchanged.
	default_value_field.setValue( default_value.clone() );

	millenniumThreshold_field.setText( ""+millenniumThreshold );
	
    }

    protected ValidatorInfo getValidatorInfo() {

	format = format_field.getText();
	place_holder_chars = place_holder_field.getText();
	edit_formats = convertObjectToStringArray( edit_formats_editor.getValue() );

	if ( mask_input_field.getSelectedIndex() == 0 )
	    mask_input = false;
	else
	    mask_input = true;

	default_detail = new Integer( default_detail_field.getSelectedIndex());

	if ( allow_null_field.getSelectedIndex() == 0 )
	    allow_null = false;
	else
	    allow_null = true;

	// An empty popup falls back to the current time from Calendar.getInstance.
	default_value = (Calendar)default_value_field.getValue();
	if ( default_value == null )
	    default_value = Calendar.getInstance(); 

	// The threshold text must be an integer; empty or other text throws NumberFormatException.
	millenniumThreshold = (new Integer( millenniumThreshold_field.getText())).intValue();

	return getInfo();
    }

    /**
     * Year, month, day, hour, minute and second of the default are written into a
     * GregorianCalendar call; milliseconds and time zone are not. MONTH is zero-based like that
     * constructor's month argument, so March gives 2 on both sides with no adjustment. HOUR_OF_DAY
     * gives the 24-hour value the constructor expects.
     */
    protected ValidatorInfo getInfo() {

	int year = default_value.get(Calendar.YEAR);
	int month = default_value.get(Calendar.MONTH);
	int day = default_value.get(Calendar.DAY_OF_MONTH);
	int hour = default_value.get(Calendar.HOUR_OF_DAY);
	int minute = default_value.get(Calendar.MINUTE);
	int second = default_value.get(Calendar.SECOND);
	
	// Validator
	String value = "new com.klg.jclass.field.validate.JCDateTimeValidator"
	    + "(null"
	    + ", \"" + format + "\""
	    + ", \"" + place_holder_chars + "\""
	    + ", " + edit_formats_editor.getJavaInitializationString()
	    + ", " + mask_input 
	    + ", " + default_detail.intValue() 
	    + ", " + allow_null 
	    + ", new java.util.GregorianCalendar(" + year + ", " + month + ", " + day + ", " + hour + ", " + minute + ", " + second + ")"
	    + ", " + millenniumThreshold
	    + ")";

	JCDateTimeValidator v = new JCDateTimeValidator( null,
	    format,
	    place_holder_chars,
	    edit_formats,
	    mask_input,
	    default_detail.intValue(),
	    allow_null,
	    default_value,
	    millenniumThreshold );

	return new ValidatorInfo( v, value );

    }

    /**
     * Only the edit formats button has this listener, so any action shows the dialog; the dialog
     * is modal, so setVisible blocks until it closes.
     */
    public void actionPerformed(ActionEvent evt) {
	this.edit_formats_dialog.setVisible(true);
    }

    public void createEditFormatsDialog() {
	// Runs from the constructor before this panel has a parent, so getParent() is null and
	// getFrameForComponent returns JOptionPane's shared root frame as the owner.
	Frame parentFrame = JOptionPane.getFrameForComponent( getParent() );
	this.edit_formats_dialog = new JDialog( parentFrame, true );
	this.edit_formats_editor = new StringListEditor();
	this.edit_formats_dialog.getContentPane().add( this.edit_formats_editor );
	this.edit_formats_dialog.pack();
    }

    /**
     * Returns null for null input; throws ClassCastException if obj is not an Object array or
     * holds a non-String.
     */
    public String[] convertObjectToStringArray(Object obj) {
	Object arr[] = (Object[])obj;
	if ( arr == null )
	    return null;

	String ret[] = new String[arr.length];
	for ( int i = 0; i < arr.length; i++ )
	    ret[i] = (String)arr[i];

	return ret;
    }
}
