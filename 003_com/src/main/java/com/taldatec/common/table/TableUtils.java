package com.taldatec.common.table;

import com.klg.jclass.table.JCCellRange;
import com.klg.jclass.table.JCListTable;
import com.klg.jclass.table.JCTable;
import com.klg.jclass.table.SortableDataViewModel;
import com.klg.jclass.table.TableDataView;
import com.klg.jclass.table.data.JCVectorDataSource;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;
import java.util.function.Function;

import javax.swing.JFileChooser;

/**
 * Utility for tables
 */
public class TableUtils {

    public static final String NEWLINE = "\n";
    public static final String NULL = "null";
    public static final String TAB = "\t";
    public static final char NEW_LINE_DELIM = '\n';
    public static final char TAB_DELIM = '\t';

    /**
     * Method used to set a range point to the most upper left and lower
     * right corner.  After this parameter is executed, all marked
     * points within the range will be:
     * start_column <= end_column
     * start_row <= end_row
     *
     * @param range The range to set
     */
    public static void setRangeAfterCopy(JCCellRange range) {
        /* If start point is the table header.. */
        if (range.start_row == -1) {
            // A header cell is marked with -1, and it is moved to the first data row or column so
            // that only data indices are left in the range.
            range.start_row = 0;
        }
        if (range.start_column == -1) {
            range.start_column = 0;
        }

        int temp_row;
        int temp_col;

        /* if start_row is > than the end row, switch them */
        if (range.start_row > range.end_row) {
            // The swap lets callers iterate from start to end in increasing order, whichever way
            // the user dragged the selection.
            temp_row = range.start_row;
            range.start_row = range.end_row;
            range.end_row = temp_row;
        }

        /* if start_col is > than the end col, switch them */
        if (range.start_column > range.end_column) {
            temp_col = range.start_column;
            range.start_column = range.end_column;
            range.end_column = temp_col;
        }
    }

    /**
     * Gets the first marked (selected, current) row for a table.
     *
     * @param table the table
     * @return the data row number of the first marked (selected, current) row
     * in a table
     */
    public static int getFirstMarkedRow(JCTable table) {
        int row = getFirstSelectedRow(table);
        if (row < 0) {
            row = table.getCurrentRow();
        }
        return row;
    }

    /**
     * Gets the first selected row for a table.
     *
     * @param table the table
     * @return the data row number of the first selected row in a table
     */
    public static int getFirstSelectedRow(JCTable table) {
        Collection c = table.getSelectedCells();
        if (c == null || c.isEmpty()) {
            return -1;
        }
        // The ranges are normalized in place through setRangeAfterCopy, so the cell ranges held by
        // the table are changed as well.
        JCCellRange[] r = new JCCellRange[c.size()];
        c.toArray(r);
        // make selection very large number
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
        // The index is a view row, and under a sortable view it is mapped back to its data row.
        if (table.getDataView() instanceof SortableDataViewModel) {
            return ((SortableDataViewModel) table.getDataView()).getDataRow(min);
        } else {
            return min;
        }
    }

