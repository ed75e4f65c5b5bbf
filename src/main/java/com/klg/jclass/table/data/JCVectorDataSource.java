package com.klg.jclass.table.data;

import com.klg.jclass.table.JCTableDataEvent;
import java.util.Vector;

/**
 * A table data source that keeps its cells in a Vector of row Vectors, with row and column labels.
 * A row number of Integer.MAX_VALUE (or any number past the last row) in addRow appends.
 */
public class JCVectorDataSource extends AbstractVectorDataSource {
    /**
     * There may be fewer row Vectors than rows, and a row may be shorter than columns. Readers
     * treat any missing cell as null.
     */
    protected Vector cells = createVector();
    protected Vector rowLabels = createVector();
    protected Vector columnLabels = createVector();
    protected int rows = 0;
    protected int columns = 0;

    public JCVectorDataSource() {
    }

    public int getNumRows() {
        return rows;
    }

    public int getNumColumns() {
        return columns;
    }

    /** True if the cell exists and has been stored. */
    protected boolean isValidCell(int row, int column) {
        // Compares against the stored row's size, not against columns. A cell inside columns that
        // was never stored counts as invalid.
        return row >= 0 && column >= 0 && row < cells.size() && cells.elementAt(row) != null
            && column < ((Vector) cells.elementAt(row)).size();
    }

    public Vector getCells() {
        return cells;
    }

    public Vector getRowLabels() {
        return rowLabels;
    }

    public Vector getColumnLabels() {
        return columnLabels;
    }

    public Object getTableDataItem(int row, int column) {
        // Rows are checked against the stored Vectors and columns against the column count.
        if (row < 0 || row >= cells.size() || column < 0 || column >= columns) {
            return null;
        }
        Vector v = (Vector) cells.elementAt(row);
        // A null or short row gives null for the missing cells.
        return v != null && column < v.size() ? v.elementAt(column) : null;
    }

    public Object getTableRowLabel(int row) {
        return row >= 0 && row < rowLabels.size() ? rowLabels.elementAt(row) : null;
    }

    public Object getTableColumnLabel(int column) {
        return column >= 0 && column < columnLabels.size() ? columnLabels.elementAt(column) : null;
    }

    /** Sets the number of rows; new rows are empty, rows past the number are dropped. */
    public void setNumRows(int n) {
        // A negative count is stored as 0.
        rows = Math.max(0, n);
        fitRows();
        setDataChanged(-1, -1, 0, 0, JCTableDataEvent.CHANGE_NUM_ROWS);
    }

    public void setNumColumns(int n) {
        columns = Math.max(0, n);
        // Only the labels are cut back here. The row Vectors keep any values past the new count,
        // and getTableDataItem returns null for them.
        if (columnLabels.size() > columns) {
            columnLabels.setSize(columns);
        }
        setDataChanged(-1, -1, 0, 0, JCTableDataEvent.CHANGE_NUM_COLUMNS);
    }

    protected void fitRows() {
        // Pads with empty rows until there are as many as rows. setSize then drops any extra rows.
        while (cells.size() < rows) {
            cells.addElement(createVector());
        }
        cells.setSize(rows);
        // Labels are cut back but never padded, so the label list may be shorter than rows.
        if (rowLabels.size() > rows) {
            rowLabels.setSize(rows);
        }
    }

    /** Stores a value in a cell, growing the table if the cell lies outside. */
    public void setCell(int row, int column, Object value) {
        if (row < 0 || column < 0) {
            return;
        }
        boolean grown = false;
        if (row >= rows) {
            // The table grows just far enough to hold the cell. setCell(5, ...) on 3 rows makes 6
            // rows.
            rows = row + 1;
            fitRows();
            grown = true;
        }
        if (column >= columns) {
            columns = column + 1;
            // This column count event is sent before the value is stored.
            setDataChanged(-1, -1, 0, 0, JCTableDataEvent.CHANGE_NUM_COLUMNS);
        }
        setElementAt((Vector) cells.elementAt(row), column, value);
        // When rows were added, a single row count event replaces the CHANGE_VALUE event.
        if (grown) {
            setDataChanged(-1, -1, 0, 0, JCTableDataEvent.CHANGE_NUM_ROWS);
        } else {
            setDataChanged(row, column, 1, 0, JCTableDataEvent.CHANGE_VALUE);
        }
    }

    /** Replaces all cells by the given Vector of row Vectors; the number of rows follows it. */
    public void setCells(Vector cells) {
        this.cells = cells = createVector(cells);
        rows = cells.size();
        for (int i = 0; i < rows; i++) {
            Object r = cells.elementAt(i);
            // Entries that are not Vectors are replaced. A null becomes an empty row, and any
            // other object becomes a row holding just that object.
            if (!(r instanceof Vector)) {
                cells.setElementAt(r == null ? createVector() : createVector(new Object[] { r }), i);
            }
            // columns only ever grows here. Narrower cells keep the earlier column count.
            columns = Math.max(columns, ((Vector) cells.elementAt(i)).size());
        }
        if (rowLabels.size() > rows) {
            rowLabels.setSize(rows);
        }
        setDataChanged(-1, -1, 0, 0, JCTableDataEvent.CHANGE_NUM_COLUMNS);
        setDataChanged(-1, -1, 0, 0, JCTableDataEvent.CHANGE_NUM_ROWS);
    }

