package com.klg.jclass.field.validate;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

/**
 * Validator for decimal values that use BigDecimal for the backing object.
 */
public class JCBigDecimalValidator extends JCNumberValidator {

	/**
	 * Default value to use when null is passed to data field component.
	 */
	protected Object defaultValue = new BigDecimal(0.0);

	/**
	 * Flag to indicate whether format and parse should be called.
	 */
	protected boolean useFormatting = false;

	/**
	 * Range defaults to plus or minus Double.MAX_VALUE, since Double and Float values are also
	 * accepted and converted.
	 */
	public JCBigDecimalValidator() {
		super.setMax(new BigDecimal(Double.MAX_VALUE));
		super.setMin(new BigDecimal(-Double.MAX_VALUE));
		this.setIncrement(new BigDecimal(1.0));
		this.supportedClasses = this.getSupportedClasses();
	}


    /**
     * Creates a validator with all settings given at once.
     */
	public JCBigDecimalValidator(Locale locale,
					   Number min, Number max,
					   Number increment,
					   String displayPattern,
					   boolean allowNull,
					   boolean currency,
					   boolean useIntlCurrencySymbol,
					   Locale currencyLocale,
					   Object defaultValue) {
		// Runs the defaults first so that any setting given here replaces them.
		this();
		this.setLocale(locale);
		this.setCurrencyLocale(currencyLocale);
		this.setUseIntlCurrencySymbol(useIntlCurrencySymbol);
		this.setMax(getBigDecimal(max));
		this.setMin(getBigDecimal(min));
		this.setIncrement(getBigDecimal(increment));
		// A null pattern keeps the one already in place.
		if (displayPattern != null) this.setDisplayPattern(displayPattern);
		this.setAllowNull(allowNull);
        this.setCurrency(currency);
		this.setDefaultValue(defaultValue);
	}

	protected Class[] getSupportedClasses() {
		Class[] supportedClasses = new Class[3];
		supportedClasses[0] = Double.class;
		supportedClasses[1] = Float.class;
		supportedClasses[2] = BigDecimal.class;
		return supportedClasses;
	}

    /**
     * Converts multiple possible instances of Number into a BigDecimal
     */
	protected BigDecimal getBigDecimal(Object obj) {
		if (obj == null) return null;
		if (obj instanceof Number) {
			if (obj instanceof BigDecimal) return (BigDecimal)obj;
			// Non-BigDecimal numbers go through double, so 0.1f becomes the exact binary value of
			// the float, not 0.1.
			double value = ((Number)obj).doubleValue();
			String s = null;
			BigDecimal b;
			try {
				b = new BigDecimal(value);
			}
			catch (NumberFormatException nfex) {
				// NaN and infinities cannot build a BigDecimal and are clamped to
				// Double.MAX_VALUE, whatever their sign.
				b = new BigDecimal(Double.MAX_VALUE);
			}
			return b;
		}
		// Non-numbers give null.
		return null;
	}

	/**
	 * Return display format.
	 */
	protected DecimalFormat createDisplayFormat(Locale locale) {
		return (DecimalFormat)(NumberFormat.getNumberInstance(locale));
	}

	/**
	 * Return edit format.
	 */
	protected DecimalFormat createEditFormat(Locale locale) {
		return (DecimalFormat)(NumberFormat.getNumberInstance(locale));
	}

	protected void setPatterns() {
		// Index 0 is the plain pattern and 1 the currency pattern; currency edits keep two
		// decimals, others three.
		String[] formats = li.getStringArray("NumberPatterns");
		if (this.isCurrency) {
			this.display_pattern = formats[1];
			this.edit_pattern = "0.##";
		}
		else {
			this.display_pattern = formats[0];
			this.edit_pattern = "0.###";
		}
	}


	public void setCursor(TextCursorEvent e) {
		int cursorPosition = e.getNewPosition();
	}

	/**
	 * Add one increment to value and return the result.
	 * @param value  the value to increment
	 */
	protected Object addIncrement(Object value) {
		if (this.increment == null || value == null) return null;
		BigDecimal newValue = getBigDecimal(value).add(getBigDecimal(this.increment));
		// A result above max gives null rather than a clamped value.
		if ((newValue.compareTo(getBigDecimal(getMax()))) == 1) return null;
		return newValue;
	}

    /**
     * Subtract one increment from value and return the result.
     * @param value  the value to decrement
     */
	protected Object subtractIncrement(Object value) {
		if (this.increment == null || value == null) return null;
		BigDecimal newValue = getBigDecimal(value).subtract(getBigDecimal(this.increment));
		// A result below min gives null rather than a clamped value.
		if ((newValue.compareTo(getBigDecimal(getMin()))) == -1) return null;
		return newValue;
	}

	public Number getIncrement() {
		return (Number)(this.increment);
	}

