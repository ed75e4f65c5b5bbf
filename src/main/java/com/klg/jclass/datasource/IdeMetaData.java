/*
 * Metadata level for tables bound to an IDE grid, built on BaseMetaData, that turns IDE actions
 * into data model operations. navigated maps an IDE row index to a bookmark. It uses the table
 * selected by the parent level's current row, then moves the model there.
 * requeryCurrentRowAndBelow reloads a level and handleIDEUpdateCellRequest copies edited cells
 * back; each ends by firing one model event. cleanChildDataSets refreshes every level below. Two
 * static fields shared by all instances keep the position held before the last navigation. Several
 * failures are printed to standard output rather than thrown.
 */
package com.klg.jclass.datasource;

import java.util.Enumeration;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * IdeMetaData is a BaseMetaData with some extra glue needed for the ide.
 */
public abstract class IdeMetaData extends BaseMetaData implements IdeMetaDataModel {
static final long serialVersionUID = 7967981952927611609L;

    /**
     * Shared by every instance: navigated stores the model's global bookmark and table here just
     * before moving. They start as ROOT_BOOKMARK and null.
     */
    public static long globalBookmarkBeforeLastMove = DataTableModel.ROOT_BOOKMARK;
    public static DataTableModel globalDataTableBeforeLastMove = null;

    public IdeMetaData(DataModel dm) {
        super(dm);
    }

    public void navigated(int ideRowIndex) {
        // If events are not enabled then do nothing.
        if(!getDataModel().getEventsEnabled()){
            return;
        }
        // Save off the current position before changing it.
        IdeMetaData.globalBookmarkBeforeLastMove = getDataModel().getCurrentGlobalBookmark();
        IdeMetaData.globalDataTableBeforeLastMove = getDataModel().getCurrentGlobalTable();               
        try {
            // Find the table this metadata refers to, using the parent's
            // current position.
            MetaDataModel parentMetaData = (MetaDataModel)getParent();
            DataTableModel dm = null;
            if (parentMetaData == null) {
                // This is a root table.
                dm = (DataTableModel)this.getDataModel().getDataTableTree().getRoot();
            } else {
                DataTableModel parentTable = parentMetaData.getCurrentDataTable();
                if (parentTable != null) {
                    // The child table is found through the parent's current bookmark, so the
                    // parent level must already be positioned on the right row.
                    dm = parentTable.getTable(parentMetaData.getCurrentBookmark(), this);
                }
            }
            if (dm == null) {
                // There is no data table
                return;
            }
            // Get the row bookmark from the table and make it current.
            long bookmark = dm.getRowIdentifier(ideRowIndex);

            this.setCurrentBookmark(bookmark);            
            this.setCurrentDataTable(dm);            
            // The move is made when either the model's global bookmark or this level's bookmark
            // differs from the bookmark just looked up.
            if ((dm.getMetaData().getDataModel().getCurrentGlobalBookmark() != bookmark) || 
                    (this.getCurrentBookmark() != bookmark)) {
                getDataModel().moveToRow((DataModelListener)dm, dm, bookmark, false);
            }

        } catch (Exception ex) {
          System.out.println("navigated: "+ ex.toString());
        }
    }

