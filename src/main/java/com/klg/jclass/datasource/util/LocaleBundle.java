/*
 * Supplies localized text for the data source UI, where each String constant is used as a lookup
 * key and the static string methods resolve keys through a ResourceBundle loaded from the
 * LocaleInfo resources. A lookup uses either the shared bundle for the current locale or a one-off
 * bundle for a given language and country. All accessors are static synchronized, so they run one
 * at a time with locale changes.
 */
package com.klg.jclass.datasource.util;

import java.util.Locale;
import java.util.ResourceBundle;

public class LocaleBundle {
    private static final String BUNDLE_PATH = "com.klg.jclass.datasource.util.resources.LocaleInfo";
    /**
     * Loaded once when the class initializes, for the JVM default locale; if getBundle cannot find
     * the resources it throws and class initialization fails.
     */
    private static ResourceBundle bundle =
    ResourceBundle.getBundle(BUNDLE_PATH,Locale.getDefault());


    /**
     * Loads a bundle for the given language and country on every call and leaves the shared bundle
     * untouched, so other lookups keep their locale.
     */
    static synchronized String string(String language,String country,String key) {
	return ResourceBundle.getBundle(BUNDLE_PATH,new Locale(language,country)).getString(key);
    }

    public static synchronized String string(String key) {
	return bundle.getString(key);
    }

    /**
     * Replaces the shared bundle; only later string(key) calls see the new locale, while text
     * already looked up keeps the old language.
     */
    static synchronized void setBundleLocale(Locale locale) {
	bundle = ResourceBundle.getBundle(BUNDLE_PATH,locale);
    }

    // Error dialog
    public static final String defaultErrorDialogOkText = "OK";

    // DataCursor/DataBinding related operations.
    public static final String CANCEL_ALL = "Cancel All";
    public static final String CANCEL_ROW = "Cancel Record";
    public static final String COMMIT_ALL = "Save All";
    public static final String COMMIT_ROW = "Save Record";
    public static final String DELETE_ROW = "Delete Record";
    public static final String INSERT_ROW = "Insert Record";
    public static final String REQUERY_ALL = "Requery All";
    public static final String REQUERY_ROW_AND = "Requery Record and Details";

    // Navigator related (delegated)
    public static final String GO_TO = "Go To...";

    // DataCursorNavigator related.
    public static final String NO_RECORDS = "no records";
    public static final String NOT_AVAILABLE = "not available";
    public static final String RECORDS = " records";
    /**
     * Written in MessageFormat pattern syntax: with arguments 3 and 10 this reads "3 of 10", and
     * the status variant below reads "3* of 10".
     */
    public static final String RECORD_OF_TOTAL = "{0,number,integer} of {1,number,integer}";
    public static final String RECORD_OF_TOTAL_STATUS = "{0,number,integer}* of {1,number,integer}";

    // DataCursorNavigationPanel related (tool tips)
    public static final String DELETE_ROW_TIP = "Delete current record";
    public static final String FIRST_ROW = "Go to first record";
    public static final String INSERT_ROW_TIP = "Insert record";
    public static final String LAST_ROW_TIP = "Go to last record";
    public static final String NEXT_ROW_TIP = "Go to next record";
    public static final String POPUP_MENU_TIP = "Show pop-up menu";
    public static final String PREVIOUS_ROW_TIP = "Go to previous record";

    // Miscellaneous other things.
    public static final String INVALID_FORMAT = "Invalid data format: ";
    public static final String INVALID_IMAGE = "The column data cannot be converted into an image.";
    public static final String NOT_BOUND = "Not bound";

}
