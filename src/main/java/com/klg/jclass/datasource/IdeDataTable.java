package com.klg.jclass.datasource;

import java.util.Hashtable;

public abstract class IdeDataTable extends BaseDataTable implements IdeDataTableModel, DataModelListener {
static final long serialVersionUID = -7437669651971881789L;

    /**
     * Holds the bookmark from the latest addRow2, overwritten on each call.
     */
    public long bookmarkOfLastRowAdded;
    
    /**
     * Maps an ide row index (Integer) to an internal bookmark (Long). Cleared whenever rows are
     * deleted, committed or requeried.
     */
    protected Hashtable ideRowIndexToBookmarkMap = new Hashtable();

    public IdeDataTable(MetaDataModel metaData) {
        super(metaData);
    }
    
    public IdeDataTable(MetaDataModel metaData, long bookmark) {
        super(metaData, bookmark);
    }

    public void setValueAt2(long bookmark, String columnName, Object resultData) throws DataModelException {
        super.setValueAt(bookmark, columnName, resultData);
    }

    // ide add row, pass in the row index.
    public long addRow2(int selectedRow) throws DataModelException {
        // Notation for the context of the following code:  
        // ide means ide-data-aware stuff
        // internal means internal grid data related stuff

        // Get duplicate of selected row at passed-in selectedRow if selectedRow is in bounds,
        // or an empty row if not.
        Object[] duplicateRowData = duplicateRow(selectedRow);

        // Add the row to this internal data's visible rows, and mark it inserted.
        // Get it's internal bookmark
        bookmarkOfLastRowAdded = addInternalRow(duplicateRowData);
        // Put the new bookmark in the ide map keyed by selectedRow.  Note that the ide map is cleared
        // on every internal row-changing operation, such as delete, commit, etc.
        ideRowIndexToBookmarkMap.put(new Integer(selectedRow), new Long(bookmarkOfLastRowAdded));        
        // Add the row to the insertedRows hashmap.
        insertedRows.put(new Long(bookmarkOfLastRowAdded), duplicateRowData);
        // Fire new datamodel event with the new row's bookmark.
        this.fireDataModelEvent(new DataModelEvent(metaData.getDataModel(), this, this, bookmarkOfLastRowAdded, "", DataModelEvent.AFTER_INSERT_ROW));
        // Moves the cursor onto the new row after the event, so listeners see the insert first.
        getMetaData().getDataModel().moveToRow(this, this, bookmarkOfLastRowAdded, true);
        return bookmarkOfLastRowAdded;
    }

    // ide delete row, pass in the bookmark.
    public void deleteRow2(long bm) {
        // Notation for the context of the following code:  
        // ide means ide-data-aware stuff
        // internal means internal grid data related stuff
        Long internalBookmark = new Long(bm);        
        
        // delete from this.dataTable        
        this.removeRowFromOriginalRowTable(bm);
        // The row is removed from every tracking table, so no pending change survives the removal.
        this.removeRowFromLogicallyDeletedTable(bm);
        this.removeRowFromInsertedTable(bm);
        this.removeRowFromUpdatedTable(bm);
        ideRowIndexToBookmarkMap.clear();        
        try {
            // Event code 102 follows the delete. A listener's exception is swallowed, as the row
            // is already gone.
            this.fireDataModelEvent(new DataModelEvent(metaData.getDataModel(), this, this, bm, "", DataModelEvent.AFTER_DELETE_ROW));
        } catch (DataModelException dme) {}
    }
    
    public void commitRow2(long bm) {
        // The root bookmark stands for no row, so there is nothing to commit.
        if (bm == DataTableModel.ROOT_BOOKMARK) return;
            
        Long internalBookmark = new Long(bm);        
        
        this.removeRowFromUpdatedTable(bm);
        this.removeRowFromLogicallyDeletedTable(bm);
        this.removeRowFromInsertedTable(bm);
        
        ideRowIndexToBookmarkMap.clear();        
            
        try {
            // Event code 100 follows the commit; exceptions from listeners are ignored.
            this.fireDataModelEvent(new DataModelEvent(metaData.getDataModel(), this, this, bm, "", DataModelEvent.AFTER_CHANGE_OF_ROW_DATA));
        } catch (DataModelException dme) {}
    }

