package com.klg.jclass.util;

/**
 * A table of data items addressed by row and column, as the formulae table references read it.
 */
public interface JCTableDataModel {

    /** @return the number of rows */
    public int getNumRows();

    /** @return the number of columns */
    public int getNumColumns();

    /**
     * @param row the row
     * @param column the column
     * @return the item at row and column
     */
    public Object getTableDataItem(int row, int column);
}
