/*
 * Wraps a table model and shows its rows in sorted order through a pair of index maps, forwarding
 * cell reads, writes and editability to the underlying row. rowMap takes a shown position to a
 * model row and inverseMap does the reverse; while both are null, each position is its own row.
 * Rows are sorted by setDataSorted(true), and the setters sort again at once only when auto sort
 * is on. Changes from the wrapped model arrive in tableChanged, which sorts again or drops the
 * maps, then tells this model's own listeners.
 */
package com.klg.jclass.util.swing;

import com.klg.jclass.util.JCIntComparator;
import com.klg.jclass.util.JCMappingSort;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import javax.swing.event.EventListenerList;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Shows the rows of a table model sorted by a column (and its key columns). Until sorted,
 * and after setDataSorted(false), the rows stand in the model's order.
 */
public class DefaultRowSortTableModel implements JCRowSortTableModel, TableModelListener, Serializable {
    protected TableModel model;
    /**
     * Shown position to model row; null means model order. It is replaced as a whole, always
     * together with inverseMap.
     */
    protected int[] rowMap;
    protected int[] inverseMap;
    protected int sortColumn = -1;
    protected int sortOrder = 1;
    protected boolean autoSort = false;
    protected boolean dataSorted = false;
    /**
     * Key columns per sort column; a column with no entry sorts by itself alone.
     */
    protected Map<Integer, int[]> keyColumns = new HashMap<>();
    protected EventListenerList listeners = new EventListenerList();

    public DefaultRowSortTableModel(TableModel model) {
        this.model = model;
        model.addTableModelListener(this);
    }

    public TableModel getModel() {
        return model;
    }

    public int getRowCount() {
        return model.getRowCount();
    }

    public int getColumnCount() {
        return model.getColumnCount();
    }

    public String getColumnName(int column) {
        return model.getColumnName(column);
    }

    public Class<?> getColumnClass(int column) {
        return model.getColumnClass(column);
    }

    public boolean isCellEditable(int row, int column) {
        return model.isCellEditable(getUnsortedRow(row), column);
    }

    public Object getValueAt(int row, int column) {
        return model.getValueAt(getUnsortedRow(row), column);
    }

    public void setValueAt(Object value, int row, int column) {
        model.setValueAt(value, getUnsortedRow(row), column);
    }

    public int getUnsortedRow(int position) {
        // Positions outside the map pass through unchanged.
        if (rowMap == null || position < 0 || position >= rowMap.length) {
            return position;
        }
        return rowMap[position];
    }

    public int getSortedRow(int row) {
        if (inverseMap == null || row < 0 || row >= inverseMap.length) {
            return row;
        }
        return inverseMap[row];
    }

    /** Sorts the rows now. */
    protected void sort() {
        int n = model.getRowCount();
        // An unset (-1) or out-of-range sort column leaves the rows in model order rather than
        // failing.
        if (sortColumn < 0 || sortColumn >= model.getColumnCount()) {
            rowMap = null;
            inverseMap = null;
            return;
        }
        final int[] keys = getKeyColumns(sortColumn);
        int[] map = new int[n];
        for (int i = 0; i < n; i++) {
            map[i] = i;
        }
        // Sorts the identity permutation, comparing each key column in turn and flipping the sign
        // for descending order.
        JCMappingSort.sort(new JCIntComparator() {
            public int compare(int a, int b) {
                for (int c : keys) {
                    int r = DefaultRowComparator.compareValues(model.getValueAt(a, c), model.getValueAt(b, c));
                    if (r != 0) {
                        return sortOrder < 0 ? -r : r;
                    }
                }
                // Ties fall back to model index without the sign flip, so rows equal on every key
                // keep model order in both directions.
                return Integer.compare(a, b);
            }
        }, map);
        // Inverts the permutation: map {2,0,1} gives inverse {1,2,0}, so model row 0 is shown at
        // position 1.
        int[] inverse = new int[n];
        for (int i = 0; i < n; i++) {
            inverse[map[i]] = i;
        }
        rowMap = map;
        inverseMap = inverse;
    }

    public boolean getAutoSort() {
        return autoSort;
    }

    public void setAutoSort(boolean autoSort) {
        this.autoSort = autoSort;
        // Turning auto sort on sorts at once; turning it off keeps the current order.
        if (autoSort) {
            setDataSorted(true);
        }
    }

    public boolean isDataSorted() {
        return dataSorted;
    }

    public void setDataSorted(boolean sorted) {
        dataSorted = sorted;
        if (sorted) {
            sort();
        } else {
            rowMap = null;
            inverseMap = null;
        }
        // Every call, sorting or not, reports a whole-table change.
        fireTableChanged(new TableModelEvent(this));
    }

    public int getSortColumn() {
        return sortColumn;
    }

    public void setSortColumn(int column) {
        sortColumn = column;
        if (autoSort) {
            setDataSorted(true);
        }
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int order) {
        // A negative order means descending; anything else, zero included, means ascending.
        sortOrder = order < 0 ? -1 : 1;
        if (autoSort) {
            setDataSorted(true);
        }
    }

    public void toggleSortOrder() {
        setSortOrder(-sortOrder);
    }

    public void setKeyColumns(int column, int[] keys) {
        keyColumns.put(column, keys);
        if (autoSort && column == sortColumn) {
            setDataSorted(true);
        }
    }

    public int[] getKeyColumns(int column) {
        int[] k = keyColumns.get(column);
        return k != null ? k : new int[] { column };
    }

    public void tableChanged(TableModelEvent e) {
        // With auto sort, any model change sorts all rows again and is reported as a whole-table
        // change.
        if (dataSorted && autoSort) {
            sort();
            fireTableChanged(new TableModelEvent(this));
        } else {
            boolean mapped = rowMap != null;
            // A changed row count makes the old maps wrong, so the sorted view is dropped and the
            // rows return to model order.
            if (rowMap != null && rowMap.length != model.getRowCount()) {
                rowMap = null;
                inverseMap = null;
                dataSorted = false;
            }
            // A single updated row in a map that is still valid is reported where it is shown:
            // model row 5 shown at position 2 fires as row 2.
            if (rowMap != null && e.getType() == TableModelEvent.UPDATE && e.getFirstRow() >= 0
                    && e.getFirstRow() == e.getLastRow()) {
                int row = getSortedRow(e.getFirstRow());
                fireTableChanged(new TableModelEvent(this, row, row, e.getColumn()));
            } else if (mapped && e.getFirstRow() != TableModelEvent.HEADER_ROW) {
                fireTableChanged(new TableModelEvent(this));
            } else {
                // Otherwise the event passes on with the model's rows, column and type.
                fireTableChanged(new TableModelEvent(this, e.getFirstRow(), e.getLastRow(), e.getColumn(), e.getType()));
            }
        }
    }

    public void addTableModelListener(TableModelListener l) {
        listeners.add(TableModelListener.class, l);
    }

    public void removeTableModelListener(TableModelListener l) {
        listeners.remove(TableModelListener.class, l);
    }

    protected void fireTableChanged(TableModelEvent e) {
        for (TableModelListener l : listeners.getListeners(TableModelListener.class)) {
            l.tableChanged(e);
        }
    }
}
