package com.klg.jclass.higrid;

/**
 * This class defines the count of an aggregated column.
 * @see SummaryColumn
 * @see RecordAggregate
 * @see BaseAggregate
 * 
 */
public class AggregateCount extends BaseAggregate 
{
	static final long serialVersionUID = -3268816772123636070L;

	private int count;

	public AggregateCount (SummaryColumn myColumn)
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
			// Counts every row whose table matches metaID, whether or not its column value is
			// null.
			count++;
		}
	}
	/**
	 * This method return the data for the appropriate resultant operation.
	 */
	public Object getResultData ()
	{
		// Always an Integer, whatever the column's data type.
		return new Integer (count);
	}
}
