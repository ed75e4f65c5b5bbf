package com.klg.jclass.util.property.xml;

import com.klg.jclass.util.io.XMLTextUtil;
import com.klg.jclass.util.property.JCStringPersistor;

/**
 * Saves properties on a StringBuffer in XML.
 */
public class JCXMLStringPersistor extends JCStringPersistor {

/**
 * Set by writeBegin and cleared by the first writeProperty of each element.
 */
protected boolean firstProperty = true;

public JCXMLStringPersistor( Object buffer ) {
    super( buffer );
}

public JCXMLStringPersistor( StringBuffer buffer, Object loadProps ) {
    super( buffer, loadProps );
}

/*--------------------------------
 * PropertyAccessModel methods
 *--------------------------------
 */

/**
 * Gets the type of this accessor.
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

/*---------------------------------
 * JCPropertyPersistor/JCStringPersistor methods
 *---------------------------------
 */

/**
 * Appends a string, preceded by the given number of spaces.
 *
 * @param pString String to write.
 * @param startPos Number of spaces to write before the string.
 */
public void writeString( String pString, int startPos ) {
    // A null buffer or string appends nothing. There is no padding when startPos is zero or
    // negative.
    if (sb == null || pString == null) return;
    if ( startPos > 0 ) {
	for ( int i=0; i < startPos; i++ ) {
	    sb.append(" ");
	}
    }
    sb.append( pString );
}

/**
 * Writes the property as an XML attribute.
 * @param preFixString Prefix of the property name; not written.
 * @param prop The property name.
 * @param indent Number of spaces to indent; the first attribute of an
 * element is written without indent.
 * @param value The property value.
 */
public void writeProperty( String preFixString, String prop, int indent, Object value ) {
    // A negative indent or a null value skips the property.
    if ( indent < 0 || value == null )	return;

    StringBuffer sb = new StringBuffer();
    // The first attribute follows the element name after a single space, with no padding.
    if ( firstProperty ) {
	sb.append( " " );
	indent = 0;
	firstProperty = false;
    } else {
	sb.append( "\n" );
    }
    sb.append( prop );
    sb.append( "=\"" );
    sb.append( value.toString() );
    sb.append( "\"" );
    writeString( sb.toString(), indent );
}

/**
 * Writes object name.
 */
public int writeBegin( String objName, int indent ) {
    firstProperty = true;

    StringBuffer sb = new StringBuffer();
    sb.append("<");
    sb.append(objName);
    String string = sb.toString();
    writeString( string, indent );
    // Returns the indent plus the tag's length plus one for the separating space, so "<chart" at
    // indent 2 gives 9.
    indent += string.length() + 1;
    return( indent );
}

/**
 * If end is true, writes &gt;.  Otherwise writes /&gt; if objName is
 * null, or the closing tag of objName.  Writes a newline if newLine is true.
 */
public void writeEnd( String objName, int indent, boolean newLine, boolean end ) {
    // When end is true the start tag stays open for children. A null objName closes it as an empty
    // element.
    if ( end ) {
	sb.append(">");
    } else if ( objName == null ) {
	sb.append( " />" );
    } else {
	// This local sb shadows the buffer field only inside this branch. The newline below goes to
	// the field.
	StringBuffer sb = new StringBuffer();
	sb.append( "</" );
	sb.append( objName );
	sb.append( ">" );
	writeString( sb.toString(), indent );
    }
    if ( newLine )	sb.append("\n");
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
