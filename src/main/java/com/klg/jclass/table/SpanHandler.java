package com.klg.jclass.table;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * Holds the table's spanned cell ranges and keeps them non-overlapping, label-or-cell only, and
 * inside a single frozen region.
 */
public class SpanHandler implements Serializable {

  protected JCTable table;
  /**
   * Stays null until the first range is added; every reader treats null as having no spans.
   */
  protected Vector spans;

  /////

  public SpanHandler() { }

  /////

  public void setTable(JCTable table) {
    this.table = table;
  }

  /////

  /**
   * This method validates and then adds a JCCellRange object to the list
   * of ranges which are currently spanned in the table.
   * 
   * @param range       the cell range to add
   * @exception IllegalArgumentException thrown if <I>range</I> overlaps an existing
   *      range, contains both cells and labels or end values are not
   *      greater than or equal to their respective start values.
   */
  public void addSpannedRange(JCCellRange range)
      throws IllegalArgumentException {
    if (spans == null) {
      spans = new Vector();
    }
    // Validation runs before anything changes, so a rejected range leaves both the spans and the
    // cell components untouched.
    validateRange(spans, range);
    ComponentModel cm = table.getComponentModel();
    if (cm != null) {
      // Cell components are cleared before the new span is stored.
      cm.removeCellComponents();
    }
    spans.addElement(range);
  }

  protected void validateRange(Vector checkVector, JCCellRange range)
  throws IllegalArgumentException {
    // Range must have end greater than or equal to start.
    if ((range.start_row > range.end_row) || (range.start_column > range.end_column)) {
      String msg = "End row/column must be greater than or equal to start row/column. "
                   + range;
      throw new IllegalArgumentException(msg);
    }
    // Row or column -1 is the label; a range that starts on it must also end on it, so labels and
    // cells never share a span.
    if (((range.start_row == -1) && (range.end_row != -1))
        || ((range.start_column == -1) && (range.end_column != -1))) {
      String msg = "cell range " + range + " contains labels and cells";
      throw new IllegalArgumentException(msg);
    }
    int size = checkVector.size();
    for (int i = 0; i < size; i++) {
      JCCellRange rt = (JCCellRange)checkVector.elementAt(i);
      if (rt.overlaps(range)) {
        String msg = "cell range " + range + " overlaps an existing span";
        throw new IllegalArgumentException(msg);
      }
    }
    int frozenRows = table.getFrozenRows();
    int frozenCols = table.getFrozenColumns();
    String msg = "cell range " + range + " contains frozen and non-frozen cells";
    // A span may not cross the frozen boundary; e.g. with 2 frozen rows, rows 1..2 fail and rows
    // 2..5 pass.
    if (((frozenRows > 0) && (range.start_row < frozenRows)
        && (range.end_row >= frozenRows))
        || ((frozenCols > 0) && (range.start_column < frozenCols)
            && (range.end_column >= frozenCols))) {
      throw new IllegalArgumentException(msg);
    }
  }

  /**
   * Calculates the complete range starting with <i>startRow</i> and
   * <i>startColumn</i> and ending with <i>endRow</i> and <i>endColumn</i>
   * based on the current set of cell spans in the table.  This is mainly used
   * to expand cell ranges based on cell spans.
   * 
   * @param startRow          the row of the cell from which the range starts
   * @param startColumn       the column of the cell from which the range starts
   * @param endRow            the row of the cell where the ranges end
   * @param endColumn         the column of the cell where the ranges end
   * @return  a {@link JCCellRange JCCellRange} that completely completely
   *          covers the original range plus any cells contained in a cell
   *          range that intersects it.
   * @see JCCellRange
   */
  public JCCellRange getCompleteRange(int startRow, int startColumn,
                                      int endRow, int endColumn) {
    JCCellRange newRange = new JCCellRange(startRow, startColumn, endRow, endColumn);
    if ((spans != null) && (spans.size() > 0)) {
      JCCellRange oldRange;
      // Repeats until nothing grows, because merging one span can widen the range enough to reach
      // another span checked earlier in the pass.
      do {
        oldRange = newRange;
        for (int i = 0; i < spans.size(); i++) {
          JCCellRange thisRange = (JCCellRange) spans.elementAt(i);
          if (newRange.intersects(thisRange)) {
            newRange = newRange.combination(thisRange);
          }
        }
      } while (!oldRange.equals(newRange));
    }
    return newRange;
  }

  /**
   * Checks all currently spanned cell ranges against each other and removes
   * any that are overlapping or conflict as a result of changing the frozen
   * rows/columns.
   */
  public void validateAllRanges() throws IllegalArgumentException {
    if ((spans == null) || (spans.size() == 0)) {
      return;
    }
    boolean success = true;
    Vector rangeVec = new Vector();
    // Each range is checked only against those already kept, so the earlier of two conflicting
    // ranges survives.
    for (int i = 0; i < spans.size(); i++) {
      JCCellRange range = (JCCellRange)spans.elementAt(i);
      try {
        validateRange(rangeVec, range);
        rangeVec.addElement(range);
      } catch (IllegalArgumentException ex) {
        success = false;
      }
    }
    // The failing ranges are dropped before the exception is thrown, so the cleaned list is kept
    // even when the caller sees an error.
    spans = rangeVec;
    if (!success) {
      String msg = "one or more spanned cell ranges failed validation";
      throw new IllegalArgumentException(msg);
    }
  }

  /**
   * Removes <b>all</b> currently spanned cell ranges from the table.
   */
  public void clearSpannedRanges() {
    if ((spans == null) || (spans.size() == 0)) {
      return;
    }
    // Always takes element 0, because each removal shifts the rest of the list down.
    while (spans.size() > 0) {
      JCCellRange range = (JCCellRange)spans.elementAt(0);
      removeSpannedRange(range);
    }
  }