    /**
     * requery row from IDE datatable
     */
    public void requeryCurrentRowAndBelow(DataModelListener originator, DataTableModel ideDataTable) {
        try {
            if (ideDataTable == null) {
                return;
            } else {
                // The event below reports the table's parent bookmark, not a row of the table
                // itself.
                long bookmark = ideDataTable.getParentBookmark();
                int eventType = DataModelEvent.AFTER_REQUERY_ROW_AND_DETAILS;
                DataTableModel parentTable = null;
                MetaDataModel md = (MetaDataModel)ideDataTable.getMetaData().getParent();
                // A level without parent metadata is the root. The whole table is reloaded from
                // the IDE source, this level's bookmark goes back to ROOT_BOOKMARK, and the event
                // becomes AFTER_RESET instead of AFTER_REQUERY_ROW_AND_DETAILS.
                if (md == null) {
                    // requery all 103
                    parentTable = ideDataTable;
                    eventType = DataModelEvent.AFTER_RESET;
                } else {
                    parentTable = getDataModel().getCurrentDataTable(originator, md);
                }
   
                if (parentTable != null) {
                    if (eventType == DataModelEvent.AFTER_RESET) {
                        ((IdeDataTableModel)parentTable).requeryFromIdeDataSource();
                        getDataModel().clearCurrentPath(this);
                        this.setCurrentBookmark(DataTableModel.ROOT_BOOKMARK);
                    } else {
                        ((MutableTreeNode)ideDataTable).setParent(null);                    
                        getDataModel().clearCurrentPath(md);
                        parentTable.deleteCacheChildren(originator);
                    }
               }
                // The event is fired even when no parent table was found, in which case it carries
                // a null table.
                DataModelEvent dme = new DataModelEvent(getDataModel(), originator, parentTable, bookmark,
                        "", eventType);
                getDataModel().fireDataModelEvent(dme);
            }
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
    }

    public void handleIDEUpdateCellRequest(IdeDataTableModel dm, long bookmark) {
        int i, numCols;
        try {
            // First pass: find the first column whose IDE value (getCell2) differs from the stored
            // value (getResultData), counting nulls. Old null with new "x" counts as changed; both
            // null does not.
            String prepColumnNameForUpdate = null;
            // Find the data that changed
            for (i = 0, numCols = getColumnCount(); i < numCols; i++) {
                String columnName = getColumnIdentifier(i);
                Object newData = dm.getCell2(bookmark, columnName);
                Object oldData = dm.getResultData(bookmark, getColumnIdentifier(i));
                if ((newData == null && oldData != null) ||
                        (oldData == null && newData != null) ||
                        (oldData != null && newData != null && !newData.equals(oldData))) {
                    prepColumnNameForUpdate = columnName;
                    break;
                }
            }
            if (prepColumnNameForUpdate == null) {
                // No changed column found; use the last column.
                prepColumnNameForUpdate = getColumnIdentifier(this.getColumnCount() - 1);
            }
            // prepareCellUpdate can refuse the edit, and then nothing is copied. Otherwise the row
            // is marked dirty before any value is written.
            if (((BaseDataTable)dm).prepareCellUpdate((DataModelListener)dm, bookmark, prepColumnNameForUpdate) == false) {
                return;
            }
            ((BaseDataTable)dm).setRowDirty(bookmark);
        } catch (Exception ex) {
           System.out.println(ex.toString());
            return;
        }
        
        // Events stay disabled while the second pass writes each changed column through
        // setValueAt2. They are switched back on before the final AFTER_CHANGE_OF_ROW_DATA event
        // is fired.
        this.turnOffDataModelEvents();        
        try {
            for (i = 0, numCols = getColumnCount(); i < numCols; i++) {
                String columnName = getColumnIdentifier(i);
                Object newData = dm.getCell2(bookmark, columnName);
                Object oldData = dm.getResultData(bookmark, getColumnIdentifier(i));
                if ((newData == null && oldData != null) ||
                        (oldData == null && newData != null) ||
                        (oldData != null && newData != null && !newData.equals(oldData))) {
                    dm.setValueAt2(bookmark, columnName, newData);
                }
            }
        } catch (Exception ex) {
            // If a write fails, the remaining columns are skipped. The same event is then fired
            // here while events are still disabled, and fired again after they are re-enabled.
            System.out.println(ex.toString());        
            try {
            DataModelEvent dme = new DataModelEvent(getDataModel(), (DataModelListener)dm, dm, bookmark, "",
                    DataModelEvent.AFTER_CHANGE_OF_ROW_DATA);
               getDataModel().fireDataModelEvent(dme);
            } catch (DataModelException dme) {}
         }
         this.turnOnDataModelEvents();
        try {
            DataModelEvent dme = new DataModelEvent(getDataModel(), (DataModelListener)dm, dm, bookmark, "",
                    DataModelEvent.AFTER_CHANGE_OF_ROW_DATA);
               getDataModel().fireDataModelEvent(dme);
        } catch (DataModelException dme) {
        }
   }

    public void turnOffDataModelEvents() {
        // This is a simple, non-recursive event shutdown
        getDataModel().enableDataModelEvents(false);
    }


    public void turnOnDataModelEvents() {
        // This is a simple, non-recursive event enable
        getDataModel().enableDataModelEvents(true);
    }


    /**
     * Method cleanChildDataSets.  This method refreshes the data sets
     * of all levels below this node.
     *
     * @exception DataModelException Thrown if a data set cannot be refreshed.
     */
    public void cleanChildDataSets() throws DataModelException {
       // Only the levels below are refreshed, not this one. Each child goes through the recursive
       // overload.
       Enumeration enum2 = children();
       while (enum2.hasMoreElements()) {
           IdeMetaData nextMD = (IdeMetaData)enum2.nextElement();
           cleanChildDataSets(nextMD);
       }
    }

/**
 * Refreshes table first and then each descendant, depth first. The first DataModelException stops
 * the walk, so later levels stay unrefreshed.
 */
protected void cleanChildDataSets(IdeMetaData table) throws DataModelException {
   table.refreshDataSet();
   Enumeration enum2 = table.children();
   while (enum2.hasMoreElements()) {
      IdeMetaData nextMD = (IdeMetaData) enum2.nextElement();
      cleanChildDataSets(nextMD);
   }
}

    public void setCommitPolicy(int policy) throws DataModelException {
        // Only allow COMMIT_LEAVING_RECORD policy in IDE
        if (policy != COMMIT_LEAVING_RECORD) {        
            Exception invalidPolicy = new Exception(LocaleBundle.string("Only COMMIT_LEAVING_RECORD is currently supported in ide environments"));
            // The rejection uses the short DataModelException form, with action INITIALIZE and no
            // bookmark, column or table.
            throw new DataModelException(DataModelEvent.INITIALIZE, invalidPolicy);
        }
        super.setCommitPolicy(policy);
    }

    /**
     * Does a full requery when the meta data tree is a single table.
     */
    protected boolean handledAsSingleLevelBindingMove() throws Exception {
       try {
           TreeNode tree = (TreeNode)getDataModel().getMetaDataTree().getRoot();
           // Only a metadata root with no child levels counts as single-level. Then every table is
           // requeried with events off, using a new DataModelAdapter as the listener, and true is
           // returned.
           if (tree.getChildCount() == 0) {
               turnOffDataModelEvents();
               getDataModel().requeryAll(new DataModelAdapter());
               turnOnDataModelEvents();        
               return true;
           }
       } catch (Exception ex) {
            // On any exception events are switched back on and false is returned.
            turnOnDataModelEvents();        
       }
       return false;
    }   

}
