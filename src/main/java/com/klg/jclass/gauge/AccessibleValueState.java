package com.klg.jclass.gauge;

import com.klg.jclass.gauge.resources.LocaleBundle;

import java.util.Locale;

import javax.accessibility.AccessibleState;

/**
 * This class is used to support values to Accessibility
 */
public class AccessibleValueState extends AccessibleState
{

    /**
     * Starts empty so display text is just the localized key if a subclass never sets a value.
     */
    protected String stringVal    ="";

    public AccessibleValueState (String key, double doubleVal)
    {
        super(key);
        // String concatenation gives Java's double formatting, so 5 becomes "5.0".
        this.stringVal = "" + doubleVal;
    }

    public AccessibleValueState (String key, String stringVal)
    {
        super(key);
        this.stringVal = stringVal;
    }


    /**
     * This method gets the AccessibleState and the value as a localized String
     */
    public String toDisplayString(String resourceBundleName, Locale locale)
    {
	// The value is appended directly after the localized key with no separator, and the arguments
	// are ignored.
	return LocaleBundle.string(key) + stringVal;
    }


    /**
     * This method gets the AccessibleState and the value as a String
     */
    public String toDisplayString()
    {
	return LocaleBundle.string(key) + stringVal;
    }

}
