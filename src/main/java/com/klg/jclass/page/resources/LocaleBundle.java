package com.klg.jclass.page.resources;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** The texts of the page package, in the default locale; unknown keys stand for themselves. */
public class LocaleBundle {
    public static synchronized String string(String s) {
        try {
            return ResourceBundle.getBundle("com.klg.jclass.page.resources.LocaleInfo", Locale.getDefault())
                .getString(s);
        } catch (MissingResourceException e) {
            return s;
        }
    }
}
