/*
 * Tests for Table2XLS that export a JClass table model to an .xls file and read it back with
 * Apache POI to check sheets, cells and fonts. Each test builds a one-row JCVectorDataSource,
 * writes it with writeXLSFile into a JUnit temporary directory and reopens the file as an
 * HSSFWorkbook. One test shows that a failing appendXLSFile leaves the written workbook as it was.
 * The other exports through a JCTable and checks the label row, the data row and the font colour.
 */
package com.taldatec.common.xls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.klg.jclass.table.JCTable;
import com.klg.jclass.table.data.JCVectorDataSource;

import java.io.File;
import java.io.FileInputStream;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Table2XLSTest {

    @Test
    void failedAppendKeepsTheExistingWorkbook(@TempDir File dir) throws Exception {
        JCVectorDataSource model = new JCVectorDataSource();
        model.setNumRows(1);
        model.setNumColumns(1);
        model.setColumnLabel(0, "Name");
        model.setCell(0, 0, "ifIndex");
        Table2XLS export = new Table2XLS();
        export.setModel(model);
        File f = new File(dir, "modules.xls");
        export.writeXLSFile(f);

        // the default title "untitled" is taken already
        assertThrows(IllegalArgumentException.class, () -> export.appendXLSFile(f));
        // The file is reopened after the failed append: a single sheet and the original cell value
        // show that the append added nothing.
        try (FileInputStream in = new FileInputStream(f); HSSFWorkbook wb = new HSSFWorkbook(in)) {
            assertEquals(1, wb.getNumberOfSheets());
            // Row 0 holds the column labels, so the first data row of the model lands in sheet row
            // 1.
            assertEquals("ifIndex", wb.getSheet("untitled").getRow(1).getCell(0).getStringCellValue());
        }
    }

    @Test
    void exportsATableWithItsDefaultStyleAndAColumnWithoutLabel(@TempDir File dir) throws Exception {
        JCVectorDataSource model = new JCVectorDataSource();
        model.setNumRows(1);
        model.setNumColumns(2);
        model.setColumnLabel(0, "Name");
        model.setCell(0, 0, "ifIndex");
        model.setCell(0, 1, "1");
        Table2XLS export = new Table2XLS();
        // the table's default style sets no background, and column 1 has no label
        export.setTable(new JCTable(model));
        File f = new File(dir, "table.xls");
        export.writeXLSFile(f);
        try (FileInputStream in = new FileInputStream(f); HSSFWorkbook wb = new HSSFWorkbook(in)) {
            HSSFSheet ws = wb.getSheet("untitled");
            // A column with no label still gets a cell in the label row, holding an empty string;
            // a missing cell would make getStringCellValue fail here.
            assertEquals("", ws.getRow(0).getCell(1).getStringCellValue());
            assertEquals("ifIndex", ws.getRow(1).getCell(0).getStringCellValue());
            // The default style gives no colour, and the data cell's font comes out black.
            assertEquals(IndexedColors.BLACK.getIndex(),
                    ws.getRow(1).getCell(0).getCellStyle().getFont(wb).getColor());
        }
    }
}
