package com.taldatec.common.table;

import com.klg.jclass.table.JCCellRange;
import com.klg.jclass.table.JCListTable;
import com.klg.jclass.table.JCTable;
import com.klg.jclass.table.SortableDataViewModel;
import com.klg.jclass.table.TableDataView;
import com.klg.jclass.table.data.JCVectorDataSource;

import java.util.Collection;
import java.util.Vector;

/**
 * Static utilities for tables.
 */
public class TableUtils
{

    /**
     * Adjust a JCCellRange after selection to make sure start_row is before
     * end_row and start_column is before end_column.
     * @param range  is the range to verify
     */
    public static void setRangeAfterCopy(JCCellRange range) {
        // A start of -1 (whole column or row selected) is treated as index 0. Start and end are
        // swapped when a range was dragged backwards. The range is modified in place.
        if (range.start_row == -1) {
            range.start_row = 0;
        }
        if (range.start_column == -1)
            range.start_column = 0;
        if (range.start_row > range.end_row) {
            int temp_row = range.start_row;
            range.start_row = range.end_row;
            range.end_row = temp_row;
        }
        if (range.start_column > range.end_column) {
            int temp_col = range.start_column;
            range.start_column = range.end_column;
            range.end_column = temp_col;
        }
    }

    /**
     * Get current row or first selected row.
     * @return the row selected
     */
    public static int getFirstMarkedRow(JCTable table)
    {
        int row = getFirstSelectedRow(table);
        // A negative result means no selection, so the current row is used instead.
        if (row < 0) {
            row = table.getCurrentRow();
        }

        return row;
    }

    /**
     * Get first selected row as data row.
     * @return the row selected
     */
    public static int getFirstSelectedRow(JCTable table)
    {
        Collection c = table.getSelectedCells();
        // A null collection or an empty selection gives -1.
        if (c == null || c.isEmpty()) {
            return -1;
        }
        JCCellRange r[] = new JCCellRange[c.size()];
        c.toArray(r);

        int min = Integer.MAX_VALUE;
        for (int i = 0; i < r.length; i++) {
            setRangeAfterCopy(r[i]);
            if (r[i].start_row < min) {
                min = r[i].start_row;
            }
            if (r[i].end_row < min) {
                min = r[i].end_row;
            }
        }
        // Converts the view row to the underlying data row when the table is sorted.
        if (table.getDataView() instanceof SortableDataViewModel) {
            return ((SortableDataViewModel) table.getDataView()).
                getDataRow(min);
        }

        return min;
    }

    /**
     * Get first selected column
     * @return the column selected
     */
    public static int getFirstSelectedColumn(JCTable table)
    {
        Collection c = table.getSelectedCells();
        if (c == null || c.isEmpty()) {
            return -1;
        }
        JCCellRange r[] = new JCCellRange[c.size()];
        c.toArray(r);

        int min = Integer.MAX_VALUE;
        for (int i = 0; i < r.length; i++) {
            setRangeAfterCopy(r[i]);
            if (r[i].start_column < min) {
                min = r[i].start_column;
            }
            if (r[i].end_column < min) {
                min = r[i].end_column;
            }
        }
        if (table.getDataView() instanceof SortableDataViewModel) {
            return ((SortableDataViewModel) table.getDataView()).
                getDataColumn(min);
        }

        return min;

    }

    /**
     * Get the last selected row.
     * @return the last selected row
     */
    public static int getLastSelectedRow(JCTable table)
    {
        Collection c = table.getSelectedCells();
        if (c == null) {
            return -1;
        }
        JCCellRange r[] = new JCCellRange[c.size()];
        c.toArray(r);

        // Stays -1 when the selection is empty.
        int max = -1;
        for (int i = 0; i < r.length; i++) {
            setRangeAfterCopy(r[i]);
            if (r[i].start_row > max) {
                max = r[i].start_row;
            }
            if (r[i].end_row > max) {
                max = r[i].end_row;
            }
        }
        if (table.getDataView() instanceof SortableDataViewModel) {
            return ((SortableDataViewModel) table.getDataView()).
                getDataRow(max);
        }

        return max;
    }

    /**
     * Get list of selected rows
     * @param c the collection as returned by JCTable.getSelectedCells()
     * @return the selected rows
     */
    public static int[] getSelectedRows(Collection c)
    {
        if (c == null) {
            return new int[0];
        }
        // Rows come out in range order and are not sorted or deduplicated. Overlapping ranges
        // repeat rows.
        Vector v = new Vector(10, 100);

        JCCellRange r[] = new JCCellRange[c.size()];
        c.toArray(r);

        for (int i = 0; i < r.length; i++) {
            setRangeAfterCopy(r[i]);
            for (int j = r[i].start_row; j <= r[i].end_row; j++) {
                v.add(new Integer(j));
            }
        }

        int[] s = new int[v.size()];
        for (int i = 0; i < v.size(); i++) {
            s[i] = ((Integer) v.elementAt(i)).intValue();
        }

        return s;
    }

