package com.klg.jclass.util.swing.beans.resources;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Retrieves the translated strings of the bean editors of com.klg.jclass.util.swing.beans
 * from the LocaleInfo bundle of this package.
 */
public class LocaleBundle {

    private static final String BUNDLE_PATH = "com.klg.jclass.util.swing.beans.resources.LocaleInfo";

    /**
     * Returns the string for the key in the bundle of the current default locale.
     */
    public static synchronized String string(String key) {
        return ResourceBundle.getBundle(BUNDLE_PATH, Locale.getDefault()).getString(key);
    }
}
