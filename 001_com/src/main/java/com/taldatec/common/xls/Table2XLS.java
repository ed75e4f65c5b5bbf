/*
 * Exports a JClass table, or a bare data model, to an Excel sheet through Apache POI. The sheet
 * holds a header row of column labels, then one row per shown data row, with numbers written as
 * numeric cells and other values as strings. Each public write method first sets the workbook
 * field, to a new workbook or one read from an existing file, then calls buildSheet to add a sheet
 * and writes the workbook out. A table or a model must be set before writing.
 */
package com.taldatec.common.xls;

import com.klg.jclass.table.CellStyleModel;
import com.klg.jclass.table.JCTable;
import com.klg.jclass.table.TableDataModel;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Iterator;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

public class Table2XLS {
  private String sheetTitle = "untitled";
  private JCTable table;
  private HSSFWorkbook workbook;
  private TableDataModel model;

  public Table2XLS() {
  }

  // Maps an AWT color to an Excel palette index.
  private static short colorIndex(Color c) {
    if (c.equals(Color.blue)) return 12;
    if (c.equals(Color.black)) return 8;
    if (c.equals(Color.white)) return 9;
    // Any other color, red for example, gets 64, the same index the header font uses.
    return 64;
  }

  /**
   * The font color comes from the style's background, not its foreground: a null or white
   * background gives index 8, blue gives 12.
   */
  private HSSFCellStyle createStyle(CellStyleModel style) {
    HSSFCellStyle cs = workbook.createCellStyle();
    HSSFFont font = workbook.createFont();
    if (style.getBackground() == null || style.getBackground().equals(Color.white)) {
      font.setColor((short) 8);
    }
    else {
      font.setColor(colorIndex(style.getBackground()));
    }
    font.setFontHeightInPoints((short) 10);
    cs.setAlignment((short) 3);
    cs.setFont(font);
    return cs;
  }

  /**
   * The input stream is closed before the same file is reopened for output, which truncates it, so
   * the whole workbook must be read first. Failures are rethrown as a new IOException that keeps
   * only the message.
   */
  public void appendXLSFile(File f) throws IOException {
    FileInputStream fis = new FileInputStream(f);
    try {
      POIFSFileSystem fs = new POIFSFileSystem(fis);
      workbook = new HSSFWorkbook(fs);
      fis.close();
    }
    catch (IOException iox) {
      fis.close();
      throw new IOException(iox.getMessage());
    }
    buildSheet();
    FileOutputStream fos = new FileOutputStream(f);
    try {
      workbook.write(fos);
      fos.close();
    }
    catch (IOException iox) {
      fos.close();
      throw new IOException(iox.getMessage());
    }
  }

  /**
   * Needs workbook to be set. If model is null, table must be set, or the fallback below throws a
   * NullPointerException.
   */
  private HSSFSheet buildSheet() {
    short rowNum = 0;
    HSSFSheet ws = workbook.createSheet(sheetTitle);
    HSSFFont font = workbook.createFont();
    font.setColor((short) 64);
    font.setFontHeightInPoints((short) 10);
    font.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
    HSSFCellStyle headerStyle = workbook.createCellStyle();
    headerStyle.setFont(font);
    headerStyle.setLocked(true);
    // Keyed by the table's style objects, so each distinct style makes one POI style instead of
    // one per cell.
    Hashtable styles = new Hashtable();
    if (table != null) {
      Iterator it = table.getCellStyles().iterator();
      while (it.hasNext()) {
        CellStyleModel m = (CellStyleModel) it.next();
        styles.put(m, createStyle(m));
      }
    }
    // The fallback is kept in the field, so later writes reuse this data view even after setTable
    // is called again.
    if (model == null) {
      model = table.getDataView();
    }
    HSSFRow row = ws.createRow(rowNum++);
    for (int i = 0; i < model.getNumColumns(); i++) {
      HSSFCell c = row.createCell( (short) i);
      c.setCellStyle(headerStyle);
      if (model.getTableColumnLabel(i) != null) {
        c.setCellValue(model.getTableColumnLabel(i).toString());
      }
    }
    if (table != null) {
      for (int i = 0; i < model.getNumColumns(); i++) {
        // POI column widths are in 1/256 of a character, so 12 characters becomes 3072.
        ws.setColumnWidth( (short) i, (short) (table.getCharWidth(i) * 256));
      }
    }
    ws.setFitToPage(true);
    for (int i = 0; i < model.getNumRows(); i++) {
      if ( (table == null) || (!table.isRowHidden(i))) {
        // Sheet rows follow model row indexes, so hiding model row 1 leaves sheet row 2 empty
        // rather than closing the gap.
        row = ws.createRow( (short) (i + 1));
        for (int j = 0; j < model.getNumColumns(); j++) {
          HSSFCell c = row.createCell( (short) j);
          if (table != null) {
            // A cell whose style is not in the map gets a null style.
            c.setCellStyle( (HSSFCellStyle) styles.get(table.getCellStyle(i, j)));
          }
          Object o = model.getTableDataItem(i, j);
          if (o instanceof Number) {
            c.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
            c.setCellValue( ( (Number) o).doubleValue());
          }
          else {
            c.setCellType(HSSFCell.CELL_TYPE_STRING);
            if (o != null) {
              c.setCellValue(o.toString());
            }
          }
        }
      }
    }
    return ws;
  }

  /**
   * The stream is not closed here; the caller owns it.
   */
  public void writeXLS(OutputStream os) throws IOException {
    workbook = new HSSFWorkbook();
    buildSheet();
    workbook.write(os);
  }

  public void writeXLSFile(File f) throws IOException {
    FileOutputStream fos = new FileOutputStream(f);
    try {
      workbook = new HSSFWorkbook();
      buildSheet();
      workbook.write(fos);
      fos.close();
    }
    catch (IOException iox) {
      fos.close();
      throw new IOException(iox.getMessage());
    }
  }

  /**
   * Only affects sheets built after this call.
   */
  public void setSheedTitle(String sheedTitle) {
    this.sheetTitle = sheedTitle;
  }

  public String getSheedTitle() {
    return sheetTitle;
  }

  public void setTable(JCTable table) {
    this.table = table;
  }

  public JCTable getTable() {
    return table;
  }

  public void setModel(TableDataModel model) {
    this.model = model;
  }

  public TableDataModel getModel() {
    return model;
  }
}
