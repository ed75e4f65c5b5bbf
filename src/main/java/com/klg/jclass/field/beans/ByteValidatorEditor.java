/*
 * Narrows the long-based editor it extends to a JCByteValidator by overriding only getInfo. It
 * pulls min and max into the byte range, then builds a live validator and matching Java source.
 * Both include the pick list and display list from the inherited editors.
 */
package com.klg.jclass.field.beans;

import com.klg.jclass.field.validate.JCByteValidator;

/**
 * Property editor for JCByteValidator.
 */
public class ByteValidatorEditor extends LongValidatorEditor {

    protected ValidatorInfo getInfo() {
	StringBuffer buf = new StringBuffer();
	
	/* clamp min and max to the range of a byte */
	Long maxFromType = new Long( Byte.MAX_VALUE );
	Long minFromType = new Long( Byte.MIN_VALUE );
	
	// The clamp rewrites the stored fields, so a min of -500 becomes -128 and a max of 1000
	// becomes 127, and they stay that way for later calls.
	if ( min.longValue() < minFromType.longValue() ) min = minFromType;
	if ( max.longValue() > maxFromType.longValue()) max = maxFromType;

	// Validator
	buf.append( "new com.klg.jclass.field.validate.JCByteValidator");

	buf.append( "(null" );

	buf.append( ", new Byte((byte)" + min.byteValue() +")" );

	buf.append( ", new Byte((byte)" + max.byteValue() +")" );

	buf.append( ", " + picklist_editor.getJavaInitializationString() );

	buf.append( ", " + match_picklist );

	buf.append( ", " + display_list_editor.getJavaInitializationString() );

	// Increment and default are not clamped; byteValue keeps only the low eight bits, so 200
	// becomes -56.
	buf.append( ", new Byte((byte)" + increment.byteValue() +")" );

	buf.append( ", \"" + display_pattern + "\"" );

	buf.append( ", " + allow_null );

	buf.append( "," + currency );

	buf.append( ", false" );

	buf.append( ", null" );

	buf.append( ",  new Byte((byte)" + default_value.byteValue() +")" );

	buf.append( ")" );

	JCByteValidator v = new JCByteValidator(null, min,
	    max,
	    picklist, match_picklist, display_list,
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
