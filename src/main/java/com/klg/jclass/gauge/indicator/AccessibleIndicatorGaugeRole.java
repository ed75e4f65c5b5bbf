/*
 * Defines accessibility roles for the indicator gauge and its panel. Each role's display text is
 * looked up in LocaleBundle using the role's key.
 */
package com.klg.jclass.gauge.indicator;

import com.klg.jclass.gauge.resources.LocaleBundle;

import java.util.Locale;

import javax.accessibility.AccessibleRole;

class AccessibleIndicatorGaugeRole extends AccessibleRole {

   public static final AccessibleIndicatorGaugeRole INDICATOR_GAUGE = new AccessibleIndicatorGaugeRole("IndicatorGauge");

   public static final AccessibleIndicatorGaugeRole INDICATOR_GAUGE_PANEL = new AccessibleIndicatorGaugeRole("IndicatorGaugePanel");

   protected AccessibleIndicatorGaugeRole(String key) {
        super(key);
    }
    
    /**
     * The bundle name and locale arguments are ignored; the text depends on LocaleBundle alone.
     */
    public String toDisplayString(String resourceBundleName, Locale locale) {
		return LocaleBundle.string(key);
    }
}
