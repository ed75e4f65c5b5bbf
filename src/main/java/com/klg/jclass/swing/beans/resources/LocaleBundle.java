/*
 * Looks up display text for the bean property editors in the LocaleInfo resource bundle for the
 * JVM's default locale. The public *_STR constants hold the same keys that the editors pass to
 * string().
 */
package com.klg.jclass.swing.beans.resources;

import java.util.Locale;
import java.util.ResourceBundle;

/** This class is a JavaBean locale bundle.
 *
 */
public class LocaleBundle {

    public static final String DEFAULT_STR = "Default";
    public static final String WIREFRAME_STR = "Wireframe";
    public static final String DATE_TIME_STR = "DateTime";
    public static final String DATE_STR = "Date";

    public static final String NODE_LINES_SHOW_STR = "Show";
    public static final String NODE_LINES_HIDE_STR = "Hide";
    public static final String NODE_LINES_USE_PLAF_STR = "Use Plaf";

    public static final String SWITCH_VIEW_NEVER_STR = "Never Switch";
    public static final String SWITCH_VIEW_TO_TABLE_ON_SORT_STR = "Switch to Table on Sort";
    public static final String SWITCH_VIEW_ON_ICON_ONLY_STR = "Switch on Icon Only";
    public static final String SWITCH_BUTTON_DONT_SHOW_STR = "Don't show Switch Button";

    public static final String TREE_STR = "Tree";
    public static final String TABLE_STR = "Table";

    /**
     * This method is used to obtain item strings.
     *
     * @param name Name of the item string.
     * @return item string.
     */
    public static synchronized String string(String name)
    {
        // The bundle is requested on every call with the current default locale, so a locale
        // change shows on the next lookup; ResourceBundle caches the bundles it loads.
        ResourceBundle info = ResourceBundle.getBundle("com.klg.jclass.swing.beans.resources.LocaleInfo",
                                                       Locale.getDefault());
        // A key missing from the bundle makes getString throw MissingResourceException, and
        // getBundle throws the same when no LocaleInfo bundle can be found.
        return info.getString(name);
    }
}
