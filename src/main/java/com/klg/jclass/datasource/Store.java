package com.klg.jclass.datasource;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Store is a default and simple implementation of StoreModel and
 * is used as the default store of MetaBinding.
 */

public class Store implements StoreModel, Serializable
 {

	static final long serialVersionUID = 6457476356237148099L;
	/** a handle to the table index cache. this maps table index to bookmark*/
    protected Vector idxToBookmarkMap = new Vector();

    /** Table cache of a row based on the bookmark.*/
    protected Hashtable rowCache = new Hashtable();

    /**
     * Base constructor.
     */
    public Store() {
    }

    /**
     * Gets the row count.
     * @return the row count.
     */
    public int getRowCount(){
        // Counts distinct bookmarks in the cache, which can differ from the size of the index list
        // when bookmarks are added twice.
        return rowCache.size();
    }

    /**
     * Gets a row for a bookmark.
     * <DL>
     * <DD> Precondition: 0 &lt;= bookmark &lt;= rowCount </DD>
     * </DL>
     *
     * @param bookmark bookmark for the row.
     * @return the row for a bookmark.
     */

    public Object getRow(long bookmark){
        return rowCache.get(new Long(bookmark));
    }

    /**
     * Adds a row with reference to the bookmark.
     * <DL>
     * <DD> Precondition: 0 &lt;= bookmark &lt;= rowCount </DD>
     * </DL>
     *
     * @param bookmark bookmark for the row.
     * @param row data for the row.
     */

    public void addRow(long bookmark, Object row){
        // Adding a bookmark that is already present replaces its row in the cache but appends a
        // second index entry.
        rowCache.put(new Long(bookmark), row);
        idxToBookmarkMap.addElement(new Long(bookmark));
    }

    /**
     * Adds a row with reference to the bookmark at the index.
     * <DL>
     * <DD> Precondition: 0 &lt;= bookmark &lt;= rowCount </DD>
     * </DL>
     *
     * @param bookmark bookmark for the row.
     * @param row data for the row.
     * @param index index of insertion.
     */

    public void addRow(long bookmark, Object row, int index){
        rowCache.put(new Long(bookmark), row);
        // index must be between 0 and the list size, or Vector throws
        // ArrayIndexOutOfBoundsException.
        idxToBookmarkMap.insertElementAt(new Long(bookmark), index);
    }

    /**
     * Removes a row associated with a bookmark.
     * <DL>
     * <DD> Precondition: 0 &lt;= bookmark &lt;= rowCount </DD>
     * </DL>
     *
     * @param bookmark bookmark for the row.
     */
    public void removeRow(long bookmark){
        Long bm = new Long(bookmark);
        if (rowCache.containsKey(bm))
            rowCache.remove(bm);
        if(idxToBookmarkMap.contains(bm))
            idxToBookmarkMap.removeElement(bm);
    }

    /**
     * Gets the row index in this store model associated with the given bookmark.
     * <DL>
     * <DD> Precondition: 0 &lt;= bookmark &lt;= rowCount </DD>
     * <DD> Postcondition: -1 &lt;= return value &lt; rowCount </DD>
     * </DL>
     *
     * @param bookmark bookmark for the row.
     */

    public int getIndex(long bookmark){
        try {
            // indexOf returns -1 itself when the bookmark is absent.
            return idxToBookmarkMap.indexOf(new Long(bookmark));
        }
        catch(ArrayIndexOutOfBoundsException e) {}
        return -1;
    }

    /**
     * Gets the bookmark in this store model associated with the row index.
     * <DL>
     * <DD> Precondition: 0 &lt;= bookmark &lt;= rowCount </DD>
     * <DD> Postcondition: -1 or 0 &lt;= return value &lt; = rowCount </DD>
     * </DL>
     *
     * @param index row index.
     */

    public long getBookmark(int index){
        try {
            // An index out of range returns -1 rather than throwing. For example, with three rows,
            // index 3 gives -1.
            return ((Long)idxToBookmarkMap.elementAt(index)).longValue();
        }
        catch(ArrayIndexOutOfBoundsException e) {}
        // -1 acts as a null placeholder
        return -1;
    }

    public void clear(){
        // Both structures are emptied together so the index list and the row cache stay in step.
        idxToBookmarkMap.removeAllElements();
        rowCache.clear();
    }

}
