package com.klg.jclass.higrid.customizer;

import com.klg.jclass.util.JCTypeConverter;

/**
 * <code>Integer</code> PropertyEditor
 */
public class IntegerEditor extends BasePropertyEditor  {

	public IntegerEditor(String text)
	{
        	super(text);
	}

	/**
	 * Takes the string and parses it as a integer
	 *
	 * @param text The string to parse
	 * @exception IllegalArgumentException Thrown if the string is null
	 */
	public void setAsText(String text) throws IllegalArgumentException {
		// Only null is rejected; non-numeric text is stored as 0 by the converter fallback.
		if (text ==  null) {
			throw new IllegalArgumentException("invalid integer: " 
				+ text);
		}
		int val = JCTypeConverter.toInt(text, 0);
		setValue(new Integer(val));
	}

	/**
	 * Returns the integer value as a String.
	 */
	public String getAsText()  {
		// Throws if no value has been set.
		return ((Integer)getValue()).toString();
	}

	/**
	 * Returns the Java code that creates the integer value.
	 */
	public String getJavaInitializationString()  {
		Integer val = (Integer)getValue();
		if(val == null) {
			return "null";
		}
		else	{
			return "new Integer(" + getAsText() + ")";
		}
	}

}
