package com.klg.jclass.datasource;

import java.util.Vector;

import javax.swing.tree.TreeNode;

/**
 * The <code>MetaDataModel</code> interface defines operations and constants
 * for a MetaData object: Java column type IDs, commit policies, column
 * permissions, transaction control and access to the columns, data table,
 * binding and provider of a level in the data hierarchy.
 *
 * @see TreeNode
 * @see DataModel
 */

public interface MetaDataModel extends TreeNode {

    /////////////////////////////////////////////////////////////////////////
    // Java Type Constants
    /////////////////////////////////////////////////////////////////////////
    /**
     * Column (field) that stores a value of true or false 
     * <b>Constant TYPE_BOOLEAN = 1000;</b>
     */
    public static final int TYPE_BOOLEAN = 1000;
    /**
     * Column (field) that stores a SQL(JDBC) date (no time, just date)
     * <b>Constant TYPE_SQL_DATE = 1001;</b>
     */
    public static final int TYPE_SQL_DATE = 1001;
    /**
     * Column (field) that stores a double value
     * <b>Constant TYPE_DOUBLE = 1002;</b>
     */
    public static final int TYPE_DOUBLE = 1002;
    /**
     * Column (field) that stores a float value
     * <b>Constant TYPE_FLOAT = 1003;</b>
     */
    public static final int TYPE_FLOAT = 1003;
    /**
     * Column (field) that stores an integer value
     * <b>Constant TYPE_INTEGER = 1004;</b>
     */
    public static final int TYPE_INTEGER = 1004;
    /**
     * Column (field) that stores a string
     * <b>Constant TYPE_STRING = 1005;</b>
     */
    public static final int TYPE_STRING = 1005;
    /**
     * Column (field) that stores a big decimal
     * <b>Constant TYPE_BIG_DECIMAL = 1006;</b>
     */
    public static final int TYPE_BIG_DECIMAL = 1006;
    /**
     * Column (field) that stores a long
     * <b>Constant TYPE_LONG = 1007;</b>
     */
    public static final int TYPE_LONG = 1007;
    /**
     * Column (field) that stores a SQL(JDBC) time (no date, just time)
     * <b>Constant TYPE_SQL_TIME = 1008;</b>
     */
    public static final int TYPE_SQL_TIME = 1008;
    /**
     * Column (field) that stores a SQL(JDBC) time stamp (includes date and time)
     * <b>Constant TYPE_SQL_TIMESTAMP = 1009;</b>
     */
    public static final int TYPE_SQL_TIMESTAMP = 1009;
    /**
     * Column (field) that stores a (java) Object
     * <b>Constant TYPE_OBJECT = 1010;</b>
     */
    public static final int TYPE_OBJECT = 1010;
    /**
     * Column (field) that stores a byte
     * <b>Constant TYPE_BYTE = 1011;</b>
     */
    public static final int TYPE_BYTE = 1011;
    /**
     * Column (field) that stores a short
     * <b>Constant TYPE_SHORT = 1012;</b>
     */
    public static final int TYPE_SHORT = 1012;
    /**
     * Column (field) that stores a byte array
     * <b>Constant TYPE_BYTE_ARRAY = 1013;</b>
     */
    public static final int TYPE_BYTE_ARRAY = 1013;
    /**
     * Column (field) that stores a (java.util) date
     * <b>Constant TYPE_UTIL_DATE = 1014;</b>
     */
    public static final int TYPE_UTIL_DATE = 1014;

