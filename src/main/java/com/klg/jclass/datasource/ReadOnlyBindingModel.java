/*
 * Declares how to read one level of a DataModel through its MetaDataModel: getting the level's
 * current table, reading cells by row index with a column index or name, moving to a row, and
 * requerying a row, its details, the level or all data. Methods that take a DataModelListener pass
 * it along for that one call.
 */
package com.klg.jclass.datasource;

public interface ReadOnlyBindingModel {
	
    DataTableModel getCurrentDataTableModel(DataModelListener l) throws DataModelException;
    MetaDataModel getMetaDataModel();
    void setMetaDataModel(MetaDataModel meta);
    Binding getParent();
    DataModel getDataModel();
    void setDataModel(DataModel dm);
    void setDescription(String s);
    String getDescription();
    void addBindingListener(DataModelListener l);
    void removeBindingListener(DataModelListener l);
    Object getListeners();
    int getRowCount();
    int getColumnCount();
    /**
     * The index is a position in the level's current table, not a bookmark.
     */
    boolean moveToRowIndex(DataModelListener l, int index) throws DataModelException;
    boolean isDataAvailable();
    String getColumnIdentifier(int index);
    int getJavaColumnType(String name);
    int getJavaColumnType(int index);
    Object getCell(DataModelListener l, int rowIndex, int columnIndex) throws DataModelException;
    Object getCell(DataModelListener l, int rowIndex, String columnIdentifier) throws DataModelException;
    Object getCurrentCell(DataModelListener l, String columnIdentifier) throws DataModelException;
    int getCurrentRowIndex();
    void requeryRow(DataModelListener l, int rowIndex) throws DataModelException;
    void requeryCurrentRow(DataModelListener l) throws DataModelException;
    void requeryRowAndDetails(DataModelListener l, int rowIndex) throws DataModelException;
    void requeryCurrentRowAndDetails(DataModelListener l) throws DataModelException;
    void requeryAll(DataModelListener l) throws DataModelException;
    int getColumnIndex(String name);
    void requeryLevel(DataModelListener l) throws DataModelException;
    /**
     * Tells whether an event's table belongs to this binding's level.
     */
    boolean isOurData(DataModelEvent event);
    ColumnModel getColumnObject(String name);
}
