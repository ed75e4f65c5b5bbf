package com.taldatec.common.table.print;

import com.taldatec.common.table.PopupTable;
import com.klg.jclass.page.EndOfFrameException;
import com.klg.jclass.page.JCDocument;
import com.klg.jclass.page.JCFrame;
import com.klg.jclass.page.JCPageTable;
import com.klg.jclass.page.JCPageTableFromJCTable;
import com.klg.jclass.page.JCTextStyle;
import com.klg.jclass.page.JCUnit;
import com.klg.jclass.table.JCTable;
import com.klg.jclass.table.TableDataModel;

import java.awt.Image;
import java.util.Vector;

/**
 * convert a JCTable to a JCPageTable
 */
public class JCPageTableFromJCLiveTable
{

    // default width of a table cell in points
    public static int defaultColumnWidth = 75;

    /**
     * print a single value from a table cell into the page table
     * @param pageTable JCPageTable
     * @param row row num
     * @param column column num, or -1 for the row label
     * @param colOffset offset in the table for the row label
     * @param cellStyle JCTextStyle
     */
    private static void printValue(JCPageTable pageTable, JCTable jcTable,
                                   int row, int column,
                                   int colOffset,
                                   JCTextStyle  cellStyle,
                                   JCTextStyle  numberStyle,
                                   JCTextStyle  imageStyle)
    {
        Object value = null;

        // Row labels are printed into page column 0; data columns are shifted right by colOffset
        // to make room for them.
        if (column == -1) { // row label
            value  =  jcTable.getDataView().getTableRowLabel(row);
            column = 0;
        }
        else {
            // special treatment for popup tables
            if (jcTable instanceof PopupTable) {
                value = ((PopupTable) jcTable).getDisplayValue(row, column);
            }
            else {
                // default treatment
                value = jcTable.getDataView().getTableDataItem(row, column);
            }
        }
        if (value instanceof Number) {
            // Numbers get their own style so they align differently from plain text.
            pageTable.printToCell(row, column + colOffset, numberStyle,
                    value.toString());
        }
        else if (value instanceof Image) { // images are centered
            // Images are set as the cell value directly rather than printed as text.
            pageTable.getCell(row, column + colOffset).setStyle(
                    imageStyle);
            pageTable.getCell(row, column + colOffset).
                    setCellAlignment(3);
            pageTable.getCell(row, column + colOffset).setCellValue(
                    value);
        }
        else if (value != null) {
            pageTable.printToCell(row, column + colOffset, cellStyle,
                    value.toString());
        }
    }

    /**
     * Create a JCPageTable from a JCTable
     * @param cellStyle text style for the table cells
     * @return a configured table
     */
    public static JCPageTable createTable(JCDocument doc, JCTable jcTable,
                                          JCTextStyle cellStyle,
                                          JCTextStyle headerStyle)
    {
        JCPageTable pageTable = JCPageTableFromJCTable.createTable(doc,
                jcTable, false);

        JCPageTable headerTable = pageTable.getHeaders();
        if (headerTable != null) {
            headerTable.getRow(0).setDefaultStyle(headerStyle);
        }
        pageTable.setDefaultStyle(cellStyle);

        // i counts visible columns and j counts visible rows, so hidden rows and columns leave no
        // gaps in the page table.
        int i=0,j=0;
        TableDataModel model = jcTable.getDataView().getDataSource();

        JCTextStyle imageStyle = (JCTextStyle) cellStyle.clone();
            imageStyle.setAlignment(4);
        JCTextStyle numberStyle = (JCTextStyle) cellStyle.clone();
            numberStyle.setAlignment(3);

        // Iterates the data source, not the view, so hidden rows are skipped here by index.
        for (int y = 0; y < model.getNumRows(); y++) {
            if (!jcTable.isRowHidden(y)) {
                i = 0;
                int colOffset = 0;
                if (jcTable.isRowLabelDisplay()) {
                    colOffset = 1;
                    printValue(pageTable, jcTable, j, -1, 0,
                            cellStyle, numberStyle, imageStyle);
                }
                for (int x = 0; x < model.getNumColumns(); x++) {
                    if (!jcTable.isColumnHidden(x)) {
                        printValue(pageTable, jcTable, j, i, colOffset,
                                cellStyle, numberStyle, imageStyle);
                        i++;
                    }
                }
                j++;
            }
        }
        // Headers are rebuilt so hidden columns are dropped from the header row too; an
        // EndOfFrameException stops the remaining labels silently.
        if (pageTable.getHeaders() != null) {
            JCPageTable header = pageTable.createHeaders();
            try {
                i = 0;
                // Header indices are not shifted by the row label column, unlike the data cells.
                for (int x = 0; x < model.getNumColumns(); x++) {
                    if (!jcTable.isColumnHidden(x)) {
                        JCFrame frame = header.getCellFrame(0, i++);
                        frame.print(headerStyle,
                                    model.getTableColumnLabel(x).toString());
                    }
                }
            } catch (EndOfFrameException e) {
            }
        }
        return pageTable;
    }

    /**
     * create a page table directly from a data model without a JCTable
     *
     * @param doc JCDocument
     * @param tableModel TableDataModel
     * @return JCPageTable the created page table
     */
    public static JCPageTable createTable(JCDocument doc, TableDataModel tableModel)
    {
        JCPageTable table = null;

        try {
            JCTextStyle style = JCTextStyle.stringToStyle("default text");
            // Every column gets the same fixed width of defaultColumnWidth points.
            Vector columns = new Vector(tableModel.getNumColumns());
            JCUnit.Measure width = new JCUnit.Measure(JCUnit.POINTS,
                                              defaultColumnWidth);
            for (int i = 0; i < tableModel.getNumColumns(); i++) {
                columns.add(width);
            }

            table = new JCPageTable(doc, columns);
            table.setAlignment(4);

            JCPageTable header = table.createHeaders();
            for (int i = 0; i < tableModel.getNumColumns(); i++) {
                JCFrame frame = header.getCellFrame(0, i);
                Object o = tableModel.getTableColumnLabel(i);
                // A null column label throws here; an EndOfFrameException ends the whole build and
                // returns the partly filled table.
                frame.print(style, o.toString());
            }

            int row = 0;
            for (int rowIdx = 0; rowIdx < tableModel.getNumRows(); rowIdx++) {
                for (int colIdx = 0; colIdx < tableModel.getNumColumns(); colIdx++) {
                    JCFrame frame = table.getCellFrame(rowIdx, colIdx);
                    Object object = tableModel.getTableDataItem(rowIdx, colIdx);
                    String string = (object != null) ? object.toString() : "";
                    frame.print(style, string);
                }
            }
        } catch (EndOfFrameException e) {
        }
        return table;
    }

}
