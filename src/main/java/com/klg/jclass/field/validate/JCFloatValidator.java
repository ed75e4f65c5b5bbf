package com.klg.jclass.field.validate;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * Validator for fields that contain float data. Parsing, range checks and spinning are those of
 * <code>JCBigDecimalValidator</code>; values come back as <code>Float</code>.
 */
public class JCFloatValidator extends JCBigDecimalValidator {

	/**
	 * Range defaults to plus or minus Float.MAX_VALUE, increment 1, default value 0.
	 */
	public JCFloatValidator() {
		super();
		// The superclass's double range is narrowed to what a float can hold; the float is widened
		// exactly to double before conversion.
		this.setMax(new BigDecimal(Float.MAX_VALUE));
		// The lower bound is the negated maximum; Float.MIN_VALUE is the smallest positive float,
		// not the most negative one.
		this.setMin(new BigDecimal(-Float.MAX_VALUE));
		this.setDefaultValue(new Float(0.0f));
	}

	/**
	 * Creates a validator with all settings given at once, as for
	 * <code>JCBigDecimalValidator</code>; a null min or max is the limit of a float.
	 */
	public JCFloatValidator(Locale locale,
					   Number min, Number max,
					   Number increment,
					   String displayPattern,
					   boolean allowNull,
					   boolean currency,
					   boolean useIntlCurrencySymbol,
					   Locale currencyLocale,
					   Object defaultValue) {
		// Only null bounds are replaced with the float limits.
		super(locale, min != null ? min : new BigDecimal(-Float.MAX_VALUE),
			max != null ? max : new BigDecimal(Float.MAX_VALUE), increment, displayPattern,
			allowNull, currency, useIntlCurrencySymbol, currencyLocale, defaultValue);
	}

	/** Text parsed without a class gives a <code>Float</code>. */
	protected Class getValueClass() {
		return Float.class;
	}
}
