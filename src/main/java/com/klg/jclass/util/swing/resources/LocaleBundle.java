package com.klg.jclass.util.swing.resources;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** The texts of the util.swing components, in the default locale; unknown keys stand for themselves. */
public class LocaleBundle {
    public static synchronized String string(String s) {
        try {
            return ResourceBundle.getBundle("com.klg.jclass.util.swing.resources.LocaleInfo", Locale.getDefault())
                .getString(s);
        } catch (MissingResourceException e) {
            return s;
        }
    }
}
