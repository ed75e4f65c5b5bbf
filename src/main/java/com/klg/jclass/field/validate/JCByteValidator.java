package com.klg.jclass.field.validate;

import java.util.Locale;

import javax.swing.ListModel;

/**
 * A class for validating fields that contain byte data, restricted to a minimum and maximum
 * value range. Parsing, range checks and spinning are those of <code>JCLongValidator</code>;
 * values come back as <code>Byte</code>.
 */
public class JCByteValidator extends JCLongValidator
{
	/**
	* Creates a default <code>JCByteValidator</code> object covering the range of a byte.
	**/
	public JCByteValidator()
	{
		super();
		// Narrowing the superclass's long range to -128..127 makes parse reject such text before
		// the value is converted to Byte, so it is never truncated.
		setMax(new Byte(Byte.MAX_VALUE));
		setMin(new Byte(Byte.MIN_VALUE));
		// Assigned directly, replacing the Long zero of the superclass, so the default has the
		// same class as parsed values.
		defaultValue = new Byte((byte)0);
	}

	/**
	* Creates a <code>JCByteValidator</code> with the settings of
	* <code>JCLongValidator(Locale, Number, Number, ListModel, boolean, String[], Number,
	* String, boolean, boolean, boolean, Locale, Object)</code>; a null min or max is the limit
	* of a byte.
	**/
	public JCByteValidator(Locale locale, Number min, Number max, ListModel
pickList, boolean matchPickList, String[] display_list, Number incr,
String pattern, boolean allow_null, boolean mark_currency,
boolean intlCurrencySymbol, Locale currencyLocale, Object defValue)
	{
		// Only null bounds are replaced; a given bound wider than a byte is kept as it is.
		super(locale, min != null ? min : new Byte(Byte.MIN_VALUE),
			max != null ? max : new Byte(Byte.MAX_VALUE), pickList, matchPickList,
			display_list, incr, pattern, allow_null, mark_currency, intlCurrencySymbol,
			currencyLocale, defValue);
	}

	/** Text parsed without a class gives a <code>Byte</code>. */
	protected Class getValueClass()
	{
		return Byte.class;
	}
}
