/*
 * Supplies the English display text for customizer labels as a list resource bundle in which every
 * lookup key maps to identical English text.
 */
package com.klg.jclass.chart3d.beans.resources;

import java.util.ListResourceBundle;

/**
 * ListResourceBundle for supporting JClass-specific classes.
 */
public class LocaleInfo
    extends ListResourceBundle
{

    /**
     * Each row is a key/value pair. The long key is joined at compile time, so callers must pass
     * exactly that text, including the single space after the comma.
     */
    protected Object[][] strings = {
	{ "Click to edit...",             "Click to edit..." },
	{ "Load data from a file",        "Load data from a file" },
	{ "Edit data, using comma " +
	  "separated values.",            "Edit data, using comma separated values." },
	{ "Edit x Values:",               "Edit x Values:" },
	{ "Edit y Values:",               "Edit y Values:" },
	{ "Edit z Values:",               "Edit z Values:" },
	{ "File Location",                "File Location" },
	{ "Trigger Properties",           "Trigger Properties" },
	{ "Shift",                        "Shift" },
	{ "Ctrl",                         "Ctrl" },
	{ "Alt",                          "Alt" },
	{ "Meta",                         "Meta" },
	{ "Modifier",                     "Modifier" },
	{ "Action",                       "Action" },
	{ "None",                         "None" },

	{ "Allow user changes",           "Allow user changes" },
	{ "Apply",                        "Apply" }
    };

    public LocaleInfo() {
	super();
    }


    /**
     * ListResourceBundle calls this to build its lookup table; because the field is protected, a
     * subclass can put its own rows there.
     */
    protected Object[][] getContents() { 
	return strings;
    }
}
