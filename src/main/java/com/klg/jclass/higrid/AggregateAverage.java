package com.klg.jclass.higrid;

/**
 * This class defines the average of an aggregated column.
 * @see SummaryColumn
 * @see RecordAggregate
 * @see BaseAggregate
 * 
 */
public class AggregateAverage extends BaseAggregate 
{
	/**
	 * Counts only rows of this aggregate's table, including rows whose value is null, which
	 * addValue skips.
	 */
	static final long serialVersionUID = -3876579288438658987L;

	private int count;

	public AggregateAverage (SummaryColumn myColumn)
	{
		super (myColumn);
		count = 0;
	}

	/**
	 * This method performs the operation on one row based upon the 
	 * context within the rowNode. 
	 */
	public void calculate (RowNode rowNode)
	{
		if (rowNode.getRowFormat().getMetaData().getMetaID() == 
				metaID)
		{	
			count++;
			addValue (getRowNodeResultData(rowNode, column.getName()));
		}
	}
	/**
	 * This method return the data for the appropriate resultant operation.
	 */
	public Object getResultData ()
	{
		// With no matching rows the divisor is zero and the zero start value comes back; integral
		// types truncate, e.g. 7 / 2 gives 3.
		divideValue (count);
		return super.getResultData();
	}
}
