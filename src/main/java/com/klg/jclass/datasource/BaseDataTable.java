/*
 * Keeps one level of a tree of in-memory tables. Each row lives in a StoreModel under a long
 * bookmark drawn from a counter shared by every instance, and three Hashtables mark rows as
 * pending delete, update or insert. Edits run updateCell → prepareCellUpdate (rule checks and
 * veto) → setRowDirty (snapshot of the original values) → setValueAt. Commits run commitRow →
 * commitRow2 (saveRow, then handle the row event now or queue it) →
 * commitTransactionAndProcessEvent → processRowEvent, which clears the pending mark. Most changes
 * fire a vetoable BEFORE_ event through the data model and then an AFTER_ event. Child tables are
 * tree children matched by parent row bookmark and metadata.
 */
package com.klg.jclass.datasource;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.TreeNode;

/**
 * As a DataSourceTreeNode, its tree children are the child tables materialized for its rows, and
 * getParent() is the table holding the parent row.
 */
public class BaseDataTable extends DataSourceTreeNode implements DataTableModel, DataTableAbstractionLayer
{
    static final long serialVersionUID = 3364765541867247105L;
    protected MetaDataModel          metaData;
    protected long                   parentRow;
    protected StoreModel             store;
    /**
     * Initial capacity for every Hashtable this class creates, including the lazily created
     * userData and internalData tables.
     */
    protected int                    initialHashtableSize = 5;
    /**
     * Maps a bookmark (Long) to a clone of the row taken on its first edit, so restoreRow,
     * getOriginalRow and columnModified can compare against or return the original values.
     */
    protected Hashtable              updatedRows;
    /**
     * Maps a bookmark to the row array of a row added with INSERTED status; setRowDirty skips
     * these rows, so an edited inserted row stays INSERTED and gets no snapshot.
     */
    protected Hashtable              insertedRows;
    /**
     * Holds a removed row's former store index only while its delete events fire, so getRowIndex
     * can still answer for that bookmark during listener callbacks.
     */
    protected Hashtable              rowIndexBeforeEvent;
    /**
     * The three tracking tables in the order deleted, updated, inserted; commitThisLevel and
     * cancelAllRowChanges walk them in this order.
     */
    protected Hashtable[]            rowCaches;
    /**
     * Zero-based store index; -1 means before the first row and getRowCount() means after the
     * last.
     */
    protected int                    cursor               = -1;

    /**
     * Maps a bookmark to the row contents at the time of deletion; cancelChanges re-adds these
     * contents when deleted rows are hidden.
     */
    protected Hashtable              logicallyDeletedRows;
    protected Hashtable              userData             = null;
    protected Hashtable              internalData         = null;
    /**
     * Bookmarks (Long) whose row events were deferred by commitRow2 because auto-commit is off;
     * processEventQueue drains them.
     */
    protected Vector                 eventQueue;
    /**
     * Static, so bookmarks are unique across all tables; getNextBookmark post-increments it, so
     * the first bookmark handed out is 1 and getCurrentBookmark can use 0 to mean no row.
     */
    protected static long            bookmark             = 1;                              // 0 is not a valid bookmark
    protected String                 currentColumn;

    /**
     * Both public constructors call this first, so the tracking tables exist before metaData and
     * store are set.
     */
    private BaseDataTable()
    {
        //  3 rowCaches
        logicallyDeletedRows = new Hashtable(initialHashtableSize);
        updatedRows = new Hashtable(initialHashtableSize);
        insertedRows = new Hashtable(initialHashtableSize);
        // Holds the same Hashtable objects as the named fields, so entries added or removed
        // through a field show up when rowCaches is iterated.
        rowCaches = new Hashtable[] { logicallyDeletedRows, updatedRows, insertedRows };

        eventQueue = new Vector();
        rowIndexBeforeEvent = new Hashtable(initialHashtableSize);
    }

    public BaseDataTable(MetaDataModel tableMetaData)
    {
        this();
        metaData = tableMetaData;
        // -1 marks a root table; getAncestors leaves -1 out of the bookmark list.
        parentRow = -1; // we are root;
        // Must follow the metaData assignment, because createStore reads the store class from
        // metaData.
        createStore();
    }

    public BaseDataTable(MetaDataModel tableMetaData, long parentRowBookmark)
    {
        this();
        metaData = tableMetaData;
        // parentRowBookmark is the bookmark of the row in the parent table that owns this table's
        // rows.
        parentRow = parentRowBookmark;
        createStore();
    }

    public int getRowCount()
    {
        return store.getRowCount();
    }

    /**
     * The checks run in a fixed order, so a deleted mark outranks updated, and updated outranks
     * inserted. A row with no mark counts as COMMITTED only if the store still has an index for
     * it. Otherwise the result is NONEXISTENT, for example for a hidden deleted row after commit
     * has removed it from both the store and the deleted table.
     */
    public int getRowStatus(long rowBookmark)
    {
        if (logicallyDeleted(rowBookmark))
        {
            return DataTableModel.DELETED;
        }
        else if (updatedRows.containsKey(new Long(rowBookmark)))
        {
            return DataTableModel.UPDATED;
        }
        else if (insertedRows.containsKey(new Long(rowBookmark)))
        {
            return DataTableModel.INSERTED;
        }
        else if (store.getIndex(rowBookmark)!=-1)
        {
            return DataTableModel.COMMITTED;
        }

        return DataTableModel.NONEXISTENT;
    }

    public long getRowIdentifier(int rowNumber)
    {
        // Maps a zero-based store position to its bookmark; the cursor methods use the same
        // positions.
        return store.getBookmark(rowNumber);
    }


    /**
     * This method will return the data for the column in
     * given row.  If the column is a normal column,
     * this will simply call getCell.  If the column is
     * a virtual column, this will obtain the virtual
     * column from the meta data, and call the virtual
     * column's getResultData(...) method.
     * @param rowBookmark the row (primary key) identifier
     * @exception DataModelException
     * @return an Object representing the cell value.
     */
    public Object getResultData(long rowBookmark, String colName) throws DataModelException
    {
        // getColumnObject's result decides the path: a virtual column computes its value from this
        // table and the bookmark, and any other column reads the stored array.
        Object targetCol = metaData.getColumnObject(colName);
        return (targetCol instanceof VirtualColumnModel) ?    // retrieve virtual text value
                ((VirtualColumnModel) targetCol).getResultData(this, rowBookmark) : getCell(rowBookmark, colName);
    }

