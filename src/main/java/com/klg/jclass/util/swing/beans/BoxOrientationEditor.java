/*
 * Edits an orientation stored as an integer, with 0 for Horizontal and 1 for Vertical. It converts
 * through localized labels for display and input, and emits JCBox constants for generated code.
 */
package com.klg.jclass.util.swing.beans;

import com.klg.jclass.util.swing.beans.resources.LocaleBundle;

import java.beans.PropertyEditorSupport;

/**
 * The property value editor for BoxOrientation.  Creates a choice of Horizontal
 * and Vertical.
 */
public class BoxOrientationEditor extends PropertyEditorSupport {

    public String[] getTags() {
	return new String[] {LocaleBundle.string("Horizontal"),   // NOI18N
	                     LocaleBundle.string("Vertical")      // NOI18N
	};
    }

    public String getAsText() {
        // Because the default label sits just ahead of case 0, every value other than 1 is shown
        // as Horizontal.
        switch (((Number)getValue()).intValue()) {
        case 1:     return LocaleBundle.string("Vertical");              // NOI18N
        default:                 
        case 0:     return LocaleBundle.string("Horizontal");            // NOI18N
        }

    }

    /**
     * Only the two localized labels are accepted; any other text throws IllegalArgumentException.
     */
    public void setAsText(String text) {
        if (text.equals(LocaleBundle.string("Horizontal")))                          // NOI18N
            setValue(Integer.valueOf(0));
        else if (text.equals(LocaleBundle.string("Vertical")))                      // NOI18N
            setValue(Integer.valueOf(1));
        else
            throw new IllegalArgumentException(text);

    }

    public String getJavaInitializationString() {
        // This mirrors getAsText: 1 gives VERTICAL, and any other value, such as 5, gives
        // HORIZONTAL.
        switch (((Number)getValue()).intValue()) {
        case 1:
            return "com.klg.jclass.util.swing.JCBox.VERTICAL"; // NOI18N
        default:
        case 0:
            return "com.klg.jclass.util.swing.JCBox.HORIZONTAL";   // NOI18N
        }
    }
}
