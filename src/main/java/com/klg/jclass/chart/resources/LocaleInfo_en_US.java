/*
 * Supplies the en_US chart text bundle by returning a fixed key/value table to ListResourceBundle.
 */
package com.klg.jclass.chart.resources;

import java.util.ListResourceBundle;

public class LocaleInfo_en_US extends ListResourceBundle {

    static final Object[][] strings = {

    	// TESTFORMAT_START

         { "", "" },

	// TESTFORMAT_END

    };

    public Object[][] getContents() {
        return strings;
    }

}
