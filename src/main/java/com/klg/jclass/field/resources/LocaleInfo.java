package com.klg.jclass.field.resources;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * The default number and date patterns of the field validators; the LocaleInfo_xx bundles beside
 * it replace them for their locales.
 */
public class LocaleInfo extends ListResourceBundle implements Serializable {

	static final Object[][] contents = {
		// plain, currency and percent number patterns
		{ "NumberPatterns", new String[] {
			"#,##0.###;-#,##0.###", "\u00A4#,##0.00;(\u00A4#,##0.00)", "#,##0%" } },

		// time patterns full, long, medium, short; date patterns full, long, medium, short;
		// date-time pattern
		{ "DateTimePatterns", new String[] {
			"h:mm:ss a z", "h:mm:ss a z", "h:mm:ss a", "h:mm a",
			"EEEE, MMMM d, yyyy", "MMMM d, yyyy", "MMM d, yyyy", "M/d/yy",
			"{1} {0}"} }
	};

	public Object[][] getContents() {
		return contents;
	}
}