	/**
	 * Sets the increment and throws an exception if it is negative.
	 */
	public void setIncrement(Number increment) {
		BigDecimal inc = getBigDecimal(increment);
		// A null increment is ignored and the old one kept; zero is accepted, only negatives
		// throw.
		if (increment == null) return;
		if ((inc.compareTo(new BigDecimal(0.0))) == -1) {
			throw new IllegalArgumentException("increment <= 0.0");
		}
		this.increment = increment;
	}


	/**
	 * See if passed BigDecimal lies between min and max.
	 */
	public boolean inRange(BigDecimal num) {
		// Bounds are inclusive; a null num throws.
		if (num.compareTo(getBigDecimal(getMin())) == -1) return false;
		if (num.compareTo(getBigDecimal(getMax())) == 1) return false;
		return true;
	}

	/**
	 * See if passed object lies between min and max.
	 */
	public boolean inRange(Object num) {
		// check that object is a number
		if (num instanceof Number) {
			return inRange(getBigDecimal(num));
		}
		else {
			return false;
		}
	}


	/**
	 * Change text according to number rules (min, max, precision, etc).
	 */
	public void changeText(TextEvent e) {
		if (e == null) return;
		String place_holder = null;

		StringBuffer out = new StringBuffer(50);
		boolean hasExponent = false;
		boolean hasDecimal = false;

		int firstPosition = e.getStartPosition();
		int lastPosition = e.getEndPosition();
		String originalText = e.getOriginalText();

        // Prevent two decimals separators or two E's from being added.
		if ((originalText.indexOf(this.symbols.getDecimalSeparator())) != -1) {
			hasDecimal = true;
			if (e.isDeletion()) {
				String stext = originalText.substring(firstPosition, lastPosition);
				if ((stext.indexOf(this.symbols.getDecimalSeparator())) != -1) {
					hasDecimal = false;
				}
			}
		}
		if ((originalText.indexOf(this.exponentialChar)) != -1) {
			hasExponent = true;
			if (e.isDeletion()) {
				String stext = originalText.substring(firstPosition, lastPosition);
				if ((stext.indexOf(this.exponentialChar)) != -1) {
					hasExponent = false;
				}
			}
		}

        // Check whether to insert at position 0, and if so, the original text
        // does the starting position already have a (-) or (+) in it?
        // If it is at the end, only allow signs only one time.
        boolean hasSign = false;
        boolean hasLeftParen = false;
        boolean checkInsertAtZero = false;
        boolean insertFirstSignAtEnd = false;
		// Typing at position 0 is the only place an opening parenthesis is accepted.
		if (firstPosition == 0) {
			checkInsertAtZero = true;
		}
		else {
			// If the text already ends with a trailing sign or ')', everything typed is dropped
			// (see the loop).
			if (originalText != null && originalText.length() > 1) {
				char endChar = originalText.charAt(originalText.length()-1);
				if (endChar == this.symbols.getMinusSign() && !hasExponent) {
					insertFirstSignAtEnd = true;				
				}
				else if (endChar == '+') {
					insertFirstSignAtEnd = true;				
				}
				else if (endChar == ')') {
					insertFirstSignAtEnd = true;				
				}
			}
		}

        // check for sign or parens
        if ((originalText.indexOf(this.symbols.getMinusSign())) != -1) {
            hasSign = true;
        }
        else if ((originalText.indexOf('+')) != -1) {
            hasSign = true;
        }
        else if ((originalText.indexOf('(')) != -1) {
            hasSign = true;
            hasLeftParen = true;
        }
        String inputText = e.getText();
        if (inputText == null || inputText.length() == 0) {
        	return;
        }

		StringBuffer input = this.checkValidInvalid(inputText);
		if (input != null && input.length() != 0) {
			for (int i=0;i<input.length();i++) {
				char ch = input.charAt(i);
				if (insertFirstSignAtEnd) {
					continue;
				}
				if (Character.isDigit(ch)) {
					out.append(ch);
				}
				else if (!hasDecimal && !hasExponent && ch == this.symbols.getDecimalSeparator()) {
					out.append(ch);
				}
				else if (
						 !hasExponent
					     && !checkInsertAtZero
					     && (this.exponentialChar.equalsIgnoreCase(String.valueOf(ch)))
					     && originalText.indexOf(this.symbols.getMinusSign())+1 != firstPosition) {
					out.append(this.exponentialChar);
				}

				// Check for the placement of a minus sign (-)
				else if (ch == this.symbols.getMinusSign() /* '-' */) {
					if (!hasSign && !hasExponent) {
						// sign goes at the beginning
						out.append(ch);
					}
					else if (hasExponent) {
						// sign is following the exponent (example, 1.02E-03)
						int expPos = originalText.indexOf(this.exponentialChar)+this.exponentialChar.length();
						if (expPos == firstPosition) out.append(ch);
					}
				}
				else if (ch == '(' || ch == ')') {
					// Parentheses are kept only when the edit pattern uses them.
					if (this.edit_pattern.indexOf("(") != -1) {
						if (ch == '(' && checkInsertAtZero) {
							out.append(ch);
						}
						else if (ch == ')' && hasLeftParen) {
							out.append(ch);
						}
					}
				}
			}
		}
		e.setText(out.toString());
		// If every typed character was filtered out, the edit is rejected instead of inserting
		// nothing.
		if (out.length() == 0) e.setAllowChange(false);
	}

