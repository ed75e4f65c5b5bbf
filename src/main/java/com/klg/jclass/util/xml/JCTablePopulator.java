package com.klg.jclass.util.xml;

import java.util.Vector;

/**
 * Receives the table data that JCTableXMLParser reads: the rows (a Vector of row Vectors),
 * the row and column labels and the numbers of rows and columns.
 */
public interface JCTablePopulator
{
	/**
	 * Rows may be shorter than maxColumns, and rowLabels is empty when no row has a label.
	 */
	public void setTableData(Vector rowData, Vector rowLabels, Vector columnLabels, int maxRows, int maxColumns);
}
