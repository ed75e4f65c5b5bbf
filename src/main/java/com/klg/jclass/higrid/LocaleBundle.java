package com.klg.jclass.higrid;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** The texts of the grid in the default locale; a text without translation stands for itself. */
public class LocaleBundle {
    public static synchronized String string(String s) {
        try {
            return ResourceBundle.getBundle("com.klg.jclass.higrid.resources.LocaleInfo", Locale.getDefault()).getString(s);
        } catch (MissingResourceException e) {
            return s;
        }
    }
}
