/*
 * Helpers for JClass tables that read the selected cell ranges, turn them into row and column
 * indexes, and edit or export the rows behind them. Every selection reader first runs
 * setRangeAfterCopy on each range from getSelectedCells, so those range objects are changed in
 * place. When the table's data view is a SortableDataViewModel, view indexes are converted to
 * data-source indexes through getDataRow or getDataColumn before they are returned. The row
 * editors work on a JCVectorDataSource with those data indexes. The clipboard and file exports
 * both build their text through selectionAsString.
 */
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
import java.util.Arrays;
import java.util.Collection;
import java.util.Vector;
import java.util.function.Function;

import javax.swing.JFileChooser;

public class TableUtils {

    public static final String NEWLINE = "\n";
    /**
     * Cell text equal to this string is exported as an empty value rather than the word itself.
     */
    public static final String NULL = "null";
    public static final String TAB = "\t";
    /**
     * Char forms used with String.replace to turn tabs and line breaks inside cell text into
     * spaces.
     */
    public static final char NEW_LINE_DELIM = '\n';
    public static final char TAB_DELIM = '\t';

    /**
     * Normalises a range in place so its start is not above its end. A start of -1 becomes 0
     * before the swap, so start -1 and end 3 gives 0..3. Rows 5..2 are swapped to 2..5, and
     * columns are handled the same way.
     */
    public static void setRangeAfterCopy(JCCellRange range) {
        if (range.start_row == -1) range.start_row = 0;
        if (range.start_column == -1) range.start_column = 0;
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
     * Returns the first marked row even if no real selection exists.
     *
     * @return the first marked row
     */
    public static int getFirstMarkedRow(JCTable table) {
        // Falls back on the table's current row when the selection yields a negative value.
        int row = getFirstSelectedRow(table);
        if (row < 0) {
            row = table.getCurrentRow();
        }
        return row;
    }

    /**
     * Takes the smallest row over all selected ranges. With ranges 4..6 and 1..2 this gives 1,
     * which is then mapped to a data row if the view is sortable.
     */
    public static int getFirstSelectedRow(JCTable table){
        Collection c = table.getSelectedCells();
        if (c == null) return -1;

        JCCellRange[] r = new JCCellRange[c.size()];
        c.toArray(r);
        // A null collection or an empty selection gives -1.
        if (r.length == 0) return -1;
        int min = Integer.MAX_VALUE;
        for (int i=0; i<r.length; i++) {
            setRangeAfterCopy(r[i]);
            if (r[i].start_row < min) min = r[i].start_row;
            if (r[i].end_row < min) min = r[i].end_row;
        }
        if (table.getDataView() instanceof SortableDataViewModel) {
            return ((SortableDataViewModel)table.getDataView()).
                    getDataRow(min);
        }
        return min;
    }

    /**
     * Same scan as getFirstSelectedRow, but over columns, mapped through getDataColumn.
     */
    public static int getFirstSelectedColumn(JCTable table){
        Collection c = table.getSelectedCells();
        if (c == null) return -1;

        JCCellRange[] r = new JCCellRange[c.size()];
        c.toArray(r);
        if (r.length == 0) return -1;
        int min = Integer.MAX_VALUE;
        for (int i=0; i<r.length; i++) {
            setRangeAfterCopy(r[i]);
            if (r[i].start_column < min) min = r[i].start_column;
            if (r[i].end_column < min) min = r[i].end_column;
        }
        if (table.getDataView() instanceof SortableDataViewModel) {
            return ((SortableDataViewModel)table.getDataView()).
                    getDataColumn(min);
        }
        return min;
    }

    public static int getLastSelectedRow(JCTable table){
        Collection c = table.getSelectedCells();
        if (c == null) return -1;

        JCCellRange[] r = new JCCellRange[c.size()];
        c.toArray(r);
        // Starting at -1 leaves max at -1 for an empty selection before the sortable mapping
        // below.
        int max = -1;
        for (int i=0; i<r.length; i++) {
            setRangeAfterCopy(r[i]);
            if (r[i].start_row > max) max = r[i].start_row;
            if (r[i].end_row > max) max = r[i].end_row;
        }
        if (table.getDataView() instanceof SortableDataViewModel) {
            return ((SortableDataViewModel)table.getDataView()).
                    getDataRow(max);
        }
        return max;
    }

    /**
     * Expands each range into one entry per row, in collection order, with no de-duplication.
     * Ranges 1..3 and 2..2 give {1, 2, 3, 2}. The indexes are view rows and are not mapped.
     */
    public static int[] getSelectedRows(Collection c) {
        if (c == null) return new int[0];

        Vector v = new Vector(10, 100);

        JCCellRange[] r = new JCCellRange[c.size()];
        c.toArray(r);
        for (int i=0; i<r.length; i++) {
            setRangeAfterCopy(r[i]);
            for (int j=r[i].start_row; j<=r[i].end_row; j++) {
                v.add(new Integer(j));
            }
        }
        int[] s = new int[v.size()];
        for (int i=0; i<v.size(); i++) {
            s[i] = ((Integer)v.elementAt(i)).intValue();
        }
        return s;
    }

    /**
     * As the single-argument form, but each range's end is first clipped to numrows - 1 on the
     * range object itself. With numrows 4, the range 2..9 gives {2, 3}.
     */
    public static int[] getSelectedRows(int numrows, Collection c) {
        if (c == null) return new int[0];

        Vector v = new Vector(10, 100);

        JCCellRange[] r = new JCCellRange[c.size()];
        c.toArray(r);
        for (int i=0; i<r.length; i++) {
            setRangeAfterCopy(r[i]);
            if (r[i].end_row >= numrows)
                r[i].end_row = numrows - 1;
            for (int j=r[i].start_row; j<=r[i].end_row; j++) {
                v.add(new Integer(j));
            }
        }
        int[] s = new int[v.size()];
        for (int i=0; i<v.size(); i++) {
            s[i] = ((Integer)v.elementAt(i)).intValue();
        }
        return s;
    }

    /**
     * Clips the selection to the table's row count, then converts the view rows to data rows.
     */
    public static int[] getSelectedRows(JCTable table){
        return getDataRows(table,
                getSelectedRows(table.getNumRows(), table.getSelectedCells()));
    }

    public static int[] getMarkedRows(JCTable table){
        int[] rows = getDataRows(table,
                getSelectedRows(table.getNumRows(), table.getSelectedCells()));
        // With nothing selected, this returns a one-element array holding the current row. If that
        // is negative too, the empty array is returned.
        if ((rows == null) || (rows.length == 0)) {
            int[] markedRow = new int[1];
            // check for current cell
            markedRow[0] = getFirstMarkedRow(table);
            if (markedRow[0] < 0) return rows;
            return markedRow;
        }
        return rows;
    }

    /**
     * For a sortable view, this builds a new array with each view row mapped through getDataRow.
     * Otherwise the same array is returned unchanged.
     */
    public static int[] getDataRows(JCTable table, int[] rows) {
        // check if table is sorted
        if (table.getDataView() instanceof SortableDataViewModel) {
            int[] map = new int[rows.length];
            SortableDataViewModel sv =
                    (SortableDataViewModel)table.getDataView();
            for (int i=0; i<rows.length; i++) {
                map[i] = sv.getDataRow(rows[i]);
            }
            return map;
        }
        return rows;
    }

    public static void removeRows(JCVectorDataSource data, int[] rows) {
        // Sorting reorders the caller's array before any index is lowered below.
        Arrays.sort(rows);
        for (int i=0; i<rows.length; i++) {
            data.deleteRows(rows[i], 1);
            // Every delete shifts later rows up by one, so the indexes still pending are lowered
            // to match. Rows are sorted into ascending order first; with rows {2, 5} the second
            // delete removes the row at index 4, which held the old row 5. The caller's array is
            // changed in place.
            for (int j = (i+1); j<rows.length; j++) rows[j]--;
        }
    }

    public static boolean moveRow(JCVectorDataSource data, int row, int delta) {
        // The target index is row + delta, plus one more when moving down. Row 3 with delta 1
        // targets 5, and row 3 with delta -1 targets 2. The result of moveRows is passed back as
        // the success flag.
        return data.moveRows(row, 1, row + (delta > 0 ? 1 : 0) + delta);
    }

    public static boolean moveSelectedRow(JCTable table,
                                          JCVectorDataSource data,
                                          int delta) {
        // For a sortable view this is a data row, which is the index moveRow needs on the data
        // source.
        int row = getFirstSelectedRow(table);
        boolean ok = moveRow(data, row, delta);
        if (ok) {
            table.clearSelection();
            // The current cell moves by delta from the table's current row, which is separate from
            // the selection read above.
            table.setCurrentCell(table.getCurrentRow()+ delta,
                                 table.getCurrentColumn());
            // A list table gets a row selection. Other tables select the moved row from column 0
            // through the data source's last column.
            if (table instanceof JCListTable)
                table.setRowSelection(row + delta, row + delta);
            else
                table.setSelection(row + delta, 0, row + delta,
                                   table.getDataSource().getNumColumns() - 1);
        }
        return ok;
    }

    public static void removeSelectedRows(JCTable table,
                                          JCVectorDataSource data) {
        // Rows past getNumRows are clipped, then mapped to data rows, then deleted by removeRows.
        int[] rows = getSelectedRows(table.getNumRows(), table.getSelectedCells());
        rows = getDataRows(table, rows);
        removeRows(data, rows);
    }

    /**
     * This method takes the vector and sorts it according to the current view
     * defined by the table. For example, when the table has a user sorting
     * applied, this method makes sure that the index in the vector and the
     * view are the same.
     */
    public static Vector sortVectorByView(JCTable table, Vector inputVector) {
        // When the row counts differ, no reordering is attempted and the same vector is returned.
        if (table.getDataView().getNumRows() != inputVector.size()) {
            return inputVector;
        }
        Vector v = new Vector(inputVector.size() + 1);
        TableDataView tdv = (TableDataView)table.getDataView();
        // Element i of the result is the input element at the data row shown at view row i. If
        // view row 0 shows data row 2, v[0] is inputVector[2].
        for (int i=0; i<tdv.getNumRows(); i++) {
            v.addElement(inputVector.elementAt(tdv.getDataRow(i)));
        }
        return v;
    }

    /**
     * @param tableCopy controls if columns are separated by tab
     */
    public static String copySelectionToClipBoard(final JCTable table,
                                                  int startCol, int endCol,
                                                  boolean tableCopy,
                                                  Function<String, String> rowMapper) {
        // A null result means selectionAsString hit a NullPointerException; in that case the code
        // beeps instead of touching the clipboard.
        String text = selectionAsString(table, startCol, endCol, tableCopy,
                rowMapper);

        // Copy resulting string to clipboard.
        if (text != null) {
            StringSelection string_selection = new StringSelection(text);
            Clipboard clip_board =
                    Toolkit.getDefaultToolkit().getSystemClipboard();
            // The StringSelection is passed as both the contents and the clipboard owner.
            clip_board.setContents(string_selection, string_selection);
        } else {
            Toolkit.getDefaultToolkit().beep();
        }
        return text;

    }

    /**
     * Each range is limited to the columns it shares with startCol..endCol. Cells of one row are
     * joined, with tabs between them when delimitColumnsWithTab is set. For a range over columns
     * 0..5 with startCol 2 and endCol 3, a row becomes "a\tb\n". If the ranges share no column,
     * minCol exceeds maxCol and the row is skipped.
     */
    public static String selectionAsString(JCTable table, int startCol, int endCol,
                                           boolean delimitColumnsWithTab,
                                           Function<String, String> rowMapper) {
        JCCellRange range;
        String copy_value = null;

        StringBuilder buffer = new StringBuilder();
        try {
            for (Object o : table.getSelectedCells()) {
                range = (JCCellRange) o;
                setRangeAfterCopy(range);
                int maxCol = Math.min(range.end_column, endCol);
                int minCol = Math.max(range.start_column, startCol);

                for (int row = range.start_row; row <= range.end_row; row++) {
                    StringBuilder rowBuilder = new StringBuilder();
                    for (int column = minCol; column <= maxCol; column++) {

                        // Get the value to copy.
                        Object cell = table.getDataView().getObject(row, column);
                        if (cell != null && !NULL.equals(cell.toString())) {
                            copy_value = cell.toString();
                            if (delimitColumnsWithTab) {
                                // Tabs inside cell text are turned into spaces so they cannot be
                                // mistaken for column separators.
                                copy_value = copy_value.replace(TAB_DELIM, ' ');
                            }
                            // Line breaks inside cells are blanked only without a rowMapper,
                            // because only then does a newline end each row.
                            if (rowMapper == null) {
                                copy_value = copy_value.replace(NEW_LINE_DELIM, ' ');
                            }
                        } else {
                            copy_value = "";
                        }
                        // A cell whose text is "null" was already turned into an empty value
                        // above, so its tab and its row are still written.
                        rowBuilder.append(copy_value);
                        if (delimitColumnsWithTab) {
                            // Append the tab column separator.
                            if (column < maxCol) {
                                rowBuilder.append(TAB);
                            }
                        }
                        // A row is emitted only on reaching its last column. With a rowMapper, the
                        // mapper's return value is appended as is, so any row separator must come
                        // from the mapper.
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
        } catch (NullPointerException e) {
            // Any NullPointerException discards the partial text, including the one a for-each
            // throws if getSelectedCells returns null. Callers treat the null result as failure.
            return null;
        }
        return buffer.toString();
    }

    public static String exportDataAsTextFile(Component parentComponent,
                                              JCTable table,
                                              int startCol, int endCol,
                                              boolean tableCopy,
                                              String defaultDirectory,
                                            Function<String, String> rowMapper) {

        String text = selectionAsString(table, startCol, endCol, tableCopy, rowMapper);

        // Save resulting string to disk.

        if (text != null) {
            // The dialog opens only when text was built. A null text or a cancelled dialog both
            // end in a null return without writing a file.
            JFileChooser fileChooser = new JFileChooser(defaultDirectory);
            fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
            if (fileChooser.showSaveDialog(parentComponent) ==
                    JFileChooser.APPROVE_OPTION) {
                try (FileWriter fileWriter =
                             new FileWriter(fileChooser.getSelectedFile(), false)) {
                    fileWriter.write(text);
                    fileWriter.flush();
                    fileWriter.close();
                    // The chosen file's path is returned only after the write succeeds.
                    return fileChooser.getSelectedFile().getPath();
                } catch (IOException e) {
                    // A write failure also returns null, so callers cannot tell it apart from a
                    // cancelled dialog.
                    return null;
                }
            }
        }
        return null;
    }

}
