/*
 * Edits a list selection mode stored as an integer. It presents the three ListSelectionModel modes
 * as localized labels and emits the matching constant for generated code.
 */
package com.klg.jclass.util.swing.beans;

import com.klg.jclass.util.swing.beans.resources.LocaleBundle;

import java.beans.PropertyEditorSupport;

import javax.swing.ListSelectionModel;

public class SelectionModelEditor extends PropertyEditorSupport {

    /**
     * The order of this array sets the order of the choices, and each label must equal one that
     * setAsText accepts.
     */
    public String[] getTags() {
	return new String[] {LocaleBundle.string("Single"),                 // NOI18N
	                     LocaleBundle.string("Single Interval"),        // NOI18N
	                     LocaleBundle.string("Multiple Interval")       // NOI18N
	};
    }

    public String getAsText() {
	// Values other than the two interval modes, including SINGLE_SELECTION, are shown as Single.
	switch (((Number)getValue()).intValue()) {
	case ListSelectionModel.SINGLE_INTERVAL_SELECTION:return LocaleBundle.string("Single Interval");// NOI18N
	case ListSelectionModel.MULTIPLE_INTERVAL_SELECTION:return LocaleBundle.string("Multiple Interval");// NOI18N
	case ListSelectionModel.SINGLE_SELECTION:
	default:                                            return LocaleBundle.string("Single");       // NOI18N
	}
    }

    /**
     * The match is exact and depends on the locale; any other text throws IllegalArgumentException
     * carrying that text.
     */
    public void setAsText(String text) {
        if (text.equals(LocaleBundle.string("Single")))                 // NOI18N
            setValue(Integer.valueOf(ListSelectionModel.SINGLE_SELECTION));
        else if (text.equals(LocaleBundle.string("Single Interval")))   // NOI18N
            setValue(Integer.valueOf(ListSelectionModel.SINGLE_INTERVAL_SELECTION));
        else if (text.equals(LocaleBundle.string("Multiple Interval"))) // NOI18N
            setValue(Integer.valueOf(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION));
        else
            throw new IllegalArgumentException(text);
    }

    public String getJavaInitializationString() {
	// This uses the same fallback as getAsText, so an unknown value generates SINGLE_SELECTION.
	switch (((Number)getValue()).intValue()) {
	case ListSelectionModel.SINGLE_INTERVAL_SELECTION:   
            return "javax.swing.ListSelectionModel.SINGLE_INTERVAL_SELECTION"; // NOI18N
	case ListSelectionModel.MULTIPLE_INTERVAL_SELECTION:
            return "javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION"; // NOI18N
	case ListSelectionModel.SINGLE_SELECTION:
	default:
            return "javax.swing.ListSelectionModel.SINGLE_SELECTION"; // NOI18N
	}
    }
}
