package com.klg.jclass.higrid;

/**
 * This class defines the last item of an aggregated column.
 * @see SummaryColumn
 * @see RecordAggregate
 * @see BaseAggregate
 * 
 */
public class AggregateLast extends BaseAggregate 
{
	static final long serialVersionUID = -6674785067326290674L;

	private Object value;

	public AggregateLast (SummaryColumn myColumn)
	{
		super (myColumn);
		value = null;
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
			// Each matching row overwrites the previous one, even with null.
			value = getRowNodeResultData(rowNode, column.getName());
		}
	}
	/**
	 * This method return the data for the appropriate resultant operation.
	 */
	public Object getResultData ()
	{
		// A null latest value leaves the result at whatever setValue last stored, zero at the
		// start.
		if (value != null) {
			setValue (value);
		}
		return super.getResultData();
	}
}