    /**
     * Get list of selected rows
     * @param c the collection as returned by JCTable.getSelectedCells()
     * @return the selected rows
     */
    public static int[] getSelectedRows(int numrows, Collection c)
    {
        if (c == null) {
            return new int[0];
        }
        Vector v = new Vector(10, 100);

        JCCellRange r[] = new JCCellRange[c.size()];
        c.toArray(r);

        for (int i = 0; i < r.length; i++) {
            setRangeAfterCopy(r[i]);
            // Clamps ranges that reach past the last row. A whole-column selection can report an
            // end beyond numrows.
            if (r[i].end_row >= numrows) {
                r[i].end_row = numrows - 1;
            }
            for (int j = r[i].start_row; j <= r[i].end_row; j++) {
                v.add(new Integer(j));
            }
        }

        int[] s = new int[v.size()];
        for (int i = 0; i < v.size(); i++) {
            s[i] = ((Integer) v.elementAt(i)).intValue();
        }

        return s;
    }

    /**
     * Get selected rows
     * @return the selected rows as data rows
     */
    public static int[] getSelectedRows(JCTable table)
    {
        return getDataRows(table, getSelectedRows(table.getNumRows(),
            table.getSelectedCells()));
    }

    /**
     * Get selected or marked rows
     * @return the marked rows as data rows
     */
    public static int[] getMarkedRows(JCTable table)
    {
        int[] rows = getDataRows(table, getSelectedRows(table.getNumRows(),
            table.getSelectedCells()));

        // not selected a row, take the current row
        if (rows != null && rows.length != 0) {
            return rows;
        }
        int markedRow[] = new int[1];
        markedRow[0] = getFirstMarkedRow(table);
        if (markedRow[0] < 0) {
            return rows;
        }
        return markedRow;
    }

    /**
     * Get list of selected rows
     * @return the selected rows as data rows
     */
    public static int[] getDataRows(JCTable table, int[] rows)
    {
        // Maps view rows to data rows for sorted views. Otherwise the same array is returned.
        if (table.getDataView() instanceof SortableDataViewModel) {
            int[] map = new int[rows.length];
            SortableDataViewModel sv = (SortableDataViewModel) table.
                getDataView();
            for (int i = 0; i < rows.length; i++) {
                map[i] = sv.getDataRow(rows[i]);
            }

            return map;
        }

        return rows;
    }

    public static void removeRows(JCVectorDataSource data, int[] rows)
    {
        // Rows are deleted one by one. Every later index that lies below the deleted row is then
        // decremented, so the input need not be in ascending order.
        for (int i = 0; i < rows.length; i++) {
            data.deleteRows(rows[i], 1);
            for (int j = i + 1; j < rows.length; j++) {
                if (rows[j] > rows[i]) {
                    rows[j]--; // update the deleted row indices.
                }
            }
        }
    }

    public static boolean moveRow(JCVectorDataSource data, int row, int delta)
    {
        // For a downward move the target index is shifted one further. Example: row 2 with delta 1
        // passes target 4; row 2 with delta -1 passes target 1.
        return data.moveRows(row, 1, row + ((delta > 0) ? 1 : 0) + delta);
    }

    public static boolean moveSelectedRow(JCTable table,
                                          JCVectorDataSource data, int delta)
    {
        int row = getFirstSelectedRow(table);
        boolean ok = moveRow(data, row, delta);
        if (ok) {
            table.clearSelection();
            // The current cell and selection follow the moved row. A list table selects whole
            // rows, while other tables select every column of that row.
            table.setCurrentCell(table.getCurrentRow() + delta,
                table.getCurrentColumn());

            if (table instanceof JCListTable) {
                table.setRowSelection(row + delta, row + delta);
            } else {
                table.setSelection(row + delta, 0, row + delta,
                    table.getDataSource().getNumColumns() - 1);
            }
        }
        return ok;
    }

    public static void removeSelectedRows(JCTable table, JCVectorDataSource data)
    {
        int[] rows = TableUtils.getSelectedRows(table.getNumRows(),
            table.getSelectedCells());
        rows = getDataRows(table, rows);
        removeRows(data, rows);
    }

    public static Vector sortVectorByView(JCTable table, Vector inputVector)
    {
        // If the row counts differ, the input is returned unsorted. Otherwise element i of the
        // result is the data element shown at view row i.
        if (table.getDataView().getNumRows() != inputVector.size()) {
            return inputVector;
        }

        Vector v = new Vector(inputVector.size() + 1);
        TableDataView tdv = (TableDataView) table.getDataView();
        for (int i = 0; i < tdv.getNumRows(); i++) {
            v.addElement(inputVector.elementAt(tdv.getDataRow(i)));
        }

        return v;
    }
}
