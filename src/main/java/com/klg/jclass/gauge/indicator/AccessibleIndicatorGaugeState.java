/*
 * Defines accessible states for the direction an indicator gauge is moving. Both overloads of
 * toDisplayString resolve the state's key through LocaleBundle, so every display string comes from
 * that one bundle.
 */
package com.klg.jclass.gauge.indicator;

import com.klg.jclass.gauge.resources.LocaleBundle;

import java.util.Locale;

import javax.accessibility.AccessibleState;

public class AccessibleIndicatorGaugeState extends AccessibleState {

    /** Indicates the gauge is going backward */
    public static final AccessibleIndicatorGaugeState BACKWARD = new AccessibleIndicatorGaugeState("Backward");

    /** Indicates the gauge is going forward */
    public static final AccessibleIndicatorGaugeState FORWARD = new AccessibleIndicatorGaugeState("Forward");

    protected AccessibleIndicatorGaugeState(String key) {
        super(key);       
    }

    /**
     * The bundle name and locale arguments are ignored.
     */
    public String toDisplayString(String resourceBundleName, Locale locale) {
		return LocaleBundle.string(key);
    }
    
    /**
     * The no-argument form is also routed through LocaleBundle, so it gives the same text as the
     * two-argument form.
     */
    public String toDisplayString() {
		return LocaleBundle.string(key);
    }

}