    /**
     * Return a child table given a parent bookmark and a table meta Data object.
     * If this child table does not exist yet, attempt to create it by first
     * checking for a provider (MetaDataModel.getProvider), then, for a child table,
     * by calling materializeTable.
     * The new table, if it was found, is added to the table as a child.
     * @param tableMD a child table object, returned by column.getChildTable()
     * @param parentRowBookmark the parent row identifier
     * @exception DataModelException
     * @return DataTableModel representing the child table, or null, if not found
     */
    public DataTableModel createTable(DataModelListener originator, long parentRowBookmark, TreeNode tableMD)
            throws DataModelException
    {
        DataTableModel table;

        // A child already cached for the same parent bookmark and equal metadata is returned
        // unchanged, so repeated calls do not create duplicate child tables.
        if ((table = getTable(parentRowBookmark, tableMD)) == null)
        {
            // The provider comes from this table's metadata, not from tableMD; its rows become a
            // new table with fresh bookmarks and no pending marks.
            ProviderModel provider = metaData.getProvider();
            if (provider != null)             // get from provider
            {
                Object[][] os = provider.getData(originator, parentRowBookmark, (MetaDataModel) tableMD);
                table = createDataTableModelFromProviderData((MetaDataModel) tableMD, parentRowBookmark, os);
            }
            else if (parentRowBookmark != -1L) // child table
            {
                table = materializeTable(originator, parentRowBookmark, tableMD);
            }
            if (table != null)
            {
                // Adding the new table as a tree child is what lets the next getTable call find
                // it.
                add((DataSourceTreeNode) table);
            }
        }

        return table;
    }

    public static DataTableModel createDataTableModelFromProviderData(MetaDataModel md,
            long parentRowBookmark, Object[][] dataRows)
    {

        BaseDataTable dataTable;

        // Metadata with no parent yields a root table whose parentRow is -1, and parentRowBookmark
        // is ignored in that case.
        if (md.getParent() == null)
        {
            dataTable = new BaseDataTable(md);
        }
        else
        {
            dataTable = new BaseDataTable(md, parentRowBookmark);
        }

        for (int i = 0; i < dataRows.length; i++)
        {

            // addInternalRow assigns each row a new bookmark and adds no tracking entry, so every
            // provider row starts COMMITTED; an empty array yields an empty table.
            dataTable.addInternalRow(dataRows[i]);
        }

        return dataTable;
    }

    public DataTableModel getTable(long parentRowBookmark, TreeNode tableMD)
    {

        MetaDataModel tableMetaDataModel;
        DataTableModel table;
        tableMetaDataModel = (MetaDataModel) tableMD;

        // Linear scan over the direct children only; both the parent bookmark and metadata
        // equality must match.
        for (Enumeration e = this.children(); e.hasMoreElements();)
        {
            table = (DataTableModel) e.nextElement();

            if ((table.getParentBookmark() == parentRowBookmark)
                    && (table.getMetaData().equals(tableMetaDataModel)))
            {
                return table;
            }
        }
        return null;
    }

    /**
     * The metadata of this table object.
     * @return MetaDataModel<br>
     * The metadata of this table object.
     */
    public MetaDataModel getMetaData()
    {
        return metaData;
    }

    /**
     * Returns the bookmark of the parent row.
     * @return long<br>
     * Returns the bookmark of the parent row.
     */
    public long getParentBookmark()
    {
        return parentRow;
    }

    public long addRow(DataModelListener originator) throws DataModelException
    {
        // createNewRow yields an all-null array of column-count length, added with INSERTED status
        // through the overload chain.
        return this.addRow(originator, createNewRow());
    }

    public long addRow(DataModelListener originator, Object row, int status) throws DataModelException
    {
        // Index -1 makes the four-argument overload append the row instead of placing it at a
        // position.
        return this.addRow(originator, row, status, -1);
    }

    public long addRow(DataModelListener originator, Object row, int status, int index) throws DataModelException
    {
        // Always fire before events in case of veto
        if (!fireDataModelEvent(new DataModelEvent(metaData.getDataModel(), originator, this, -2L, "", DataModelEvent.BEFORE_INSERT_ROW)))
        {
            return -1L;
        }

        long newBookmark;

        Object[] arow = (Object[]) row;
        // store new row at index if index > -1
        newBookmark = index < 0 ? addInternalRow(arow) : addInternalRow(arow, index);

        // Only INSERTED and DELETED are recorded; UPDATED and any other status leave the row
        // unmarked, so getRowStatus reports it as COMMITTED.
        switch (status)
        {
            case DataTableModel.INSERTED:
                insertedRows.put(new Long(newBookmark), arow);
                break;

            case DataTableModel.DELETED:
                logicallyDeletedRows.put(new Long(newBookmark), arow);
                break;

            case DataTableModel.UPDATED:
                // only inserted, deleted, or unmodified (new, default) to add
            default:
                break;
        }

        fireDataModelEvent(new DataModelEvent(metaData.getDataModel(), originator, this, newBookmark, "", DataModelEvent.AFTER_INSERT_ROW));
        return newBookmark;
    }

    public long addRow(DataModelListener originator, Object row) throws DataModelException
    {
        return this.addRow(originator, row, DataTableModel.INSERTED);
    }

    public void deleteRow(DataModelListener originator, long rowBookmark) throws DataModelException
    {
        if (!fireDataModelEvent(new DataModelEvent(metaData.getDataModel(), originator, this, rowBookmark, "", DataModelEvent.BEFORE_DELETE_ROW)))
        {
            return;
        }

        // A pending row is first brought back to its committed state. An updated row gets its
        // original values back before the deleted table keeps a copy. An inserted row is removed
        // from the store outright, and the method ends there because nothing remains to delete.
        int rowStatus = getRowStatus(rowBookmark);
        if (rowStatus != DataTableModel.COMMITTED)
        {
            // revert to old value
            cancelChanges(originator, rowBookmark);
            // just for performance - if transaction inserted, skip rest since we'll just remove anyway
            if (rowStatus == DataTableModel.INSERTED)
            {
                return;
            }
        }
        // Read after cancelChanges, so the deleted table stores the reverted contents;
        // getRowFromCache throws if the bookmark is not in the store.
        Object row = getRowFromCache(rowBookmark);
        logicallyDeletedRows.put(new Long(rowBookmark), row);

        // With COMMIT_LEAVING_RECORD the delete is saved and committed at once. On failure the
        // deleted mark is dropped, so the row returns to its prior state before the exception is
        // rethrown.
        if (metaData.getCommitPolicy() == MetaDataModel.COMMIT_LEAVING_RECORD)    // commit policy = immediate
        {
            // Attempt to commit row changes to the database.
            try
            {
                commitRow2(originator, rowBookmark);
                commitTransactionAndProcessEvent(originator, rowBookmark);
            }
            catch (DataModelException e)
            {
                // Could not delete row. Reset original value and throw exception.
                removeRowFromLogicallyDeletedTable(rowBookmark);
                throw e;
            }
        }
        else
        {
            // When deleted rows are shown, the row stays in the store marked DELETED and listeners
            // only hear that its data changed.
            if (metaData.getShowDeletedRows())
            {
                fireDataModelEvent(new DataModelEvent(metaData.getDataModel(), originator, this, rowBookmark, "", DataModelEvent.AFTER_CHANGE_OF_ROW_DATA));
            }
            else
            {    // not showDeleted
                Long bm = new Long(rowBookmark);
                // The row leaves the store now but stays in logicallyDeletedRows until commit. Its
                // old index is parked so listeners of AFTER_DELETE_ROW and ORIGINATOR_NAVIGATE_ROW
                // can still get a position from getRowIndex, and it is removed once they return.
                rowIndexBeforeEvent.put(bm, new Integer(store.getIndex(rowBookmark)));
                removeRowFromOriginalRowTable(rowBookmark);
                fireDataModelEvent(new DataModelEvent(metaData.getDataModel(), originator, this, rowBookmark, "", DataModelEvent.AFTER_DELETE_ROW));
                fireOriginatorDataModelEvent(new DataModelEvent(metaData.getDataModel(), originator, this, rowBookmark, "", DataModelEvent.ORIGINATOR_NAVIGATE_ROW));
                rowIndexBeforeEvent.remove(bm);
            }
        }
    }


