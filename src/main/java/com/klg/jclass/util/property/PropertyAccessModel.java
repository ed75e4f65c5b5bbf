package com.klg.jclass.util.property;

import com.klg.jclass.util.io.LoadProperties;
import com.klg.jclass.util.io.OutputProperties;

import java.awt.Component;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Property source. getProperties loads the values, and lookups then go through getProperty, which
 * returns Strings only, or getPropertyObject. getPropertyURL and file lookups resolve names
 * through the LoadProperties set here, so set it before calling them.
 */
public interface PropertyAccessModel {

    /**
     * Reads properties from a data source and loads them into the accessor.
     * @param input Input
     * @throws IOException input output exception
     */
    public void getProperties(Object input) throws IOException;

    /**
     * Returns a string describing the properties source
     * @return the type
     */
    public String getType();

    /**
     * Returns a String describing the relative path the PropertyAccessor should look
     * for any files associated with the property source. Typically
     * it looks in the parent directory of the source.
     * @return the subdirectory
     */
    public String getSubDirectory();

    /**
     * Returns the property value associated with the given property key name.
     * Only returns a String.
     * @param n the property key name
     * @return the property value associated with the given property key name.
     */
    public String getProperty(String n);

    /**
     * Returns the property value associated with the given key.
     * Can return an Object (e.g. Background support).
     * @param n the property key name
     * @return the property value
     */
    public Object getPropertyObject(String n);

    /**
     * Sets the property key/value pair on the property helper.
     * @param n the property key name.
     * @param o the property String value.
     */
    public void setProperty(String n, String o);

    /**
     * Sets the property key/value pair on the property helper.
     * @param n the property key name.
     * @param o the property value.
     */
    public void setPropertyObject(String n, Object o);

    /**
     * Sets the component.
     * This may be needed for resolving resource names.
     * @param c Component
     */
    public void setComponent(Component c);

    /**
     * Gets the component.
     * @return the component
     */
    public Component getComponent();

    /**
     * Associate a property with a URL. Useful for images.
     * Throws MalformedURLException when property URL
     * cannot be constructed or is mal-formed.
     * @param name Name
     * @param tempOutputProps Temp output properties
     * @return the property URL
     * @throws MalformedURLException mal-formed URL exception
     */
    public URL getPropertyURL(String name, OutputProperties tempOutputProps) throws MalformedURLException;

    /**
     * Sets the loadProperties.
     * @param lp Load properties
     */
    public void setLoadProperties(LoadProperties lp);

    /**
     * Gets the loadProperties.
     * @return the load properties
     */
    public LoadProperties getLoadProperties();
}