    public void setColumnLabel(int column, Object label) {
        if (column < 0) {
            return;
        }
        setElementAt(columnLabels, column, label);
        setDataChanged(-1, column, 1, 0, JCTableDataEvent.CHANGE_COLUMN_LABEL);
    }

    public void setColumnLabels(Object[] labels) {
        setColumnLabels(createVector(labels));
    }

    public void setColumnLabels(Vector labels) {
        columnLabels = createVector(labels);
        // Replacing the whole label list sends a RESET rather than per-column label events.
        setDataChanged(-1, -1, 0, 0, JCTableDataEvent.RESET);
    }

    public void setRowLabel(int row, Object label) {
        if (row < 0) {
            return;
        }
        setElementAt(rowLabels, row, label);
        setDataChanged(row, -1, 1, 0, JCTableDataEvent.CHANGE_ROW_LABEL);
    }

    public void setRowLabels(Object[] labels) {
        rowLabels = createVector(labels);
        // A RESET is sent, as in setColumnLabels.
        setDataChanged(-1, -1, 0, 0, JCTableDataEvent.RESET);
    }

    /**
     * Inserts a row before the given row (past the end appends) with its label and values.
     * @return false if the row number is negative
     */
    public boolean addRow(int row, Object label, Vector values) {
        if (row < 0) {
            return false;
        }
        // A row past the end appends. Row 10 on 3 rows is inserted at 3.
        if (row > rows) {
            row = rows;
        }
        // Brings cells to exactly rows entries, so the insert index lines up with the row count.
        fitRows();
        cells.insertElementAt(values == null ? createVector() : createVector(values), row);
        // A label is stored only if it is non-null or the label list already reaches this row.
        // Shorter lists are padded with null labels first, so labels stay aligned with their rows.
        if (label != null || row < rowLabels.size()) {
            if (rowLabels.size() < row) {
                rowLabels.setSize(row);
            }
            rowLabels.insertElementAt(label, row);
        }
        rows++;
        // A wider row raises the column count, but a narrower row never lowers it.
        if (values != null && values.size() > columns) {
            columns = values.size();
            setDataChanged(-1, -1, 0, 0, JCTableDataEvent.CHANGE_NUM_COLUMNS);
        }
        setDataChanged(row, -1, 1, 0, JCTableDataEvent.ADD_ROW);
        return true;
    }

    /** Removes num rows from the given row on. */
    public boolean deleteRows(int row, int num) {
        // An empty count or a start outside the table changes nothing. The count is clipped to the
        // end, so deleteRows(8, 5) on 10 rows removes 2.
        if (row < 0 || num <= 0 || row >= rows) {
            return false;
        }
        num = Math.min(num, rows - row);
        removeElementsAt(cells, row, num);
        removeElementsAt(rowLabels, row, num);
        rows -= num;
        setDataChanged(row, -1, num, 0, JCTableDataEvent.REMOVE_ROW);
        return true;
    }

    /**
     * Moves num rows from the given row so that they stand before the row that was at
     * destination (numbered before the move).
     */
    public boolean moveRows(int row, int num, int destination) {
        // destination may equal rows, which moves the block to the end.
        if (row < 0 || num <= 0 || row + num > rows || destination < 0 || destination > rows) {
            return false;
        }
        // A destination inside the block, or just after it, would leave the order as it is. This
        // counts as success and sends no event.
        if (destination >= row && destination <= row + num) {
            return true;
        }
        fitRows();
        // Labels are padded to the row count so that the subList ranges below exist.
        if (rowLabels.size() < rows) {
            rowLabels.setSize(rows);
        }
        // This local rows hides the field of the same name for the rest of the method.
        Vector rows = new Vector(cells.subList(row, row + num));
        Vector labels = new Vector(rowLabels.subList(row, row + num));
        removeElementsAt(cells, row, num);
        removeElementsAt(rowLabels, row, num);
        // Indexes past the block drop by num after the removal. Moving rows 1 and 2 to destination
        // 5 in 6 rows inserts them at 3, giving 0,3,4,1,2,5.
        int to = destination > row ? destination - num : destination;
        cells.addAll(to, rows);
        rowLabels.addAll(to, labels);
        // The event carries destination as it was numbered before the move.
        setDataChanged(row, -1, num, destination, JCTableDataEvent.MOVE_ROW);
        return true;
    }
}
