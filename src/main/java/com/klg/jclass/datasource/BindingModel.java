package com.klg.jclass.datasource;

/** 
 * A Binding is a DataModelListener that listens for events which drive all Views 
 * associated with it.  It acts like a single cursor onto the DataModel, with a 
 * single current record.
 **/
public interface BindingModel extends ReadOnlyBindingModel {

    /**
     * Returns true if data in the given column is editable.
     * @param column The column identifier to check.
     */
    public boolean isColumnEditable(String column);
    
    /**
     * Returns true if data in the given column is editable.
     * @param column The index of the column identifier to check.
     */
    public boolean isColumnEditable(int column);
    
    /**
     * Delete the indicated rows.
     * @param source The source of the request.  This causes events sent on the request
     * to be squelched for the source, in recognition of the fact the source knows what
     * changes are going to have been made and doesn't need events telling them about it.
     * Furthermore, it ensures that any chained views do receive the change notifications.
     * @param rowIndex The index of the first row to delete, beginning with 0.
     * @param count The number of rows to delete.
     */
    public void deleteRows(DataModelListener source, int rowIndex, int count)
	throws DataModelException;
    
    /**
     * Delete the indicated row.
     * @param source The source of the request.  This causes events sent on the request
     * to be squelched for the source, in recognition of the fact the source knows what
     * changes are going to have been made and doesn't need events telling them about it.
     * Furthermore, it ensures that any chained views do receive the change notifications.
     * @param rowIndex The index of the row to delete, beginning with 0.
     */
    public void deleteRow(DataModelListener source, int rowIndex)
	throws DataModelException;
    
    /**
     * Delete the current row.
     * @param source The source of the request.  This causes events sent on the request
     * to be squelched for the source, in recognition of the fact the source knows what
     * changes are going to have been made and doesn't need events telling them about it.
     * Furthermore, it ensures that any chained views do receive the change notifications.
     */
    public void deleteCurrentRow(DataModelListener source)
	throws DataModelException;
    
    /**
     * Insert a new row.
     * @param source The source of the request.  This causes events sent on the request
     * to be squelched for the source, in recognition of the fact the source knows what
     * changes are going to have been made and doesn't need events telling them about it.
     * Furthermore, it ensures that any chained views do receive the change notifications.
     */
    public void addRow(DataModelListener source)
	throws DataModelException;
    
    /**
     * Cancels all pending changes for the given row.
     * @param source The source of the request.  This causes events sent on the request
     * to be squelched for the source, in recognition of the fact the source knows what
     * changes are going to have been made and doesn't need events telling them about it.
     * Furthermore, it ensures that any chained views do receive the change notifications.
     * @param rowIndex The index of the row to cancel, beginning with 0.
     */
    public void cancelRowChanges(DataModelListener source, int rowIndex)
	throws DataModelException;
    
    /**
     * Cancels all pending changes for the current row.
     * @param source The source of the request.  This causes events sent on the request
     * to be squelched for the source, in recognition of the fact the source knows what
     * changes are going to have been made and doesn't need events telling them about it.
     * Furthermore, it ensures that any chained views do receive the change notifications.
     */
    public void cancelCurrentRowChanges(DataModelListener source)
	throws DataModelException;
    
    /**
     * Cancels all pending changes for every row.
     * @param source The source of the request.  This causes events sent on the request
     * to be squelched for the source, in recognition of the fact the source knows what
     * changes are going to have been made and doesn't need events telling them about it.
     * Furthermore, it ensures that any chained views do receive the change notifications.
     */
    public void cancelAll(DataModelListener source)
	throws DataModelException;
    
    /**
     * Commit pending changes for the given row.
     * @param source The source of the request.  This causes events sent on the request
     * to be squelched for the source, in recognition of the fact the source knows what
     * changes are going to have been made and doesn't need events telling them about it.
     * Furthermore, it ensures that any chained views do receive the change notifications.
     * @param rowIndex The index of the row to commit, beginning with 0.
     */
    public void commitRow(DataModelListener source, int rowIndex)
	throws DataModelException;
    
