package com.klg.jclass.datasource.util.resources;

/**
 * The default (English) strings of this package: as in the datasource package, callers use the
 * English text itself as the key.
 */
public class LocaleInfo extends com.klg.jclass.datasource.resources.LocaleInfo {
}
