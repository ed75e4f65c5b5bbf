/*
 * Holds the English message and label texts used by these Swing components as public constants,
 * and looks up their localized form through string(). Each constant is also a key:
 * LocaleInfo.strings lists the same texts as keys, so a caller passes a constant to string() and
 * gets back that row's value for the default locale. The constants and the keys must stay
 * identical character for character, including double spaces, trailing spaces, the newline and the
 * tab, or the lookup fails.
 */
package com.klg.jclass.swing.resources;

import java.util.Locale;
import java.util.ResourceBundle;

public class LocaleBundle {

    public static final String WIZARD_PAGE_FORMAT_ERROR = "JCWizardPages Do Not Support a Progress List";
    public static final /*JCMDIFRAME*/ String JCMDIFRAME_CONTAINER_EROR = "Trying to restore the wrong container";

    public static final /*JCMDIMultiSelect*/ String INVALID_PARAMETER = "Invalid parameter: ";
    public static final /*JCMDIMultiSelect*/ String ADD_SELECTED = "Add selected";
    public static final /*JCMDIMultiSelect*/ String ADD_ALL = "Add all";
    public static final /*JCMDIMultiSelect*/ String REMOVE_SELECTED = "Remove selected";
    public static final /*JCMDIMultiSelect*/ String REMOVE_ALL = "Remove all";
    public static final /*JCMDIMultiSelect*/ String MULTISELECT_PARAM = ", the list is: ";
    public static final /*JCMDIMultiSelect*/ String MULTISELECT_WRONG_CONSTRAINT = "Cannot add to layout: constraint must be a string or null";
    public static final /*JCMDIMultiSelect*/ String MULTISELECT_UNKNOWN_CONSTRAINT = "Cannot add to layout: unknown constraint: ";

    public static final /*popup calendar*/ String POPUP_JDK_ERROR = "JCPopupCalendar is incompatible with JDKs prior to 1.4.0";
    public static final /*popup calendar*/ String POPUP_TYPE_ERROR = "Bad calendar type.  Must be one of JCPopupCalendar.DATE_TIME or JCPopupCalendar.DATE";
    public static final /*popup calendar*/ String POPUP_SWITCH_TYPES = "Switch types";
    public static final /*popup calendar*/ String POPUP_OBJECT_ERROR = "Object must be of type Date";
    public static final /*popup calendar*/ String POPUP_FORMAT_ERROR = "Format cannot be null";

    public static final String IMAGE_NOT_FOUND = "Image could not be found: ";
    public static final String IMAGE_INVALID = "Image specified is invalid.";

    public static final /*treetable*/ String EXPLORER_MODEL_ERROR = "TreeTableModel MUST implement both javax.swing.tree.TreeModel and\n"
            + "\tjavax.swing.table.TableModel";
    public static final /*treetable*/ String TREETABLE_INVALID_SWITCH = "Invalid switch policy.  Must be one of: SWITCH_VIEW_NEVER,  SWITCH_VIEW_TO_TABLE_ON_SORT, " +
                 "SWITCH_VIEW_ON_ICON_ONLY, or SWITCH_BUTTON_DONT_SHOW";

    public static final /*treetable*/ String TREETABLE_ICON_NULL = "Icon cannot be null.";

    public static final /*treetable*/ String TREETABLE_INVALID_VIEW = "View must be one of JCTreeTable.TREE or JCTreeTable.Table";
    
    public static final String CONTENT_PANE_ERROR = "Content pane must be non-null";


    /**
     * Loads the bundle named after LocaleInfo for Locale.getDefault() on every call, so a change
     * of default locale applies to the next lookup. ResourceBundle.getString throws
     * MissingResourceException when s is not one of the keys, for example a constant whose text
     * was edited without its matching row. Because the method is static synchronized, concurrent
     * lookups take turns on the LocaleBundle class lock.
     */
    public static synchronized String string(String s) {
        ResourceBundle resource_bundle = ResourceBundle.getBundle("com.klg.jclass.swing.resources.LocaleInfo", Locale.getDefault());
        return resource_bundle.getString(s);
    }
}