    public void updateCell(DataModelListener originator, long row, String col, Object value) throws DataModelException
    {
        // Writing an equal value, with null treated as equal to null, fires nothing and marks
        // nothing dirty.
        if (!(hasValueChanged(value, getResultData(row, col))))
        {
            return;
        }

        // Rule violations throw from prepareCellUpdate, while a listener veto returns false and
        // ends the update quietly.
        if (!prepareCellUpdate(originator, row, col))
        {
            return;
        }

        // The snapshot must be taken before setValueAt overwrites the cell, or the original value
        // would be lost.
        setRowDirty(row);
        setValueAt(row, col, value);

        fireDataModelEvent(new DataModelEvent(metaData.getDataModel(), originator, this, row, col, DataModelEvent.AFTER_CHANGE_OF_ROW_DATA));
    }

    public boolean commitRow(DataModelListener originator, long rowBookmark) throws DataModelException
    {
        if (!fireDataModelEvent(new DataModelEvent(metaData.getDataModel(), originator, this, rowBookmark, "", DataModelEvent.BEFORE_COMMIT_ROW)))
        {
            return false;
        }
        int status = getRowStatus(rowBookmark);

        // Nothing to save: a vetoed commit returns false, but committed or missing rows count as
        // success.
        if ((status == DataTableModel.COMMITTED) || (status == DataTableModel.NONEXISTENT))
        {
            return true;
        }

        // When auto-commit is off, commitRow2 queues the bookmark, yet the row event is still
        // processed here after the transaction commits. The later queued call finds the row
        // committed and does nothing.
        commitRow2(originator, rowBookmark);
        commitTransactionAndProcessEvent(originator, rowBookmark);

        return true;
    }

    public void commitAll(DataModelListener originator) throws DataModelException
    {
        // Pre-order: this table's rows are committed before any child table's.
        commitThisLevel(originator);
        for (Enumeration e = children(); e.hasMoreElements();)
        {
            ((DataTableModel) e.nextElement()).commitAll(originator);
        }
    }


    public void conditionallyCommitYourselfAndChildren(DataModelListener originator) throws DataModelException
    {
        // COMMIT_MANUALLY only skips this level; child tables are still visited and apply their
        // own policy.
        if (metaData.getCommitPolicy() != MetaDataModel.COMMIT_MANUALLY)
        {
            commitThisLevel(originator);
        }
        for (Enumeration e = children(); e.hasMoreElements();)
        {
            ((DataTableModel) e.nextElement()).conditionallyCommitYourselfAndChildren(originator);
        }
    }

    public void cancelAllRowChanges(DataModelListener originator) throws DataModelException
    {
        for (int j = 0; j < rowCaches.length; j++)
        {
            // Cancelling removes entries from the very table being walked, so keys are read from a
            // clone.
            Hashtable table = (Hashtable) (rowCaches[j].clone());
            for (Enumeration e = table.keys(); e.hasMoreElements();)
            {
                cancelRowChanges(originator, ((Long) e.nextElement()).longValue());
            }
        }

        for (Enumeration e = children(); e.hasMoreElements();)
        {
            ((DataTableModel) e.nextElement()).cancelAllRowChanges(originator);
        }
    }

    public void cancelRowChanges(DataModelListener originator, long rowBookmark) throws DataModelException
    {
        if (!fireDataModelEvent(new DataModelEvent(metaData.getDataModel(), originator, this, rowBookmark, "", DataModelEvent.BEFORE_CANCEL_ROW_CHANGES)))
        {
            return;
        }

        // ------- Changes are reverted with respect to the original row cache
        cancelChanges(originator, rowBookmark);
    }

    /**
     * Root tables return the given bookmark, and direct children of the root return their
     * parentRow. Deeper tables ask their parent. Example: root R, child C with parentRow 7,
     * grandchild G under row 12 of C; G returns 7, the root row its subtree hangs from.
     */
    public long getRootAncestorBookmark(long bookmark)
    {
        DataTableModel table = (DataTableModel) this.getParent();
        if (table == null)
        {
            return bookmark;
        }
        else if (((TreeNode) table).getParent() == null)
        {
            return parentRow;
        }
        else
        {
            return table.getRootAncestorBookmark(bookmark);
        }
    }

    /**
     * Recurses before appending, so bookmarks come out top-down; in the R/C/G example G yields [7,
     * 12], and the root contributes nothing because its parentRow is -1.
     */
    public void getAncestors(Vector parentBookmarks)
    {

        DataTableModel table = (DataTableModel) this.getParent();

        if (table != null)
        {
            if (((TreeNode) table).getParent() != null)
            {
                table.getAncestors(parentBookmarks);
            }
        }

        if (parentRow != -1)
        {
            parentBookmarks.addElement(new Long(parentRow));
        }
    }

    public void requeryRowAndDetails(DataModelListener originator, long rowBookmark) throws DataModelException
    {
        // This veto is checked here, and requeryRow fires its own BEFORE_REQUERY, which listeners
        // can veto separately.
        if (!fireDataModelEvent(new DataModelEvent(metaData.getDataModel(), originator, this, rowBookmark, "", DataModelEvent.BEFORE_REQUERY)))
        {
            return;
        }

        requeryRow(originator, rowBookmark);
        // Drops every cached child table of this level, not only those under rowBookmark, and
        // clears the data model's current path for this metadata.
        removeAllChildren();
        metaData.getDataModel().clearCurrentPath(metaData);
        fireDataModelEvent(new DataModelEvent(metaData.getDataModel(), originator, this, rowBookmark, "", DataModelEvent.AFTER_REQUERY_ROW_AND_DETAILS));
    }


