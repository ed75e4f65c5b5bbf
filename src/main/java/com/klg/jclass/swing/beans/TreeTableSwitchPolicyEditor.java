/*
 * Edits the tree table's switch policy through four localized labels. They are converted to and
 * from JCTreeTable's SWITCH_VIEW_NEVER, SWITCH_VIEW_TO_TABLE_ON_SORT, SWITCH_VIEW_ON_ICON_ONLY and
 * SWITCH_BUTTON_DONT_SHOW integers. getTags lists the labels in that order, and setAsText stores
 * the matching Integer. getAsText and getJavaInitializationString switch on the stored Number to
 * give back a label or a qualified constant name.
 */
package com.klg.jclass.swing.beans;

import com.klg.jclass.swing.JCTreeTable;
import com.klg.jclass.swing.beans.resources.LocaleBundle;

import java.beans.PropertyEditorSupport;

/** This class will be used to allow edit the tree tables switch policy 
 * property in a PropertyInspector.
 *
 * This class extends {@link PropertyEditorSupport}.
 *
 * @see java.beans.PropertyEditorSupport
 */
public  class TreeTableSwitchPolicyEditor extends PropertyEditorSupport {
    public String [] getTags() {
        String result[] = {
            LocaleBundle.string("Never Switch"), LocaleBundle.string("Switch to Table on Sort"),
            LocaleBundle.string("Switch on Icon Only"), LocaleBundle.string("Don't show Switch Button")};
        return result;
    }

    public String getAsText() {
        // SWITCH_VIEW_ON_ICON_ONLY has no case of its own; it and any unlisted number reach the
        // default and show "Switch on Icon Only". The three listed constants must be distinct
        // compile-time constants for this switch to compile.
        switch(((Number)getValue()).intValue()) {
            case JCTreeTable.SWITCH_VIEW_NEVER:
                return LocaleBundle.string("Never Switch");
            case JCTreeTable.SWITCH_VIEW_TO_TABLE_ON_SORT:
                return LocaleBundle.string("Switch to Table on Sort");
            case JCTreeTable.SWITCH_BUTTON_DONT_SHOW:
                return LocaleBundle.string("Don't show Switch Button");
            default:
                return LocaleBundle.string("Switch on Icon Only");
        }
    }

    /**
     * Only the four tag strings are accepted, each compared exactly with its localized form, and
     * any other text throws IllegalArgumentException.
     */
    public void setAsText(String s) {
        if (s.equals(LocaleBundle.string("Never Switch"))){
            setValue(new Integer(JCTreeTable.SWITCH_VIEW_NEVER));
        } else if (s.equals(LocaleBundle.string("Switch to Table on Sort"))){
            setValue(new Integer(JCTreeTable.SWITCH_VIEW_TO_TABLE_ON_SORT));
        } else if (s.equals(LocaleBundle.string("Switch on Icon Only"))){
            setValue(new Integer(JCTreeTable.SWITCH_VIEW_ON_ICON_ONLY));
        } else if (s.equals(LocaleBundle.string("Don't show Switch Button"))){
            setValue(new Integer(JCTreeTable.SWITCH_BUTTON_DONT_SHOW));
        } else {
            throw new IllegalArgumentException(s);
        }
    }

    public String getJavaInitializationString() {
        // Has the same cases and default as getAsText, so for any stored value the emitted
        // constant name matches the label shown in the inspector.
        switch(((Number)getValue()).intValue()) {
            case JCTreeTable.SWITCH_VIEW_NEVER:
                return "com.klg.jclass.swing.JCTreeTable.SWITCH_VIEW_NEVER"; //NOI18N
            case JCTreeTable.SWITCH_VIEW_TO_TABLE_ON_SORT:
                return "com.klg.jclass.swing.JCTreeTable.SWITCH_VIEW_TO_TABLE_ON_SORT"; //NOI18N
            case JCTreeTable.SWITCH_BUTTON_DONT_SHOW:
                return "com.klg.jclass.swing.JCTreeTable.SWITCH_BUTTON_DONT_SHOW"; //NOI18N
            default:
                return "com.klg.jclass.swing.JCTreeTable.SWITCH_VIEW_ON_ICON_ONLY"; //NOI18N
        }
    }
}
