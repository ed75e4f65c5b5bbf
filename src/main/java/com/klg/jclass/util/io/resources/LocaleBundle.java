package com.klg.jclass.util.io.resources;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Retrieves translated strings of the util.io package from its
 * <code>LocaleInfo</code> bundle.
 */
public class LocaleBundle {

    private static final String BUNDLE_PATH = "com.klg.jclass.util.io.resources.LocaleInfo";

    private static ResourceBundle bundle = ResourceBundle.getBundle(BUNDLE_PATH, Locale.getDefault());

    /**
     * Retrieves the translated string for a key.
     *
     * @param key key to the LocaleBundle.
     * @return  A String that is locale-appropriate.
     */
    public static synchronized String string(String key) {
        return bundle.getString(key);
    }
}