    public DataTableModel requeryLevel() throws DataModelException
    {
        return this;
    }


    /**
     * Move the cursor to the first row.
     * @return boolean<br>
     * True if there are any rows.
     */
    public boolean first()
    {
        if (getRowCount() > 0)
        {
            cursor = 0;
            return true;
        }
        return false;
    }

    public boolean last()
    {
        if (getRowCount() > 0)
        {
            // store.getRowCount() is read directly here, while first() and the guard use
            // getRowCount(); both come from the store.
            cursor = (store.getRowCount() - 1);
            return true;
        }
        return false;
    }

    public boolean next()
    {
        // Tentative step that is undone past the end, so next() never leaves the cursor after the
        // last row; from -1 it moves to row 0.
        cursor++;
        if (cursor < store.getRowCount())
        {
            return true;
        }
        cursor--;
        return false;
    }

    public boolean previous()
    {
        // Symmetric to next(): from row 0 it returns false and stays at 0, so previous() never
        // reaches the before-first position.
        cursor--;
        if (cursor > -1)
        {
            return true;
        }
        cursor++;
        return false;
    }

    public void beforeFirst()
    {
        cursor = -1;
    }

    public void afterLast()
    {
        cursor = store.getRowCount();
    }

    public boolean isBeforeFirst()
    {
        return (cursor == -1);
    }

    public boolean isAfterLast()
    {
        return (cursor >= store.getRowCount());
    }

    public void relative(int rows) throws DataModelException
    {
        int newPos = cursor + rows;
        // The accepted range is -1 through getRowCount(), so before-first and after-last are
        // legal. Example with 3 rows and cursor 1: relative(2) gives 3 (after last), while
        // relative(3) gives 4 and throws.
        if ((newPos < (store.getRowCount() + 1)) && (newPos > -2))
        {
            cursor = newPos;
        }
        else
        {
            Exception cause = new Exception(LocaleBundle.string("Relative move failed. Index out of bounds. ") + newPos);
            throw new DataModelException(DataModelEvent.INITIALIZE, cause);
        }
    }

    public void absolute(int rowIndex) throws DataModelException
    {
        // One-based ordinal: absolute(1) sets cursor 0, and absolute(0) or any value above the row
        // count throws.
        if ((rowIndex > 0) && (rowIndex <= store.getRowCount()))
        {
            cursor = rowIndex - 1;
        }
        else
        {
            Exception cause = new Exception(LocaleBundle.string("Absolute move failed. Ordinal out of bounds. ") + rowIndex);
            throw new DataModelException(DataModelEvent.INITIALIZE, cause);
        }
    }

    public long getCurrentBookmark() throws DataModelException
    {
        // An empty table returns 0, which the static counter never issues, instead of throwing.
        if (store.getRowCount() < 1)     // no valid bookmark
        {
            return 0L;
        }
        else if ((cursor < store.getRowCount()) && (cursor >= 0))
        {
            return store.getBookmark(cursor);
        }
        else
        {
            // Reached when rows exist but the cursor is before the first or after the last row.
            Exception cause = new Exception(LocaleBundle.string("Error getting current bookmark. Are there any rows?"));
            throw new DataModelException(-2L, "", this, DataModelEvent.INITIALIZE, cause);
        }
    }


    public Object getUserData(Object key)
    {
        if ((userData == null) || (key == null))
        {
            return null;
        }
        return userData.get(key);
    }

    public void setUserData(Object key, Object value)
    {
        if (key == null)
        {
            return;
        }
        if (userData == null)
        {
            userData = new Hashtable(initialHashtableSize);
        }
        // store the info if the value exists
        if (value == null)
        {
            userData.remove(key);
        }
        else
        {
            userData.put(key, value);
        }
    }

    public Object getInternalData(Object key)
    {
        if ((internalData == null) || (key == null))
        {
            return null;
        }
        return internalData.get(key);
    }

    public void setInternalData(Object key, Object value)
    {
        if (key == null)
        {
            return;
        }
        if (internalData == null)
        {
            internalData = new Hashtable(initialHashtableSize);
        }
        // store the info if the value exists
        if (value == null)
        {
            internalData.remove(key);
        }
        else
        {
            internalData.put(key, value);
        }
    }


    /**
     * Process the queued row events of this table, clear the queue,
     * and then do the same for all its children.
     * @param originator The originating DataModelListener
     * @exception DataModelException
     * @return void
     */
    public void processEventQueue(DataModelListener originator) throws DataModelException
    {
        for (Enumeration e = eventQueue.elements(); e.hasMoreElements();)
        {
            // Bookmarks are handled in queue order; processRowEvent does not add to the queue, so
            // walking it while handling entries is fine.
            processRowEvent(originator, ((Long) e.nextElement()).longValue());
        }

        // Cleared only after every entry is processed; an exception from processRowEvent leaves
        // the whole queue in place.
        eventQueue.removeAllElements();

        for (Enumeration e = children(); e.hasMoreElements();)
        {
            ((DataTableModel) e.nextElement()).processEventQueue(originator);
        }
    }


    /**
     * Clear the queued row events without processing them for this table and all its child tables.
     * @return void
     */
    public void clearEventQueue()
    {
        eventQueue.removeAllElements();
        for (Enumeration e = children(); e.hasMoreElements();)
        {
            ((DataTableModel) e.nextElement()).clearEventQueue();
        }
    }

    public void moveCursorToRow(long rowBookmark) throws DataModelException
    {

        // Through getRowIndex, a bookmark whose row is being removed still resolves to its parked
        // former index while its delete events are in flight.
        int targetRow = getRowIndex(rowBookmark);

        if (targetRow == -1)
        {
            Exception cause = new Exception(LocaleBundle.string("Move failed, bookmark not found: ") + rowBookmark);
            throw new DataModelException(rowBookmark, "", this, DataModelEvent.INITIALIZE, cause);
        }
        cursor = targetRow;
    }

    public int getCursor()
    {
        return cursor;
    }

    public int getRowIndex(long bookmark)
    {
        int index = -1;
        // Placeholder bookmarks such as -1 and -2 never match a row.
        if (bookmark < 0) return index;
        index = store.getIndex(bookmark);

        if (index == -1)
        {
            // row is removed, index in removed rows table?
            Integer i = (Integer) rowIndexBeforeEvent.get(new Long(bookmark));
            if (i != null)
            {
                index = i.intValue();
            }
        }
        return index;
    }


