package com.klg.jclass.field.validate;

import java.util.Locale;

import javax.swing.ListModel;

/**
 * A class for validating fields that contain short integer data, restricted to a minimum and maximum
 * value range. Parsing, range checks and spinning are those of <code>JCLongValidator</code>;
 * values come back as <code>Short</code>.
 */
public class JCShortValidator extends JCLongValidator
{
	/**
	* Creates a default <code>JCShortValidator</code> object covering the range of a short.
	**/
	public JCShortValidator()
	{
		// super() has already built the formats for the default locale; this narrows the range to
		// that of a short and makes the default 0.
		super();
		setMax(new Short(Short.MAX_VALUE));
		setMin(new Short(Short.MIN_VALUE));
		defaultValue = new Short((short)0);
	}

	/**
	* Creates a <code>JCShortValidator</code> with the settings of
	* <code>JCLongValidator(Locale, Number, Number, ListModel, boolean, String[], Number,
	* String, boolean, boolean, boolean, Locale, Object)</code>; a null min or max is the limit
	* of a short.
	**/
	public JCShortValidator(Locale locale, Number min, Number max, ListModel
pickList, boolean matchPickList, String[] display_list, Number incr,
String pattern, boolean allow_null, boolean mark_currency,
boolean intlCurrencySymbol, Locale currencyLocale, Object defValue)
	{
		// A null limit becomes the limit of a short, so the range never falls back to a wider one.
		super(locale, min != null ? min : new Short(Short.MIN_VALUE),
			max != null ? max : new Short(Short.MAX_VALUE), pickList, matchPickList,
			display_list, incr, pattern, allow_null, mark_currency, intlCurrencySymbol,
			currencyLocale, defValue);
	}

	/** Text parsed without a class gives a <code>Short</code>. */
	protected Class getValueClass()
	{
		// This is always Short, even when the default value is of another supported class.
		return Short.class;
	}
}
