package com.klg.jclass.datasource;

/** A column whose values are computed from other columns of the row instead of being stored. */
public interface VirtualColumnModel extends ColumnModel {
    /** The computed value for the row with the bookmark. */
    Object getResultData(DataTableModel dataTable, long bookmark) throws DataModelException;
}
