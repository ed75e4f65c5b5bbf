package com.klg.jclass.util.swing;

/** Rows sorted by a column (with further key columns), ascending (1) or descending (-1). */
public interface JCRowSortModel {
    boolean getAutoSort();
    /** With auto sort on, the rows are sorted again whenever the data or the sort settings change. */
    void setAutoSort(boolean autoSort);
    boolean isDataSorted();
    void setDataSorted(boolean sorted);
    /**
     * A model column index. JCSortableTable passes model indexes and shows no sort icon when this
     * is below zero.
     */
    int getSortColumn();
    void setSortColumn(int column);
    int getSortOrder();
    void setSortOrder(int order);
    void toggleSortOrder();
    /** The columns compared, in order, when sorting by the column. */
    void setKeyColumns(int column, int[] keyColumns);
    int[] getKeyColumns(int column);
}
