/*
 * Reads table data from a file, from text in a standard format with a header, and from XML, and
 * checks the counts, labels and cell types that result. A file is read as free-form rows: commas
 * or spaces separate fields, quotes keep a field whole, and numbers become Double. The standard
 * format opens with a TABLE line giving the row and column counts, then a line of column labels,
 * then rows that each start with their label. XML is read through a JCXMLFormatParser handed to
 * the data source.
 */
package com.klg.jclass.table.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.klg.jclass.table.JCTable;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JCFileDataSourceTest {
    @BeforeAll
    static void headless() {
        System.setProperty("java.awt.headless", "true");
    }

    private static InputStream text(String s) {
        return new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void csvFileReadIntoTable(@TempDir Path dir) throws IOException {
        File file = dir.resolve("modules.csv").toFile();
        // The rows differ in shape: the first has a quoted field that contains a comma, followed
        // by a number after a space; the second has three comma-separated fields. The table is
        // therefore 2 rows by 3 columns, the width of the widest row.
        Files.writeString(file.toPath(), "'SNMPv2-MIB, core' 42\nIF-MIB,17,x\n");
        JCTable table = new JCTable(new JCFileDataSource(file));

        assertEquals(2, table.getNumRows());
        assertEquals(3, table.getNumColumns());
        assertEquals("SNMPv2-MIB, core", table.getDataView().getObject(0, 0));
        // A number written as 42 comes back as the Double 42.0.
        assertEquals(42.0, table.getDataView().getObject(0, 1));
        assertEquals("IF-MIB", table.getDataView().getObject(1, 0));
        assertEquals("x", table.getDataView().getObject(1, 2));
    }

    @Test
    void standardFormatWithLabels() throws IOException {
        // The header gives 2 rows and 2 columns; the column count is written as 2e0 and is still
        // read as 2. In each row the first item is the row label. Quotes keep "b c" together as a
        // single item, and a bare a is a string.
        JCInputStreamDataSource data = new JCInputStreamDataSource(
            text("TABLE 2 2e0\n'Name' 'Value'\n'r1' a 0.5\n'r2' 'b c' 200\n"));

        assertEquals(2, data.getNumRows());
        assertEquals(2, data.getNumColumns());
        assertEquals("Value", data.getTableColumnLabel(1));
        assertEquals("r2", data.getTableRowLabel(1));
        assertEquals("b c", data.getTableDataItem(1, 0));
        assertEquals(0.5, data.getTableDataItem(0, 1));
    }

    @Test
    void standardFormatRequiresTableHeaderAndCounts() {
        // Text with no TABLE header, and a header whose count is the word two, both make the
        // constructor throw IOException.
        assertThrows(IOException.class, () -> new JCInputStreamDataSource(text("1, 2, 3\n"), 0));
        assertThrows(IOException.class, () -> new JCInputStreamDataSource(text("table two 2\n"), 0));
    }

    @Test
    void xmlReadThroughCustomParser() throws IOException {
        String xml = "<?xml version=\"1.0\"?><!DOCTYPE JCTableData SYSTEM \"JCTableData.dtd\"><JCTableData><ColumnLabel>OID</ColumnLabel>"
            + "<ColumnLabel>Count</ColumnLabel><Row><RowLabel>first</RowLabel><Cell>1.3.6</Cell>"
            + "<Cell>7</Cell></Row><Row><Cell>1.3.7</Cell></Row></JCTableData>";
        // The second row has only one cell, so the column count comes from the two column labels.
        // Only the first row has a row label.
        JCInputStreamDataSource data = new JCInputStreamDataSource(text(xml), new JCXMLFormatParser());

        assertEquals(2, data.getNumRows());
        assertEquals(2, data.getNumColumns());
        assertEquals("Count", data.getTableColumnLabel(1));
        assertEquals("first", data.getTableRowLabel(0));
        // Integer cell text in XML is read as a Long, whereas text input gives Double.
        assertEquals(7L, data.getTableDataItem(0, 1));
        assertEquals("1.3.7", data.getTableDataItem(1, 0));
    }
}
