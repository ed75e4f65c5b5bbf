package com.klg.jclass.table;

import java.util.Collection;
import java.util.List;

/**
 * Values set for cells, rows, columns and the whole table, where a value set for a cell overrides
 * one set for its row or column; -1 stands for the labels. JCSeries keeps them.
 */
public interface SeriesModel {
    public Object getDefault();

    public void setDefault(Object value);

    /**
     * Each distinct value appears once, however many cells, rows or columns carry it.
     */
    public Collection getUniqueValues();

    /** The cell ranges that have the value. */
    public Collection getCellRanges(Object value);

    public List getSeriesValues();

    /**
     * Here -1 for row or column reads a label entry rather than a data cell.
     */
    public Object getValue(int row, int column);

    public boolean setValue(int row, int column, Object value);

    public boolean setValue(int startRow, int startColumn, int endRow, int endColumn, Object value);

    public boolean setValue(JCCellRange range, Object value);

    public void moveColumns(int from, int count, int to);

    public void moveRows(int from, int count, int to);

    public void remapColumns(int[] map);

    public void remapRows(int[] map);

    public void shiftColumn(int pos, int direction, int preserve);

    public void shiftRow(int pos, int direction, int preserve);

    public void swapColumns(int column1, int column2);

    public void swapRows(int row1, int row2);
}
