/*
 * Tracks the smallest non-null value of the summary column across rows whose table metaID matches
 * this aggregate's metaID. The first such value is stored through setValue; each later one is
 * compared by column data type against the inherited field and stored when smaller, and the
 * inherited getResultData boxes the result.
 */
package com.klg.jclass.higrid;

import com.klg.jclass.datasource.MetaDataModel;

import java.math.BigDecimal;

/**
 * This class defines the minimum of an aggregated column.
 * @see SummaryColumn
 * @see RecordAggregate
 * @see BaseAggregate
 * 
 */
public class AggregateMin extends BaseAggregate {
	static final long serialVersionUID = -7815723831261443940L;

	/**
	 * Stays true until a non-null value is stored, so the zeros from init never compete; with
	 * values 4 and 7, the result is 4, not 0.
	 */
	private boolean first;

	public AggregateMin(SummaryColumn myColumn) {
		super(myColumn);
		first = true;
	}

	/**
	 * This method performs the operation on one row based upon the context
	 * within the rowNode.
	 */
	public void calculate(RowNode rowNode) {
		if (rowNode.getRowFormat().getMetaData().getMetaID() == metaID) {
			Object o = getRowNodeResultData(rowNode, column.getName());
			if (o == null)
				return;
			if (first) {
				first = false;
				setValue(o);
			} else {
				switch (column.getDataType()) {
				case MetaDataModel.TYPE_DOUBLE:
					if (doubleValue > ((Double) o).doubleValue()) {
						setValue(o);
					}
					break;
				case MetaDataModel.TYPE_FLOAT:
					if (doubleValue > ((Float) o).doubleValue()) {
						setValue(o);
					}
					break;
				case MetaDataModel.TYPE_INTEGER:
					if (longValue > ((Integer) o).longValue()) {
						setValue(o);
					}
					break;
				case MetaDataModel.TYPE_BIG_DECIMAL:
					// compareTo returns 1 when the stored value is larger, e.g. stored 7 against
					// 4, so 4 replaces it.
					if (bigDecimal.compareTo((BigDecimal) o) == 1) {
						setValue(o);
					}
					break;
				case MetaDataModel.TYPE_LONG:
					if (longValue > ((Long) o).longValue()) {
						setValue(o);
					}
					break;
				case MetaDataModel.TYPE_BYTE:
					if (longValue > ((Byte) o).longValue()) {
						setValue(o);
					}
					break;
				case MetaDataModel.TYPE_SHORT:
					if (longValue > ((Short) o).longValue()) {
						setValue(o);
					}
					break;
				default:
					// Do nothing.
					break;
				}
			}
		}
	}
}