    /**
     * Delete all children currently cached from memory.  If this table has no parent, it will not be removed from memory.
     * If any listener vetoes the table deletion event, this will
     * cancel the table deletion and all table deletions above.
     * @exception DataModelException
     * @return void
     **/
    public void deleteCacheChildren(DataModelListener originator) throws DataModelException
    {
        // delete children of entire subtree
        if (recursivelyDeleteChildren(this, originator))
        {
            removeAllChildren();
        }

        // last - remove this table from the parent.  This must be last in case we veto it, then we leave all the children.
        BaseDataTable parent = (BaseDataTable) getParent();
        if (parent != null)
        {
            if (fireDataModelEvent(new DataModelEvent(metaData.getDataModel(), originator, this, -2L, "", DataModelEvent.BEFORE_DELETE_TABLE)))
            {
                parent.remove(this);
            }
        }
    }

    // Recurse through the table from leaves.  When we reach leaves and hit
    // veto, return false so we don't delete up the tree.
    protected boolean recursivelyDeleteChildren(BaseDataTable table, DataModelListener originator) throws DataModelException
    {
        if (table == null)
        {
            return true;
        }

        // Only leaf tables get a BEFORE_DELETE_TABLE event, and inner tables are recursed into
        // instead. The first veto stops the walk and skips the remaining siblings. No node is
        // removed here.
        for (Enumeration e = table.children(); e.hasMoreElements();)
        {
            BaseDataTable node = (BaseDataTable) e.nextElement();
            if (node.getChildCount() > 0)
            {
                if (!recursivelyDeleteChildren(node, originator))           // drops down to child level
                {
                    return false;
                }
            }
            else
            {
                // post the event here - you must prune from the leaf, not the level above
                if (!fireDataModelEvent(new DataModelEvent(this.metaData.getDataModel(), originator, node, -2L, "", DataModelEvent.BEFORE_DELETE_TABLE)))
                {
                    return false;
                }
            }
        }
        return true;
    }

    public void moveToRow(long rowBookmark) throws DataModelException
    {

        // Ancestors are set before this level, so each level's metadata names the table and
        // bookmark on the path down to rowBookmark.
        setAncestorPath();
        getMetaData().setCurrentDataTable(this);
        getMetaData().setCurrentBookmark(rowBookmark);
    }

    /*
      Determine if the row or any child table belonging to it is modified.
      @return true if the row or its child subtree is modified
    */

