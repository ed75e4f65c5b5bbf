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
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;

/**
 * The <code>Table2XLS</code> class exports the visible contents of a JC table
 * into Excel XLS format and preservers the style and colors of the cells.
 */
public class Table2XLS {

  private JCTable table;
  private TableDataModel model;
  private HSSFWorkbook wb;
  private String sheedTitle = "untitled";

  /**
   * Only blue, black and white are mapped; any other color falls back to AUTOMATIC, which leaves
   * the choice to Excel.
   */
  private static IndexedColors getFontColor(Color c) {
    if (c.equals(Color.blue)) {
      return IndexedColors.BLUE;
    }
    if (c.equals(Color.black)) {
      return IndexedColors.BLACK;
    }
    if (c.equals(Color.white)) {
      return IndexedColors.WHITE;
    }
    return IndexedColors.AUTOMATIC;
  }

  /**
   * The font color is derived from the cell background: white backgrounds, and styles without one
   * (they take the table's), get black text, and other backgrounds use the mapped color. Every style
   * is right-aligned at 10 pt.
   */
  private HSSFCellStyle createStyle(CellStyleModel style) {
    HSSFCellStyle cs = wb.createCellStyle();
    HSSFFont font = wb.createFont();
    if (style.getBackground() == null || style.getBackground().equals(Color.white)) {
      font.setColor(IndexedColors.BLACK.getIndex());
    }
    else {
      font.setColor(getFontColor(style.getBackground()).getIndex());
    }
    font.setFontHeightInPoints((short) 10);
    cs.setAlignment(HorizontalAlignment.RIGHT);
    cs.setFont(font);
    return cs;
  }

  /**
   * Reads the existing workbook from f, adds a sheet and rewrites the same file. The input is
   * closed before the file is reopened for output, because opening the output truncates the file.
   */
  public void appendXLSFile(File f) throws IOException {
    FileInputStream fis = new FileInputStream(f);
    try {
      POIFSFileSystem fs = new POIFSFileSystem(fis);
      wb = new HSSFWorkbook(fs);
      fis.close();
    }
    catch (IOException iox) {
      fis.close();
      throw new IOException(iox.getMessage());
    }
    createSheed();
    FileOutputStream fos = new FileOutputStream(f);
    try {
      wb.write(fos);
      fos.close();
    } catch (IOException iox) {
      fos.close();
      throw new IOException(iox.getMessage());
    }
  }

  /**
   * Row 0 holds the column labels, and data row i goes to sheet row i+1. Hidden rows are skipped
   * but keep their index, so the sheet can contain gaps.
   */
  private HSSFSheet createSheed() {
    short rowNum=0;
    HSSFSheet ws = wb.createSheet(sheedTitle);

    HSSFFont headerFont = wb.createFont();
    headerFont.setColor(IndexedColors.AUTOMATIC.getIndex());
    headerFont.setFontHeightInPoints((short) 10);
    headerFont.setBold(true);
    HSSFCellStyle headerStyle = wb.createCellStyle();
    headerStyle.setFont(headerFont);
    headerStyle.setLocked(true);

    // Maps each table style to one workbook style, so cells that share a table style also share an
    // HSSFCellStyle.
    Hashtable styles = new Hashtable();
    if (table != null) {
      Iterator it = table.getCellStyles().iterator();
      while (it.hasNext()) {
        CellStyleModel m = (CellStyleModel) it.next();
        styles.put(m, createStyle(m));
      }
    }
    // Falls back to the table's data view when no model was set, which requires a table. The
    // fallback model is then kept for later exports.
    if (model == null) {
      model = table.getDataView();
    }
    HSSFRow row;
    row = ws.createRow(rowNum ++);
    for (int i = 0; i < model.getNumColumns(); i++) {
      HSSFCell c = row.createCell((short) i);
      c.setCellStyle(headerStyle);
      if (model.getTableColumnLabel(i) != null) {
        c.setCellValue(model.getTableColumnLabel(i).toString());
      }
    }
    // set the column widths from the table
    if (table != null) {
      for (int i = 0; i < model.getNumColumns(); i++) {
        // POI widths are in 1/256 of a character, so a 12-character column becomes 3072.
        ws.setColumnWidth((short) i, (short) (table.getCharWidth(i) * 256));
      }
    }
    ws.setFitToPage(true);
    for (int i = 0; i < model.getNumRows(); i++) {
      if ((table == null) || !table.isRowHidden(i)) {
        row = ws.createRow((short) (i + 1));
        for (int j = 0; j < model.getNumColumns(); j++) {
          HSSFCell c = row.createCell((short) j);
          if (table != null) {
            c.setCellStyle((HSSFCellStyle) styles.get(table.getCellStyle(i, j)));
          }
          Object o = model.getTableDataItem(i, j);
          // Numbers become numeric cells so Excel can calculate with them. A null item leaves an
          // empty string cell.
          if (o instanceof Number) {
            c.setCellType(CellType.NUMERIC);
            c.setCellValue(((Number) o).doubleValue());
          } else {
            c.setCellType(CellType.STRING);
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
   * Each write starts a fresh workbook holding one sheet. The caller's stream is left open.
   */
  public void writeXLS(OutputStream os) throws IOException {
    wb = new HSSFWorkbook();
    createSheed();
    wb.write(os);
  }

  public void writeXLSFile(File f) throws IOException {
    FileOutputStream fos = new FileOutputStream(f);
    try {
      wb = new HSSFWorkbook();
      createSheed();
      wb.write(fos);
      fos.close();
    } catch (IOException iox) {
      fos.close();
      throw new IOException(iox.getMessage());
    }
  }

  /**
   * Sets the sheed title.
   * @param sheedTitle the sheed title
   */
  public void setSheedTitle(String sheedTitle) {
    this.sheedTitle = sheedTitle;
  }

  /**
   * Gets the sheed title.
   * @return a String value containing the sheet title.
   */
  public String getSheedTitle() {
    return sheedTitle;
  }

  /**
   * Sets the data table to export.
   * @param table the Table
   */
  public void setTable(JCTable table) {
    this.table = table;
  }

  /**
   * Gets the data table.
   * @return the table
   */
  public JCTable getTable() {
    return table;
  }

  /**
   * Sets the data model to export. If no model is set the model of the table
   * will be used.
   * @param model the table data model
   */
  public void setModel(TableDataModel model) {
    this.model = model;
  }

  /**
   * Gets the data model.
   * @return the table data model
   */
  public TableDataModel getModel() {
    return model;
  }
    
}
