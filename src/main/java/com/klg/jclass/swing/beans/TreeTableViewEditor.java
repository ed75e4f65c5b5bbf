package com.klg.jclass.swing.beans;

import com.klg.jclass.swing.JCTreeTable;
import com.klg.jclass.swing.beans.resources.LocaleBundle;

import java.beans.PropertyEditorSupport;

/** This class will be used to allow edit the tree table's 
 * view (tree or table) property in a PropertyInspector.
 *
 * This class extends {@link PropertyEditorSupport}.
 *
 * @see java.beans.PropertyEditorSupport
 */
public class TreeTableViewEditor extends PropertyEditorSupport {
    /**
     * Tree comes first to match its stored value 1; Table is 2.
     */
    public String [] getTags() {
        String result[] = {
            LocaleBundle.string("Tree"), LocaleBundle.string("Table")};
        return result;
    }

    public String getAsText() {
        // Only 2 reads as Table; every other number is shown as Tree.
        switch(((Number)getValue()).intValue()) {
            case JCTreeTable.TABLE:
                return LocaleBundle.string("Table");
            default:
                return LocaleBundle.string("Tree");
        }
    }

    public void setAsText(String s) {
        // Tree is stored as 1 and Table as 2, the numbers both switches test.
        if (s.equals(LocaleBundle.string("Tree"))){
            setValue(new Integer(JCTreeTable.TREE));
        } else if (s.equals(LocaleBundle.string("Table"))){
            setValue(new Integer(JCTreeTable.TABLE));
        } else {
            // Unmatched text throws so the property value is left unchanged.
            throw new IllegalArgumentException(s);
        }
    }

    public String getJavaInitializationString() {
        // Any value other than 2 generates the TREE constant, matching getAsText.
        switch(((Number)getValue()).intValue()) {
            case JCTreeTable.TABLE:
                return "com.klg.jclass.swing.JCTreeTable.TABLE"; //NOI18N
            default:
                return "com.klg.jclass.swing.JCTreeTable.TREE"; //NOI18N
        }
    }
}
