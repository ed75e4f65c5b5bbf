/*
 * Builds a JCTimeValidator from the inherited editor state together with a Java source expression
 * that recreates it, returning both in one ValidatorInfo. Both take the same arguments in the same
 * order, so a change to one must be mirrored in the other.
 */
package com.klg.jclass.field.beans;

import com.klg.jclass.field.validate.JCTimeValidator;

import java.util.Calendar;

public class TimeValidatorEditor extends DateTimeValidatorEditor
{
    @Override
    protected AbstractValidatorEditor.ValidatorInfo getInfo()
    {
	// The default calendar is split into fields so the generated source can rebuild it with a
	// GregorianCalendar constructor; MONTH is zero-based on both sides.
	int default_year = default_value.get(Calendar.YEAR);
	int default_month = default_value.get(Calendar.MONTH);
	int default_day = default_value.get(Calendar.DAY_OF_MONTH);
	int defailt_hour = default_value.get(Calendar.HOUR_OF_DAY);
	int default_minute = default_value.get(Calendar.MINUTE);
	int default_second = default_value.get(Calendar.SECOND);

	String init_string = "new com.klg.jclass.field.validate.JCTimeValidator("
            + "null, "
	    + "\"" + format + "\", "
            + "\"" + place_holder_chars + "\", "
            + edit_formats_editor.getJavaInitializationString() + ", "
            + mask_input + ", "
            + default_detail.intValue() + ", "
            + allow_null + ", "
	    + "new java.util.GregorianCalendar("
	    + default_year  + ", "
	    + default_month  + ", "
	    + default_day  + ", "
	    + defailt_hour  + ", "
	    + default_minute  + ", "
	    + default_second  + "))";

        // The first argument is null here, as it is in the source text.
        JCTimeValidator val = new JCTimeValidator(null, format, place_holder_chars, 
		edit_formats, mask_input, default_detail.intValue(), 
		allow_null, default_value);

	return new AbstractValidatorEditor.ValidatorInfo(val, init_string);
    }
}
