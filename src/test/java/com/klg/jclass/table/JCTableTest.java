/*
 * Drives JCTable over an editable vector data source with no display: edits through the grid
 * model, cell styles, selection and its listener events, column resizing, sorting, hidden and
 * deleted rows, and JCSeries block values.
 */
package com.klg.jclass.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.klg.jclass.table.data.JCEditableVectorDataSource;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;
import javax.swing.table.TableColumn;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class JCTableTest {
    @BeforeAll
    static void headless() {
        System.setProperty("java.awt.headless", "true");
    }

    /**
     * Three rows, key0 to key2 with values 0 to 2; Integer.MAX_VALUE as the position adds each row
     * after the last, as the later tests read key0 first.
     */
    private static JCEditableVectorDataSource source() {
        JCEditableVectorDataSource data = new JCEditableVectorDataSource();
        data.setNumColumns(2);
        data.setColumnLabels(new String[] { "Name", "Value" });
        for (int i = 0; i < 3; i++) {
            Vector row = new Vector();
            row.addElement("key" + i);
            row.addElement(Integer.valueOf(i));
            data.addRow(Integer.MAX_VALUE, null, row);
        }
        return data;
    }

    @Test
    void editSelectAndReadBack() {
        JCEditableVectorDataSource data = source();
        JCTable table = new JCTable();
        table.setDataSource(data);
        table.setSelectionPolicy(JCTable.SELECT_RANGE);
        assertEquals(3, table.getNumRows());

        // an edit through the table reaches the data source, converted to the cell's class
        assertTrue(table.grid.getModel().isCellEditable(1, 1));
        table.grid.getModel().setValueAt("42", 1, 1);
        assertEquals(Integer.valueOf(42), data.getTableDataItem(1, 1));
        assertEquals(Integer.valueOf(42), table.getDataView().getTableDataItem(1, 1));

        // a read-only style stops editing of its column
        JCCellStyle readOnly = new JCCellStyle(table.getDefaultCellStyle());
        readOnly.setEditable(false);
        // ALLCELLS as the row applies the style to every cell of column 0.
        table.setCellStyle(JCTable.ALLCELLS, 0, readOnly);
        assertFalse(table.grid.getModel().isCellEditable(1, 0));

        assertNull(table.getSelectedCells());
        // Selecting row 2 under SELECT_RANGE gives one range over both of the row's columns, 0 to
        // 1.
        table.setRowSelection(2, 2);
        Collection sel = table.getSelectedCells();
        assertEquals(1, sel.size());
        JCCellRange r = (JCCellRange) sel.iterator().next();
        assertEquals(2, r.start_row);
        assertEquals(2, r.end_row);
        assertEquals(0, r.start_column);
        assertEquals(1, r.end_column);
    }

    @Test
    void userSelectionFiresEventsAndCanBeCancelled() {
        JCTable table = new JCTable(source());
        List<String> seen = new ArrayList<>();
        table.addSelectListener(new JCSelectAdapter() {
            public void beforeSelect(JCSelectEvent e) {
                seen.add("before" + e.getStartRow());
                // Vetoing row 0 means no afterSelect for it, and the selection and current row
                // stay on row 1.
                e.setCancelled(e.getStartRow() == 0);
            }

            public void afterSelect(JCSelectEvent e) {
                seen.add("after" + e.getStartRow());
            }
        });
        // changeSelection is the call the grid makes for a user's cell click, so it passes through
        // the select listener.
        table.grid.changeSelection(1, 0, false, false);
        table.grid.changeSelection(0, 0, false, false);
        assertEquals(List.of("before1", "after1", "before0"), seen);
        JCCellRange r = (JCCellRange) table.getSelectedCells().iterator().next();
        assertEquals(1, r.start_row);
        assertEquals(1, table.getCurrentRow());
    }

    @Test
    void resizingAColumnWhoseLabelRepeatsKeepsTheWidthOnThatColumn() {
        JCEditableVectorDataSource data = source();
        // Two columns share the label "Value"; widening the second must change only column 1, not
        // column 0 with the same label.
        data.setColumnLabels(new String[] { "Value", "Value" });
        JCTable table = new JCTable(data);
        int first = table.getPixelWidth(0);
        TableColumn second = table.grid.getColumnModel().getColumn(1);
        // Marking the column as the one being resized makes the width change count as a user drag.
        table.grid.getTableHeader().setResizingColumn(second);
        second.setWidth(second.getWidth() + 40);
        assertEquals(second.getWidth(), table.getPixelWidth(1));
        assertEquals(first, table.getPixelWidth(0));
    }

    @Test
    void dataChangesFollowSortAndDeletion() {
        JCEditableVectorDataSource data = source();
        JCTable table = new JCTable(data);
        // Sorting column 1 descending orders the values 2, 1, 0, so view row 0 shows key2, which
        // is data row 2.
        Sort.sortByColumn(table, 1, Sort.DESCENDING, null);
        assertEquals("key2", table.getDataView().getTableDataItem(0, 0));
        assertEquals(2, ((SortableDataViewModel) table.getDataView()).getDataRow(0));
        table.resetSortedRows();
        assertEquals("key0", table.getDataView().getTableDataItem(0, 0));

        // Hiding key0 leaves two grid rows; deleting data row 1 (key1) then leaves two data rows,
        // of which only key2 is visible.
        table.setRowHidden(0, true);
        assertEquals(2, table.grid.getRowCount());
        data.deleteRows(1, 1);
        assertEquals(2, table.getNumRows());
        assertEquals(1, table.grid.getRowCount());
        assertEquals("key2", table.grid.getValueAt(0, 0));
        // The data rows are now key0 and key2, so moving row 1 to 0 puts key2 first.
        assertTrue(data.moveRows(1, 1, 0));
        assertEquals("key2", data.getTableDataItem(0, 0));
    }

    @Test
    void deletionFromASortedTable() {
        JCEditableVectorDataSource data = source();
        JCTable table = new JCTable(data);
        // View order after the sort is key2, key1, key0.
        Sort.sortByColumn(table, 1, Sort.DESCENDING, null);
        Vector row = new Vector();
        row.addElement("key3");
        row.addElement(Integer.valueOf(3));
        data.addRow(Integer.MAX_VALUE, null, row);
        // the first data row goes; the others keep their places, the row added after the sort last
        data.deleteRows(0, 1);
        assertEquals(3, table.grid.getRowCount());
        assertEquals("key2", table.grid.getValueAt(0, 0));
        assertEquals("key1", table.grid.getValueAt(1, 0));
        assertEquals("key3", table.grid.getValueAt(2, 0));
        // Deleting every row from 0 leaves an empty grid even while sorted.
        data.deleteRows(0, data.getNumRows());
        assertEquals(0, table.grid.getRowCount());
    }

    @Test
    void seriesBlockFromALaterRowToTheEndEndsWithoutSettingCells() {
        JCSeries series = new JCSeries("old");
        // rows 2 to the end cannot be held as a wildcard, so nothing is set
        assertFalse(assertTimeoutPreemptively(Duration.ofSeconds(5),
                () -> series.setValue(2, 0, Integer.MAX_VALUE, 0, "new")));
        // Cells never set read the value given to the constructor.
        assertEquals("old", series.getValue(3, 0));
        // The same block starting at row 0 is accepted and does reach row 3.
        assertTrue(series.setValue(0, 0, Integer.MAX_VALUE, 0, "new"));
        assertEquals("new", series.getValue(3, 0));
    }
}
