/*
 * Edits a spin number box operation stored as an integer, with 1 for Integer and 2 for Floating
 * Point. It converts through localized labels and emits JCSpinNumberBox constants for generated
 * code.
 */
package com.klg.jclass.util.swing.beans;

import com.klg.jclass.util.swing.beans.resources.LocaleBundle;

import java.beans.PropertyEditorSupport;

/**
 * The property value editor for SpinNumberBoxOperation.  Creates a choice of 
 * Integer and Floating Point.
 */
public class SpinNumberBoxOperationEditor extends PropertyEditorSupport {

    public String[] getTags() {
	return new String[] {LocaleBundle.string("Integer"),             // NOI18N
	                     LocaleBundle.string("Floating Point")      // NOI18N
	};
    }

    public String getAsText() {
        // Only 2 is shown as Floating Point; 1 and every other value, such as 0, are shown as
        // Integer.
        switch (((Number)getValue()).intValue()) {
        case 2:   
            return LocaleBundle.string("Floating Point");                // NOI18N
        default:                            
        case 1:          
            return LocaleBundle.string("Integer");                          // NOI18N
        }
    }

    /**
     * Labels must match the localized strings exactly; any other text throws
     * IllegalArgumentException.
     */
    public void setAsText(String text) {
        if (text.equals(LocaleBundle.string("Integer")))               // NOI18N
            setValue(Integer.valueOf(1));
        else if (text.equals(LocaleBundle.string("Floating Point")))                              // NOI18N
            setValue(Integer.valueOf(2));
        else
            throw new IllegalArgumentException(text);
    }

    public String getJavaInitializationString() {
        // This uses the same fallback as getAsText, so an unknown value generates INTEGER.
        switch (((Number)getValue()).intValue()) {
        case 2: 
            return "com.klg.jclass.util.swing.JCSpinNumberBox.FLOATING_POINT"; // NOI18N
        default:                             
        case 1: 
            return "com.klg.jclass.util.swing.JCSpinNumberBox.INTEGER"; // NOI18N
        }
    }
}
