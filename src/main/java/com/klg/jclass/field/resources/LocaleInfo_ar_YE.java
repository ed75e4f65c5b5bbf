/*
 * Supplies no entries of its own, so each key lookup goes to the parent bundle.
 */
package com.klg.jclass.field.resources;

import java.io.Serializable;
import java.util.ListResourceBundle;

public class LocaleInfo_ar_YE extends ListResourceBundle implements Serializable {

	static final Object[][] contents = {};

	// implement ListResourceBundle abstract methods
	public Object[][] getContents() {
		return contents;
	}
}
