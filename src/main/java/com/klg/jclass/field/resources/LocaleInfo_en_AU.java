/*
 * Overrides only DateTimePatterns with day-first dates; other keys come from the parent bundle.
 */
package com.klg.jclass.field.resources;

import java.io.Serializable;
import java.util.ListResourceBundle;

public class LocaleInfo_en_AU extends ListResourceBundle implements Serializable {

	/**
	 * Entries 4 to 7 serve as the full, long, medium and short date patterns.
	 */
	static final Object[][] contents = {
		{ "DateTimePatterns", new String[] { 
			"hh:mm:ss a z", "H:mm:ss", "HH:mm:ss", "HH:mm", 
			"EEEE, d MMMM yyyy", "d MMMM yyyy", "d/MM/yyyy", "d/MM/yy",
			"{1} {0}"} }
	};

	// implement ListResourceBundle abstract methods
	public Object[][] getContents() {
	    return contents;
	}
}
