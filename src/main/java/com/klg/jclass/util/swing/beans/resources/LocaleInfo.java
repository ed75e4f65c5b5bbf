/*
 * Holds the default, English-language lookup table of display strings for this package's locale
 * and editor resources, exposed through the standard ListResourceBundle mechanism. The bundle
 * machinery reads the key/value pairs from getContents and answers getString or getObject lookups
 * from them. The keys are language codes, country codes and literal UI phrases.
 */
package com.klg.jclass.util.swing.beans.resources;

import java.util.ListResourceBundle;

public class LocaleInfo extends ListResourceBundle {
    /**
     * Each row is a {key, value} pair. Keys are case-sensitive, so "nl" (language) and "NL"
     * (country) are separate entries. Phrase keys keep their exact spacing, so a lookup of " is
     * not a valid URL" must include the leading space, and "Font: " must include the trailing one.
     * Many codes map to an empty string, so getString for those returns that empty value rather
     * than throwing. A key absent here, and from any parent bundle, makes getString throw
     * MissingResourceException.
     */
    protected Object[][] strings = {
        // Language names
        {"ar", "Arabic"},
        {"be", ""},
        {"bg", ""},
        {"ca", ""},
        {"cs", ""}, 
        {"da", ""},
        {"de", "German"},
        {"el", ""},
        {"en", "English"},
        {"es", "Spanish"},
        {"et", ""},
        {"fi", ""},
        {"fr", "French"},
        {"hr", ""},
        {"hu", ""},
        {"is", ""},
        {"it", ""},
        {"iw", ""},
        {"ja", ""},
        {"ko", ""},
        {"lt", ""},
        {"lv", ""},
        {"mk", ""},
        {"nl", "Nederlands"},
        {"no", ""},
        {"pl", ""},
        {"pt", ""},
        {"ro", ""},
        {"ru", ""},
        {"sh", ""},
        {"sk", ""},
        {"sl", ""},
        {"sq", ""},
        {"sr", ""},
        {"sv", ""},
        {"th", ""},
        {"tr", ""},
        {"uk", ""},
        {"zh", ""},

        // Country names
        {"AR", ""},
        {"AT", ""},
        {"AU", ""},
        {"BE", ""},
        {"BO", ""},
        {"BR", ""},
        {"CA", "Canada"},
        {"CH", ""},
        {"CL", ""},
        {"CO", ""},
        {"CR", ""},
        {"DE", "Germany"},
        {"DO", ""},
        {"EC", ""},
        {"ES", "Spain"},
        {"FI", ""},
        {"FR", ""},
        {"GB", ""},
        {"GT", ""},
        {"HN", ""},
        {"IE", ""},
        {"IT", ""},
        {"LU", "Luxenburg"},
        {"MX", "Mexico"},
        {"NI", "Nicaraga"},
        {"NL", "Nederlands"},
        {"NO", ""},
        {"NZ", ""},
        {"PA", ""},
        {"PE", ""},
        {"PR", ""},
        {"PT", ""},
        {"PY", ""},
        {"SV", ""},
        {"TW", ""},
        {"UY", ""},
        {"US", "United States of America"},
        {"VE", ""},
        {"ZA", ""},

        {"EURO", "Euro"},

	// General Use		
	{"NY", ""},	

        // Dialog descriptions
        {"StyleControls", "Select the style controls that should appear in the font chooser pane."},
        {"DataChooser", "Select a date."},
        {"DateTimeEditor", "Select a date and time."},
        {"SpinBoxModelEditor", "Add or Remove strings from the spinBox."},
        {"ListModelEditor", "Add or Remove strings from the list."},

        {"Font: ", "Font: "},
        {"Size: ", "Size: "},
        {"Style", "Style"},
        {"Bold", "Bold"},
        {"Italic", "Italic"},
        {"Underline", "Underline"},
        {"Left", "Left"},
        {"Top", "Top"},
        {"Center", "Center"},
        {"Bottom", "Bottom"},
        {"Right", "Right"},
        {"Horizontal", "Horizontal"},
        {"Vertical", "Vertical"},
        
        // Beans Editor Translations		
        {" is not a valid Number", " is not a valid Number"},
        {"Single", "Single"},
        {"Single Interval", "Single Interval"},
        {"Multiple Interval", "Multiple Interval"}, 
        {"Integer", "Integer"},
        {"Floating Point", "Floating Point"},
        {" is not a valid URL", " is not a valid URL"},	
    };

    /**
     * Returns the shared field itself, not a copy. ListResourceBundle reads these pairs to build
     * its own lookup map, so a change to the array afterwards does not alter lookups that have
     * already been answered.
     */
    protected Object[][] getContents() {
	return strings;
    }
}
