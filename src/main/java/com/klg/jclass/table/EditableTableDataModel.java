package com.klg.jclass.table;

/** A TableDataModel whose cells can be changed by the table. */
public interface EditableTableDataModel extends TableDataModel {
    /** Stores a value in a cell; returns false if the value was refused. */
    boolean setTableDataItem(Object o, int row, int column);
}
