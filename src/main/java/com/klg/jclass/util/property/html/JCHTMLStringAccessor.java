package com.klg.jclass.util.property.html;

import com.klg.jclass.util.io.JCParseException;
import com.klg.jclass.util.io.LoadProperties;
import com.klg.jclass.util.property.JCStringAccessor;

import java.awt.Component;
import java.io.IOException;

/**
 * Parses HTML parameter text held in a string.
 */
public class JCHTMLStringAccessor extends JCStringAccessor {

public JCHTMLStringAccessor() {
    super();
}

public JCHTMLStringAccessor( Component c ) {
    super( c );
}

public JCHTMLStringAccessor( Component c, LoadProperties lp ) {
    super( c, lp );
}

/**
 * Fills this accessor with properties parsed from the specified
 * HTML string.  Sources that are not strings leave it empty.
 *
 * @param source The HTML string to parse.
 */
public void getProperties( Object source ) throws IOException {
    if ( source == null )	throw new JCParseException("Cannot parse null object");

    // Cleared first, so a non-string source leaves no results rather than keeping those from an
    // earlier call.
    this.source = null;
    if ( source instanceof String ) {
	this.source = findProperties( (String) source );
    }
}

/*-----------------------------
 * PropertyAccessModel methods
 *-----------------------------*/

/**
 * Returns the file type.
 */
public String getType() {
    return( "HTML" );
}

/**
 * Gets the subdirectory where this accessor is located.
 */
public String getSubDirectory() {
    return( "html" );
}

}
