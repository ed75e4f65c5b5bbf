/*
 * Reuses the BigDecimal form and parsing and overrides only getInfo, building a JCFloatValidator
 * and matching source with Float arguments after pulling min and max into the float range.
 */
package com.klg.jclass.field.beans;

import com.klg.jclass.field.validate.JCFloatValidator;

import java.math.BigDecimal;

/**
 * Property editor for JCFloatValidator.
 */
public class FloatValidatorEditor extends BigDecimalValidatorEditor {

    protected ValidatorInfo getInfo() {
	StringBuffer buf = new StringBuffer();

	/* clamp min and max to the range of a float */
	BigDecimal maxFromType = new BigDecimal( Float.MAX_VALUE );
	BigDecimal minFromType = new BigDecimal( (-Float.MAX_VALUE) );
	
	if ( min.doubleValue() < minFromType.doubleValue() ) min = minFromType;
	if ( max.doubleValue() > maxFromType.doubleValue()) max = maxFromType;

	// Validator
	buf.append( "new com.klg.jclass.field.validate.JCFloatValidator");

	buf.append( "(null" );

	buf.append( ", new Float((float)" + min.floatValue() +")" );

	buf.append( ", new Float((float)" + max.floatValue() +")" );

	buf.append( " , new Float((float)" + increment.floatValue() +")" );

	buf.append( ", \"" + display_pattern + "\"" );

	buf.append( ", " + allow_null );

	buf.append( ", " + currency );

	buf.append( ", false" );

	buf.append( ", null" );

	buf.append( ", new Float((float)" + default_value.floatValue() +")" );

	buf.append( ")" );

	JCFloatValidator v = new JCFloatValidator(null, min,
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
