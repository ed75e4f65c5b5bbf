package com.klg.jclass.field.validate;

import java.util.Locale;

/**
 * Validator for fields that contain double data. Parsing, range checks and spinning are those of
 * <code>JCBigDecimalValidator</code>; values come back as <code>Double</code>.
 */
public class JCDoubleValidator extends JCBigDecimalValidator {

	/**
	 * Range defaults to plus or minus Double.MAX_VALUE, increment 1, default value 0.
	 */
	public JCDoubleValidator() {
		super();
		// Only the default value differs; min, max and increment stay as the superclass sets them.
		this.setDefaultValue(new Double(0.0));
	}

	/**
	 * Creates a validator with all settings given at once, as for
	 * <code>JCBigDecimalValidator</code>.
	 */
	public JCDoubleValidator(Locale locale,
					   Number min, Number max,
					   Number increment,
					   String displayPattern,
					   boolean allowNull,
					   boolean currency,
					   boolean useIntlCurrencySymbol,
					   Locale currencyLocale,
					   Object defaultValue) {
		// Null bounds are passed on unchanged, unlike JCFloatValidator, which replaces them with
		// float limits.
		super(locale, min, max, increment, displayPattern, allowNull, currency,
			useIntlCurrencySymbol, currencyLocale, defaultValue);
	}

	/** Text parsed without a class gives a <code>Double</code>. */
	protected Class getValueClass() {
		return Double.class;
	}
}