  /**
   * Returns a list of the currently spanned cell ranges as an Collection.
   * The elements of the collection are {@link com.klg.jclass.table.JCCellRange}
   * objects.
   */
  public Collection getSpannedRanges() {
    if (spans == null) {
      return null;
    } else {
      // A shallow copy, so adding or removing elements in the result leaves the handler's list
      // untouched.
      return (Vector)spans.clone();
    }
  }
  
  /**
   * This method removes a single cell range from the list of currently
   * spanned cell ranges.  This does not repaint the table or re-layout the
   * cells.
   * @param  range  The <i>range</i> to remove.
   * @see com.klg.jclass.table.JCCellRange
   */
  public void removeSpannedRange(JCCellRange range) {
    if (spans == null) {
      return;
    }
    int size = spans.size();
    for (int i = 0; i < size; i++) {
      JCCellRange nt = (JCCellRange) spans.elementAt(i);
      // Removes only the first equal range and matches by equals, not by identity.
      if (nt.equals(range)) {
        spans.removeElementAt(i);
        return;
      }
    }
  }

  /**
   * This method clears the currently existing ranges that have been added
   * and calls {@link #addSpannedRange addSpannedRange} for each of the ranges
   * passed in via the <i>ranges</i> collection.  Any currently set spanned ranges
   * are discarded.
   * @param  ranges A collection of ranges that will become the new set of spanned
   *                cell ranges.
   * @exception IllegalArgumentException thrown if any range in <i>ranges</i>
   *      overlaps an existing range, contains both cells and labels or end
   *      values are not greater than or equal to their respective start values.
   * @see com.klg.jclass.table.JCCellRange
   */
  public void setSpannedRanges (Collection ranges) throws IllegalArgumentException {
    // The old spans are dropped before the new ones are added, so a failure partway leaves only
    // the ranges added up to that point.
    spans = null;
    for (Iterator it=ranges.iterator();it.hasNext();) {
      JCCellRange range = (JCCellRange)it.next();
      addSpannedRange(range);
    }
  }
  
  /**
   * Returns the cell range for the cell at <i>row</i> and <i>column</i>.
   * @param  row     row of cell from which to retrieve range.
   * @param  column  column of cell from which to retrieve range.
   * @return A {@link com.klg.jclass.table.JCCellRange JCCellRange} for the
   *      cell range that contains the cell at <i>row</i> and <i>column</i>,
   *      or <i>null</i> if there is no cell range which contains that cell.
   * @see com.klg.jclass.table.JCCellRange
   */
  public JCCellRange getSpannedRange(int row, int column) {
    if (spans == null) {
      return null;
    } else {
      int size = spans.size();
      for (int i = 0; i < size; i++) {
        JCCellRange nt = (JCCellRange)spans.elementAt(i);
        if (nt.inside(row, column)) {
          return nt;
        }
      }
      return null;
    }
  }

  /**
   * Determines whether or not the cell at <i>row</i>, <i>col</i> in the
   * given range is the "controlling" cell.  This is the top-left cell in the
   * cell range, unless one or more of its rows or columns are hidden.  In
   * that case, the cell nearest the top-left cell that is not hidden becomes
   * the controlling cell.
   *
   * @param range     the range in which to check for the controlling cell
   * @param row       the row of the cell in question
   * @param col       the column of the cell in question
   *
   * @return  <i>true</i> if the specified cell is the controlling cell in the
   *          spanned range.  This is <i>false</i> if the cell is hidden, the
   *          range does not exist, or another cell in the spanned
   *          range should control the display of the entire span.
   */
  public boolean isControllingCell(JCCellRange range, int row, int col) {
    boolean controlling = false;
    if ((range != null) && (cellIsNotHidden(row, col))) {
      controlling = true;
      // The cell is not controlling if any visible cell lies above or to the left of it inside the
      // span, scanning from the span's top-left corner.
      for (int i = range.start_row; i < (row + 1) && controlling; i++) {
        for (int j = range.start_column; j < (col + 1); j++) {
          if (cellIsNotHidden(i, j) && (i < row || j < col)) {
            controlling = false;
            break;
          }
        }
      }
    }
    return controlling;
  }

  /**
   * Determines the controlling cell for the given range.  This is the top-left
   * cell in the cell range, unless one or more of its rows or columns are
   * hidden.  In that case, the cell nearest the top-left cell that is not
   * hidden becomes the controlling cell.
   *
   * @param range     the range in which to find the controlling cell
   * @return  the position of the controlling cell, or <i>null</i> if the
   *          range is null or all its rows or columns are hidden.
   */
  public JCCellPosition getControllingCell(JCCellRange range) {
    if (range == null) {
      return null;
    }
    // -999 marks that no visible row/column was found
    int row = -999;
    // Row and column are found independently, so the result combines the first visible row with
    // the first visible column.
    for (int i = range.start_row; i <= range.end_row; i++) {
      if (!table.isRowHidden(i)) {
        row = i;
        break;
      }
    }
    int col = -999;
    for (int i = range.start_column; i <= range.end_column; i++) {
      if (!table.isColumnHidden(i)) {
        col = i;
        break;
      }
    }
    if (row == -999 || col == -999) {
      return null;
    } else {
      return new JCCellPosition(row, col);
    }
  }

  /**
   * Returns true if the cell is not hidden.
   *
   * @param row
   * @param col
   * @return  true if the cell is not hidden
   */
  private boolean cellIsNotHidden(int row, int col) {
    return !table.isRowHidden(row) && !table.isColumnHidden(col);
  }
}