    /**
     * Gets the first selected column for a table.
     *
     * @param table the table
     * @return the data column number of the first selected column in a table
     */
    public static int getFirstSelectedColumn(JCTable table) {
        Collection c = table.getSelectedCells();
        if (c == null || c.isEmpty()) {
            return -1;
        }
        JCCellRange[] r = new JCCellRange[c.size()];
        c.toArray(r);
        // make selection very large number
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
            return ((SortableDataViewModel) table.getDataView()).getDataColumn(min);
        } else {
            return min;
        }
    }

    /**
     * Gets the last selected row for a table.
     *
     * @param table the table
     * @return the data row number of the last selected row in a table
     */
    public static int getLastSelectedRow(JCTable table) {
        Collection c = table.getSelectedCells();
        if (c == null) {
            return -1;
        }
        JCCellRange[] r = new JCCellRange[c.size()];
        c.toArray(r);
        // With an empty selection -1 is returned, or mapped through the view.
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
            return ((SortableDataViewModel) table.getDataView()).getDataRow(max);
        } else {
            return max;
        }
    }

    /**
     * Gets row numbers for which any part of a cell range is within
     * a cell range.
     *
     * @param c the cells selected
     * @return an int[] of the rows with a JCCellRange
     * @see JCTable#getSelectedCells()
     */
    public static int[] getSelectedRows(Collection c) {
        if (c == null) {
            return new int[0];
        }
        // Rows covered by more than one range show up more than once, and there is no bound
        // against the row count.
        Vector v = new Vector(10, 100);
        JCCellRange[] r = new JCCellRange[c.size()];
        c.toArray(r);

        for (int i = 0; i < r.length; i++) {
            setRangeAfterCopy(r[i]);
            for (int j = r[i].start_row; j <= r[i].end_row; j++) {
                v.add(Integer.valueOf(j));
            }
        }

        int[] s = new int[v.size()];
        for (int i = 0; i < v.size(); i++) {
            s[i] = ((Integer) v.elementAt(i)).intValue();
        }
        return s;
    }

    /**
     * Gets row numbers for which any part of a cell range is within
     * a cell range. Rows beyond the given number of rows are ignored.
     *
     * @param c       the cells selected
     * @param numrows the number of rows that the collection can have
     * @return an int[] of the rows with a JCCellRange
     * @see JCTable#getSelectedCells()
     */
    public static int[] getSelectedRows(int numrows, Collection<JCCellRange> c) {
        if (c == null) {
            return new int[0];
        }
        ArrayList<Integer> v = new ArrayList<Integer>(10);
        JCCellRange[] r = new JCCellRange[c.size()];
        c.toArray(r);

        for (int i = 0; i < r.length; i++) {
            // Normalizing before clamping matters: only end_row is clamped, so a reversed range
            // must be swapped first or its larger bound would stay unchecked in start_row.
            setRangeAfterCopy(r[i]);
            // Selections made as whole columns or through the header can reach past the last row;
            // clamping keeps the returned rows inside 0..numrows-1. With numrows 0 the end becomes
            // -1 and the range adds no rows.
            if (r[i].end_row >= numrows) {
                r[i].end_row = numrows - 1;
            }
            for (int j = r[i].start_row; j <= r[i].end_row; j++) {
                v.add(j);
            }
        }

        int[] s = new int[v.size()];
        for (int i = 0; i < v.size(); i++) {
            s[i] = v.get(i);
        }
        return s;
    }

    /**
     * Gets row numbers selected on the table.
     *
     * @param table the view table that the selected cells will be converted from.
     * @return an int[] of the rows with selected Table Cells
     * @see JCTable#getSelectedCells()
     * @see #getSelectedRows(Collection)
     */
    public static int[] getSelectedRows(JCTable table) {
        return getDataRows(table, getSelectedRows(table.getNumRows(), table.getSelectedCells()));
    }

    /**
     * Gets row numbers marked (selected or current) on the table.
     *
     * @param table the table that the selected cells will be converted from.
     * @return an int[] of the rows with selected Table Cells
     * @see #getSelectedRows(JCTable)
     * @see JCTable#getCurrentCell()
     */
    public static int[] getMarkedRows(JCTable table) {
        int[] rows = getDataRows(table, getSelectedRows(table.getNumRows(), table.getSelectedCells()));
        // With no selection, the current row is used so that keyboard navigation alone still
        // yields a row.
        if (rows != null && rows.length != 0) {
            return rows;
        }
        int[] markedRow = new int[1];
        markedRow[0] = getFirstMarkedRow(table);

        // A negative current row means nothing is marked, and the empty selection array is
        // returned.
        if (markedRow[0] < 0) {
            return rows;
        }

        return markedRow;
    }

    /**
     * Converts view rows to data rows in a table.
     *
     * @param table the table
     * @param rows  the view rows to be converted
     * @return the int[] of data rows converted from a int[] view rows
     */
    public static int[] getDataRows(JCTable table, int[] rows) {
        // Under a sortable view each view row is mapped to its data row in a new array; otherwise
        // the same array is returned.
        if (table.getDataView() instanceof SortableDataViewModel) {
            int[] map = new int[rows.length];
            SortableDataViewModel sv = (SortableDataViewModel) table.getDataView();
            for (int i = 0; i < rows.length; i++) {
                map[i] = sv.getDataRow(rows[i]);
            }

            return map;
        } else {
            return rows;
        }
    }

    /**
     * Removes the given rows from a JCVectorDataSource.
     *
     * @param data the JCVectorDataSource to remove the rows from
     * @param rows the rows to be removed
     */
    public static void removeRows(JCVectorDataSource data, int[] rows) {
        // Deleting one row shifts every later row up by one, so the indices still to be deleted
        // are lowered after each deletion. For example, deleting {2, 5} removes row 2 and then row
        // 4, which was row 5 before.
        for (int i = 0; i < rows.length; i++) {
            // The rows array is changed in place, so a caller who reuses it afterwards sees the
            // shifted indices.
            data.deleteRows(rows[i], 1);

            // update rows shifted up by the deletion
            for (int j = i + 1; j < rows.length; j++) {
                if (rows[j] > rows[i]) {
                    rows[j]--;
                }
            }
        }
    }

    /**
     * Move row within data according to delta.
     *
     * @param data  the data
     * @param row   row to move
     * @param delta rows to move
     * @return true if success
     */
    public static boolean moveRow(JCVectorDataSource data, int row, int delta) {
        // When moving down, the target gets one extra added because moveRows takes the insertion
        // position. For example, row 3 with delta 1 moves to position 5, which places it just
        // after the old row 4.
        return data.moveRows(row, 1, row + ((delta > 0) ? 1 : 0) + delta);
    }

    /**
     * Move selected row of table within data according to delta.
     *
     * @param table the table
     * @param data  the data
     * @param delta rows to move
     * @return true if success
     */
    public static boolean moveSelectedRow(JCTable table, JCVectorDataSource data, int delta) {
        // A negative return from getFirstSelectedRow is passed to moveRow as is; the result of
        // moveRows decides whether anything moves.
        int row = getFirstSelectedRow(table);
        boolean ok = moveRow(data, row, delta);
        if (ok) {
            table.clearSelection();
            // The current cell and the new selection follow the row by the same delta so that the
            // moved row stays marked.
            table.setCurrentCell(table.getCurrentRow() + delta, table.getCurrentColumn());
            // A list table selects whole rows, while other tables select every column of the
            // target row.
            if (table instanceof JCListTable) {
                table.setRowSelection(row + delta, row + delta);
            } else {
                table.setSelection(row + delta, 0, row + delta,
                        table.getDataSource().getNumColumns() - 1);
            }

        }
        return ok;
    }

    /**
     * Removes the selected rows of a table from a JCVectorDataSource.
     *
     * @param table the table
     * @param data  the JCVectorDataSource to remove the rows from
     */
    public static void removeSelectedRows(JCTable table, JCVectorDataSource data) {
        // Rows past the end of the table are cut to the row count.
        int[] rows = getSelectedRows(table.getNumRows(), table.getSelectedCells());
        rows = getDataRows(table, rows);
        removeRows(data, rows);
    }

    /**
     * Returns a new vector to realign the data according to sort.
     * This is only necessary when inserting data directly into the
     * object controlling the table; i.e. no listeners used.
     *
     * @param table       the table
     * @param inputVector the input vector to be aligned
     * @return a new vector that contains the referenced data
     */
    public static Vector sortVectorByView(JCTable table, Vector inputVector) {
        // Align insertion of new data with sort done to view
        if (table.getDataView().getNumRows() != inputVector.size()) {
            return inputVector;
        }
        Vector v = new Vector(inputVector.size() + 1);

        // set values to place data sources with their
        // sorted view
        TableDataView tdv = (TableDataView) table.getDataView();

        // place data in the new index of vector
        for (int i = 0; i < tdv.getNumRows(); i++) {
            // Entry i of the result is the input element that view row i shows, so the new order
            // follows the current sort.
            v.addElement(inputVector.elementAt(tdv.getDataRow(i)));
        }
        return v;
    }


    /**
     * Copies the selection to the clip board.
     *
     * @param table     the table
     * @param startCol  the start column
     * @param endCol    the end column
     * @param tableCopy true delimit the columns with tab
     * @param rowMapper maps each row string, or null to end rows with a newline
     * @return the selection as string
     */
    public static String copySelectionToClipBoard(JCTable table, int startCol, int endCol, boolean tableCopy,
                                                  Function<String, String> rowMapper) {
        String text = selectionAsString(table, startCol, endCol, tableCopy, rowMapper);
        // A null text means that building the selection failed; the beep signals that nothing was
        // copied.
        if (text != null) {
            StringSelection string_selection = new StringSelection(text);
            Clipboard
                    clip_board = Toolkit.getDefaultToolkit().getSystemClipboard();
            // The selection also acts as its own clipboard owner.
            clip_board.setContents(string_selection, string_selection);
        } else {
            Toolkit.getDefaultToolkit().beep();
        }
        return text;
    }

    /**
     * String representation of the selection on the table.
     *
     * @param table                 the table
     * @param startCol              the start column
     * @param endCol                the end column
     * @param delimitColumnsWithTab true delimit the columns with tab
     * @param rowMapper             maps each row string, or null to end rows with a newline
     * @return the table selection as a string
     */
    public static String selectionAsString(JCTable table, int startCol, int endCol, boolean delimitColumnsWithTab,
                                           Function<String, String> rowMapper) {
        JCCellRange range = null;
        int column;    // counter
        String copy_value = null;

        StringBuilder buffer = new StringBuilder();
        try {
            Collection<?> selection = table.getSelectedCells();

            for (Object o : selection) {
                range = (JCCellRange) o;
                setRangeAfterCopy(range);

                // Each range is cut down to the column window that the caller asked for. When the
                // window and the range do not overlap, minCol is greater than maxCol and the row
                // adds nothing.
                int maxCol = Math.min(range.end_column, endCol);
                int minCol = Math.max(range.start_column, startCol);

                StringBuilder rowBuilder;
                for (int row = range.start_row; row <= range.end_row; row++) {
                    rowBuilder = new StringBuilder();
                    for (column = minCol; column <= maxCol; column++) {
                        Object cell = table.getDataView().getObject(row, column);
                        if (cell != null && !NULL.equals(cell.toString())) {
                            copy_value = cell.toString();

                            if (delimitColumnsWithTab) {
                                // Tabs in cell text are replaced so that they cannot be mistaken
                                // for column delimiters.
                                copy_value = copy_value.replace(TAB_DELIM, ' ');
                            }
                            if (rowMapper == null) {
                                // Newlines are flattened only when the default newline row ending
                                // is used; a row mapper gets the raw text.
                                copy_value = copy_value.replace(NEW_LINE_DELIM, ' ');
                            }
                        } else {
                            copy_value = "";
                        }

                        // A cell whose text is exactly "null" was already turned into an empty value
                        // above, so its tab and its row are still written.
                        rowBuilder.append(copy_value);

                        if (delimitColumnsWithTab) {
                            if (column < maxCol) {
                                rowBuilder.append(TAB);
                            }
                        }
                        // append new line if last column
                        if (column == maxCol) {
                            if (rowMapper == null) {
                                buffer.append(rowBuilder).append(NEWLINE);
                            } else {
                                buffer.append(rowMapper.apply(rowBuilder.toString()));
                            }
                        }
                    }
                }
            }
            return buffer.toString();
        } catch (NullPointerException ignored) {
            return null;
        }
    }

    /**
     * Writes the string representation of the selection on the table
     * to a text file chosen by the user.
     *
     * @param parentComponent  the parent of the file dialog
     * @param table            the table
     * @param startCol         the start column
     * @param endCol           the end column
     * @param tableCopy        true delimit the columns with tab
     * @param defaultDirectory the directory the file dialog starts in
     * @param rowMapper        maps each row string, or null to end rows with a newline
     * @return the path of the written file, or null if nothing was written
     */
    public static String exportDataAsTextFile(Component parentComponent, JCTable table, int startCol, int endCol,
                                              boolean tableCopy, String defaultDirectory,
                                              Function<String, String> rowMapper) {
        String text = selectionAsString(table, startCol, endCol, tableCopy, rowMapper);
        if (text != null) {
            JFileChooser fileChooser = new JFileChooser(defaultDirectory);
            fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
            int returnVal = fileChooser.showSaveDialog(parentComponent);
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                // An existing file is replaced, not appended to.
                try (FileWriter fileWriter = new FileWriter(fileChooser.getSelectedFile(), false)) {
                    fileWriter.write(text);
                    fileWriter.flush();
                    fileWriter.close();
                    return fileChooser.getSelectedFile().getPath();
                } catch (IOException e) {
                    return null;
                }
            }
        }
        return null;
    }

}
