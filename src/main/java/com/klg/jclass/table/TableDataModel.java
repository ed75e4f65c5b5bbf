package com.klg.jclass.table;

/** The data a table shows: cells, row and column labels, and the listeners told about changes. */
public interface TableDataModel {
    int getNumRows();
    int getNumColumns();
    /**
     * Sort reads cells by data-source row and column, independent of any view order.
     */
    Object getTableDataItem(int row, int column);
    Object getTableRowLabel(int row);
    Object getTableColumnLabel(int column);
    void addTableDataListener(JCTableDataListener l);
    void removeTableDataListener(JCTableDataListener l);
}
