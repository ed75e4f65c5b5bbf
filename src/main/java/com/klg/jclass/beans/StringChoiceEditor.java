package com.klg.jclass.beans;

import java.beans.PropertyEditorSupport;

/**
 * StringChoiceEditor allows the user to choose one of a fixed set of strings,
 * shown by their internationalized labels.
 */
public abstract class StringChoiceEditor extends PropertyEditorSupport 
{
	protected String[] strings;
	protected String[] i18n_strings;

	public StringChoiceEditor(String[] strings)
	{
		this.strings = strings;
		i18n_strings = strings;
	}

	/**
	 * The arrays are parallel: i18n_strings[i] labels strings[i]. They need the same length, or
	 * the lookups below go out of bounds.
	 */
	public StringChoiceEditor(String[] strings, String[] i18n_strings)
	{
		this.strings = strings;
		this.i18n_strings = i18n_strings;
	}

	// i18n: this could fail since getTags is overriden to return
	// 	 an array of internationalized labels.
	// 	 so, overriding setAsText and getAsText as well
	public void setAsText(String newText) throws IllegalArgumentException
	{
		String str = null;
		// A label that matches no entry throws, so only shown labels are accepted.
		for (int i=0; i < i18n_strings.length; i++)
			if (i18n_strings[i].equals(newText))
			{
				str = strings[i];
				break;
			}
		if (str==null)
			throw new IllegalArgumentException("invalid enum: " + newText);
		setValue(str);
	}

	public String getAsText()
	{
		// A null value or an unknown value gives "".
		String value = (String) getValue();
		String str = null;
		for (int i=0; i < strings.length; i++)
			if (strings[i].equals(value))
			{
				str = i18n_strings[i];
				break;
			}
		if (str == null)
			return "";
		else
			return str;
	}

	public String[] getTags()
	{
		return i18n_strings;
	}

	public String getJavaInitializationString() 
	{
		String value = (String)getValue();
		if (value == null)
		{
			// A null value yields the literal null, not a quoted string.
			return "null";
		}
		return "\"" + value + "\"";
	}
}
