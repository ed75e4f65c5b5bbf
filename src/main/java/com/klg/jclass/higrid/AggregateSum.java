package com.klg.jclass.higrid;

/**
 * This class defines the sum of an aggregated column.
 * @see SummaryColumn
 * @see RecordAggregate
 * @see BaseAggregate
 * 
 */
public class AggregateSum extends BaseAggregate 
{
	static final long serialVersionUID = -5765711379750119314L;

	public AggregateSum (SummaryColumn myColumn)
	{
		super (myColumn);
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
			// Only rows of this aggregate's table are added; addValue skips nulls, so the sum
			// stays zero when nothing matches.
			addValue (getRowNodeResultData(rowNode, column.getName()));
		}
	}
}
