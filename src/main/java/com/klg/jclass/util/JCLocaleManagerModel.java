package com.klg.jclass.util;

import javax.swing.KeyStroke;

/** Looks up localized strings, objects, mnemonics and key strokes in the added resource bundles. */
public interface JCLocaleManagerModel {
    /**
     * Adds the named bundle to those searched by the lookup methods below.
     */
    void add(String bundleName);
    String getString(String key);
    Object getObject(String key);
    int getMnemonic(String key);
    KeyStroke getKeyStroke(String key);
}
