/*
 * Reads HTML text from a file name, URL, InputStream or Reader into a single string and passes it
 * to the inherited findProperties, storing what that returns in the inherited source field. Each
 * kind of source funnels through the loadFile overloads: a file name becomes a FileInputStream, a
 * stream is decoded with the JISAutoDetect charset, and a reader is read line by line.
 */
package com.klg.jclass.util.property.html;

import com.klg.jclass.util.io.JCParseException;
import com.klg.jclass.util.io.LoadProperties;
import com.klg.jclass.util.property.JCFileAccessor;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;

public class JCHTMLFileAccessor extends JCFileAccessor {

public JCHTMLFileAccessor() {
    super();
}

public JCHTMLFileAccessor( Component c ) {
    super( c );
}

public JCHTMLFileAccessor( Component c, LoadProperties lp ) {
    super( c, lp );
}

/**
 * Fills the JCFileAccessor with properties for the Component
 * read from the specified file name, URL, InputStream or Reader.
 *
 * @param source A file name, URL, InputStream or Reader holding the
 *				HTML to parse.
 */
public void getProperties( Object source ) throws IOException {
    // A null source is rejected, but a source of any other unrecognized type leaves fileText null
    // and hands null to findProperties.
    if ( source == null )	throw new JCParseException("Cannot parse null object");

    InputStream in = null;
    String fileText = null;
    boolean needsClose = false;
    if ( source instanceof String ) {
	fileText = loadFile( (String) source );
    } else if ( source instanceof URL ) {
	in = ((URL) source).openStream();
	fileText = loadFile( in );
	// Only the stream opened here is closed after parsing; streams and readers the caller supplies
	// are left open.
	needsClose = true;
    } else if ( source instanceof InputStream ) {
	fileText = loadFile( (InputStream) source );
    } else if ( source instanceof Reader ) {
	fileText = loadFile( (Reader) source );
    }

    this.source = findProperties( fileText );

    if ( needsClose )	in.close();
}

/*-----------------------------
 * PropertyAccessModel methods
 *-----------------------------*/

/**
 * Gets the type of this PropertyAccessModel.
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

/*------------------------
	Utility methods
 *------------------------*/

protected static String loadFile( String filename ) throws IOException {
    InputStream in = new FileInputStream( filename );
    String data = loadFile( in );
    in.close();
    return( data );
}

protected static String loadFile( InputStream in ) throws IOException {
    if ( in == null )	return( null );

    BufferedReader br;
    // If the JISAutoDetect charset is unsupported, or the reader construction throws
    // UnsupportedOperationException, the stream is read with the platform default charset instead.
    try {
    	// Detect the character encoding
    	InputStreamReader isr = new InputStreamReader( new BufferedInputStream( in ), "JISAutoDetect" );
    	br = new BufferedReader( isr );
    } catch (UnsupportedEncodingException uee) {
    	InputStreamReader isr = new InputStreamReader( new BufferedInputStream( in ) );
    	br = new BufferedReader( isr );
    } catch (UnsupportedOperationException uoe) {
    	InputStreamReader isr = new InputStreamReader( new BufferedInputStream( in ) );
    	br = new BufferedReader( isr );
    }
    return( loadFile( br ) );
}

protected static String loadFile( Reader reader ) throws IOException {
    if ( reader == null )	return( null );

    StringBuffer sb = new StringBuffer();
    BufferedReader in;
    if ( reader instanceof BufferedReader ) {
	in = (BufferedReader) reader;
    } else {
	in = new BufferedReader( reader );
    }

    // readLine drops line terminators, so each line is rejoined with "\n": CRLF input comes back
    // with LF, the last line always gains a trailing newline, and empty input yields an empty
    // string.
    String line = in.readLine();
    while ( line != null ) {
	sb.append( line );
	sb.append( "\n" );
	line = in.readLine();
    }

    return( new String(sb) );
}

}