	/**
	 * Parse text for edit. It is imperative that we can return "null" from this
	 * method so the field can disallow/allow null data entry at runtime.<p>
     *
	 * Will not allow an empty data input and throws an exception if nulls
     * are disabled.  See validate in base class for complete description.
	 *
	 * @exception FieldParseException If text can't be parsed when called. It generally
	 * means the text is not formatted to the appropriate standard.
	 */
	public Object parse(Class c, String text) {
		Object val = null;

		/* If allowNull, null is ok, and empty input string is allowed
		 * If not allowNull, if string empty, throw exception
		 */
        if (text == null || text.length() == 0) {
			// Empty text with nulls disallowed falls through and fails below as unparsable.
			if (this.getAllowNull()) {
				return null;
			}
		}

		BigDecimal numObj = null;

		if (this.useFormatting) {
			ParsePosition pp = new ParsePosition(0);
			Number num = this.editFormat.parse(text, pp);
			// Index 0 means nothing was consumed, for example "-" or "." alone.
			if (pp.getIndex() == 0) {
				/* If allow null is set, null is ok.  Covers case where field only contains negative sign, decimal point, etc */
				if (this.getAllowNull()) {				
					return null;
				}
				else {
					throw new FieldParseException("null values not allowed");
				}
			}
			// Parsing goes through double, so precision beyond a double is lost in this mode.
			numObj = new BigDecimal(num.doubleValue());
		}
		else {
			try {
				// Without formatting, the text must be in BigDecimal syntax, such as "1.5E3", with
				// no grouping.
				numObj = new BigDecimal(text);
			}
			catch (NumberFormatException ex) {
				if (this.getAllowNull()) {
					return null;
				}
				else {
					throw new FieldParseException("cannot create BigDecimal from text");
				}
			}
		}
		// Returns null when c is not Float, Double or BigDecimal.
		return convertFromSupported(numObj, c);
	}

	/**
	 * Validate the component value.
	 * @param  obj the value to check
	 * @return true if obj is valid
	 */
	public boolean validate(Object obj) {
		if (!super.validate(obj)) {
			return false;
		}

		Object convObj = obj;
			if (obj != null && this.isClassSupported(obj.getClass())) {
				convObj = this.convertToSupported(convObj);
			}

		if (convObj != null) {
			// The range check uses the original obj; inRange converts numbers itself and rejects
			// non-numbers.
			if (!this.inRange(obj)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Convert the BigDecimal value into the display text for the component
	 * @param  value  the value to format
	 * @return String  the formatted value for the component
	 */
	public String format(Object value) {
		String result = "";
		if (this.useFormatting) {
			result = super.format(value);
		}
		else {
			if (value != null) {
				result = value.toString();
			}
		}
		return result;
	}

	/**
	 * Convert the BigDecimal value into the edit text for the component
	 * @param  value  the value to format
	 * @return String  the formatted value for the component
	 */
	public String formatForEdit(Object value) {
		if (value == null) {
			return "";
		}
		String result = null;
		if (this.useFormatting) {
			result = this.editFormat.format(value);
		}
		else {
			result = value.toString();
		}
		return result;
	}

	public boolean hasEditFormat() {
		return true;
	}

	/**
	 * Non-numbers give null.
	 */
	public Object convertToSupported(Object obj) {
		if (obj instanceof Number) {
			return getBigDecimal(obj);
		}
		else {
			return null;
		}
	}

	public Object convertFromSupported(Object obj,Class c) {
		if (obj != null && c != null) {
			String classname = c.getName();
			BigDecimal bdObj = (BigDecimal)obj;
			if (classname.equals("java.lang.Float")) {
				// Values beyond the float range turn into infinity.
				return new Float(bdObj.floatValue());
			}
			else if (classname.equals("java.lang.Double")) {
				return new Double(bdObj.doubleValue());
			}
			else if (classname.equals("java.math.BigDecimal")) {
				return bdObj;
			}
		}
		return null;
	}


	public Object getDefaultValue() {
		return this.defaultValue;
	}

	public void setDefaultValue(Object obj) {
		this.defaultValue = obj;
	}

	/** 
	 * Sets whether format/parse should be called
	 */
	public void setUseFormatting(boolean set) {
		this.useFormatting = set;
	}

	public boolean getUseFormatting() {
		return this.useFormatting;
	}

}
