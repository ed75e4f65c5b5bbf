package com.klg.jclass.util;

import java.util.ResourceBundle;

/**
 * Gives the localized strings of a component by key.
 */
public interface LocaleHandler {

    /**
     * Returns the string of the key in the current locale.
     */
    String string(String key);

    /**
     * Returns the bundle the strings come from.
     */
    ResourceBundle getBundle();
}
