package com.klg.jclass.higrid;

/**
 * This class defines the first item of an aggregated column.
 * @see SummaryColumn
 * @see RecordAggregate
 * @see BaseAggregate
 * 
 */
public class AggregateFirst extends BaseAggregate 
{
	static final long serialVersionUID = -8442407280334419383L;

	private boolean first;

	public AggregateFirst (SummaryColumn myColumn)
	{
		super (myColumn);
		first = true;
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
			Object o = getRowNodeResultData(rowNode, column.getName());
			// Null values are skipped, so the first non-null value wins and later rows are
			// ignored.
			if (first && o != null) {
				first = false;
				setValue (o);
			}
		}
	}
	/**
	 * Reports completion as soon as a non-null value has been stored.
	 */
	public boolean done () {
		return (!first);
	}
}
