/*
 * Edits an integer alignment property as one of five localized names, mapping each name to a
 * SwingConstants value and back. getTags supplies the choices, and getAsText and setAsText convert
 * between the stored Number and its label. getJavaInitializationString emits the matching constant
 * for generated source. Every label goes through LocaleBundle.string, so the tags, the text shown
 * and the text accepted stay in the same language.
 */
package com.klg.jclass.util.swing.beans;

import com.klg.jclass.util.swing.beans.resources.LocaleBundle;

import java.beans.PropertyEditorSupport;

import javax.swing.SwingConstants;

/**
 * The property value editor for BoxAlignment.  Creates a choice of Left,
 * Top, Center, Bottom and Right.
 */
public class BoxAlignmentEditor extends PropertyEditorSupport {

    /**
     * The order of this array sets the order of the choices, and each entry must equal a label
     * that setAsText accepts.
     */
    public String[] getTags() {
	return new String[] {LocaleBundle.string("Left"),         // NOI18N
	                     LocaleBundle.string("Top"),          // NOI18N
	                     LocaleBundle.string("Center"),       // NOI18N
	                     LocaleBundle.string("Bottom"),       // NOI18N
	                     LocaleBundle.string("Right")         // NOI18N
	};
    }

    public String getAsText() {
	// The value must be a Number; any value other than CENTER, TOP, BOTTOM or RIGHT is shown as
	// Left.
	switch (((Number)getValue()).intValue()) {
	case SwingConstants.CENTER: return LocaleBundle.string("Center");           // NOI18N
	case SwingConstants.TOP:    return LocaleBundle.string("Top");              // NOI18N
	case SwingConstants.BOTTOM: return LocaleBundle.string("Bottom");           // NOI18N
	case SwingConstants.RIGHT:  return LocaleBundle.string("Right");            // NOI18N
	case SwingConstants.LEFT:
	default:                    return LocaleBundle.string("Left");             // NOI18N
	}
    }

    /**
     * Text is compared with the localized labels, so it must match one exactly in the current
     * locale; any other text throws IllegalArgumentException carrying that text.
     */
    public void setAsText(String text) {
        if (text.equals(LocaleBundle.string("Left")))                          // NOI18N
            setValue(Integer.valueOf(SwingConstants.LEFT));
        else if (text.equals(LocaleBundle.string("Top")))                      // NOI18N
            setValue(Integer.valueOf(SwingConstants.TOP));
        else if (text.equals(LocaleBundle.string("Center")))                   // NOI18N
            setValue(Integer.valueOf(SwingConstants.CENTER));
        else if (text.equals(LocaleBundle.string("Bottom")))                   // NOI18N
            setValue(Integer.valueOf(SwingConstants.BOTTOM));
        else if (text.equals(LocaleBundle.string("Right")))                    // NOI18N
            setValue(Integer.valueOf(SwingConstants.RIGHT));
        else
            throw new IllegalArgumentException(text);
    }

    public String getJavaInitializationString() {
	// Unknown values fall back to LEFT here too, so the displayed text and the generated code
	// agree.
	switch (((Number)getValue()).intValue()) {
	case SwingConstants.CENTER: return "javax.swing.SwingConstants.CENTER"; // NOI18N
	case SwingConstants.TOP:    return "javax.swing.SwingConstants.TOP";    // NOI18N
	case SwingConstants.BOTTOM: return "javax.swing.SwingConstants.BOTTOM"; // NOI18N
	case SwingConstants.RIGHT:  return "javax.swing.SwingConstants.RIGHT";  // NOI18N
	case SwingConstants.LEFT:
	default:                    return "javax.swing.SwingConstants.LEFT";   // NOI18N
	}
    }
}
