/*
 * Edits a list of pick values for a validator editor and turns that list into Java source that
 * rebuilds it as a JCListModel.
 */
package com.klg.jclass.field.beans;

import com.klg.jclass.beans.AbstractListEditor;

public class ListModelEditor
	extends AbstractListEditor
{
	public static final String LISTMODEL_HELP = "ListModel";

	protected javax.swing.ListModel model;

	// The class type of this editor if not just a string
	protected Class classType;

	public ListModelEditor (Class clazz)
	{
		super("com.klg.jclass.field.beans.resources.LocaleInfo", LISTMODEL_HELP,
				"ListModel Editor");
		this.setPreferredSize(new java.awt.Dimension(300, 200));
		this.classType = clazz;
	}

	protected Object parse (String input)
	{
		// An empty entry parses to null; with Long.class other text goes through new Long, and
		// non-numeric input throws NumberFormatException.
		if (input.equals(""))
			return null;
		
		if (classType == Long.class)
			return new Long (input);
		else
			return input;
	}
	
	protected boolean hasListCellRenderer()	
	{
		return false;
	}

	public String getJavaInitializationString ()
	{
		String stored_type = this.classType.getName();
		javax.swing.ListModel m = list.getModel();

		// Returns null for an empty list, which callers concatenate into their source as the word
		// null.
		if (m == null || m.getSize() == 0)
			return null;

		if (stored_type == null)
			return null;

		String init_str = "new com.klg.jclass.util.swing.JCListModel(new " + 
					stored_type + "[] {";
		for (int i=0; i<m.getSize(); i++)
		{
			// Backslashes are doubled before quotes are escaped, so each element stays a valid
			// string literal; Long entries 5 and 7 give new java.lang.Long("5"),new
			// java.lang.Long("7") inside the array.
			init_str += "new " + stored_type + "(\"" + String.valueOf(m.getElementAt(i)).replace("\\", "\\\\").replace("\"", "\\\"") + "\")";
			if (i != m.getSize()-1)
				init_str += ",";
		}
			
		return init_str + "})";
	}

	// Return value legal to bean
	public Object getValue ()
	{
		return list.getModel();
	}

	// Return string representation of value
	protected String getValueAsText ()
	{
		return null;
	}

	// Set to object value
	public void setValue (Object obj)
	{
		// A null value leaves the current model in place.
		if (obj != null)
			list.setModel((javax.swing.ListModel)obj);
	}
}
