/*
 * Base for accessors that read XML properties held in strings. It reports the type "XML" and the
 * subdirectory "xml", passes its constructor arguments unchanged to JCStringAccessor, and leaves
 * parsing to subclasses.
 */
package com.klg.jclass.util.property.xml;

import com.klg.jclass.util.io.LoadProperties;
import com.klg.jclass.util.property.JCStringAccessor;

import java.awt.Component;
import java.io.IOException;

public abstract class JCAbstractXMLStringAccessor extends JCStringAccessor {

/**
 * Constructor.
 */
public JCAbstractXMLStringAccessor() {
    super();
}

/**
 * Constructor.
 */
public JCAbstractXMLStringAccessor( Component c, LoadProperties lp ) {
    super( c, lp );
}

/**
 * Constructor.
 */
public JCAbstractXMLStringAccessor( Component c ) {
    super( c );
}

/**
 * Redeclared abstract, so each concrete subclass must supply its own parsing of the source.
 */
public abstract void getProperties( Object source ) throws IOException;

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

}
