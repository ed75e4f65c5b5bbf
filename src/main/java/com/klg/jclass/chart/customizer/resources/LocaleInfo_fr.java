/*
 * Supplies French strings for the chart customizer as a ListResourceBundle. The static table pairs
 * each lookup key with its text, and getContents hands that table to the standard bundle lookup.
 */
package com.klg.jclass.chart.customizer.resources;

import java.util.ListResourceBundle;

/**
 * ResourceBundle containing locale information for French.
 */
public class LocaleInfo_fr extends ListResourceBundle {
    /** Locale-specific objects. */
    static final Object[][] strings = {
	{"com.klg.jclass.chart.customizer.Key8",
	 "Page G\ufffdn\ufffdrale De Propri\ufffdt\ufffd De Vue De Donn\ufffdes De Diagramme"
	},
	{"com.klg.jclass.chart.customizer.Key124",
	 "est le d\ufffdfaut"
	}
    };

    /**
     * Overrides ListResourceBundle
     */
    public Object[][] getContents() {
	// The shared static table itself is returned, not a copy.
	return strings;
    }
}
