/*
 * Reuses the BigDecimal form and parsing and overrides only getInfo, building a JCDoubleValidator
 * and matching source with Double arguments.
 */
package com.klg.jclass.field.beans;

import com.klg.jclass.field.validate.JCDoubleValidator;

/**
 * Property editor for JCDoubleValidator.
 */
public class DoubleValidatorEditor extends BigDecimalValidatorEditor {

    /**
     * No clamping is done here: the empty-box limits are already plus and minus Double.MAX_VALUE,
     * and a typed value beyond the double range becomes infinity through doubleValue. The live
     * validator is handed the Number objects parsed by the superclass.
     */
    protected ValidatorInfo getInfo() {
	StringBuffer buf = new StringBuffer();

	// Validator
	buf.append( "new com.klg.jclass.field.validate.JCDoubleValidator");

	buf.append( "(null" );

	buf.append( ", new Double((double)" + min.doubleValue() +")" );

	buf.append( ", new Double((double)" + max.doubleValue() +")" );

	buf.append( " , new Double((double)" + increment.doubleValue() +")" );

	buf.append( ", \"" + display_pattern + "\"" );

	buf.append( ", " + allow_null );

	buf.append( ", " + currency );

	buf.append( ", false" );

	buf.append( ", null" );

	buf.append( ", new Double((double)" + default_value.doubleValue() +")" );

	buf.append( ")" );

	JCDoubleValidator v = new JCDoubleValidator(null, min,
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