    public boolean isSubTreeModified(long rowBookmark)
    {

        // a modified row makes the subtree modified
        int rowStatus = getRowStatus(rowBookmark);

        // A pending insert, update or delete on the row itself is enough; a missing row falls
        // through to its child tables.
        if ((rowStatus != DataTableModel.COMMITTED) && (rowStatus != DataTableModel.NONEXISTENT))
        {
            return true;
        }

        for (Enumeration e = children(); e.hasMoreElements();)
        {
            DataTableModel table = (DataTableModel) e.nextElement();

            // Only child tables owned by this row are checked, but each one is checked through its
            // whole subtree.
            if (table.getParentBookmark() == rowBookmark)
            {
                if (table.isTableOrChildrenModified())
                {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * Check whether this table or any of its descendants are modified, i.e. inserted, updated, or deleted.
     * @return boolean
     */
    public boolean isTableOrChildrenModified()
    {
        if (this.isModified())
        {
            return true;
        }
        for (Enumeration e = children(); e.hasMoreElements();)
        {
            DataTableModel table = (DataTableModel) e.nextElement();
            if (table.isTableOrChildrenModified())
            {
                return true;
            }
        }
        return false;
    }

    public void commitSubTree(DataModelListener originator, long rowBookmark) throws DataModelException
    {
        // The row's commit result is ignored, and commitAll then runs on every child table of this
        // level, whatever row it belongs to.
        commitRow(originator, rowBookmark);

        for (Enumeration e = children(); e.hasMoreElements();)
        {
            ((DataTableModel) e.nextElement()).commitAll(originator);
        }
    }


    public boolean isModified()
    {
        // Counts entries across the three tracking tables; any pending change makes the table
        // modified.
        int modifiedRowCount = insertedRows.size() + updatedRows.size() + logicallyDeletedRows.size();

        if (modifiedRowCount > 0)
        {
            return true;
        }
        return false;
    }

    /*
    // UPDATED row bookmarks
    */
    public long[] getUpdatedRowBookmarks()
    {
        // Hashtable key order, so the array has no defined row order.
        return getBookmarksFromTable(updatedRows);
    }

    /*
    // INSERTED row bookmarks
    */
    public long[] getInsertedRowBookmarks()
    {
        return getBookmarksFromTable(insertedRows);
    }

    /*
    // DELETED row bookmarks
    */
    public long[] getDeletedRowBookmarks()
    {
        return getBookmarksFromTable(logicallyDeletedRows);
    }


    /*
     * Cancels all changes for rows in this table and drops its cached child tables.
     */
    public void requeryTable(DataModelListener originator) throws DataModelException
    {
        if (!fireDataModelEvent(new DataModelEvent(metaData.getDataModel(), originator, this, getParentBookmark(), "", DataModelEvent.BEFORE_REQUERY)))
        {
            return;
        }

        // Also cancels changes in every child table, through cancelAllRowChanges' recursion,
        // before the children are dropped.
        cancelAllRowChanges(originator);
        removeAllChildren();
        metaData.getDataModel().clearCurrentPath(metaData);
        // Set to the first position even if the table has no rows.
        cursor = 0;

        fireDataModelEvent(new DataModelEvent(metaData.getDataModel(), originator, this, getParentBookmark(), "", DataModelEvent.AFTER_REQUERY_TABLE));
    }


    /*
    // Abstract Data Layer implements implement-able API methods
    */


    public Object cloneRow(long rowId) throws DataModelException
    {
        Object row = getRowFromCache(rowId);
        // Object[].clone() is shallow, so the snapshot shares cell objects with the live row but
        // not the array itself.
        return ((Object[]) row).clone();
    }

    public void setValueAt(long rowBookmark, String colName, Object value) throws DataModelException
    {
        // Writes into the array returned by getRowFromCache, which throws for a bookmark not in
        // the store; an unknown column name depends on metaData.getColumnIndex.
        Object[] rowCache = (Object[]) getRowFromCache(rowBookmark);
        int colIndex = metaData.getColumnIndex(colName);
        rowCache[colIndex] = value;
    }

    public void restoreRow(long rowBookmark)
    {
        Object[] restoredRow;
        // Without a snapshot (never edited, or an inserted row) nothing is restored.
        restoredRow = (Object[]) getOriginalRow(rowBookmark);

        if (restoredRow == null)
        {
            return;
        }

        for (int i = 0; i < restoredRow.length; i++)
        {
            try
            {
                String colName = metaData.getColumnIdentifier(i);
                // Only columns that differ from the snapshot are written back, and a failure on
                // one column is swallowed so the rest are still restored.
                if (columnModified(rowBookmark, colName))
                {
                    setValueAt(rowBookmark, colName, restoredRow[i]);
                }
            }
            catch (DataModelException ex)
            {
            }
        }
    }

    public Object createNewRow() throws DataModelException
    {
        // Every cell starts null, so hasValueChanged sees any non-null first value as a change.
        int cols = metaData.getColumnCount();
        Object[] row = new Object[cols];
        for (int i = 0; i < cols; i++)
        {
            row[i] = null;
        }
        return row;
    }


    /*
    // Abstract Data Layer default functionality implemented here - no need to implement
    */

    public void refreshRow(long rowBookmark) throws DataModelException
    {
    }

    /**
     * Does nothing here, so commitRow2 never fails at the save step in this class and a commit
     * only clears the tracking entries.
     */
    public void saveRow(long rowBookmark) throws DataModelException
    {
    }

    public Object getCell(long rowBookmark, String colName) throws DataModelException
    {
        int colIndex = metaData.getColumnIndex(colName);
        // getRowFromCache throws rather than returning null when the bookmark is missing.
        Object[] row = (Object[]) getRowFromCache(rowBookmark);
        if (row != null)
        {
            return (row[colIndex]);
        }
        else
        {
            return null;
        }
    }

    // Create an empty child table
    public DataTableModel materializeTable(DataModelListener originator, long parentRowBookmark, TreeNode tableMD) throws DataModelException
    {
        // Builds an empty child table under the given parent row; createTable adds it to the tree.
        return new BaseDataTable((MetaDataModel) tableMD, parentRowBookmark);
    }


    /*
    // Internal APIs
    */
    public boolean fireDataModelEvent(DataModelEvent evt)
    {
        // The data model's boolean is what callers treat as the veto flag: false means a listener
        // refused.
        return this.metaData.getDataModel().fireDataModelEvent(evt);
    }

    public boolean fireOriginatorDataModelEvent(DataModelEvent evt)
    {
        // The result of the two-argument fire is dropped, so this always reports true.
        this.metaData.getDataModel().fireDataModelEvent(evt, evt.getOriginator());
        return true;
    }

    protected long getNextBookmark()
    {
        // Post-increment on the static field: the value returned is used, then the counter moves
        // on.
        return bookmark++;
    }

    public long addInternalRow(Object row)
    {
        long nRow = getNextBookmark();
        // No tracking entry is added, so the new row's status is COMMITTED unless the caller marks
        // it.
        store.addRow(nRow, row);
        return nRow;
    }

    public long addInternalRow(Object row, int index)
    {
        long nRow = getNextBookmark();
        store.addRow(nRow, row, index);
        return nRow;
    }


    public Object getRowFromCache(long rowBookmark) throws DataModelException
    {
        Object row = store.getRow(rowBookmark);

        // A missing bookmark becomes a DataModelException carrying that bookmark, not a null
        // return.
        if (null == row)
        {
            Exception cause = new Exception(LocaleBundle.string("Internal error: bookmark not found in cache: ") + rowBookmark);
            throw new DataModelException(rowBookmark, "", this, DataModelEvent.INITIALIZE, cause);
        }
        return row;
    }

    private boolean logicallyDeleted(long row)
    {
        // our delete method is to add the row to the deleted cache
        if (logicallyDeletedRows.size() > 0 && logicallyDeletedRows.containsKey(new Long(row)))
        {
            return true;
        }
        return false;
    }

    protected void removeRowFromLogicallyDeletedTable(long row)
    {
        if (logicallyDeleted(row))
        {
            logicallyDeletedRows.remove(new Long(row));
        }
    }

    public void removeRowFromUpdatedTable(long row)
    {
        Long key = new Long(row);
        if (updatedRows.containsKey(key))
        {
            updatedRows.remove(key);
        }
    }

    public void removeRowFromInsertedTable(long row)
    {
        Long key = new Long(row);
        if (insertedRows.containsKey(key))
        {
            insertedRows.remove(key);
        }
    }

    /**
     * Removes the row from the store only; the tracking tables keep any entry for the bookmark.
     */
    protected void removeRowFromOriginalRowTable(long row)
    {
        store.removeRow(row);
    }

    private void commitThisLevel(DataModelListener originator) throws DataModelException
    {
        for (int j = 0; j < rowCaches.length; j++)
        {
            // Committing removes entries from the table being walked, so keys come from a clone.
            Hashtable table = (Hashtable) (rowCaches[j].clone());
            for (Enumeration e = table.keys(); e.hasMoreElements();)
            {
                long nextRow = ((Long) e.nextElement()).longValue();
                // With auto-commit, each row goes through commitRow, which fires BEFORE_COMMIT_ROW
                // and commits a transaction per row. Otherwise rows are only saved and queued,
                // with no transaction commit here.
                if (metaData.getAutoCommit())
                {
                    commitRow(originator, nextRow);
                }
                else
                {
                    commitRow2(originator, nextRow);
                }
            }
        }
    }


    // Revert to the bookmarks found in original row table at time of call
    public void cancelChanges(DataModelListener originator, long rowBookmark) throws DataModelException
    {

        int rowStatus = getRowStatus(rowBookmark);

        switch (rowStatus)
        {

            case DataTableModel.UPDATED:
                // restoreRow needs the snapshot, so it must run before the row leaves updatedRows.
                restoreRow(rowBookmark);
                removeRowFromUpdatedTable(rowBookmark);
                fireDataModelEvent(new DataModelEvent(metaData.getDataModel(), originator, this, rowBookmark, "", DataModelEvent.AFTER_CHANGE_OF_ROW_DATA));
                break;

            case DataTableModel.INSERTED:
                Long key = new Long(rowBookmark);
                // The index is parked before the row leaves the store, so delete listeners can
                // still resolve it, and it is dropped after both events fire.
                rowIndexBeforeEvent.put(key, new Integer(store.getIndex(rowBookmark)));
                removeInsertedRow(rowBookmark);
                fireDataModelEvent(new DataModelEvent(metaData.getDataModel(), originator, this, rowBookmark, "", DataModelEvent.AFTER_DELETE_ROW));
                fireOriginatorDataModelEvent(new DataModelEvent(metaData.getDataModel(), originator, this, rowBookmark, "", DataModelEvent.ORIGINATOR_NAVIGATE_ROW));
                rowIndexBeforeEvent.remove(key);
                break;

            case DataTableModel.DELETED:
                if (!metaData.getShowDeletedRows())
                {
                    // The hidden row is no longer in the store, so it is appended from its saved
                    // contents under a new bookmark. The old bookmark is gone, and
                    // AFTER_INSERT_ROW carries the new one.
                    long newBookmark = addInternalRow(logicallyDeletedRows.get(new Long(rowBookmark)));
                    removeRowFromLogicallyDeletedTable(rowBookmark);
                    fireDataModelEvent(new DataModelEvent(metaData.getDataModel(), originator, this, newBookmark, "", DataModelEvent.AFTER_INSERT_ROW));
                }
                else
                {
                    // A shown deleted row is still in the store, so clearing the mark is enough.
                    removeRowFromLogicallyDeletedTable(rowBookmark);
                    fireDataModelEvent(new DataModelEvent(metaData.getDataModel(), originator, this, rowBookmark, "", DataModelEvent.AFTER_CHANGE_OF_ROW_DATA));
                }
                break;

            default:
                // Committed or missing rows have nothing to revert; listeners still get a change
                // event.
                fireDataModelEvent(new DataModelEvent(metaData.getDataModel(), originator, this, rowBookmark, "", DataModelEvent.AFTER_CHANGE_OF_ROW_DATA));
                break;
        }
    }

    private void commitTransactionAndProcessEvent(DataModelListener originator, long rowBookmark) throws DataModelException
    {
        try
        {
            metaData.commitTransaction();
        }
        catch (DataModelException e)
        {
            int eventState;
            // The wrapped exception carries the event matching the pending operation. The row
            // keeps its mark, so it stays pending after a failed commit.
            if (getRowStatus(rowBookmark) == DataTableModel.DELETED)
            {
                eventState = DataModelEvent.AFTER_DELETE_ROW;
            }
            else
            {
                eventState = DataModelEvent.AFTER_CHANGE_OF_ROW_DATA;
            }
            throw new DataModelException(rowBookmark, "", this, eventState, e);
        }
        // if we get here the commit worked
        processRowEvent(originator, rowBookmark);
    }


    /*
    // Commit and save the row with the contract to get here: already need to have tested for:
    // - is there actually a transaction needed
    // - update allowed
    // - previously updated values
    // - etc.
    */
    private void commitRow2(DataModelListener originator, long rowBookmark) throws DataModelException
    {

        // Cleanup for an already committed row is skipped, but a NONEXISTENT bookmark still passes
        // through saveRow and the event step.
        if (getRowStatus(rowBookmark) == DataTableModel.COMMITTED)
        {
            return;
        }
        try
        {
            // throws exception if row save veto or other error
            saveRow(rowBookmark);
        }
        catch (DataModelException e)
        {
            // The tracking tables are untouched on a failed save, so the row keeps its pending
            // status.
            int eventState = (getRowStatus(rowBookmark) == DataTableModel.DELETED) ? DataModelEvent.AFTER_DELETE_ROW : DataModelEvent.AFTER_CHANGE_OF_ROW_DATA;
            throw new DataModelException(rowBookmark, "", this, eventState, e);
        }

        // Without auto-commit, queue the event until the transaction is committed.
        if (!metaData.getAutoCommit())
        {
            eventQueue.addElement(new Long(rowBookmark));
        }
        else
        {
            processRowEvent(originator, rowBookmark);
        }
    }

    private void processRowEvent(DataModelListener originator, long rowBookmark) throws DataModelException
    {
        // Committed and missing rows match no case, which is why processing a bookmark twice does
        // nothing the second time.
        switch (getRowStatus(rowBookmark))
        {
            case DataTableModel.UPDATED:
                removeRowFromUpdatedTable(rowBookmark);
                fireDataModelEvent(new DataModelEvent(metaData.getDataModel(), originator, this, rowBookmark, "", DataModelEvent.AFTER_CHANGE_OF_ROW_DATA));
                break;

            case DataTableModel.INSERTED:
                // Dropping the inserted mark turns the row into a committed row; listeners see a
                // data change, not an insert.
                removeRowFromInsertedTable(rowBookmark);
                fireDataModelEvent(new DataModelEvent(metaData.getDataModel(), originator, this, rowBookmark, "", DataModelEvent.AFTER_CHANGE_OF_ROW_DATA));
                break;

            case DataTableModel.DELETED:
                Long key = new Long(rowBookmark);
                // For a hidden deleted row the store no longer holds it, so the parked index is
                // -1.
                rowIndexBeforeEvent.put(key, new Integer(store.getIndex(rowBookmark)));

                removeRowFromLogicallyDeletedTable(rowBookmark);

                removeRowFromOriginalRowTable(rowBookmark);
                // Delete events fire only for shown deleted rows; hidden ones already sent
                // AFTER_DELETE_ROW when deleteRow removed them.
                if (metaData.getShowDeletedRows())
                {
                    fireDataModelEvent(new DataModelEvent(metaData.getDataModel(), originator, this, rowBookmark, "", DataModelEvent.AFTER_DELETE_ROW));
                    fireOriginatorDataModelEvent(new DataModelEvent(metaData.getDataModel(), originator, this, rowBookmark, "", DataModelEvent.ORIGINATOR_NAVIGATE_ROW));
                }

                rowIndexBeforeEvent.remove(key);
                break;
        }
    }


    /**
     * Re-query a row, discarding all changes for the row.  All children nodes are maintained.
     * @param rowBookmark the row (primary key) identifier
     * @exception DataModelException
     * @return void
     */
    public void requeryRow(DataModelListener originator, long rowBookmark) throws DataModelException
    {

        // get out early if a listener vetoes the requery
        if (!fireDataModelEvent(new DataModelEvent(metaData.getDataModel(), originator, this, rowBookmark, "", DataModelEvent.BEFORE_REQUERY)))
        {
            return;
        }

        // Status and index are captured before getRow, because getRow removes an inserted row from
        // the store.
        int rowStatus = getRowStatus(rowBookmark);
        Long key = new Long(rowBookmark);
        rowIndexBeforeEvent.put(key, new Integer(store.getIndex(rowBookmark)));

        getRow(originator, rowBookmark);

        switch (rowStatus)
        {

            // A requeried inserted row has no committed version and disappears, so listeners get
            // delete and navigate events.
            case DataTableModel.INSERTED:
                fireDataModelEvent(new DataModelEvent(metaData.getDataModel(), originator, this, rowBookmark, "", DataModelEvent.AFTER_DELETE_ROW));
                fireOriginatorDataModelEvent(new DataModelEvent(metaData.getDataModel(), originator, this, rowBookmark, "", DataModelEvent.ORIGINATOR_NAVIGATE_ROW));
                break;
            default:
                fireDataModelEvent(new DataModelEvent(metaData.getDataModel(), originator, this, rowBookmark, "", DataModelEvent.AFTER_CHANGE_OF_ROW_DATA));
                break;
        }
        rowIndexBeforeEvent.remove(key);
    }


    private void getRow(DataModelListener originator, long rowBookmark) throws DataModelException
    {
        // An inserted row is removed from insertedRows and the store, and nothing is reloaded.
        if (insertedRows.containsKey(new Long(rowBookmark)))
        {
            removeInsertedRow(rowBookmark);
            return;
        }

        // discard old values
        if (getRowStatus(rowBookmark) == DataTableModel.UPDATED)
        {
            // Restores the snapshot values and fires AFTER_CHANGE_OF_ROW_DATA before the reload.
            cancelChanges(originator, rowBookmark);
        }

        // get fresh copy from database - no modifications yet
        refreshRow(rowBookmark);
        // Both marks are cleared after the reload, so a deleted row becomes an ordinary row again.
        removeRowFromUpdatedTable(rowBookmark);
        removeRowFromLogicallyDeletedTable(rowBookmark);
    }

    private void removeInsertedRow(long rowBookmark)
    {
        removeRowFromInsertedTable(rowBookmark);
        removeRowFromOriginalRowTable(rowBookmark);
    }

    /**
     * Returns true if column value was null when row was initially retrieved.
     * @param i Index into columnIndexes
     * @param columnIndexes Vector of Integers
     * @param originalRow row being tested
     * @return boolean
     */
    public boolean originalCellWasNull(int i, Vector columnIndexes, Object[] originalRow)
    {
        // i indexes columnIndexes, whose entries are positions in originalRow; for example,
        // columnIndexes [2, 5] and i = 1 test originalRow[5].
        int originalIndex = ((Integer) columnIndexes.elementAt(i)).intValue();
        return (originalRow[originalIndex] == null);
    }

    public boolean columnModified(long rowBookmark, String col) throws DataModelException
    {
        int colIndex = metaData.getColumnIndex(col);
        Object currentVal;
        Object originalVal;

        Object[] originalRow = (Object[]) getOriginalRow(rowBookmark);

        // Rows without a snapshot, including inserted rows, count as unmodified for every column.
        if (originalRow == null)
        {
            return false;
        }
        else
        {
            // The current value comes through getResultData, so for a virtual column it is the
            // computed value.
            currentVal = getResultData(rowBookmark, col);
            originalVal = originalRow[colIndex];

            return hasValueChanged(currentVal, originalVal);
        }
    }

    public boolean hasValueChanged(Object currentVal, Object originalVal)
    {
        // Null-safe comparison: two nulls are equal, one null is a change, and otherwise equals()
        // decides, so "a" against "a" gives false and "a" against null gives true.
        if (((currentVal == null) && (originalVal != null)) || ((originalVal == null) && (currentVal != null)) || ((originalVal != null) && (currentVal != null) && (!currentVal.equals(originalVal))))
        {

            return true;
        }
        return false;
    }

    public Object getOriginalRow(long rowBookmark)
    {
        // Returns the first-edit snapshot, or null when the row has not been updated.
        return (Object[]) updatedRows.get(new Long(rowBookmark));
    }

    public Object getDeletedRow(long rowBookmark)
    {
        return logicallyDeletedRows.get(new Long(rowBookmark));
    }


    public boolean tableIsAncestor(DataTableModel table)
    {

        TreeNode node = (TreeNode) table;

        // The walk starts at the given table itself, so this returns true when table is this table
        // or any descendant of it.
        while (node != null)
        {
            if (node == this)
            {
                return true;
            }
            node = node.getParent();
        }
        return false;
    }

    // Moves up to root table, sets the currentBookmark for each table moving down.
    private void setAncestorPath()
    {

        DataTableModel parent = (DataTableModel) getParent();

        // The recursion stops at the root, which has no parent row to record.
        if (parent == null)
        {
            return;
        }

        ((BaseDataTable) parent).setAncestorPath();

        MetaDataModel parentMetaData = parent.getMetaData();
        parentMetaData.setCurrentDataTable(parent);
        // Each parent's current bookmark is the parent row of the table one level down, so the
        // path is set root-first.
        parentMetaData.setCurrentBookmark(getParentBookmark());
    }

    public boolean prepareCellUpdate(DataModelListener originator, long row, String col) throws DataModelException
    {
        // don't do anything if this is a deleted row
        if (logicallyDeleted(row))
        {
            Exception cause = new Exception(LocaleBundle.string("Deleted rows cannot be modified."));
            throw new DataModelException(row, col, this, DataModelEvent.BEFORE_EDIT_CELL, cause);
        }

        ColumnModel targetCol = metaData.getColumnObject(col);

        if ((targetCol == null) || (targetCol instanceof VirtualColumnModel))
        {
            Exception cause = new Exception(LocaleBundle.string("This is a derived column.  It cannot be modified."));
            throw new DataModelException(row, col, this, DataModelEvent.BEFORE_EDIT_CELL, cause);
        }
        else if (!metaData.isUpdateAllowedOnColumn(col) || (targetCol.isReadOnly()))
        {
            Exception cause = new Exception(LocaleBundle.string("Cell cannot be updated: permissions disallow it or its table name cannot be determined.") + ": " + col);
            throw new DataModelException(row, col, this, DataModelEvent.BEFORE_EDIT_CELL, cause);
        }

        if (!fireDataModelEvent(new DataModelEvent(metaData.getDataModel(), originator, this, row, col, DataModelEvent.BEFORE_EDIT_CELL)))
        {
            return false;
        }

        return true;
    }

    private long[] getBookmarksFromTable(Hashtable ht)
    {
        // Sized from the current entry count; keys come back in Hashtable order.
        long[] bookmarks = new long[ht.size()];
        int i = 0;
        for (Enumeration e = ht.keys(); e.hasMoreElements();)
        {
            bookmarks[i++] = ((Long) e.nextElement()).longValue();
        }
        return bookmarks;
    }

    private void createStore()
    {
        try
        {
            Class c = metaData.getStoreClass();
            // Reflectively creates the store class named by the metadata through its no-argument
            // constructor.
            store = (StoreModel) c.newInstance();
        }
        catch (IllegalAccessException e)
        {
            // Exceptions are printed, not rethrown, so construction completes even when no store
            // was created.
            e.printStackTrace();
        }
        catch (InstantiationException e)
        {
            e.printStackTrace();
        }
        catch (DataModelException e)
        {
            e.printStackTrace();
        }
    }


    public void setRowDirty(long rowBookmark)
    {
        // track row for updating only first time
        if (!(insertedRows.containsKey(new Long(rowBookmark))))
        {
            if (!(updatedRows.containsKey(new Long(rowBookmark))))
            {
                try
                {
                    updatedRows.put(new Long(rowBookmark), this.cloneRow(rowBookmark));
                }
                catch (DataModelException dmEx)
                {
                    // A clone failure is only printed, leaving the row without a snapshot.
                    System.out.println(dmEx.toString());
                }
            }
        }
    }

}
