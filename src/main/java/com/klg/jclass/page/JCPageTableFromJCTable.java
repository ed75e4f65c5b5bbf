package com.klg.jclass.page;

import com.klg.jclass.table.JCTable;
import java.util.Vector;

/** Makes a page table with the shown columns of a table, as wide as they are on screen. */
public class JCPageTableFromJCTable {
    private JCPageTableFromJCTable() {
    }

    /**
     * A page table with a column for each shown column of the table (and one for the row labels
     * if they are shown), with a header table if the column labels are shown.
     * @param copyData also print the shown rows and the labels into the page table
     */
    public static JCPageTable createTable(JCDocument doc, JCTable table, boolean copyData) {
        Vector widths = new Vector();
        Vector columns = new Vector();
        // Column -1 is the row labels. If shown, they become the first page column.
        if (table.isRowLabelDisplay() && !table.isColumnHidden(-1)) {
            // The pixel width is taken as points, and is at least 20.
            widths.add(new JCUnit.Measure(JCUnit.POINTS, Math.max(20, table.getColumnPixelWidth(-1))));
            // columns maps each page column index to its table column.
            columns.add(Integer.valueOf(-1));
        }
        for (int c = 0; c < table.getNumColumns(); c++) {
            if (!table.isColumnHidden(c)) {
                widths.add(new JCUnit.Measure(JCUnit.POINTS, Math.max(20, table.getColumnPixelWidth(c))));
                columns.add(Integer.valueOf(c));
            }
        }
        JCPageTable pageTable = new JCPageTable(doc, widths);
        if (table.isColumnLabelDisplay() && !table.isRowHidden(-1)) {
            JCPageTable header = pageTable.createHeaders();
            if (copyData) {
                for (int i = 0; i < columns.size(); i++) {
                    int c = ((Integer) columns.get(i)).intValue();
                    // The header cell over the row labels stays empty.
                    Object label = c < 0 ? null : table.getDataView().getTableColumnLabel(c);
                    header.printToCell(0, i, label == null ? "" : label.toString());
                }
            }
        }
        if (copyData) {
            // row counts only shown rows, so the page table has no gaps for hidden rows.
            int row = 0;
            for (int r = 0; r < table.getNumRows(); r++) {
                if (table.isRowHidden(r)) {
                    continue;
                }
                for (int i = 0; i < columns.size(); i++) {
                    int c = ((Integer) columns.get(i)).intValue();
                    Object value = table.getDataView().getObject(r, c);
                    // Null values leave the cell empty. Images stay images; other values become
                    // text.
                    if (value != null) {
                        pageTable.getCell(row, i).setCellValue(value instanceof java.awt.Image ? value : value.toString());
                    }
                }
                row++;
            }
        }
        return pageTable;
    }
}