    /**
     * Commits all pending changes for the current row.
     * @param source The source of the request.  This causes events sent on the request
     * to be squelched for the source, in recognition of the fact the source knows what
     * changes are going to have been made and doesn't need events telling them about it.
     * Furthermore, it ensures that any chained views do receive the change notifications.
     */
    public void commitCurrentRow(DataModelListener source)
	throws DataModelException;
    
    /**
     * Commits all pending changes for every row.
     * @param source The source of the request.  This causes events sent on the request
     * to be squelched for the source, in recognition of the fact the source knows what
     * changes are going to have been made and doesn't need events telling them about it.
     * Furthermore, it ensures that any chained views do receive the change notifications.
     */
    public void commitAll(DataModelListener source)
	throws DataModelException;

    /**
     * Sets data in the indicated cell.
     * @param source The source of the request.  This causes events sent on the request
     * to be squelched for the source, in recognition of the fact the source knows what
     * changes are going to have been made and doesn't need events telling them about it.
     * Furthermore, it ensures that any chained views do receive the change notifications.
     * @param rowIndex The index of the row to whose cell data is to be set, beginning with 0.
     * @param colIndex The index of the column to whose cell data is to be set, beginning with 0.
     * @param item The item to place into the cell. 
     */
    public void setCell(DataModelListener source, int rowIndex, int colIndex, Object item)
	throws DataModelException;
    
    /**
     * Sets data in the indicated cell in the current row.
     * @param source The source of the request.  This causes events sent on the request
     * to be squelched for the source, in recognition of the fact the source knows what
     * changes are going to have been made and doesn't need events telling them about it.
     * Furthermore, it ensures that any chained views do receive the change notifications.
     * @param colident The identifier for the column to whose cell data is to be set.
     * @param item The item to place into the cell. 
     */
    public void setCurrentCell(DataModelListener source, String colident, Object item)
	throws DataModelException;

    /** 
     * Return true if the indicated row has pending changes.
     * @param rowIndex The index of the row to check, beginning with 0.
     */
    public boolean isRowModified(int rowIndex)
	throws DataModelException;

    /** 
     * Returns true if the current row has pending changes.
     */
    public boolean isCurrentRowModified()
	throws DataModelException;

    /**
     * Returns the status of the given row.
     * @param rowIndex The index of the row to check, beginning with 0.
     * @return The status code of the row.
     */
    public int getRowStatus(int rowIndex)
	throws DataModelException;

    /**
     * Returns the status of the current row.
     * @return The status code of the current row.
     */
    public int getCurrentRowStatus()
	throws DataModelException;

    /** 
     * Re-fetch results from the database for the current level.
     * @param source The source of the request.  This causes events sent on the request
     * to be squelched for the source, in recognition of the fact the source knows what
     * changes are going to have been made and doesn't need events telling them about it.
     * Furthermore, it ensures that any chained views do receive the change notifications.
     */
    public void requeryLevel(DataModelListener source)
	throws DataModelException;

    /**
     * This method is provided to avoid writing repetitive code in afterDelete
     * notifications.  You should never need to call this method yourself.
     * This event notification uses the information in the event to guess the
     * most appropriate current row to position to after a delete is commited
     * for the data model. It does this as follows:
     * <P>
     * <UL>
     * <LI> If the length of the table is 0, it positions to the parent row
     * of the table.
     * <LI> If the deleted row's index is less than 0, it positions to the
     * first row in the table; if it equals the row count, to the last row.
     * <LI> If the deleted row is in the middle of the table, it just tries to
     * position to the row that now has that index (ie, the row that was after it).
     * </UL>
     * @param source The source of the request.  This causes events sent on the request
     * to be squelched for the source, in recognition of the fact the source knows what
     * changes are going to have been made and doesn't need events telling them about it.
     * Furthermore, it ensures that any chained views do receive the change notifications.
     * @param evt The event describing the delete.
     */
    public void moveToBestRowAfterDelete(DataModelListener source, DataModelEvent evt)
	throws DataModelException;

}
