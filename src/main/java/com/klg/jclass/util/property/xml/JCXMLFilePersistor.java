package com.klg.jclass.util.property.xml;

import com.klg.jclass.util.io.XMLTextUtil;
import com.klg.jclass.util.property.JCFilePersistor;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes bean property information to a file in XML.
 *
 * @see com.klg.jclass.util.property.JCPropertyManager
 */
public class JCXMLFilePersistor extends JCFilePersistor {

/**
 * Set by writeBegin and cleared by the first writeProperty, so only the first attribute of each
 * element shares the element's line.
 */
protected boolean firstProperty = true;

public JCXMLFilePersistor( Object obj, Object filename ) throws IOException {
    super( obj, filename );
}

public JCXMLFilePersistor( String filename, Object fileOrLoadProps ) throws IOException {
    super( filename, fileOrLoadProps );
}

public JCXMLFilePersistor( OutputStream out, Object fileOrLoadProps ) throws IOException {
    super( out, fileOrLoadProps );
}

/*----------------------------------
 * PropertyAccessModel methods
 *----------------------------------*/

/**
 * Gets the accessor type.
 */
public String getType() {
    return( "XML" );
}

/**
 * Gets the subdirectory for this accessor type.
 */
public String getSubDirectory() {
    return( "xml" );
}

/*-------------------------------
 * JCPropertyPersistor methods
 *-------------------------------*/

/**
 * Writes a string, preceded by the given number of spaces.
 *
 * @param pString String to write.
 * @param startPos Number of spaces to write before the string.
 */
public void writeString( String pString, int startPos ) {
    // Nothing is written for a null string or when neither a writer nor a stream is set. A zero or
    // negative startPos means no padding.
    if ( pString != null && (writer != null || out != null) ) {
	StringBuffer sb = null;
	if ( startPos > 0 ) {
	    sb = new StringBuffer();
	    for ( int i=0; i < startPos; i++ ) {
		sb.append( " " );
	    }
	}	
	
	try {
	    // Padding and text go to the same target, with the writer chosen before the stream.
	    if ( writer != null ) {
		if ( sb != null )	writer.write( sb.toString() );
		writer.write( pString );
	    } else if ( out != null ) {
		if ( sb != null )	out.write( sb.toString().getBytes() );
		out.write( pString.getBytes() );
	    }
	} catch ( IOException e ) {
	    e.printStackTrace();
	}	
    }
}

/**
 * Converts the specified property name and property value 
 * to an XML attribute
 * and writes it to the destination format.
 * 
 * @param preFixString Prefix of the property name; not written.
 * @param prop The property name.
 * @param indent Number of spaces to indent before actually writing anything.  
 * The first attribute of an element is written without indent.
 * @param value The property value.
 */
public void writeProperty( String preFixString, String prop, int indent, Object value ) {
    // A negative indent suppresses the property entirely, as does a null value.
    if ( indent < 0 || value == null )	return;

    StringBuffer sb = new StringBuffer();
    // The first attribute follows the element name after one space. Later ones start on a new
    // line, padded to the indent writeBegin returned.
    if ( firstProperty ) {
	sb.append( " " );
	indent = 0;
	firstProperty = false;
    } else {
	writeString( "\n", 0 );
    }
    sb.append( prop );
    sb.append( "=\"" );
    sb.append( value.toString() );
    sb.append( "\"" );
    writeString( sb.toString(), indent );
}

/**
 * Writes the start of the element for the named object and returns
 * the indent at which its attributes line up.
 *
 * @param objName The name of the object.
 * @param indent Number of spaces to indent before the element.
 */
public int writeBegin( String objName, int indent ) {
    firstProperty = true;

    StringBuffer sb = new StringBuffer();
    sb.append( "<" );
    sb.append( objName );
    String string = sb.toString();
    writeString( string, indent );
    // For example, indent 2 and objName "chart" write "  <chart" and return 9. That is the column
    // of the first attribute after its space, so later attributes line up beneath it.
    indent += string.length() + 1;
    return( indent );
}

/**
 * If end is true, writes &gt;.  Otherwise writes /&gt; if objName is
 * null, or the closing tag of objName.  Writes a newline character
 * if newLine is true.
 */
public void writeEnd( String objName, int indent, boolean newLine, boolean end ) {
    // When end is true the start tag stays open for child elements. A null objName closes it as an
    // empty element instead.
    if ( end ) {
	writeString( ">", 0 );
    } else if ( objName == null ) {
	writeString( " />", 0 );
    } else {
	StringBuffer sb = new StringBuffer();
	sb.append( "</" );
	sb.append( objName );
	sb.append( ">" );
	// Only a closing tag is padded to the indent. The other endings follow the text directly.
	writeString( sb.toString(), indent );
    }
    if ( newLine ) writeString( "\n", 0 );
}

/**
 * Expands reserved characters in the string for XML.
 *
 * @param pString The string to expand.
 */
public String expandText( String pString ) {
    return( XMLTextUtil.expandReservedCharacters(pString) );
}

}
