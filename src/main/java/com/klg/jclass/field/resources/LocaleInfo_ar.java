/*
 * Supplies number and date-time pattern arrays for this locale, with the minus sign written after
 * the digits in negative numbers.
 */
package com.klg.jclass.field.resources;

import java.io.Serializable;
import java.util.ListResourceBundle;

public class LocaleInfo_ar extends ListResourceBundle implements Serializable {

	/**
	 * Order matters: validators read NumberPatterns[1] for currency and DateTimePatterns[4..7] as
	 * dates.
	 */
	static final Object[][] contents = {
		{ "NumberPatterns", new String[] { 
			"#,##0.###;#,##0.###-", "\u00A4 #,##0.###;\u00A4 #,##0.###-", "#,##0%" } },

		{ "DateTimePatterns", new String[] { 
			"z hh:mm:ss a", "z hh:mm:ss a", "hh:mm:ss a", "hh:mm a", 
			"dd MMMM, yyyy", "dd MMMM, yyyy", "dd/MM/yyyy", "dd/MM/yy",
			"{1} {0}"} }

	};

	// implement ListResourceBundle abstract methods
	public Object[][] getContents() {
		return contents;
	}
}
