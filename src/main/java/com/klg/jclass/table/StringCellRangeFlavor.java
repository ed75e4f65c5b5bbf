/*
 * Turns a rectangular block of table cells into clipboard text, one line per row with cells
 * separated by tabs.
 */
package com.klg.jclass.table;

import java.awt.datatransfer.StringSelection;

public class StringCellRangeFlavor extends StringSelection {  

  ////

  public StringCellRangeFlavor(JCTable table, JCCellRange range) {
    super(getData(table, range));
  }

  ////

  static String getData(JCTable table, JCCellRange range) {
    String gen_text = "";
    // An end of Integer.MAX_VALUE is clamped to the last row or column and written back into the
    // given range.
    if(range.end_row == Integer.MAX_VALUE) {
      range.end_row = table.getNumRows() - 1;
    }
    if(range.end_column == Integer.MAX_VALUE) {
      range.end_column = table.getNumColumns() - 1;
    }
    DataViewModel dm = table.getDataView();
    for(int x = range.start_row; x <= range.end_row; x++) {
      // Every column before the last gets a trailing tab and the last gets a newline, so columns 0
      // to 2 give "a\tb\tc\n".
      for(int y = range.start_column; y < range.end_column; y++) {
        gen_text += dm.getObject(x, y) + "\t";
      }
      gen_text += dm.getObject(x, range.end_column) + "\n";
    }
    return gen_text;
  }
}
