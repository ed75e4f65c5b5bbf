package com.klg.jclass.table;

/** The table's view of its data source. */
public interface DataViewModel extends EditableTableDataModel, JCTableDataListener {
    TableDataModel getDataSource();
    void setDataSource(TableDataModel source);
    /** The cell value, or for row -1 the column label and for column -1 the row label. */
    Object getObject(int row, int column);
    boolean isEditable();
    void dispose();
}
