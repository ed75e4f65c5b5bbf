package com.klg.jclass.chart.beans;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Retrieves the translated strings of the chart beans and their editors from the LocaleInfo
 * bundle of com.klg.jclass.chart.beans.resources.
 */
public class JCChartBeanBundle {

    private static final String BUNDLE_PATH = "com.klg.jclass.chart.beans.resources.LocaleInfo";

    /**
     * Returns the string for the key in the bundle of the current default locale.
     */
    public static synchronized String string(String key) {
	// The bundle is fetched on each call, so a new default locale applies at once. A missing key
	// throws MissingResourceException.
	return ResourceBundle.getBundle(BUNDLE_PATH, Locale.getDefault()).getString(key);
    }
}
