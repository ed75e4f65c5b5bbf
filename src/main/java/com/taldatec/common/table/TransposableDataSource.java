/*
 * Wraps an editable table model and can present it with rows and columns swapped. Every read,
 * write, count and label call checks the transposed flag and, when it is set, forwards to the
 * wrapped model with row and column exchanged. The wrapper registers itself as a listener on the
 * wrapped model. It rewrites the row and column commands of each incoming event and passes the
 * result on to its own listeners.
 */
package com.taldatec.common.table;

import com.klg.jclass.table.EditableTableDataModel;
import com.klg.jclass.table.JCTable;
import com.klg.jclass.table.JCTableDataEvent;
import com.klg.jclass.table.JCTableDataListener;
import com.klg.jclass.table.data.JCVectorDataSource;

import java.util.Vector;

/**
 * A table model that allows to view a table transposed.
 */

public class TransposableDataSource implements 
	EditableTableDataModel, JCTableDataListener
{
	/**
	 * The wrapped model; the null checks below make each read return null, false or zero when it
	 * is null.
	 */
	protected EditableTableDataModel tableData;
	protected boolean transposed = false;
	private transient Vector tableDataListeners;

	public TransposableDataSource(EditableTableDataModel tableData) {
		this.tableData = tableData;
		// tableData must be non-null here because it is used at once. Registration routes every
		// change in the wrapped model through dataChanged.
		tableData.addTableDataListener(this);
	}

	/**
	 * Transposes this data source (rows become columns and vice versa).
	 * @param t true to transpose the data set, false to reset.
	 */
	public void setTransposed(boolean t) {
		transposed = t;
		// Only a vector source gets a full RESET notification so that views can rebuild with the
		// swapped size; other source types get no notification from this call.
		if (tableData instanceof JCVectorDataSource) {
			((JCVectorDataSource)tableData)
				.setDataChanged(JCTable.ALL, JCTable.ALL, 0, 0, JCTableDataEvent.RESET);
		}
	}

	/**
	 * Returns the value of the transposed property.
	 * @return True iff this data source is transposed.
	 */
	public boolean getTransposed() {
		return transposed;
	}

	/**
	 * When transposed, a request for (2, 5) reads row 5, column 2 of the wrapped model.
	 */
	public Object getTableDataItem(int row, int column) {
		if (tableData == null)
			return null;
		else if (transposed)
			return tableData.getTableDataItem(column, row);
		else
			return tableData.getTableDataItem(row, column);
	}

	public boolean setTableDataItem(Object data, int row, int column) {
		if (tableData == null)
			return false;
		else if (transposed)
			return tableData.setTableDataItem(data, column, row);
		else
			return tableData.setTableDataItem(data, row, column);
	}

	/**
	 * A transposed 3x10 source reports 10 rows here and 3 columns from getNumColumns.
	 */
	public int getNumRows() {
		if (tableData == null)
			return 0;
		else if (transposed)
			return tableData.getNumColumns();
		else
			return tableData.getNumRows();
	}

	public int getNumColumns() {
		if (tableData == null)
			return 0;
		else if (transposed)
			return tableData.getNumRows();
		else
			return tableData.getNumColumns();
	}

	/**
	 * Row labels of the transposed view are the column labels of the source.
	 */
	public Object getTableRowLabel(int row) {
		if (tableData == null)
			return null;
		else if (transposed)
			return tableData.getTableColumnLabel(row);
		else
			return tableData.getTableRowLabel(row);
	}

	public Object getTableColumnLabel(int column) {
		if (tableData == null)
			return null;
		else if (transposed)
			return tableData.getTableRowLabel(column);
		else
			return tableData.getTableColumnLabel(column);
	}


	public synchronized void removeTableDataListener(JCTableDataListener l) {
		if (tableDataListeners != null && tableDataListeners.contains(l)) {
			// The list is copied on write, so a fireDataChanged loop that is already running keeps
			// working on its old snapshot.
			Vector v = (Vector) tableDataListeners.clone();
			v.removeElement(l);
			tableDataListeners = v;
		}
	}
	public synchronized void addTableDataListener(JCTableDataListener l) {
		Vector v = (tableDataListeners == null) ? 
			new Vector(2) : (Vector) tableDataListeners.clone();
		// A listener that is already registered is ignored, so it is never notified twice.
		if (!v.contains(l)) {
			v.addElement(l);
			tableDataListeners = v;
		}
	}
	protected void fireDataChanged(JCTableDataEvent e) {
		if (tableDataListeners != null) {
			// Reads the field once, so an add or remove during the loop cannot change the list
			// being walked.
			Vector listeners = tableDataListeners;
			int count = listeners.size();
			for (int i=0; i<count; i++) {
				((JCTableDataListener) listeners.elementAt(i))
					.dataChanged(e);
			}
		}
	}
	
	/**
	 * Transform the data event on our source into a data event 
	 * for our transposed table.
	 */
	public void dataChanged(JCTableDataEvent event) {
		if (transposed) {
			int cmd = event.getCommand();
			// swap each row command with its column counterpart
			switch (cmd) {
				case JCTableDataEvent.CHANGE_ROW:
					cmd = JCTableDataEvent.CHANGE_COLUMN;
					break;
				case JCTableDataEvent.ADD_ROW:
					cmd = JCTableDataEvent.ADD_COLUMN;
					break;
				case JCTableDataEvent.REMOVE_ROW:
					cmd = JCTableDataEvent.REMOVE_COLUMN;
					break;
				case JCTableDataEvent.CHANGE_COLUMN:
					cmd = JCTableDataEvent.CHANGE_ROW;
					break;
				case JCTableDataEvent.ADD_COLUMN:
					cmd = JCTableDataEvent.ADD_ROW;
					break;
				case JCTableDataEvent.REMOVE_COLUMN:
					cmd = JCTableDataEvent.REMOVE_ROW;
					break;
				case JCTableDataEvent.CHANGE_ROW_LABEL:
					cmd = JCTableDataEvent.CHANGE_COLUMN_LABEL;
					break;
				case JCTableDataEvent.CHANGE_COLUMN_LABEL:
					cmd = JCTableDataEvent.CHANGE_ROW_LABEL;
					break;
				case JCTableDataEvent.MOVE_ROW:
					cmd = JCTableDataEvent.MOVE_COLUMN;
					break;
				case JCTableDataEvent.MOVE_COLUMN:
					cmd = JCTableDataEvent.MOVE_ROW;
					break;
				case JCTableDataEvent.CHANGE_NUM_ROWS:
					cmd = JCTableDataEvent.CHANGE_NUM_COLUMNS;
					break;
				case JCTableDataEvent.CHANGE_NUM_COLUMNS:
					cmd = JCTableDataEvent.CHANGE_NUM_ROWS;
					break;
				// Commands without a row or column counterpart, such as RESET, pass through
				// unchanged.
				default:
					break;
			}
			// The row and column indexes are swapped while the count and destination are kept. The
			// new event names this wrapper as its source.
			JCTableDataEvent e = 
					new JCTableDataEvent(this, 
										 event.getColumn(), event.getRow(), 
										 event.getNumAffected(), 
										 event.getDestination(), cmd);
			fireDataChanged(e);
		}
		else {
			// Untransposed events are forwarded unchanged and still name the wrapped model as
			// their source.
			fireDataChanged(event);
		}
	}
}
