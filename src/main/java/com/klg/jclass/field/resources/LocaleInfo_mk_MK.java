/*
 * Overrides only NumberPatterns; other keys, including DateTimePatterns, come from the parent
 * bundle.
 */
package com.klg.jclass.field.resources;

import java.io.Serializable;
import java.util.ListResourceBundle;

public class LocaleInfo_mk_MK extends ListResourceBundle implements Serializable {

	/**
	 * Negatives use parentheses in the general pattern and a leading minus in the currency
	 * pattern.
	 */
	static final Object[][] contents = {
		{ "NumberPatterns", new String[] { 
			"#,##0.###;(#,##0.###)", "\u00A4 #,##0.##;-\u00A4 #,##0.##", "#,##0%" } }
	};

	// implement ListResourceBundle abstract methods
	public Object[][] getContents() {
	    return contents;
	}
}
