package com.klg.jclass.beans;

import java.beans.PropertyEditorSupport;

/**
 * A property editor for int properties that take one of a set of enumerated values.
 * The strings, values and (optional) localized strings are matched by index; the text shown
 * is the localized string, and the Java initialization string is the prefix followed by the
 * constant name, e.g. "java.awt.BasicStroke." + "CAP_BUTT".
 */
public class EnumEditor extends PropertyEditorSupport
{
    protected String[] strings;
    protected int[] values;
    protected String[] i18nStrings;
    protected String prefix;

    /**
     * The plain constant names double as the shown labels.
     */
    public EnumEditor(String[] strings, int[] values, String prefix)
    {
        this(strings, values, strings, prefix);
    }

    /**
     * The three arrays are read by the same index. strings and i18nStrings must be at least as
     * long as values, or the lookups go out of bounds.
     */
    public EnumEditor(String[] strings, int[] values, String[] i18nStrings, String prefix)
    {
        this.strings = strings;
        this.values = values;
        this.i18nStrings = i18nStrings;
        this.prefix = prefix;
    }

    /**
     * Returns the index of the current value, or -1 if it is not one of the values.
     */
    protected int getIndex()
    {
        Object value = getValue();
        // A null or non-Integer value gives -1. With duplicate values, the first index wins.
        if (value instanceof Integer) {
            int v = ((Integer) value).intValue();
            for (int i = 0; i < values.length; i++) {
                if (values[i] == v) {
                    return i;
                }
            }
        }
        return -1;
    }

    public String[] getTags()
    {
        return i18nStrings;
    }

    public String getAsText()
    {
        int index = getIndex();
        return index < 0 ? null : i18nStrings[index];
    }

    /**
     * Accepts the localized or the plain constant name.
     */
    public void setAsText(String text) throws IllegalArgumentException
    {
        for (int i = 0; i < values.length; i++) {
            // The first index whose localized or plain name matches wins. A null text matches
            // nothing and throws.
            if (i18nStrings[i].equals(text) || strings[i].equals(text)) {
                setValue(Integer.valueOf(values[i]));
                return;
            }
        }
        throw new IllegalArgumentException(text);
    }

    public String getJavaInitializationString()
    {
        int index = getIndex();
        // A value outside the set is written as its number, e.g. 7 gives "7".
        return index < 0 ? String.valueOf(getValue()) : prefix + strings[index];
    }
}