    public long getBookmarkFromIdeIndex(int index) {
        // A mapped ROOT_BOOKMARK counts as no entry and falls through to the positional lookup.
        if (this.ideRowIndexToBookmarkMap.size() > 0) {
            Long bm = (Long)ideRowIndexToBookmarkMap.get(new Integer(index));
            if ((bm != null) && !bm.equals(new Long(DataTableModel.ROOT_BOOKMARK))) {
                return bm.longValue();
            }        
        }
        
        // If no entry in this map then just return the row identifier at the index
        return super.getRowIdentifier(index);
    }

    public void requeryFromIdeDataSource() {
        // All cached rows and change records are dropped before copyTable reloads them. A failed
        // reload leaves the table empty and is only printed.
        store.clear();
        logicallyDeletedRows.clear();
        updatedRows.clear();
        insertedRows.clear();
        ideRowIndexToBookmarkMap.clear();        
        try {
            copyTable();  // requery data
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
    }    
    
    public void removeRowFromIdeMap(long bm) {
        Long lObj = new Long(bm);
        // contains on Hashtable tests values, not keys, which fits a map holding bookmarks as
        // values.
        if (ideRowIndexToBookmarkMap.contains(lObj)) {
            // the map holds bookmarks as values, keyed by ide row index
            ideRowIndexToBookmarkMap.values().remove(lObj);
        }
    }


    public void requeryRowAndDetails(DataModelListener dml, long bookmark) throws DataModelException {
        // fire event before requerying
        DataModelEvent event = new DataModelEvent(metaData.getDataModel(), dml, this, bookmark, "", DataModelEvent.BEFORE_REQUERY);
        // A listener may veto by returning false from the before-requery event (code 3); nothing
        // has changed yet at that point.
        if (!fireDataModelEvent(event)) {
            return;
        }

        requeryRow(dml, bookmark);

        // Takes the child tables out.
        this.removeAllChildren();
        // Child tables and the current path are cleared so stale children are rebuilt from the
        // requeried row.
        metaData.getDataModel().clearCurrentPath(metaData);

        // Refresh the data sets below this level in the metadata-tree
        try {
            ((IdeMetaData)this.getMetaData()).cleanChildDataSets();
        } catch (Exception ex) {
            // Reported with action 109, the same code as the after-requery event.
            throw new DataModelException(bookmark, "", this, DataModelEvent.AFTER_REQUERY_ROW_AND_DETAILS, ex);
        }
        // fire event after requerying
        event = new DataModelEvent(metaData.getDataModel(), dml, this, bookmark, "",
                DataModelEvent.AFTER_REQUERY_ROW_AND_DETAILS);
        fireDataModelEvent(event);
    }

    public void beforeInsertRow(DataModelEvent dme){}
    public void beforeReset(DataModelEvent dme){}
    public void beforeRequery(DataModelEvent dme){}
    public void beforeEditCell(DataModelEvent dme){}
    public void beforeDeleteRow(DataModelEvent dme){}
    public void beforeCommitAll(DataModelEvent dme){}
    public void beforeCancelAll(DataModelEvent dme){}
    public void beforeCancelRowChanges(DataModelEvent dme){}
    public void beforeCommitConditional(DataModelEvent dme){}
    public void beforeCommitRow(DataModelEvent dme){}
    public void beforeMoveToCurrentRow(DataModelEvent dme){}
    public void beforeDeleteTable(DataModelEvent dme){}

    public void originatorNavigateRow(DataModelEvent dme){} 
     
    public void initialize(DataModelEvent dme){}

    public void afterChangeOfRowData(DataModelEvent dme){}
    public void afterInsertRow(DataModelEvent dme){}
    public void afterDeleteRow(DataModelEvent dme){}
    public void afterReset(DataModelEvent dme){}
    public void afterMoveToCurrentRow(DataModelEvent dme){}
    public void afterRequeryRowAndDetails(DataModelEvent dme){}
    public void afterRequeryTable(DataModelEvent dme){}

    public void beginEvents(DataModelEvent dme) {}
    public void endEvents(DataModelEvent dme) {}       

}