    ///////////////////////////////////////////////////////////////////////
    // Commit (on insert and update) policies
    ///////////////////////////////////////////////////////////////////////
    /**
     * A commit policy in which each time a user navigates off of a record and
     * that record has been modified, an update statement (or insert statement
     * if it is a new record) will be issued.
     * <b>Constant COMMIT_LEAVING_RECORD = 1;</b>
     */
    public static final int COMMIT_LEAVING_RECORD = 1;
    /**
     * A commit policy in which each time a user navigates off of a child
     * record to a new parent record, an update statement (or insert statement
     * if it is a new record) will be issued.
     * <b>Constant COMMIT_LEAVING_ANCESTOR = 2;</b>
     */
    public static final int COMMIT_LEAVING_ANCESTOR = 2;
    /**
     * A commit policy in which the data is committed only when the user
     * explicitly asks for a commit.
     * <b>Constant COMMIT_MANUALLY = 3;</b>
     */
    public static final int COMMIT_MANUALLY = 3;
    /**
     * Clears all the meta data, columns, tables etc...
     */
    public void clear();
    /**
     * Returns a string identifying the column at the given index.
     * @param columnName  The column index.
     * @return  The column identifier as a string.
     * @exception DataModelException
     */
    public String getColumnIdentifier(int columnName) throws DataModelException;
    /**
     * Returns the number of columns in this meta data.
     *
     * @return The number of columns.
     */
    public int getColumnCount() throws DataModelException;
    /**
     * Returns the constant value of an integer that defines the
     * column type, as follows: <code>MetaDataModel.TYPE_BOOLEAN; </code>
     *<code>MetaDataModel.TYPE_SQL_DATE;</code>
     *<code>MetaDataModel.TYPE_DOUBLE;</code>
     *<code>MetaDataModel.TYPE_FLOAT;</code>
     *<code>MetaDataModel.TYPE_INTEGER;</code>
     *<code>MetaDataModel.TYPE_STRING;</code>
     *<code>MetaDataModel.TYPE_BIG_DECIMAL;</code>
     *<code>MetaDataModel.TYPE_LONG;</code>
     *<code>MetaDataModel.TYPE_SQL_TIME;</code>
     *<code>MetaDataModel.TYPE_SQL_TIMESTAMP;</code>
     *<code>MetaDataModel.TYPE_OBJECT;</code>
     *<code>MetaDataModel.TYPE_BYTE;</code>
     *<code>MetaDataModel.TYPE_SHORT;</code>
     *<code>MetaDataModel.TYPE_BYTE_ARRAY;</code>
     *<code>MetaDataModel.TYPE_UTIL_DATE</code>.
     *@param columnName The name of the column from which get the column type.
     *@return The integer column type, as a description of the column.
     *@exception DataModelException
     */
    public int getJavaColumnType(String columnName) throws DataModelException;
    /**
     * Sets the commit policy for this MetaDataModel.
     *@param commitPolicy The possible policies are:
     *<code>MetaDataModel.COMMIT_LEAVING_RECORD;</code>
     *<code>MetaDataModel.COMMIT_LEAVING_ANCESTOR</code>
     *<code>MetaDataModel.COMMIT_MANUALLY</code>.
     *@exception DataModelException
     */
    public void setCommitPolicy(int commitPolicy) throws DataModelException;
    /**
     * Returns the commit policy for this MetaDataModel, as chosen by the user via 
     *setCommitPolicy(int policy). Possible values are:
     *<code>MetaDataModel.COMMIT_LEAVING_RECORD;</code>
     *<code>MetaDataModel.COMMIT_LEAVING_ANCESTOR</code>
     *<code>MetaDataModel.COMMIT_MANUALLY</code>.
     *@return The commit policy, expressed as one of the integer variables listed.
     */
    public int getCommitPolicy();
    /**
     *Gets the DataModel object associated with this MetaDataModel.
     * @return the DataModel object to which this <code>MetaDataModel</code> object has been assigned.
     */
    public DataModel getDataModel();
    /**
     *Sets permission for this MetaDataModel object to allow inserts into the column identified by the <code>String</code>
     * columnName parameter.
     * @param columnName  The column name into which inserts will be allowed.
     */

    public void setInsertAllowed(String columnName, boolean insertAllowed);
    /**
     *Sets permission for this MetaDataModel object to allow updates to the column identified by the <code>String</code>
     * columnName parameter.
     * @param columnName  The column name into which updates will be allowed.
     */
    public void setUpdateAllowed(String columnName, boolean updateAllowed);
    /**
     *Sets permission for this MetaDataModel object to allow deletes on the column identified by the <code>String</code>
     * columnName parameter.
     * @param columnName  The column name into which deletes will be allowed.
     */
    public void setDeleteAllowed(String columnName, boolean deleteAllowed);
    /**
     *Tests to see if inserts are allowed into the column identified by
     *the <code>String</code>parameter columnName.
     * @param columnName  The column tested to see if inserts are allowed.
     * @return True if inserts are allowed, false if not.
     */
    public boolean getInsertAllowed(String columnName);
    /**
     *Tests to see if updates are allowed to the column identified by
     *the <code>String</code>parameter columnName.
     * @param columnName The column tested to see if updates are allowed.
     * @return True if updates are allowed, false if not.
     */
    public boolean getUpdateAllowed(String columnName);
    /**
     *Tests to see if deletes are allowed to the column identified by
     *the <code>String</code>parameter columnName.
     * @param columnName The column tested to see if deletes are allowed.
     * @return True if deletes are allowed, false if not.
     */
    public boolean getDeleteAllowed(String columnName);
    /**
     *Gets the metaID attribute for this MetaDataModel.
     * @return The user-defined metaID number.
     */
    public int getMetaID();
    /**
     *Sets the metaID for this MetaDataModel. The <code>metaID</code> is for your application.
     * @param metaID An ID assigned by the user.
     */
    public void setMetaID(int metaID);
    /**
     *Returns the description assigned to this <code>MetaDataModel</code>, either by code or by
     *the user.
     * @return The description assigned to this <code>MetaDataModel</code> object.
     */
    public String getDescription();
    /**
     *Sets the description for this <code>MetaDataModel</code>. The description parameter is for your application.
     * @param description The description assigned to this <code>MetaDataModel</code> object.
     */
    public void setDescription(String description);
    /**
     * Gets the current autocommit state of this <code>MetaDataModel</code>.
     * @return The autocommit state of this <code>MetaDataModel</code>
     */
    public boolean getAutoCommit() throws DataModelException;

