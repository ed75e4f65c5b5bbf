package com.klg.jclass.chart.resources;

import com.klg.jclass.util.ServerLocaleBundleBase;

import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Class that provides convenience methods for obtaining localized
 * text for Charts.
 *
 */
public class LocaleBundle extends ServerLocaleBundleBase {


    /**
     * Base name of the ListResourceBundle family below; ResourceBundle picks LocaleInfo_xx_YY,
     * LocaleInfo_xx or LocaleInfo by locale.
     */
    static private final String BUNDLE_PATH = "com.klg.jclass.chart.resources.LocaleInfo";

    /**
     * Filled once when the class loads and shared by both cached string lookups.
     */
    private static Hashtable bundleCache = getCache(BUNDLE_PATH);

    /**
     * The key to get a licensing message
     */
    public static final String NOT_VALID_LICENSE = "Invalid License";

    /**
     * The key to get a licensing message
     */
    public static final String EXPIRED_EVAL_COPY = "Expired evaluation copy";

    /**
     * The key to get a license message
     */
    public static final String COMPANY_URL = "http://www.dell.com";

    /**
     * The key to get a license message
     */
    public static final String NULL_PARAMETER = "Null parameter passed to validation call";

    /**
     * The key to get a license message
     */
    public static final String HOST_NOT_FOUND = "Could not find the host property";

    /**
     * The key to get a license message
     */
    public static final String NO_LOCALHOST_NAME = "Could not get the name of the local host";

    /**
     * The key to get a license message
     */
    public static final String CHART_IO_EXCEPTION = "Unable to handle Chart license file";

    /**
     * The key to get a license message
     */
    public static final String CHART_INVALID_LICENSE_EXCEPTION = "Corrupted Chart license file";

    /**
     * The key to get a license message
     */
    public static final String CHART_INVALID_LOCAL_HOST = "Chart not licensed for local host: ";

    /**
     * The key to get a license message
     */
    public static final String CHART_INVALID_LICENSE_VERSION = "Invalid Chart license version";

    /**
     * The key to get a license message
     */
    public static final String CHART_INVALID_PRODUCT = "License file does not contain Chart license";

    /**
     * The key to get a license message
     */
    public static final String CHART_SERIAL_NUMBER_INFO = "The serial number is: ";

    /**
     * The key to get a error message
     */
    public static final String CHART_WITHIN_SERVERCHART1 = "Invalid use of JCChart within JCServerChart!";

    /**
     * The key to get a error message
     */
    public static final String CHART_WITHIN_SERVERCHART2 = "It is not recommended that JCServerChart and";

    /**
     * The key to get a error message
     */
    public static final String CHART_WITHIN_SERVERCHART3 = "JCChart jars be on the same classpath, but if";

    /**
     * The key to get a error message
     */
    public static final String CHART_WITHIN_SERVERCHART4 = "they must, the JCServerChart jar must be first.";

    /**
     * The key to get a label for processor count
     */
    public static final String CPUS = " CPUs";

    /**
     * The key to get a label for processor count
     */
    public static final String WITH = " with ";

    /**
     * Return a String from the LocaleInfo that is specified by the
     * passed-in name.
     * @param key  The name of the String to retrieve from LocaleInfo.
     */
    public static String string(String language, String country, String key) {
	// Bypasses bundleCache and builds a new Locale each call; getString throws
	// MissingResourceException for an unknown key.
	return ResourceBundle.getBundle(BUNDLE_PATH, new Locale(language, country)).getString(key);
    }

    /**
     * Return a String from the LocaleInfo that is specified by the
     * passed-in name in the specified locale.
     * @param key  The name of the String to retrieve from LocaleInfo.
     * @param locale The locale to use when retrieving the value.
     */
    public static String string(String key, Locale locale) {
	// Goes through the shared cache, unlike the language and country overload.
	return getBundle(bundleCache, locale, BUNDLE_PATH).getString(key);
    }

    /**
     * Return a String from the LocaleInfo that is specified by the
     * passed-in name.
     * @param key  The name of the String to retrieve from LocaleInfo.
     */
    public static String string(String key) {
	// Read on every call, so a later change to the JVM default locale takes effect.
	Locale locale = Locale.getDefault();
	return getBundle(bundleCache, locale, BUNDLE_PATH).getString(key);
    }

}
