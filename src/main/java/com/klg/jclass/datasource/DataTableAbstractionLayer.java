package com.klg.jclass.datasource;

import javax.swing.tree.TreeNode;

/**
 * Row-level operations addressed by bookmark, plus table materialization beneath a bookmark.
 */
public interface DataTableAbstractionLayer {

    // get a copy of the row at the bookmark
    Object cloneRow(long bookmark) throws DataModelException;

    // set resultData in table
    void setValueAt(long bookmark, String columnName, Object obj) 
        throws Exception;

    // cancel changes on rows
    void restoreRow(long rowToRestore);

    // create a new row
    Object createNewRow() throws Exception;

    void refreshRow(long bookmark) throws Exception;

    void saveRow(long bookmark) throws Exception;

    DataTableModel requeryLevel() throws Exception;

    // call this to get cell value in table
    Object getCell(long bookmark, String columnName) throws Exception;

    /**
     * Builds the child table below the row at bookmark, shaped by metaDataTree.
     */
    DataTableModel materializeTable(DataModelListener invoker, long bookmark, 
            TreeNode metaDataTree) throws DataModelException;
}
