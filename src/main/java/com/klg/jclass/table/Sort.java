package com.klg.jclass.table;

import java.util.Arrays;
import java.util.Comparator;

////////////

/**
 * Class with static methods for sorting data in a Table component.
 *
 * @see JCTableLabelHandler
 */

public class Sort {

  /**
   * This constant indicates that data should be sorted in ascending order.
   *
   * @see #sortByColumn(JCTable, int, int, Comparator)
   * @see #sortByColumn(JCTable, int, int, int, int, Comparator)
   */
  public static final int ASCENDING = 0;

  /**
   * This constant indicates that data should be sorted in descending order.
   *
   * @see #sortByColumn(JCTable, int, int, Comparator)
   * @see #sortByColumn(JCTable, int, int, int, int, Comparator)
   */
  public static final int DESCENDING = 1;

  /////

  /**
   * Sorts the specified table, using the specified column.
   *
   * @param table         the table to sort
   *
   * @param column        Sort table by this column.
   *
   * @param sort_method   sort method, either ASCENDING or DESCENDING
   *
   * @param compare       Compares the objects. Passing a null comparator
   *                      makes the Table use a TableDataComparator.
   *
   * @see #sortByColumn(JCTable, int, int, int, int, Comparator)
   * @see #ASCENDING
   * @see #DESCENDING
   */
  public static boolean sortByColumn(JCTable table, int column, int sort_method, Comparator compare) {

    // Frozen rows are left out of the sort; the range runs from the first unfrozen row to the last
    // row.
    return sortByColumn(table, column, sort_method, table.getFrozenRows(), table.getNumRows() - 1, compare);

  }

  /**
   * Sorts the specified table, from <b>start</b> to <b>end</b>, using the specified column.
   *
   * @param table         the table to sort
   *
   * @param column        Sort table by this column.
   *
   * @param sort_method   sort method, either ASCENDING or DESCENDING
   *
   * @param startRow      the row where the sort should start
   *
   * @param endRow        the row where the sort should end
   *
   * @param compare       Compares the objects. Passing a null comparator
   *                      makes the Table use a TableDataComparator.
   *
   * @see #sortByColumn(JCTable, int, int, Comparator)
   * @see #ASCENDING
   * @see #DESCENDING
   */
  public static boolean sortByColumn(JCTable table, int column, int sort_method,
                                     int startRow, int endRow, Comparator compare) {
    // A single column is wrapped as one-element arrays so that all overloads share the
    // multi-column path.
    return sortByColumn(table, new int[] { column }, new int[] { sort_method }, startRow, endRow, compare);
  }

  /**
     * Sorts the specified table, using the specified columns. The <b>columns</b>
     * array should be sorted in the appropriate order, for
     * instance, the first sort key should be first in the array posiion.
     *
     * @param table         the table to sort
     *
     * @param columns       Sort table by these columns.
     *                      The order of values determines the precedence of the column for
     * 			sorting.
     *
     * @param sort_methods  sort method, either ASCENDING or DESCENDING
     *
     * @param compare       Compares the objects. Passing a null comparator
     *                      makes the Table use a TableDataComparator.
     *
     * @see #sortByColumn(JCTable, int, int, int, int, Comparator)
     * @see #ASCENDING
     * @see #DESCENDING
     */
  public static boolean sortByColumn(JCTable table, int[] columns, int[] sort_methods, Comparator compare) {

    // Same default range as the single-column form: the first unfrozen row through the last row.
    return sortByColumn(table, columns, sort_methods, table.getFrozenRows(), table.getNumRows() - 1,
                        compare);

  }

  /**
   * Sorts the specified table, from <b>start</b> to <b>end</b>, using the specified columns. The <b>columns</b>
   *
   * array should be sorted in the appropriate order, for
   * instance, the first sort key should be first in the array posiion.
   *
   * @param table         the table to sort
   *
   * @param columns       Sort table by these columns.
   *                      The order of values determines the precedence of the column for
   *                      sorting.
   *
   * @param sort_methods  sort method, either ASCENDING or DESCENDING
   *
   * @param startRow      the row where the sort should start
   *
   * @param endRow        the row where the sort should end
   *
   * @param compare       Compares the objects. Passing a null comparator
   *                      makes the Table use a TableDataComparator.
   *
   * @see #sortByColumn(JCTable, int, int, Comparator)
   * @see #ASCENDING
   * @see #DESCENDING
   */
  public static boolean sortByColumn(JCTable table, int[] columns, int[] sort_methods, int startRow,
                                     int endRow, Comparator compare){

    // A null comparator falls back to TableDataComparator for every column.
    if(compare == null) {
      compare = new TableDataComparator();	//default compare method.
    }

    // code added for Sort indicator:
    if (columns.length == 1) {
      // The indicator is updated before the model check, so it changes even when the sort throws.
      table.sort_column = columns[0];
      table.sort_direction = sort_methods[0];
    } else {
      // -999: sorted on multiple columns
      table.sort_column = JCTable.NOVALUE;
      table.sort_direction = JCTable.NOVALUE;
    }
    // (the above code is just for the sort indicator)

    DataViewModel dv = table.getDataView();
    // Sorting works only by replacing the view's row map, so a view that cannot accept one is
    // rejected.
    if(!(dv instanceof SortableDataViewModel))
      throw new JCTableException(dv + " does not support the SortableDataViewModel interface");

    SortableDataViewModel sdv = (SortableDataViewModel) dv;
    int numRows = table.getNumRows();

    // Out-of-range bounds are clamped rather than rejected; a start past the end becomes an empty
    // range.
    if(startRow < 0) {
      startRow = 0;
    }
    if(endRow >= numRows) {
      endRow = numRows - 1;
    }

    // Compares rows through the data source, so the values it sees are independent of the current
    // view order.
    ObjectComparator oa =
      new ObjectComparator(sdv.getDataSource(), columns, sort_methods, compare);

    // create the convenience array needed only during sort.
    Integer[] indices = new Integer[numRows];
    for(int i=0; i<numRows; i++) {
      // The current mapping seeds the array, so rows outside startRow..endRow keep their present
      // positions.
      indices[i] = new Integer(sdv.getDataRow(i));
    }

    //sort the indices array
    synchronized(indices) {
      // The end index is exclusive here, hence endRow+1; e.g. rows 2..5 sort indices[2] through
      // indices[5].
      if (startRow <= endRow) {
        Arrays.sort(indices, startRow, endRow+1, oa);
      }
      // now set the actual rowMap
      int[] row_map = new int[numRows];
      for (int i = 0; i < numRows; i++) {
        row_map[i] = indices[i].intValue();
      }
      // The whole map is replaced in one call, including the rows that were not sorted.
      sdv.setRowMap(row_map);
    }
    if(table.sortListeners != null) {
      // Listeners get the map that is now installed, read back from the view model.
      table.fireJCSortEvent(new JCSortEvent(table, columns, sdv.getRowMap())); // send messages to listeners
    }
    return true;
  }
}
