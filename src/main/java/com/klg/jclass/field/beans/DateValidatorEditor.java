/*
 * Reuses the DateTimeValidatorEditor form and parsing and overrides only getInfo, building a
 * JCDateValidator and its source text from the same fields. The millennium threshold is left out
 * of both. getValidatorInfo still parses that box, so it must still hold an integer.
 */
package com.klg.jclass.field.beans;

import com.klg.jclass.field.validate.JCDateValidator;

import java.util.Calendar;

/**
 * Property editor for JCDateValidator.
 */
public class DateValidatorEditor extends DateTimeValidatorEditor {
	
    protected ValidatorInfo getInfo() {
	int year = default_value.get(Calendar.YEAR);
	int month = default_value.get(Calendar.MONTH);
	int day = default_value.get(Calendar.DAY_OF_MONTH);
	int hour = default_value.get(Calendar.HOUR_OF_DAY);
	int minute = default_value.get(Calendar.MINUTE);
	int second = default_value.get(Calendar.SECOND);
		
	// Validator
	String value = "new com.klg.jclass.field.validate.JCDateValidator"
	    + "(null"
	    + ", \"" + format + "\""
	    + ", \"" + place_holder_chars + "\""
	    + ", " + edit_formats_editor.getJavaInitializationString()
	    + ", " + mask_input 
	    + ", " + default_detail.intValue()
	    + ", " + allow_null 
	    + ", new java.util.GregorianCalendar(" + year + ", " + month + ", " + day + ", " + hour + ", " + minute + ", " + second + ")"
	    + ")";
	    
	// Hour, minute and second of the default still go into the source text, while the live
	// validator receives the whole Calendar.
	JCDateValidator v = new JCDateValidator( null,
	    format,
	    place_holder_chars,
	    edit_formats,
	    mask_input,
	    default_detail.intValue(),
	    allow_null,
	    default_value );
	    
	return new ValidatorInfo( v, value );
    }
}
