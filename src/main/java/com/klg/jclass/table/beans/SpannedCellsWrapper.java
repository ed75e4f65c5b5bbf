package com.klg.jclass.table.beans;

import com.klg.jclass.table.JCCellRange;

import java.io.Serializable;

/**
	 * This wrapper is used as the value of the spanned cells property.
	 * 
	 **/
public class SpannedCellsWrapper
		implements Serializable
{
	//	----------------------------------------------------------------------
	//		Public API
	//	----------------------------------------------------------------------

public SpannedCellsWrapper(JCCellRange[] cells)
{
	// The array is stored as given, not copied.
	spannedCells = cells;
}

/**
	 * Return a short string describing this list of spanned cells.
	 **/
public String toString()
{
	return "...";
}

/** 
	 * Return a property string to be output to the "properties"
	 * section of initializeBean().  Returned string is
	 * fully expanded, including newlines and tabs.
	 * <p>The returned string looks like:
	 * <pre>
	 *	new SpannedCellsWrapper(
	 *		new JCCellRange[] {
	 *			new JCCellRange(...),
	 *			...
	 *			new JCCellRange(...)})
	 * </pre>
	 **/
public String getJavaInitializationString()
{
	StringBuilder initString = new StringBuilder();
	
	// The class name comes from getClass(), so a subclass writes its own constructor into the
	// generated code.
	initString.append("new ").append(this.getClass().getName()).append("(\n");
	initString.append("\t\t");
	initString.append("new com.klg.jclass.table.JCCellRange[] {\n");
	initString.append("\t\t\t").append(makeArrayString());
	initString.append("})");
	return initString.toString();
}

//	----------------------------------------------------------------------
//		Implementation
//	----------------------------------------------------------------------

public JCCellRange[] spannedCells = null;

protected String makeArrayString()
{
	String s = "";
	// A null spannedCells makes this throw; an empty array yields an empty initializer.
	for (int i = 0; i < spannedCells.length; i++)
	{
		JCCellRange r = spannedCells[i];
		s += "new com.klg.jclass.table.JCCellRange("
			+ r.start_row + ", " + r.start_column
			+ ", " + r.end_row + ", " + r.end_column + ")"
			+ (i < spannedCells.length - 1 ? ",\n\t\t\t" : "");
	}
	return s;
}

}
