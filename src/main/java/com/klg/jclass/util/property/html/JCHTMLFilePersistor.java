package com.klg.jclass.util.property.html;

import com.klg.jclass.util.io.HTMLTextUtil;
import com.klg.jclass.util.property.JCFilePersistor;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes bean property information to a file in HTML.  Attach this
 * JCHTMLFilePersistor to a JCAccessModelFactory and then
 * {@link com.klg.jclass.util.property.JCPropertyManager write} all the
 * objects properties using a JCPropertyManager.  The
 * JCAccessModel will then contain all the properties of all the objects
 * written.
 * After all the objects are written, call the <i>endSources</i> or
 * <i>done</i> methods.
 *
 * @see com.klg.jclass.util.property.JCPropertyManager
 */
public class JCHTMLFilePersistor extends JCFilePersistor {

public JCHTMLFilePersistor( Object obj, Object filename ) throws IOException {
    super( obj, filename );
}

public JCHTMLFilePersistor( String filename, Object fileOrLoadProps ) throws IOException {
    super( filename, fileOrLoadProps );
}

public JCHTMLFilePersistor( OutputStream out, Object fileOrLoadProps ) throws IOException {
    super( out, fileOrLoadProps );
}

/*----------------------------------
 * PropertyAccessModel methods
 *----------------------------------*/

/**
 * Gets the accessor type.
 */
public String getType() {
    return( "HTML" );
}

/**
 * Gets the subdirectory for this accessor type.
 */
public String getSubDirectory() {
    return( "html" );
}

/*-------------------------------
 * JCPropertyPersistor methods
 *-------------------------------*/

/**
 * Converts the specified property name and property value 
 * to an HTML parameter sentence
 * and writes it to the destination format.
 * Make a StringBuffer, add <code>&lt;PARAM NAME=\"</code>
 * followed by the preFixString, followed by the new property
 * name, followed by <code>\" VALUE=\"</code>
 * followed by the property value, followed by <code>\"&gt;\n</code>
 * 
 * @param preFixString Prefix to put in front of the property name.
 * @param prop The property name.
 * @param indent Passed on to <code>writeString</code>, which ignores it.
 * @param value The property value.
 */
public void writeProperty( String preFixString, String prop, int indent, Object value ) {
    // A null value writes nothing, not even the PARAM tag.
    if ( value == null )	return;

    // With prefix "chart.", prop "font" and value "Dialog", the line is <PARAM NAME="chart.font"
    // VALUE="Dialog"> followed by a newline.
    StringBuffer sb = new StringBuffer();
    sb.append( "<PARAM NAME=\"" );
    sb.append( preFixString );
    sb.append( prop );
    sb.append( "\" VALUE=\"" );
    // The value goes out through toString as given. This method applies no expandText.
    sb.append( value.toString() );
    sb.append( "\">\n" );
    writeString( sb.toString(), indent );
}

/**
 * No-op to conform to <code>JCPropertyPersistor</code> method.
 */
public int writeBegin( String objName, int indent ) {
    // HTML parameters are flat, so nesting never changes the indent.
    return( indent );
}

/**
 * No-op to conform to <code>JCPropertyPersistor</code> method.
 */
public void writeEnd( String objName, int indent, boolean newLine, boolean end ) {}

/**
 * Writes a string to the writer, or else to the output stream.
 *
 * @param pString String to write.
 * @param indent Ignored.
 */
public void writeString( String pString, int indent ) {
    try {
	// The writer takes precedence over the stream. With neither set, the string is dropped.
	if ( writer != null ) {
	    writer.write( pString );
	} else if ( out != null ) {
	    // getBytes encodes with the platform default charset.
	    out.write( pString.getBytes() );
	}
    } catch ( IOException e ) {
	// Write failures are reported on the console and not rethrown, so callers never see them.
	System.out.println( "Cannot write to Writer" );
	e.printStackTrace();
    }
}

/**
 * Expands special characters in the string for HTML.
 *
 * @param pString The string to expand.
 */
public String expandText( String pString ) {
    return( HTMLTextUtil.expandText(pString) );
}

}
