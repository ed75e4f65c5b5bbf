/*
 * Extends DataTableModel with the calls an IDE grid needs. These are cell reads and writes, and
 * row add, delete and commit by IDE row index or bookmark. It also maps an IDE row index to a
 * bookmark and reloads the whole table from the IDE source.
 */
package com.klg.jclass.datasource;

public interface IdeDataTableModel extends DataTableModel {

    Object getCell2(long bookmark, String columnName)
            throws DataModelException;
    
    void setValueAt2(long bookmark, String columnName, Object value)
            throws DataModelException;
    
    // ide calls
    Object[] duplicateRow(int index) throws DataModelException;
    
    void deleteRow2(long bm);
    
    void commitRow2(long bm);
    
    long addRow2(int ideRowIndex) throws DataModelException;
    
    void copyTable();
    
    long getBookmarkFromIdeIndex(int index);
    
    void requeryFromIdeDataSource();    

}
