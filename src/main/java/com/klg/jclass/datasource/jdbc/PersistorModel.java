package com.klg.jclass.datasource.jdbc;

import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.DataTableModel;

/** Writes a changed row of a table back to the database. */
public interface PersistorModel {
    /**
     * bookmark identifies the row in dataTable's cache. Failures are reported as
     * DataModelException.
     */
    void saveRow(long bookmark, MetaData metaData, DataTableModel dataTable) throws DataModelException;
}
