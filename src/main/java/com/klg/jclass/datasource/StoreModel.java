package com.klg.jclass.datasource;

/**
 * StoreModel is an interface to store the data after it has been fetched from
 * the original source. The implementation of this interface is normally be
 * attached to DataModel or give a default implementation
 * <code>{@link Store}</code>.
 */

public interface StoreModel {

    /**
     * Gets the row count.
     * @return the row count.
     */
    int getRowCount();

    /**
     * Gets a row for a bookmark.
     * <DL>
     * <DD> Precondition: 0 &lt;= bookmark &lt;= rowCount </DD>
     * </DL>
     *
     * @param bookmark bookmark for the row.
     * @return the row for a bookmark.
     */

    Object getRow(long bookmark);

    /**
     * Adds a row with reference to the bookmark.
     * <DL>
     * <DD> Precondition: 0 &lt;= bookmark &lt;= rowCount </DD>
     * </DL>
     *
     * @param bookmark bookmark for the row.
     * @param row data for the row.
     */

    void addRow(long bookmark, Object row);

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

    void addRow(long bookmark, Object row, int index);

    /**
     * Removes a row associated with a bookmark.
     * <DL>
     * <DD> Precondition: 0 &lt;= bookmark &lt;= rowCount </DD>
     * </DL>
     *
     * @param bookmark bookmark for the row.
     */
    void removeRow(long bookmark);

    /**
     * Gets the row index in this store model associated with the given bookmark.
     * <DL>
     * <DD> Precondition: 0 &lt;= bookmark &lt;= rowCount </DD>
     * <DD> Postcondition: -1 &lt;= return value &lt; rowCount </DD>
     * </DL>
     *
     * @param bookmark bookmark for the row.
     */

    int getIndex(long bookmark);

    /**
     * Gets the bookmark in this store model associated with the row index.
     * <DL>
     * <DD> Precondition: 0 &lt;= bookmark &lt;= rowCount </DD>
     * <DD> Postcondition: -1 or 0 &lt;= return value &lt; = rowCount </DD>
     * </DL>
     *
     * @param index row index.
     */

    long getBookmark(int index);

    /**
     * Clears all information.
     */

    void clear();
}
