package com.klg.jclass.util.property.html;

import com.klg.jclass.util.io.HTMLTextUtil;
import com.klg.jclass.util.io.LoadProperties;
import com.klg.jclass.util.io.OutputProperties;
import com.klg.jclass.util.property.PropertyAccessModel;

import java.applet.Applet;
import java.awt.Component;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Reads property information from an <code>Applet</code> object.
 * Construct it with the Applet and the Component
 * whose parameters you want to read.
 *
 * @see com.klg.jclass.util.property.JCPropertyManager
 */
public class JCAppletAccessor implements PropertyAccessModel{
/**
 * @undocumented
 */
protected Applet	applet;
/**
 * @undocumented
 */
protected Component	component;
/**
 * @undocumented
 */
protected LoadProperties loadProperties;

/**
 * Constructs a new JCAppletAccessor for reading the parameter
 * information of the specified <code>Component</code> or its children
 * on the specified <code>Applet</code>.  Calls the
 * {@link com.klg.jclass.util.io.LoadProperties#LoadProperties() the default constructor}
 * for the <code>loadProperties</code> coefficient.
 *
 * @param app The Applet to get parameters from.
 * @param component The component to get parameters for.
 */
public JCAppletAccessor( Applet app, Component component ) {
    // Each accessor gets its own default LoadProperties unless one is passed to the other
    // constructor.
    applet = app;
    this.component = component;
    loadProperties = new LoadProperties();    
}

/**
 * Constructs a new JCAppletAccessor for reading the parameter
 * information of the specified <code>Component</code> or its children
 * on the specified <code>Applet</code>. 
 *
 * @param app The Applet to get parameters from.
 * @param component The component to get parameters for.
 * @param loadProperties The <code>LoadProperties</code> object.
 */
public JCAppletAccessor( Applet app, Component component, 
			 LoadProperties loadProperties ) { 
    applet = app;
    this.component = component;
    this.loadProperties = loadProperties;
}

/**
 * Returns "HTML".
 */
public String getType() {
    return( "HTML" );
}

/**
 * Returns "html".
 */
public String getSubDirectory() {
    return( "html" );
}

/**
 * Returns the <code>Applet</code> object which this JCAppletAccessor
 * is reading information from.
 */
public Applet getApplet() {
    return applet;
}

/**
 * Sets the <code>Component</code> thats children should be reviewed
 * to find parameter information.
 */
public void setComponent( Component c ) {
    component = c;
}

/**
 * Returns the <code>Component</code> thats children should be reviewed
 * to find parameter information.
 */
public Component getComponent() {
    return component;
}

/**
 * Fills the JCAccessModel with parameters for the Component
 * from the Applet.
 * This method does nothing because all the properties are stored
 * in the Applet.
 *
 */
public void getProperties( Object source ) throws IOException {
}

/**
 * Returns the value of the parameter from the Applet with the given
 * property name.
 *
 * @param property Name of parameter value to get.
 */
public String getProperty( String property ) {
    // Without an applet there is nothing to read, so every lookup yields null.
    if ( applet == null )   return( null );
    // A parameter named exactly as the property wins. Only when it is absent is the name qualified
    // with the component's name, so "color" on a component named "grid" falls back to
    // "grid.color".
    String value = applet.getParameter( property );
    if ( value == null && component != null ) {
	String s = component.getName() + "." + property;
	value = applet.getParameter( s );
    }
    // Both lookups may have failed, in which case value is null going into processText.
    return( HTMLTextUtil.processText(value) );
}

/**
 * Returns the value of the parameter from the Applet with the given
 * property name.
 *
 * @param property Name of parameter value to get.
 */
public Object getPropertyObject( String property ) {
    // The object form is the same processed string, since applet parameters carry no other type.
    return( getProperty(property) );
}

/**
 * No-op;  users should not attempt to set properties on an applet object.
 *
 * @param property Name of parameter value to set.
 * @param value String representation of the value that should be set
 * for the given property name.
 */
public void setProperty( String property, String value ) {
}

/**
 * No-op;  users should not attempt to set properties on an applet object.
 *
 * @param property Name of parameter value to set.
 * @param value String representation of the value that should be set
 * for the given property name.
 */
public void setPropertyObject( String property, Object value ) {
}

/**
 * Returns a URL, relative to the applet's document base, for the image
 * file named by the property with the given prefix.
 *
 * @param propertyPrefix Prefix for the name of the property.
 * @param props          File-specific properties  (if any).
 * 
 */
public URL getPropertyURL( String propertyPrefix,
			   OutputProperties props ) throws MalformedURLException {

    // Get the image filename.
    String property = getProperty( propertyPrefix + "image.fileName" );
    // An empty value counts as missing. With prefix "title." the lookup tries
    // "title.image.fileName" first, then "title.image". Null means neither names an image.
    if ( property == null || property.length() == 0 ) {
	property = getProperty( propertyPrefix + "image" );
	if ( property == null || property.length() == 0 )	return( null );
    }

    // Set the filename property format.
    if ( props != null ) {
	   // props receives the file name exactly as written in the parameter, before it is resolved
	   // against the base.
	   props.setPropertyName( property );
	   props.setFileAccess( 1 );
    }

    // Get the base URL.
    URL codeBase = applet.getDocumentBase();

    // Despite its name, codeBase holds the document base. A relative name resolves against the
    // page's directory, and an absolute URL in the parameter replaces the base.
    return( new URL(codeBase,property) );
}

/**
 * Sets the LoadProperties object for this JCAppletAccessor.
 * The LoadProperties object specifies the prefix and postfix
 * strings that are attached to all property names before they
 * are put in the Dictionary.
 *
 * @param loadProperties The LoadProperties object.
 */
public void setLoadProperties( LoadProperties loadProperties ) {
    this.loadProperties = loadProperties;
}

/**
 * Gets the LoadProperties object for this JCAppletAccessor.
 * The LoadProperties object specifies the prefix and postfix
 * strings that are attached to all property names before they
 * are placed in the Dictionary.
 */
public LoadProperties getLoadProperties() {
    return loadProperties;
}

}
