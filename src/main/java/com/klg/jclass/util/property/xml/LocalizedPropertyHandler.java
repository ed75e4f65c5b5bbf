package com.klg.jclass.util.property.xml;

import com.klg.jclass.util.LocaleHandler;

import java.util.StringTokenizer;

import org.xml.sax.helpers.DefaultHandler;

/**
 * This base class provides methods for resolving localized string property
 * values.
 */
public class LocalizedPropertyHandler extends DefaultHandler {

/**
 * While this is null, strings are returned unlocalized.
 */
protected LocaleHandler localeHandler = null;

/**
 * Gets the localized version of a string.  Each ${key} in the string
 * is replaced with its localized value.
 */
protected String localizeString( String name ) {
    if ( name == null || localeHandler == null ) return name;
    // Splitting on "}" with delimiters kept turns "Hi ${user}!" into "Hi ${user", "}" and "!". The
    // key is the text after "${", and the "}" that follows a key is dropped.
    StringTokenizer st = new StringTokenizer( name, "}", true );
    // A single token means there is no "}", so the string is returned unchanged.
    if ( st.countTokens() > 1 ) {
	boolean useToken = false;
	name = "";
	while ( st.hasMoreTokens() ) {
	    String s = st.nextToken();
	    int iLoc = s.indexOf( "${" );
	    if ( iLoc > -1 ) {
		useToken = true;
		if ( iLoc > 0 ) {
		    name += s.substring( 0, iLoc );
		}
		name += localeHandler.string( s.substring(iLoc+2) );
	    } else {
		if ( !useToken ) {
		    if ( s.indexOf("}") > -1 ) {
			name += s + "}";
		    } else {
			name += s;
		    }
		}
		useToken = false;
	    }
	}
    }
    return( name );
    
}

}