    /**
     * Sets the current autocommit state to the boolean <code>autocommit</code> parameter.
     * @param autocommit the autocommit state
     */
    public void setAutoCommit(boolean autocommit) throws DataModelException;
    /**
     * Reverses all changes made during the currently executing
     * transaction, in this <code>MetaDataModel</code>.
     */
    public void rollbackTransaction() throws DataModelException;
    /**
     * Commits the current transaction in this MetaDataModel.
     */
    public void commitTransaction() throws DataModelException;
    /**
     *Returns each column (<code>ColumnModel</code> object) in this meta data as a <code>Vector</code>.
     * @return A <code>Vector</code> of <code>Object</code>s that describe the columns in this meta data.
     */
    public Vector getColumnObjects();
    /**
     *Given the name of the <code>Column</code> in this meta data, this returns a <code>ColumnModel</code> object, so that
     *you can get at specific information about that <code>Column</code>.
     * @param columnName The name of the <code>Column</code>
     * @return The <code>ColumnModel</code> for the column.
     */
    public ColumnModel getColumnObject(String columnName) throws DataModelException;
    /**
     * Tests to see if updates are allowed to the column identified by the <code>String</code> parameter columnName.
     * @param columnName The column tested to see if updates are allowed.
     * @return True if updates are allowed, false if not.
     * @see ColumnModel
     * @see String
     */
    public boolean isUpdateAllowedOnColumn(String columnName) throws DataModelException;
    /**
     *Adds a <code>ColumnModel</code> object to this MetaDataModel.
     * @param columnObject The <code>ColumnModel</code> object to add.
     * @exception DataModelException
     * @see ColumnModel
     */
    public void addColumn(ColumnModel columnObject) throws DataModelException;
    /**
     *Returns the "native" (vendor-specific) meta data for this <code>MetaDataModel</code>.
     * @return The native meta data container (such as JDBC MetaData).
     */
    public Object getNativeMetaData();
    /**
     * Sets a flag used by the data access layer to determine whether deleted rows
     * are shown.
     */
    public void setShowDeletedRows(boolean showDeletedRows) throws DataModelException;
    /**
     * Gets a flag that indicates whether deleted rows are shown.
     * @return whether to show deleted rows
     */
    public boolean getShowDeletedRows();
    /**
     * Get the index of the <code>ColumnModel</code> object in this
     * <code>MetaDataModel</code> that is identified by its name as the
     * <code>String</code> parameter.
     * @param columnName  The name of the column whose index is wanted.
     * @exception DataModelException
     */
    public int getColumnIndex(String columnName) throws DataModelException;
    /**
     * Sets the row limit for this level. The interface fixes no range, so what zero or a negative
     * value means is left to the implementing class.
     */
    public void setMaxRows(int rows);
    /**
     * Returns the limit last given to setMaxRows.
     */
    public int getMaxRows();
    /**
     * Turns caching of children on this level on or off.
     */
    public void setCacheChildren(boolean cacheChildren);
    /**
     * Reports whether children of this level are cached, as set by setCacheChildren.
     */
    public boolean getCacheChildren();
    /**
     * Get the current data table.
     */
    public DataTableModel getCurrentDataTable();
    /**
     * Get the current bookmark for this record of this table.
     */
    public long getCurrentBookmark();
    /**
     *Sets the DataTableModel used by this MetaDataModel.
     * @param table The <code>DataTableModel</code> for this MetaDataModel.
     */
    public void setCurrentDataTable(DataTableModel table);
    /**
     * Set the current bookmark for this record of this table.
     */
    public void setCurrentBookmark(long bookmark);
    /**
     * Set the name of the class that should be loaded into the
     * current table instance.
     */
    public void setStoreClass(String storeClass) throws DataModelException;
    /**
     * Get the class that this table stores.
     */
    public Class getStoreClass() throws DataModelException;
    /**
     * Get the binding being used by this MetaDataModel
     */
    public BindingModel getBinding();
    /**
     * Set the binding for this MetaDataModel.
     */
    public void setBinding(BindingModel binding);
    /**
     * Sets the provider class name for this MetaDataModel.
     * @param clazz The fully qualified name of the implementing class
     */
    public void setProviderClassName(String clazz) throws DataModelException;
    /**
     * Returns the ProviderModel whose getData supplies this level's rows as an Object[][]. Its
     * class is named by fully qualified name through setProviderClassName.
     */
    public ProviderModel getProvider();

}
