package com.klg.jclass.field.validate;

import java.util.Locale;

import javax.swing.ListModel;

/**
 * A class for validating fields that contain integer data, restricted to a minimum and maximum
 * value range. Parsing, range checks and spinning are those of <code>JCLongValidator</code>;
 * values come back as <code>Integer</code>.
 */
public class JCIntegerValidator extends JCLongValidator
{
	/**
	* Creates a default <code>JCIntegerValidator</code> object covering the range of an int.
	**/
	public JCIntegerValidator()
	{
		super();
		// Narrowing the superclass's long range to the int range makes parse reject larger text
		// instead of truncating it in the Integer conversion.
		setMax(new Integer(Integer.MAX_VALUE));
		setMin(new Integer(Integer.MIN_VALUE));
		// Assigned directly, replacing the Long zero of the superclass, so the default matches the
		// class of parsed values.
		defaultValue = new Integer(0);
	}

	/**
	* Creates a <code>JCIntegerValidator</code> with the settings of
	* <code>JCLongValidator(Locale, Number, Number, ListModel, boolean, String[], Number,
	* String, boolean, boolean, boolean, Locale, Object)</code>; a null min or max is the limit
	* of an int.
	**/
	public JCIntegerValidator(Locale locale, Number min, Number max, ListModel
pickList, boolean matchPickList, String[] display_list, Number incr,
String pattern, boolean allow_null, boolean mark_currency,
boolean intlCurrencySymbol, Locale currencyLocale, Object defValue)
	{
		// Only null bounds are replaced; a given bound wider than an int is kept as it is.
		super(locale, min != null ? min : new Integer(Integer.MIN_VALUE),
			max != null ? max : new Integer(Integer.MAX_VALUE), pickList, matchPickList,
			display_list, incr, pattern, allow_null, mark_currency, intlCurrencySymbol,
			currencyLocale, defValue);
	}

	/** Text parsed without a class gives a <code>Integer</code>. */
	protected Class getValueClass()
	{
		return Integer.class;
	}
}
