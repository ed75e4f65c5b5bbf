package com.klg.jclass.chart;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * This is a wrapper for the default "NumberFormat" format object 
 * provided by the "NumberFormat.getInstance()" factory method.
 * It also provides localization translation on the returned text.
 */

public class JCChartNumberFormat {

    // Use this as the default formatter since it is a factory method.
    private static final NumberFormat defaultFormatter = 
	NumberFormat.getInstance(Locale.getDefault());

    /**
     * Starts as the shared static defaultFormatter, so limits changed in parse and localize reach
     * every instance; both methods put the digit limits back before returning.
     */
    private NumberFormat formatter = null;
    private ChartInteriorRegion parentRegion = null;            

    // Fraction digit limit; once it is reached the number is left
    // untranslated.
    private static final int MAX_COUNT = 19;

    public JCChartNumberFormat (ChartInteriorRegion region) {
	parentRegion = region;
	formatter = defaultFormatter;
    }

    // Takes a valid string representation of a number, adjusts the format 
    // until the string reflects the value of the number.  Any non-numeric
    // strings within the string are left alone.  Currently, square braces,
    // parentheses, and the exponential operator ('E') are not translated 
    // but are added to localized string without translation.
    private String parse (String value) {
	String toReturn = ""; 
	StringTokenizer st;
	String tempValue;
	Double doubleVal;
	String defaultFormat;
	String remaining = null;
	int exponentialPosition = -1;
	
	// Delimiters come back as tokens, so spacing and brackets pass through unchanged.
	st = new StringTokenizer(value, " \t\n\r[]()", true);
	while (st.hasMoreTokens() || remaining != null) {
	    if (remaining != null) {
		tempValue = remaining;
		remaining = null;
	    }
	    else {
		tempValue = st.nextToken();
	    }
	    // A token ending in 'E' leaves an empty remainder, which matches here and adds nothing.
	    if (" \t\n\r[]()".indexOf(tempValue) >= 0) {
		toReturn += tempValue;
	    }
	    else {				
		try {
		    // Check for the exponential specifier and remove it 
		    // so that the value is interpretted correctly.
		    exponentialPosition = tempValue.indexOf('E');
		    // Example "1.5E-3": "1.5" is formatted now, "E" is appended, and "-3" is handled next
		    // as remaining.
		    if (exponentialPosition >= 0) {
			remaining = tempValue.substring(exponentialPosition + 1);
			tempValue = 
			    tempValue.substring(0, exponentialPosition);
		    }
		    doubleVal = Double.valueOf(tempValue);
		    int old = formatter.getMaximumFractionDigits();
		    if (exponentialPosition >= 0) {
			// A mantissa may keep up to 19 fraction digits, so its digits are not rounded away.
			formatter.setMaximumFractionDigits(MAX_COUNT);
		    }
		    boolean validString = true;		    
		    defaultFormat = formatter.format(doubleVal);			
		    // A non-zero value that rounds to "0" or "-0" gets one more fraction digit per pass;
		    // 0.0004 at 3 digits shows as "0" and at 4 as "0.0004" in an English locale.
		    while ((defaultFormat.compareTo("-0") == 0 || 
			    defaultFormat.compareTo("0") == 0 ) && 
			   doubleVal.doubleValue() != 0) {
			int maxDigits = formatter.getMaximumFractionDigits();
			// Once the limit reaches MAX_COUNT the loop stops and the token is kept untranslated.
			maxDigits = maxDigits > MAX_COUNT ? 
			    MAX_COUNT : ++maxDigits;
			formatter.setMaximumFractionDigits(maxDigits);
			if (maxDigits == MAX_COUNT) {
			    validString = false;
			    break;
			}
			defaultFormat = formatter.format(doubleVal);
		    }
		    if (validString) {
			toReturn += defaultFormat;
		    }
		    else {
			toReturn += tempValue;
		    }
		    if (exponentialPosition >= 0) {
			toReturn += "E";
		    }
		    // Restores the limit so the exponent case and the widening loop do not carry over to
		    // later tokens.
		    formatter.setMaximumFractionDigits(old);
		}
		catch (NumberFormatException e) {
		    // tempValue is not a single numeric value, in
		    // which case no translation should be attempted.
		    toReturn += tempValue;
		    if (exponentialPosition >= 0) {
			toReturn += "E" + remaining;
			remaining = null;
		    }
		}
	    }
	}
	return toReturn;
    }

    /**
     * Translates the valid string representation of a <code>long</code>
     * or <code>double</code> in <code>value</code> to one that contains the 
     * desired number precision in the locale's format.  The function 
     * correctly ignores non-numeric strings within the original text.
     * 
     * @param	value	The text to translate.
     * @return		The translated text.
     */
    public String localize(String value) {
	// The placeholder precision has no effect for other regions, since the precision branch in
	// localize(String, int) also requires a JCAxis.
	int precision = Integer.MAX_VALUE;
	if (parentRegion instanceof JCAxis) {
	    precision = ((JCAxis)parentRegion).getPrecision();
	}
	return localize(value, precision);
    }

    /**
     * Translates the valid string representation of a <code>long</code>
     * or <code>double</code> in <code>value</code> to one that contains 
     * <code>precision</code> fraction digits in the locale's format.  
     * The function correctly ignores non-numeric strings within the 
     * original text.
     *
     * @param	value	    The text to translate.
     * @param	precision   The maximum number of fraction digits in the 
     *			    returned string.
     * @return		    The translated text.
     */
    public String localize(String value, int precision) {

	String result = value;
	
	int maxVal = formatter.getMaximumFractionDigits();
	int minVal = formatter.getMinimumFractionDigits();

	boolean microsoftVendor = 
	    System.getProperty("java.vendor").indexOf("Microsoft") >= 0;

	formatter.setGroupingUsed(parentRegion.getGroupingUsed());

	if (parentRegion instanceof JCAxis) {
	    // A precision of zero or less still allows one fraction digit.
	    if (precision <= 0) {
		formatter.setMaximumFractionDigits(1);	    
	    }
	    else {
		formatter.setMaximumFractionDigits(precision);
	    }
	    if (((JCAxis) parentRegion).isDecimalPadded()) {
		// With decimal padding, trailing zeros fill out to precision digits; 2.5 at precision 3
		// shows as "2.500".
		formatter.setMinimumFractionDigits(precision);
	    }
	}
	
	// If the localization translation is turned off in the
	// chart area or the runtime vendor is Microsoft,
	// no translation will be attempted.
	if (microsoftVendor || !parentRegion.getNumberLocalization()) {
	    // No change
	}
	else {
	    result = parse (result);
	}

	// Both limits are restored because the formatter may be the shared default.
	formatter.setMaximumFractionDigits(maxVal);
	formatter.setMinimumFractionDigits(minVal);	

	return result;
    }

    /**
     * Ensures that a <code>JCChartNumberFormat</code> always uses a 
     * <code>NumberFormat</code> that has been created using the specified
     * <code>Locale</code> when making localization computations.
     *
     * @param	locale	The <code>Locale</code> with which the
     * <code>NumberFormat</code> should be created.
     */

    public void setNumberFormatterLocale (Locale locale) {
	// Replaces the formatter, so later changes no longer touch the shared default.
	formatter = NumberFormat.getInstance(locale);
    }
}
