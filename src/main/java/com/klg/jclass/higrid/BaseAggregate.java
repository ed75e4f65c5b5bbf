package com.klg.jclass.higrid;

import com.klg.jclass.datasource.MetaDataModel;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Hashtable;

/**
 * This class is to be extended for use with Aggregates.
 * All of the Aggregates used by HiGrid extend from BaseAggregate.
 * You might choose to use this class because you require
 * a special type of aggregation.
 * @see Aggregate
 */
public abstract class BaseAggregate implements Aggregate, Serializable
{		
	static final long serialVersionUID = 8905431406164420225L;
	/**
	 * Defines the unique metaID for the table associated with this
	 * column.
	 */
	protected int metaID;
	/**
	 * A reference to the column for metaID, dataType etc
	 */
	protected SummaryColumn column;
	/**
	 * Used for integer, byte, short, long
	 */
	protected long longValue;
	/**
	 * Used for double and float.
	 */
	protected double doubleValue;
	
	/**
	 * Used for BigDecimals values.
	 */
	protected BigDecimal bigDecimal;
	/**
	 * This hashtable is used to define the tables that 
	 * we have traversed.
	 */
	private Hashtable tableMetaID;
	/**
	 * This flag is a marker that is turned on after we have
	 * found the first row where the meta equals this class metaID.
	 * After this point, we are looking for the first table that is 
	 * not resident in the table metaID list.
	 */
	private boolean metaIDFound;
	/**
	 * Create a new BaseAggregate.
	 */
	public BaseAggregate ()
	{
		// With no column, metaID becomes -1, so nextLevel always returns true and getResultData
		// returns null.
		init (null);	
	}
	/**
	 * Create a new BaseAggregate.
	 * @param myColumn column to operate on.
	 */
	public BaseAggregate (SummaryColumn myColumn)
	{		
		init (myColumn);
	}
	/**
	 * This method is used to set the data into the variables
	 * by data type.
	 * @param value object to set.
	 */
	public void setValue (Object value)
	{
		// The value's class must match the column's data type, e.g. Integer for TYPE_INTEGER, or the cast
		// throws ClassCastException.
		if (column == null || value == null)
			return;
		switch (column.getDataType())
		{
			case MetaDataModel.TYPE_DOUBLE:
				doubleValue = ((Double)value).doubleValue();
				break;
			case MetaDataModel.TYPE_FLOAT:
				doubleValue = ((Float)value).doubleValue();
				break;
			case MetaDataModel.TYPE_INTEGER:
				longValue = ((Integer)value).longValue();
				break;
			case MetaDataModel.TYPE_BIG_DECIMAL:
				bigDecimal = (BigDecimal)value;
				break;
			case MetaDataModel.TYPE_LONG:
				longValue = ((Long)value).longValue();
				break;
			case MetaDataModel.TYPE_BYTE:
				longValue = ((Byte)value).longValue();
				break;
			case MetaDataModel.TYPE_SHORT:
				longValue = ((Short)value).longValue();
				break;
			default:
				break;
		}
	}
	/** 
	 * This method is used to add the data to the variables
	 * by data type.
	 * @param value object to add.
	 */
	public void addValue (Object value)
	{
		if (column == null || value == null)
			return;
		switch (column.getDataType())
		{
			case MetaDataModel.TYPE_DOUBLE:
				doubleValue += ((Double)value).doubleValue();
				break;
			case MetaDataModel.TYPE_FLOAT:
				doubleValue += ((Float)value).doubleValue();
				break;
			case MetaDataModel.TYPE_INTEGER:
				longValue += ((Integer)value).longValue();
				break;
			case MetaDataModel.TYPE_BIG_DECIMAL:
				bigDecimal = bigDecimal.add ((BigDecimal)value);
				break;
			case MetaDataModel.TYPE_LONG:
				longValue += ((Long)value).longValue();
				break;
			case MetaDataModel.TYPE_BYTE:
				longValue += ((Byte)value).longValue();
				break;
			case MetaDataModel.TYPE_SHORT:
				longValue += ((Short)value).longValue();
				break;
			default:
				// Do nothing.
				break;
		}
	}
	/**
	 * This method divides each of the internal values by the
	 * divisor.  This is used for the calculation of the average 
	 * amount of data.
	 * @param divisor int divisor
	 */
	public void divideValue (int divisor)
	{
		// A zero divisor leaves every value unchanged.
		if (column == null || divisor == 0)
			return;
		switch (column.getDataType())
		{
			case MetaDataModel.TYPE_DOUBLE:
				doubleValue /= divisor;
				break;
			case MetaDataModel.TYPE_FLOAT:
				doubleValue /= divisor;
				break;
			case MetaDataModel.TYPE_INTEGER:
				// Integral division truncates toward zero, e.g. -7 / 2 gives -3.
				longValue /= divisor;
				break;
			case MetaDataModel.TYPE_BIG_DECIMAL:
				try 
				{
					// The quotient keeps the running sum's scale, truncated toward zero; a failure
					// is printed and the value is left as it was.
					bigDecimal = bigDecimal.divide((new BigDecimal ((double) divisor)), BigDecimal.ROUND_DOWN);
					
				}
				catch (Exception e)
				{
					System.out.println (e.toString());			
				}
				break;
			case MetaDataModel.TYPE_LONG:
				longValue /= divisor;
				break;
			case MetaDataModel.TYPE_BYTE:
				longValue /= divisor;
				break;
			case MetaDataModel.TYPE_SHORT:
				longValue /= divisor;
				break;
			default:
				// Do nothing.
				break;
		}
	}
	/**
	 * This method translates the data object into a proper long
	 * value.
	 * @param data object to process.
	 * @return double resulting value.
	 */
	public double getLongValue (Object data)
	{
		if (data == null)
			return 0;
		String s = data.toString();		
		// Parses the toString form, so a non-integer such as "2.5" throws NumberFormatException.
		return new Long (s).longValue();
	}
	/**
	 * This method translates the data object into a proper double
	 * value.
	 * @param data object to process
	 * @return double resulting value.
	 */
	public double getDoubleValue (Object data)
	{
		if (data == null)
			return 0;
		String s = data.toString();		
		return new Double (s).doubleValue();
	}	
	/**
	 * Determine whether the table of this row node has the 
	 * same metaID as that of this aggregate.
	 * @param rowNode node to check against.
	 * @return boolean - true if the table has the same metaID.
	 */
	public boolean isSameMetaID (RowNode rowNode)
	{
		return (rowNode.getRowFormat().getMetaData().getMetaID() == metaID);
	}
	/**
	 * This method retrieves the appropriate data for aggregation
	 * from the RowNode, based upon the column name.
	 * @param rowNode row to retrieve column data.
	 * @param columnName name of column.
	 * @return Object result of getResultData on the column.
	 */
	public Object getRowNodeResultData (RowNode rowNode, String columnName)
	{
		Object o = null;
		try
		{
			// Any failure reading the cell is returned as null, which the aggregates treat as a
			// missing value.
			o = rowNode.getDataTableModel().getResultData (rowNode.getBookmark(), columnName);
		}
		catch (Exception e) {}
		return o;
	}
	/**
	 * Initialize the data from the column specification.
	 * @param myColumn column to initialize to.
	 */
	public void init (SummaryColumn myColumn)
	{					
		metaID = (myColumn == null ? -1 : myColumn.getTable());
		column = myColumn;
		
		longValue = 0;
		doubleValue = 0.0;
		bigDecimal = null;
		// Only the BigDecimal type starts from zero here, giving addValue a receiver for add;
		// other types keep it null.
		if (myColumn != null && myColumn.getDataType() == MetaDataModel.TYPE_BIG_DECIMAL)
			bigDecimal = new BigDecimal (0.0);		
		if (metaID < 0)
			tableMetaID = null;
		else
		{
			// A fresh table list and cleared flag let init restart the traversal for the same or a
			// new column.
			tableMetaID = new Hashtable();
			metaIDFound = false;
		}
	}		
	/**
	 * By default the aggregate keeps taking rows; subclasses return true once their result is
	 * fixed.
	 */
	public boolean done () {
		return false;
	}
	public boolean nextLevel (RowNode rowNode) {
		if (metaID == -1)
			return true;
		int id = rowNode.getRowFormat().getMetaData().getMetaID();
		Integer o = new Integer (id);
		// Until this table's metaID is first met, every id is recorded and true returned. With
		// metaID 3, ids 1, 2, 3, 4, 2 give true, true, false, false, true.
		if (!metaIDFound)
		{
			tableMetaID.put (o, o);
			if (id == metaID)
			{
				metaIDFound = true;
				return false;				
			}
			return true;
		}		
		// After the match, only ids recorded before it, other than metaID itself, return true;
		// unseen ids return false.
		if (tableMetaID.get (o) != null)
		{
			return (id != metaID ? true : false);
		}
		return false;
	}	
	/**
	 * Calculate the aggregation for this particular
	 * aggregation type.
	 * @param rowNode RowNode context
	 */
	public abstract void calculate (RowNode rowNode);
	/**
	 * Indicate whether this aggregate can be cached
	 * with the results.  Override this function to return false
	 * if you do not want caching to occur.
	 * @return boolean - true if the value should be cached with
	 * the summary record.
	 */
	public boolean cacheResultData () {
		return true;	
	}
	/**
	 * Retrieve the results of the operation by data type.
	 * @return Object result
	 */
	public Object getResultData ()
	{
		if (column == null)
			return null;
		switch (column.getDataType())
		{
			case MetaDataModel.TYPE_DOUBLE:
				return new Double (doubleValue);				
			case MetaDataModel.TYPE_FLOAT:
				return new Float (doubleValue);				
			case MetaDataModel.TYPE_INTEGER:
				// Integral results narrow by cast, so a Byte sum of 100 + 100 returns -56.
				return new Integer ((int)longValue);				
			case MetaDataModel.TYPE_BIG_DECIMAL:
				return bigDecimal;				
			case MetaDataModel.TYPE_LONG:
				return new Long (longValue);
			case MetaDataModel.TYPE_BYTE:
				return new Byte ((byte)longValue);
			case MetaDataModel.TYPE_SHORT:
				return new Short ((short)longValue);
		}
		return null;
	}
}
