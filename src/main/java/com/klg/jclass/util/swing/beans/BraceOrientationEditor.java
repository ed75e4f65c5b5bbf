/*
 * Edits an orientation stored as an integer, with 0 for Horizontal and 1 for Vertical. It uses
 * localized labels for display and input, and JCBrace constants for generated code.
 */
package com.klg.jclass.util.swing.beans;

import com.klg.jclass.util.swing.beans.resources.LocaleBundle;

import java.beans.PropertyEditorSupport;

/**
 * The property value editor for BraceOrientation.  Creates a choice of Horizontal
 * and Vertical.
 */
public class BraceOrientationEditor extends PropertyEditorSupport {

    public String[] getTags() {
	return new String[] {LocaleBundle.string("Horizontal"),     // NOI18N
	                     LocaleBundle.string("Vertical")        // NOI18N
	};
    }

    public String getAsText() {
        // Any value other than 1, for example -1 or 2, is shown as Horizontal.
        switch (((Number)getValue()).intValue()) {
        case 1:   return LocaleBundle.string("Vertical");                  // NOI18N
        default:  return LocaleBundle.string("Horizontal");                // NOI18N
        }

    }

    /**
     * Text must equal one of the localized labels exactly; anything else throws
     * IllegalArgumentException naming the text.
     */
    public void setAsText(String text) {
        if (text.equals(LocaleBundle.string("Horizontal")))                             // NOI18N
            setValue(Integer.valueOf(0));
        else if (text.equals(LocaleBundle.string("Vertical")))                          // NOI18N
            setValue(Integer.valueOf(1));
        else
            throw new IllegalArgumentException(text);

    }

    public String getJavaInitializationString() {
        // Unknown values fall back to HORIZONTAL, which matches getAsText.
        switch (((Number)getValue()).intValue()) {
        case 1:
            return "com.klg.jclass.util.swing.JCBrace.VERTICAL";   // NOI18N
        default:
        case 0:
            return "com.klg.jclass.util.swing.JCBrace.HORIZONTAL";   // NOI18N
        }
    }
}
