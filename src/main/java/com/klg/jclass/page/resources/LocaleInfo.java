/*
 * Supplies this package's warning and error messages as a ListResourceBundle, which looks each
 * message up by key in the table returned from getContents.
 */
package com.klg.jclass.page.resources;

import java.io.Serializable;
import java.util.ListResourceBundle;

public class LocaleInfo extends ListResourceBundle implements Serializable
{
   /**
    * Each row is a {key, message} pair; most keys equal their text, though the caught-exception
    * message gains a leading space.
    */
   static final Object[][] strings = {
 		{"Warning: Error loading stock Adobe fonts",
		 "Warning: Error loading stock Adobe fonts"},
 		{"Warning: Error loading afm file ",
 		 "Warning: Error loading afm file "},
 		{"Warning: Error loading ttf file ",
 		 "Warning: Error loading ttf file "},
 		{"Warning: Error loading font name map file ",
 		 "Warning: Error loading font name map file "},
 		{"-- caught exception follows",
 		 " -- caught exception follows"},
 		{"Exception:",
		 "Exception:"         },
		{"No Unicode CMap",
		 "Warning: Font xxx does not have Unicode CMap"},
 		{"Invalid TTF",
		 "Warning: Invalid TrueType data"}

		};
	@Override
	public Object[][] getContents() {
		// Returns the shared static array itself rather than a copy.
		return strings;
	}

}
