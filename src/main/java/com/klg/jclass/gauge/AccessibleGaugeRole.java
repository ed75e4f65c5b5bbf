package com.klg.jclass.gauge;

import com.klg.jclass.gauge.resources.LocaleBundle;

import java.util.Locale;

import javax.accessibility.AccessibleRole;

/**
 * This class is used to support JClass private roles to Accessibility
 */
class AccessibleGaugeRole extends AccessibleRole
{

    protected AccessibleGaugeRole(String key)
    {
        super(key);
    }

    /**
     * Roles
     */
    public static final AccessibleGaugeRole GAUGE			= new AccessibleGaugeRole("Gauge");


    /**
     * This method gets the AccessibleRole as a localized String
     */
    public String toDisplayString(String resourceBundleName, Locale locale)
    {
	// The resource bundle name and locale are ignored; the role key itself is the lookup key in
	// LocaleBundle.
	return LocaleBundle.string(key);
    }

}
