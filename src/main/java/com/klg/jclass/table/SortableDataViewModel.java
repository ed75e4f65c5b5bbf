package com.klg.jclass.table;

/** A data view that maps view rows and columns onto the rows and columns of its data source. */
public interface SortableDataViewModel extends DataViewModel {
    int getDataRow(int row);
    int getDataColumn(int column);
    int getViewRow(int dataRow);
    int getViewColumn(int dataColumn);
    /**
     * A row map holds, at each view position, the data row shown there, as Sort builds it.
     */
    int[] getRowMap();
    int[] getColumnMap();
    boolean setRowMap(int[] map);
    boolean setColumnMap(int[] map);
    void resetRowMap();
    void resetColumnMap();
}
