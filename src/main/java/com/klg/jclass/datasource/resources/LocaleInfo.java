package com.klg.jclass.datasource.resources;

import java.util.Collections;
import java.util.Enumeration;
import java.util.ResourceBundle;

/**
 * The default (English) strings of this package. Callers use the English text itself as the key,
 * so each key is its own text.
 */
public class LocaleInfo extends ResourceBundle {
    protected Object handleGetObject(String key) {
        return key;
    }

    public Enumeration<String> getKeys() {
        return Collections.emptyEnumeration();
    }
}
