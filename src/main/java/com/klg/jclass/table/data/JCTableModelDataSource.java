/*
 * Presents a Swing TableModel as a table data source. Reads and writes go straight to the wrapped
 * model. Writes are refused outside the model's bounds or for cells the model reports as not
 * editable. The constructor registers this object as a listener, so tableChanged converts each
 * TableModelEvent into setDataChanged calls for this source's own listeners.
 */
package com.klg.jclass.table.data;

import com.klg.jclass.table.EditableTableDataModel;
import com.klg.jclass.table.JCTableDataEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Shows a Swing TableModel in a table. The column names are the column labels,
 * rows are labelled by their number from 1. Changes of the model are passed on.
 */
public class JCTableModelDataSource extends AbstractDataSource
        implements EditableTableDataModel, TableModelListener {
    protected TableModel model;

    public JCTableModelDataSource(TableModel model) {
        this.model = model;
        // The model must not be null, since a method is called on it here.
        model.addTableModelListener(this);
    }

    public TableModel getTableModel() {
        return model;
    }

    public int getNumRows() {
        return model.getRowCount();
    }

    public int getNumColumns() {
        return model.getColumnCount();
    }

    public Object getTableDataItem(int row, int column) {
        if (row < 0 || column < 0 || row >= getNumRows() || column >= getNumColumns()) {
            return null;
        }
        return model.getValueAt(row, column);
    }

    public Object getTableRowLabel(int row) {
        return Integer.valueOf(row + 1);
    }

    public Object getTableColumnLabel(int column) {
        return model.getColumnName(column);
    }

    public boolean setTableDataItem(Object o, int row, int column) {
        if (row < 0 || column < 0 || row >= getNumRows() || column >= getNumColumns()
            || !model.isCellEditable(row, column)) {
            return false;
        }
        model.setValueAt(o, row, column);
        return true;
    }

    /** Tells the listeners that the whole model may have changed. */
    public void fireDataReset() {
        // A column-count change is fired before the row-count change.
        setDataChanged(-1, -1, 0, 0, JCTableDataEvent.CHANGE_NUM_COLUMNS);
        setDataChanged(-1, -1, 0, 0, JCTableDataEvent.CHANGE_NUM_ROWS);
    }

    public void tableChanged(TableModelEvent e) {
        int first = e.getFirstRow();
        int last = e.getLastRow();
        // Each inserted row gets its own ADD_ROW event. For example, rows 2..4 give three events,
        // at rows 2, 3 and 4.
        if (e.getType() == TableModelEvent.INSERT && first >= 0) {
            for (int r = first; r <= last; r++) {
                setDataChanged(r, -1, 1, 0, JCTableDataEvent.ADD_ROW);
            }
        } else if (e.getType() == TableModelEvent.DELETE && first >= 0) {
            // A deletion is sent as one REMOVE_ROW event with a count. For example, rows 3..5 give
            // row 3 with count 3.
            setDataChanged(first, -1, last - first + 1, 0, JCTableDataEvent.REMOVE_ROW);
        } else if (first == TableModelEvent.HEADER_ROW || last == Integer.MAX_VALUE) {
            fireDataReset();
        } else if (e.getColumn() != TableModelEvent.ALL_COLUMNS && first == last) {
            // A single cell in a single row is reported as a value change.
            setDataChanged(first, e.getColumn(), 1, 0, JCTableDataEvent.CHANGE_VALUE);
        } else {
            // Any other range is reported row by row as CHANGE_ROW.
            for (int r = first; r <= last; r++) {
                setDataChanged(r, -1, 1, 0, JCTableDataEvent.CHANGE_ROW);
            }
        }
    }
}
