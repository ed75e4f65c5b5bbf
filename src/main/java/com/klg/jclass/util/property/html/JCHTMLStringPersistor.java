package com.klg.jclass.util.property.html;

import com.klg.jclass.util.io.HTMLTextUtil;
import com.klg.jclass.util.property.JCStringPersistor;

/**
 * Saves properties on a StringBuffer in HTML.
 */
public class JCHTMLStringPersistor extends JCStringPersistor {

public JCHTMLStringPersistor( Object buffer ) {
    super( buffer );
}

public JCHTMLStringPersistor( StringBuffer buffer, Object loadProps ) {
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
    return( "HTML" );
}

/**
 * Gets the subdirectory for this accessor type.
 */
public String getSubDirectory() {
    return( "html" );
}

/*---------------------------------
 * JCPropertyPersistor/JCStringPersistor methods
 *---------------------------------
 */

/**
 * Appends a &lt;PARAM NAME=" followed by the preFixString,
 * followed by p, followed by " VALUE=" followed by the property value
 * statement to the buffer.
 * @param preFixString Prefix to put in front of the property name.
 * @param p The property name.
 * @param indent Ignored.
 * @param value The property value.
 */
public void writeProperty( String preFixString, String p, int indent, Object value ) {
    // Without a buffer or a value nothing is appended. Otherwise the line has the same form the
    // file persistor writes, e.g. <PARAM NAME="chart.font" VALUE="Dialog">.
    if (sb == null || value == null) return;
    sb.append("<PARAM NAME=\"");
    sb.append(preFixString);
    sb.append(p);
    sb.append("\" VALUE=\"");
    // The value is appended through toString without expandText.
    sb.append( value.toString() );
    sb.append("\">\n");
}

/**
 * No-op according to <code>JCPropertyPersistor</code>.
 */
public int writeBegin( String objName, int indent ) {
    // PARAM lines do not nest, so the indent is returned unchanged.
    return( indent );
}

/**
 * No-op according to <code>JCPropertyPersistor</code>.
 */
public void writeEnd( String objName, int indent, boolean newLine, boolean end ) {}

/**
 * Appends the string to the buffer.
 */
public void writeString( String s, int indent ) {
    // The indent is not applied, and nothing is appended when there is no buffer.
    if ( sb != null )	sb.append( s );
}

/**
 * Get the final result.
 */
public String getParamString() {
    return sb.toString();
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
