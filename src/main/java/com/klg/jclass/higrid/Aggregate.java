package com.klg.jclass.higrid;

/**
 * This interface is used in defining aggregate operations on data
 * in the grid. An instance of one of these classes must be set in the 
 * <b>SummaryColumn</b> to be a part of a summary record.
 * 
 * 
 * @see SummaryColumn
 * @see BaseAggregate
 */
public interface Aggregate 
{
	/**
	 * Initialize
	 * @param myColumn column to be operating on.
	 */
	public void init (SummaryColumn myColumn);
	/**
	 * check if we are done
	 */
	public boolean done ();
	/**
	 * This method checks to to see if the table represented
	 * by the row indexed by the rowIndex, is at the same level
	 * represented by the SummaryColumn.tableName equals.
	 */
	public boolean nextLevel(RowNode rowNode);
	
	/**
	 * This method performs the operation on one row based upon the 
	 * context within the rowNode.
	 */
	public void calculate (RowNode rowNode);
	/**
	 * Return true if this aggregate calculation should be
	 * cached.
	 * @return boolean - true if the calculation should be cached.
	 */
	public boolean cacheResultData ();
	/**
	 * This method return the data for the appropriate resultant operation.
	 */
	public Object getResultData ();
}
