/*
 * Turns a JCBigDecimalValidator into an editable form and back. setProperties copies a validator's
 * settings into the fields and text boxes. getValidatorInfo parses the boxes back into the same
 * fields and then calls getInfo. getInfo uses those fields to build both a live validator and Java
 * source text that recreates it. DoubleValidatorEditor and FloatValidatorEditor reuse the form and
 * this parsing, and override only getInfo.
 */
package com.klg.jclass.field.beans;

import com.klg.jclass.field.validate.JCBigDecimalValidator;
import com.klg.jclass.field.validate.JCValidator;
import com.klg.jclass.util.swing.JCGridLayout;

import java.math.BigDecimal;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Property editor for JCBigDecimalValidator.
 */
public class BigDecimalValidatorEditor extends AbstractValidatorEditor {

    /* Fields */
    protected Number max;
    /**
     * These fields hold the settings as last loaded or parsed; getInfo reads them, so
     * setProperties or getValidatorInfo must have filled them first.
     */
    protected Number min;
    protected Number increment;
    protected String display_pattern;
    protected boolean allow_null;
    protected boolean currency;
    protected Number default_value;

    protected JTextField max_field;
    protected JTextField min_field;
    protected JTextField increment_field;
    protected JTextField display_pattern_field;
    protected JComboBox allow_null_field;
    protected JComboBox currency_field;
    protected JTextField default_value_field;

    public BigDecimalValidatorEditor() {
	// Labels and inputs are added alternately, seven pairs in all, so each label sits beside its
	// input.
	setLayout( new JCGridLayout(7, 2, 5, 5) );

	// Max
	add( new JLabel("Max:") );
	add( max_field = new JTextField(AbstractValidatorEditor.TEXTFIELD_SIZE) );

	// Min
	add( new JLabel("Min:") );
	add( min_field = new JTextField() );

	// Increment
	add( new JLabel("Increment:") );
	add( increment_field = new JTextField() );

	// Display Pattern
	add( new JLabel("Display Pattern:") );
	add( display_pattern_field = new JTextField() );

	// Allow Null
	add( new JLabel("Allow Null:") );
	// Both combo boxes use index 0 for false and index 1 for true, when loading and when parsing.
	add( allow_null_field = new JComboBox(bool_vals) );

	// Currency
	add( new JLabel("Currency:") );
	add( currency_field = new JComboBox(bool_vals) );

	// Default Value
	add( new JLabel("Default Value:") );
	add( default_value_field = new JTextField() );
    }

    public void setProperties(JCValidator validator) {
	// Might not be the same type of validator, if so, 
	// will get a ClassCastException
	JCBigDecimalValidator v = (JCBigDecimalValidator)validator;

	// Save a reference
	this.max = (Number)v.getMax();
	this.min = (Number)v.getMin();
	this.increment = v.getIncrement();
	this.display_pattern = v.getDisplayPattern();
	this.allow_null = v.getAllowNull();
	this.currency = v.isCurrency();
	this.default_value = (Number)v.getDefaultValue();

	// Set values
	max_field.setText( max.toString() );
	min_field.setText( min.toString() );
	increment_field.setText( increment.toString() );
	display_pattern_field.setText( display_pattern );

	if ( allow_null )
	    allow_null_field.setSelectedIndex( 1 );
	else
	    allow_null_field.setSelectedIndex( 0 );

	if ( currency )
	    currency_field.setSelectedIndex( 1 );
	else
	    currency_field.setSelectedIndex( 0 );
	
	// A null default leaves whatever text the box already held.
	if ( default_value != null )
	    default_value_field.setText( default_value.toString() );
    }
	
    /**
     * Empty boxes fall back to fixed values: max to Double.MAX_VALUE, min to its negative,
     * increment to 1 and default to 0. Any other text must parse as a BigDecimal, or the
     * constructor throws NumberFormatException before getInfo is reached.
     */
    protected ValidatorInfo getValidatorInfo() {

	String str= max_field.getText();
	if ( str.length() == 0 )
	    max = new BigDecimal( Double.MAX_VALUE );
	else
	    max = new BigDecimal( str );

	str= min_field.getText();
	if ( str.length() == 0 )
	    min = new BigDecimal( (-Double.MAX_VALUE) );
	else
	    min = new BigDecimal( str );

	str= increment_field.getText();
	if ( str.length() == 0 )
	    increment = new BigDecimal( 1 );
	else
	    increment = new BigDecimal( str );
	
	display_pattern = display_pattern_field.getText();

	if ( allow_null_field.getSelectedIndex() == 0 )
	    allow_null = false;
	else
	    allow_null = true;

	if ( currency_field.getSelectedIndex() == 0 )
	    currency = false;
	else
	    currency = true;

	str= default_value_field.getText();
	if ( str.length() == 0 )
	    default_value = new BigDecimal(0.0);
	else
	    default_value = new BigDecimal( str );

	return getInfo();
    }

    /**
     * The generated constructor call uses the same argument order as the live validator built
     * below: a leading null, min, max, increment, pattern, the allow-null and currency flags,
     * false, null and the default. The source rebuilds each number from its double value, while
     * the live validator receives the Number objects themselves.
     */
    protected ValidatorInfo getInfo() {
	StringBuffer buf = new StringBuffer();

	// Validator
	buf.append( "new com.klg.jclass.field.validate.JCBigDecimalValidator");

	buf.append( "(null" );

	buf.append( ", new java.math.BigDecimal((double)" + min.doubleValue() +")" );

	buf.append( ", new java.math.BigDecimal((double)" + max.doubleValue() +")" );

	buf.append( ", new java.math.BigDecimal((double)" + increment.doubleValue() +")" );

	buf.append( ", \"" + display_pattern + "\"" );

	buf.append( ", " + allow_null );

	buf.append( ", " + currency );

	buf.append( ", false" );

	buf.append( ", null" );

	buf.append( ", new java.math.BigDecimal((double)" + default_value.doubleValue() +")" );

	buf.append( ")" );

	JCBigDecimalValidator v = new JCBigDecimalValidator(null, min,
	    max,
	    increment,
	    display_pattern,
	    allow_null,
	    currency,
	    false,
	    null,
	    default_value );

	return new ValidatorInfo( v, buf.toString() );
    }
}
