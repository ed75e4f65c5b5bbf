package com.klg.jclass.table.beans;

import java.io.Serializable;

/**
 * Wrapper class used with FrozenCellLayoutEditor
 * it hold the information of the LiveTable frozen cell layout data.
 * @see FrozenCellLayoutEditor
 * @see LiveTable
 */
public class FrozenCellLayoutWrapper 
	implements Serializable 
{

	public int rows;
	public int columns;
	public int rowPlacement;
	public int columnPlacement;
	
	/**
	 * Placement codes follow the editor's tables: rows use 1 Top or 3 Bottom, columns use 2 Left
	 * or 4 Right.
	 */
	public FrozenCellLayoutWrapper( 
		int rows, int columns, int rowPlacement, int columnPlacement ) 
	{
		this.rows = rows;
		this.columns = columns;
		this.rowPlacement = rowPlacement;
		this.columnPlacement = columnPlacement;
	}

	/**
 	* @see FrozenCellLayoutEditor#getAsText
 	*/
	public String toString(){
		return "...";
	}

	/**
	 * Return the string to reconstruct this frozen cell layout
	 */
	public String getJavaInitializationString() {
		// For example, (2, 1, 1, 4) gives "new
		// com.klg.jclass.table.beans.FrozenCellLayoutWrapper(2, 1, 1, 4)". The argument order must
		// match the constructor.
		return "new "+getClass().getName()+"("
			+ rows + ", " + columns + ", " + rowPlacement + ", " + columnPlacement + ")";
	}
}
