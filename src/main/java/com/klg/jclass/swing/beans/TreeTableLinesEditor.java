/*
 * Edits the tree table's node-line property, mapping the localized labels Show, Hide and Use Plaf
 * to JCTreeTable's NODE_LINES_SHOW, NODE_LINES_HIDE and NODE_LINES_USE_PLAF integers. getTags
 * lists the labels, and setAsText stores the matching Integer. getAsText and
 * getJavaInitializationString switch on the stored Number to give a label or the constant's
 * qualified name.
 */
package com.klg.jclass.swing.beans;

import com.klg.jclass.swing.JCTreeTable;
import com.klg.jclass.swing.beans.resources.LocaleBundle;

import java.beans.PropertyEditorSupport;

/** This class will be used to allow edit the tree table's tree line 
 * properties in a PropertyInspector.
 *
 * This class extends {@link PropertyEditorSupport}.
 *
 * @see java.beans.PropertyEditorSupport
 */
public class TreeTableLinesEditor extends PropertyEditorSupport {
    public String [] getTags() {
        String result[] = {
            LocaleBundle.string("Show"), LocaleBundle.string("Hide"), LocaleBundle.string("Use Plaf")};
        return result;
    }

    public String getAsText() {
        // SHOW and HIDE are matched explicitly, so NODE_LINES_USE_PLAF and any other number fall
        // to the default and show "Use Plaf".
        switch(((Number)getValue()).intValue()) {
            case JCTreeTable.NODE_LINES_SHOW:
                return LocaleBundle.string("Show");
            case JCTreeTable.NODE_LINES_HIDE:
                return LocaleBundle.string("Hide");
            default:
                return LocaleBundle.string("Use Plaf");
        }
    }

    /**
     * Each label is fetched again through LocaleBundle and compared exactly, so text matching none
     * of the three throws IllegalArgumentException.
     */
    public void setAsText(String s) {
        if (s.equals(LocaleBundle.string("Show"))){
            setValue(new Integer(JCTreeTable.NODE_LINES_SHOW));
        } else if (s.equals(LocaleBundle.string("Hide"))){
            setValue(new Integer(JCTreeTable.NODE_LINES_HIDE));
        } else if (s.equals(LocaleBundle.string("Use Plaf"))){
            setValue(new Integer(JCTreeTable.NODE_LINES_USE_PLAF));
        } else {
            throw new IllegalArgumentException(s);
        }
    }

    public String getJavaInitializationString() {
        // Uses the same fallback as getAsText: any value other than SHOW or HIDE produces the
        // NODE_LINES_USE_PLAF constant name.
        switch(((Number)getValue()).intValue()) {
            case JCTreeTable.NODE_LINES_SHOW:
                return "com.klg.jclass.swing.JCTreeTable.NODE_LINES_SHOW"; //NOI18N
            case JCTreeTable.NODE_LINES_HIDE:
                return "com.klg.jclass.swing.JCTreeTable.NODE_LINES_HIDE"; //NOI18N
            default:
                return "com.klg.jclass.swing.JCTreeTable.NODE_LINES_USE_PLAF"; //NOI18N
        }
    }
}
