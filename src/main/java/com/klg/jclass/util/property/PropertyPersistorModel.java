package com.klg.jclass.util.property;

/**
 * Destination of saved properties. The save classes write each object as a begin, its
 * properties and an end; the persistor puts them into its format (XML, HTML).
 */
public interface PropertyPersistorModel {

    /**
     * Returns a string describing the destination format (e.g. "XML").
     * @return the type
     */
    public String getType();

    /**
     * Returns the subdirectory name of the format (e.g. "xml").
     * @return the subdirectory
     */
    public String getSubDirectory();

    /**
     * Writes one property.
     * @param preFixString prefix of the property name
     * @param prop the property name
     * @param indent the indent
     * @param value the property value
     */
    public void writeProperty(String preFixString, String prop, int indent, Object value);

    /**
     * Writes the start of an object.
     * @param objName the object name
     * @param indent the indent
     * @return the indent of the object's properties
     */
    public int writeBegin(String objName, int indent);

    /**
     * Writes the end of an object.
     * @param objName the object name
     * @param indent the indent
     * @param newLine whether a newline follows
     * @param end whether only the start of the object is closed
     */
    public void writeEnd(String objName, int indent, boolean newLine, boolean end);

    /**
     * Writes a string as is.
     * @param pString the string
     * @param indent the indent
     */
    public void writeString(String pString, int indent);

    /**
     * Expands the characters the format reserves.
     * @param pString the string
     * @return the expanded string
     */
    public String expandText(String pString);

    /**
     * Sets an object the save classes hand on to each other, e.g. the owning chart.
     * @param obj the helper object
     */
    public void setHelperObject(Object obj);

    /**
     * Gets the helper object.
     * @return the helper object
     */
    public Object getHelperObject();

    /**
     * Sets whether the save classes print warnings about what they cannot write.
     * @param printErrors true to print
     */
    public void setPrintErrors(boolean printErrors);

    /**
     * Gets whether warnings are printed.
     * @return true to print
     */
    public boolean getPrintErrors();

    /**
     * Ends the output and releases the destination.
     */
    public void dispose();
}
