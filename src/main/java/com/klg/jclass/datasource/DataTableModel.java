package com.klg.jclass.datasource;

import java.util.Vector;

import javax.swing.tree.TreeNode;

/**
 * Rows are addressed by long bookmarks. A row index is only a position, while a bookmark stays
 * with its row.
 */
public interface DataTableModel {

    // constants used in this interface

    static public final int UPDATED     = 1;
    /**
     * Row status values returned by getRowStatus.
     */
    static public final int INSERTED    = 2;
    static public final int DELETED     = 3;
    static public final int COMMITTED   = 4;
    static public final int NONEXISTENT = 5;

    /**
     * These three share the value -1, so a -1 must be read in its context: the root bookmark, a
     * cursor before the first row, or a failed lookup.
     */
    static public final long ROOT_BOOKMARK      = -1;
    static public final int CURSOR_BEFORE_FIRST = -1;
    static public final int ROW_NOT_FOUND       = -1;

    /**
     * Returns the number of rows in this table.
     */
    int getRowCount();

    /**
     * Returns the status of a row, one of the status constants defined in
     * this interface.
     */
    int getRowStatus(long bookmark);

    /**
     * Returns the row's bookmark given the row's location in the DataTableModel
     */
    long getRowIdentifier(int row);

    /**
     * Returns the value of a cell given a bookmark and a column name.
     */
    Object getResultData(long bookmark, String columnName) throws DataModelException;

    /**
     * Creates and returns a new DataTableModel at a bookmark.
     */
    DataTableModel createTable(DataModelListener listener, long bookmark1,
            TreeNode metadata) throws DataModelException;

     /**
     * Returns the DataTableModel at bookmark1.
     */
    DataTableModel getTable(long bookmark1, TreeNode metadata);

     /**
     * Returns the MetaDataModel for this DataTableModel.
     */
    MetaDataModel getMetaData();

    /**
     * Bookmark of the parent-table row this table hangs under; the root table's parent is
     * ROOT_BOOKMARK.
     */
    long getParentBookmark();

    // creates a new blank row
    Object createNewRow() throws DataModelException;


    /**
     * Adds a row at the end of DataTable. Does not commit to database.
     */
    long addRow(DataModelListener listener) throws DataModelException;



     /**
     * Adds a row at a given position.
     */
    long addRow(DataModelListener listener, Object row, int position)
            throws DataModelException;

     /**
     * Adds a row at a given position, with options.
     */
    long addRow(DataModelListener listener, Object row,
            int position,int options) throws DataModelException;

    /**
     * Adds a row at the end of the table.
     */
    long addRow(DataModelListener listener, Object row) throws DataModelException;

    /**
     * DataTableModel deletes a row (bookmark) from a DataTableModel. Does not
     * commit to database.
     */
    void deleteRow(DataModelListener listener, long bookmark) throws DataModelException;

    /**
     * Sets the value of a cell.
     */
    void updateCell(DataModelListener listener, long bookmark, String columnName,
            Object value) throws DataModelException;

    /**
     * Commits a row.
     */
    boolean commitRow(DataModelListener listener, long bookmark) throws DataModelException;

    /**
     * Commits every pending row change in this table.
     */
    void commitAll(DataModelListener listener) throws DataModelException;

    // conditional commit of this table and its children
    void conditionallyCommitYourselfAndChildren(DataModelListener listener)
            throws DataModelException;

    /**
     * Discards every pending row change in this table.
     */
    void cancelAllRowChanges(DataModelListener listener) throws DataModelException;

    void cancelRowChanges(DataModelListener listener, long bookmark)
            throws DataModelException;

    /**
     * Gets the bookmark of the root ancestor.
     */
    long getRootAncestorBookmark(long bm);

    /**
     * Gets the ancestor tables of this DataTableModel.
     */
    void getAncestors(Vector tables);

    /**
     * Re-queries data within a dataset at the given bookmark.
     */
    void requeryRowAndDetails(DataModelListener listener, long bookmark)
            throws DataModelException;

    /**
     * Re-reads just the row at bookmark, unlike requeryRowAndDetails, which also takes in its
     * details.
     */
    void requeryRow(DataModelListener listener, long bookmark)
            throws DataModelException;


    DataTableModel requeryLevel() throws DataModelException;

    /**
     * Moves the cursor to the first row.
     */
    boolean first();

    /**
     * Moves the cursor to the last row.
     */
    boolean last();

    /**
     * Returns false when no further row exists.
     */
    boolean next();

    boolean previous();

    /**
     * There is a cursor in the DataTableModel defining the point of current
     * location. beforeFirst() moves this cursor to a point just before the
     * first row.
     */
    void beforeFirst();

    /**
     * There is a cursor in the DataTableModel defining the point of current
     * location. afterLast() moves this cursor to a point just after the last
     * row.
     */
    void afterLast();

    /**
     * Returns true if the cursor is before the first row.
     */
    boolean isBeforeFirst();

    /**
     * True when the cursor is past the last row.
     */
    boolean isAfterLast();

    /**
     * Moves the DataTableModel cursor to a relative position.
     */
    void relative(int row) throws DataModelException;

    /**
     * Moves the DataTableModel cursor to a absolute position.
     */
    void absolute(int row) throws DataModelException;

   /**
     * Returns the bookmark for the row currently referenced by the cursor.
     */
    long getCurrentBookmark() throws DataModelException;
    /**
    * Gets user data by key.
    */
 Object getUserData(Object key);

    /**
    * Sets user data by key.
    */
      void setUserData(Object key, Object value);

    /**
    * Gets internal data by key.
    */
     Object getInternalData(Object key);

    /**
    * Sets internal data by key.
    */
      void setInternalData(Object key, Object value);

    /**
     * Processes the queued events.
     */
    void processEventQueue(DataModelListener listener)
            throws DataModelException;

    /**
     * Erase cached events. Associated with processEventQueue.
     */
    void clearEventQueue();

    /**
     * Moves the DataTableModel cursor to the point where bookmark is found.
     */
    void moveCursorToRow(long bm) throws DataModelException;

    /**
     *  Returns the row position of the DataTableModel cursor.
     */
    int getCursor();

    /**
     * Returns the row position within the DataTableModel given a bookmark.
     */
    int getRowIndex(long bm);

    /**
     * Removes the cached child DataTableModels.
     */
    void deleteCacheChildren(DataModelListener listener)
            throws DataModelException;

    /**
     * Moves to the row with the given bookmark.
     */
    void moveToRow(long bm) throws DataModelException;

    /**
     * Returns true if the rows below the given bookmark are modified.
     */
    boolean isSubTreeModified(long bm);

    /**
     * Unlike isModified, this also counts changes in child tables.
     */
    boolean isTableOrChildrenModified();

    /**
     * Commits the row at bookmark together with its child tables.
     */
    void commitSubTree(DataModelListener listener, long bookmark)
            throws DataModelException;

    /**
     * Returns true if this DataTableModel, not counting its children, is modified.
     */
    boolean isModified();


    /**
     * Returns a bookmark list of UPDATED rows for this DataTableModel only.
     */
    long[] getUpdatedRowBookmarks();

    /**
     * Returns a bookmark list of INSERTED rows for this DataTableModel only.
     */
    long[] getInsertedRowBookmarks();

    /**
     * Bookmarks of DELETED rows for this table only.
     */
    long[] getDeletedRowBookmarks();

    /**
     * True when dTable lies among this table's ancestors.
     */
    boolean tableIsAncestor(DataTableModel dTable);

    /**
     * Requeries this DataTableModel.
     */
    void requeryTable(DataModelListener listener)
            throws DataModelException;
}
