/*
 * Keeps the column list and per-table insert, update and delete flags for one node of a data table
 * tree, along with settings such as commit policy, row limit, buffer size, and the current data
 * table and bookmark. addColumn appends to the columns vector and records each identifier's
 * position in idxToColumnMap. getColumnIndex, getColumnObject and getJavaColumnType all resolve
 * identifiers through that map, so the vector and the map must change together, and clear empties
 * both. Permission flags are stored per table identifier and count as allowed when unset. Commit
 * policy and show-deleted-rows each check the other, so one combination is refused whichever is
 * set last. The binding and store class are created on first request, and setting a provider class
 * name on a node with no parent builds the root data table of the data model's tree.
 */
package com.klg.jclass.datasource;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.TreeNode;

public class BaseMetaData extends DataSourceTreeNode
        implements MetaDataModel {

    static final long serialVersionUID = -5410672693378221172L;

    protected DataModel dataModel;
    protected String description = "";
    protected Hashtable insertPermissions;
    protected Hashtable updatePermissions;
    protected Hashtable deletePermissions;
    /**
     * Maps each column identifier to its Integer position in columns; it is filled only by
     * addColumn and emptied by clear.
     */
    protected Hashtable idxToColumnMap;
    protected Vector columns = new Vector();
    protected int commitPolicy = COMMIT_LEAVING_RECORD;
    protected Class storeClass = null;
    protected int initialHashtableSize = 5;
    protected int metaDataID;
    /**
     * Shared by all instances: the constructor takes the next value from it and setMetaID moves
     * it.
     */
    protected static int counter = 0;
    protected int maxRows = 0;
    protected boolean cacheChildren = false;
    protected boolean showDeletedRows = true;
    /**
     * Transient, so it is null after deserialization until setCurrentDataTable is called again.
     */
    protected transient DataTableModel currentDataTable;
    /**
     * -1 means no bookmark is known yet; getCurrentBookmark then tries to derive one from the
     * first row of the current data table.
     */
    protected long currentBookmark = -1;
    /**
     * Size in bytes of each chunk read by createByteArrayFromBinaryStream.
     */
    protected int bufferSize = 5000;
    protected BindingModel binding;
    protected ProviderModel provider;

    public BaseMetaData(DataModel dataModel) {
        super();
        this.dataModel = dataModel;
        // Each new instance takes the current counter value and advances it, so with no setMetaID
        // calls the first three instances get 0, 1 and 2.
        metaDataID = counter++;
        insertPermissions = new Hashtable(initialHashtableSize);
        updatePermissions = new Hashtable(initialHashtableSize);
        deletePermissions = new Hashtable(initialHashtableSize);
        idxToColumnMap = new Hashtable(initialHashtableSize);
    }
    /* (non-Javadoc)
     * @see com.klg.jclass.datasource.MetaDataModel#setInsertAllowed(java.lang.String, boolean)
     */
    public void setInsertAllowed(String tableID, boolean isAllowed) {
        // Any existing flag for the table is dropped before the new one is stored, so each table
        // keeps one flag; Hashtable rejects a null tableID with NullPointerException.
        if (insertPermissions.containsKey(tableID)) {
            insertPermissions.remove(tableID);
        }
        insertPermissions.put(tableID, new Boolean(isAllowed));
    }

    /* (non-Javadoc)
     * @see com.klg.jclass.datasource.MetaDataModel#setUpdateAllowed(java.lang.String, boolean)
     */
    public void setUpdateAllowed(String tableID, boolean isAllowed) {
        if (updatePermissions.containsKey(tableID)) {
            updatePermissions.remove(tableID);
        }
        updatePermissions.put(tableID, new Boolean(isAllowed));
    }

    /* (non-Javadoc)
     * @see com.klg.jclass.datasource.MetaDataModel#setDeleteAllowed(java.lang.String, boolean)
     */
    public void setDeleteAllowed(String tableID, boolean isAllowed) {
        if (deletePermissions.containsKey(tableID)) {
            deletePermissions.remove(tableID);
        }
        deletePermissions.put(tableID, new Boolean(isAllowed));
    }

    /* (non-Javadoc)
     * @see com.klg.jclass.datasource.MetaDataModel#getInsertAllowed(java.lang.String)
     */
    public boolean getInsertAllowed(String tableID) {
        // A null table identifier, and any table that has no stored flag, both count as allowed.
        if (tableID == null) {
            return true;
        }
        return (insertPermissions.get(tableID) != null)
            ? ((Boolean) insertPermissions.get(tableID)).booleanValue()
            : true;
    }

    /* (non-Javadoc)
     * @see com.klg.jclass.datasource.MetaDataModel#getUpdateAllowed(java.lang.String)
     */
    public boolean getUpdateAllowed(String tableID) {
        if (tableID == null) {
            return true;
        }
        return (updatePermissions.get(tableID) != null)
            ? ((Boolean) updatePermissions.get(tableID)).booleanValue()
            : true;
    }

    /* (non-Javadoc)
     * @see com.klg.jclass.datasource.MetaDataModel#getDeleteAllowed(java.lang.String)
     */
    public boolean getDeleteAllowed(String tableID) {
        if (tableID == null) {
            return true;
        }
        return (deletePermissions.get(tableID) != null)
            ? ((Boolean) deletePermissions.get(tableID)).booleanValue()
            : true;
    }

    /*
        See DataModel.getDataModel
     */
    public DataModel getDataModel() {
        return dataModel;
    }

    /* (non-Javadoc)
     * @see com.klg.jclass.datasource.MetaDataModel#getMetaID()
     */
    public int getMetaID() {
        return metaDataID;
    }
    /* (non-Javadoc)
     * @see com.klg.jclass.datasource.MetaDataModel#setMetaID(int)
     */
    public void setMetaID(int metaDataID){
    	// The counter is also set to one past this ID, so setMetaID(10) makes the next constructed
    	// instance 11; a lower value moves the counter back, so later instances can reuse IDs
    	// already handed out.
    	this.metaDataID=metaDataID;
    	counter=metaDataID+1;
    }
    /* (non-Javadoc)
     * @see com.klg.jclass.datasource.MetaDataModel#getDescription()
     */
    public String getDescription() {
        return description;
    }

    /* (non-Javadoc)
     * @see com.klg.jclass.datasource.MetaDataModel#setDescription(java.lang.String)
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /*
        See MetaDataModel.getAutoCommit
     */
    public boolean getAutoCommit() throws DataModelException {

        /* Default to true */
        return true;
    }

    /*
        See MetaDataModel.setAutoCommit
     */
    public void setAutoCommit(boolean autoCommit)
            throws DataModelException {

        /* Do nothing */
    }

    /*
        See MetaDataModel.rollbackTransaction
     */
    public void rollbackTransaction()
            throws DataModelException {

        /* Do nothing */
    }

    /*
        See MetaDataModel.commitTransaction
     */
    public void commitTransaction()
            throws DataModelException {

        /* Do nothing */
    }

    /*
        See MetaDataModel.setCommitPolicy
     */
    public void setCommitPolicy(int commitPolicy)
            throws DataModelException {

        // Refuses COMMIT_LEAVING_RECORD while deleted rows are hidden; setShowDeletedRows enforces
        // the same rule from the other side.
        if ((!getShowDeletedRows()) && commitPolicy == COMMIT_LEAVING_RECORD) {
            Exception e = new Exception(LocaleBundle.string("setShowDeletedRows cannot be false if commit policy is COMMIT_LEAVING_RECORD"));
            throw new DataModelException(DataModelEvent.INITIALIZE, e);
        }
        this.commitPolicy = commitPolicy;
    }

    /*
        See MetaDataModel.getCommitPolicy
     */
    public int getCommitPolicy() {

        return commitPolicy;
    }

    /*
        See MetaDataModel.getColumnObjects
     */
    public Vector getColumnObjects() {

        // Returns the internal vector itself, so elements added or removed through it leave
        // idxToColumnMap unchanged.
        return columns;
    }

    /*
        See MetaDataModel.getColumnCount
     */
    public int getColumnCount() {

        return columns.size();
    }

    /*
        See MetaDataModel.addColumn
     */
    public void addColumn(ColumnModel column)
            throws DataModelException {

        ColumnModel tmp;

        /*
            Since we support aliasing at the column, we can have two columns
            with the same name that originate from different tables. Check to
            see if an identifier already exists. If so, throw an exception to
            inform the developer to use aliasing.
         */
        for (Enumeration e = columns.elements(); e.hasMoreElements(); ) {
            tmp = (ColumnModel) e.nextElement();
            // The new column must have a non-null identifier, because the Hashtable put below
            // rejects null keys.
            if (tmp.getIdentifier() != null &&
                    tmp.getIdentifier().equals(column.getIdentifier())) {
                String msg = LocaleBundle.string("Duplicate columns not allowed. Use aliasing. Column: ");
                msg += tmp.getIdentifier();

                Exception ex = new Exception(msg);
                throw new DataModelException(DataModelEvent.INITIALIZE, ex);
            }
        }
        columns.addElement(column);
        // The index is recorded as size minus one after the append, so the third column added maps
        // to 2; this relies on columns only growing at the end.
        getColumnMap().put(column.getIdentifier(), new Integer(columns.size()-1));
    }

    /*
        See MetaDataModel.getColumnIdentifier
     */
    public String getColumnIdentifier(int index)
            throws DataModelException {

        // An index outside the vector makes Vector throw ArrayIndexOutOfBoundsException, not
        // DataModelException.
        ColumnModel column = (ColumnModel) columns.elementAt(index);
        return column.getIdentifier();
    }

    /*
        See MetaDataModel.getJavaColumnType
     */
    public int getJavaColumnType(String columnIdentifier)
            throws DataModelException {

        return getColumnObject(columnIdentifier).getMetaColumnType();
    }

    /*
        See MetaDataModel.getColumn
     */
    public ColumnModel getColumnObject(String columnIdentifier)
            throws DataModelException {

        // The identifier is first turned into an index through the map and then read from the
        // vector; an unknown identifier fails with DataModelException in getColumnIndex.
        return (ColumnModel) getColumnObjects().elementAt(getColumnIndex(columnIdentifier));
    }

    /*
        See MetaDataModel.getColumnIndex
     */
    public int getColumnIndex(String columnIdentifier)
            throws DataModelException {

        if (!getColumnMap().containsKey(columnIdentifier)) {
            Exception e = new Exception(LocaleBundle.string("Column not found: ") + columnIdentifier);
            throw new DataModelException(DataModelEvent.INITIALIZE, e);
        }
        return ((Integer) idxToColumnMap.get(columnIdentifier)).intValue();
    }

    public Hashtable getColumnMap() {
        return idxToColumnMap;
    }

    /*
        See MetaDataModel.getNativeMetaData
     */
    public Object getNativeMetaData() {

        return null;
    }

    /*
        See MetaDataModel.isUpdateAllowedOnColumn
     */
    public boolean isUpdateAllowedOnColumn(String columnName)
            throws DataModelException {

        ColumnModel column = getColumnObject(columnName);

        // A column with no table name, or an empty one, is treated as updatable without looking at
        // the permission table.
        if (column == null || column.getTableName() == null
            || column.getTableName().equals("")) {
            /* No target table specified, so update flag is true */
            return true;
        }

        // Otherwise the per-table update flag decides, and it defaults to true when it was never
        // set.
        if (getUpdateAllowed(column.getTableName()) == true) {
            return true;
        } else {
            return false;
        }
    }

    /*
        See MetaDataModel.clear
     */
    public void clear() {
        // The map and the vector are emptied together so indexes stay consistent; resetting the
        // bookmark makes the next getCurrentBookmark derive it again.
        idxToColumnMap.clear();

        columns.removeAllElements();

        //reset cursor
        setCurrentBookmark(-1);
    }

    /*
        See MetaDataModel.setShowDeletedRows
     */
    public void setShowDeletedRows(boolean isShown)
            throws DataModelException {

        // COMMIT_LEAVING_RECORD is the default policy, so to hide deleted rows the commit policy
        // must be changed first and this method called with false afterwards.
        if ((!isShown) && getCommitPolicy() == COMMIT_LEAVING_RECORD) {
            Exception e = new Exception(LocaleBundle.string("setShowDeletedRows cannot be false if commit policy is COMMIT_LEAVING_RECORD"));
            throw new DataModelException(DataModelEvent.INITIALIZE, e);
        }

        showDeletedRows = isShown;
    }

    /*
        See MetaDataModel.getShowDeletedRows
     */
    public boolean getShowDeletedRows() {
        return showDeletedRows;
    }

    /*
        See MetaDataModel.setMaxRows
     */
    public  void setMaxRows(int max){
        maxRows=max;
    }

    /*
        See MetaDataModel.getMaxRows
     */
    public  int getMaxRows(){
        return maxRows;
    }

    /*
        See MetaDataModel.setCacheChildren
     */
    public  void setCacheChildren(boolean cacheChildren){
        this.cacheChildren=cacheChildren;
    }

    /*
        See MetaDataModel.getCacheChildren
     */
    public boolean getCacheChildren(){
        return cacheChildren;
    }
    /*
	   See MetaDataModel.getCurrentDataTable
	 */
	public DataTableModel getCurrentDataTable() {
	    return currentDataTable;
	}
	
	/*
	  See MetaDataModel.getCurrentBookmark
	 */
    public long getCurrentBookmark() {
        try {
            // Only when no bookmark is stored and the current table has rows: the table's cursor
            // is moved to its first row and that row's bookmark is kept. With no table or an empty
            // one, -1 is returned and the next call tries again.
            if (currentBookmark == -1) {
                DataTableModel dataTable = getCurrentDataTable();
                if (dataTable != null && dataTable.getRowCount() > 0) {
                    dataTable.first();
                    setCurrentBookmark(dataTable.getCurrentBookmark());
                }
            }
        } catch (DataModelException dme) {
            // The exception is printed rather than rethrown, so the caller receives whatever
            // bookmark is stored, possibly -1.
            dme.printStackTrace();
        }
        return currentBookmark;
    }

    /*
      See MetaDataModel.setCurrentDataTable
     */
    public void setCurrentDataTable(DataTableModel dataTable) {
        currentDataTable = dataTable;
    }
    /*
       See MetaDataModel.setCurrentBookmark
      */
    public void setCurrentBookmark(long currentBookmark) {
        this.currentBookmark = currentBookmark;
    }

    /*
        See MetaDataModel.createByteArrayFromBinaryStream
     */
    public byte[] createByteArrayFromBinaryStream(java.io.InputStream stream)
            throws DataModelException {

        int buffSize = 0;
        int offset = 0;
        int bytesReadThisTime = 0;
        byte[] buffer;
        byte[] result;

        /* Initialize */
        if (stream == null) {
            // A null stream yields null rather than an empty array, so callers can tell the two
            // apart.
            return null;
        }

        /*
            Read the stream in buffer-sized chunks, growing the result array
            by the number of bytes read each time.
         */
        buffSize = getBufferSize();
        // A zero buffer size makes read return 0 at once, giving an empty result; a negative size
        // makes the array allocation throw.
        buffer = new byte[buffSize];
        result = new byte[0];
        try {
            // Streams that support mark are rewound to their last mark before reading. For streams
            // that don't, or that have no mark set, reading starts at the current position.
            if (stream.markSupported() == true) {
                try {
                    stream.reset();
                } catch (IOException noMark) {
                    // No valid mark; read from the current position.
                }
            }
            // Each chunk copies the whole result into a new, larger array. For example, 12000
            // bytes with the buffer of 5000 are read as 5000, then 5000, then 2000, and result
            // ends at 12000 bytes. If the first read returns nothing, the result is an empty array.
            while ((bytesReadThisTime = stream.read(buffer)) > 0) {
                byte[] tmp = result;
                result = new byte[offset + bytesReadThisTime];
                System.arraycopy(tmp, 0, result, 0, offset);
                System.arraycopy(buffer, 0, result, offset, bytesReadThisTime);
                // offset is the total number of bytes copied so far and marks where the next chunk
                // goes.
                offset = offset + bytesReadThisTime;
            }
        } catch (IOException exception) { 
            // A failed reset is ignored above, but a failing read is wrapped here as a
            // DataModelException with the INITIALIZE event.
            throw new DataModelException(DataModelEvent.INITIALIZE,
                    exception);
        }

        /* Return it */
        return result;
    }

    /*
        See MetaDataModel.setBufferSize
     */
    public void setBufferSize(int buffSize) {
        bufferSize = buffSize;
    }

    /*
        See MetaDataModel.getBufferSize
     */
    public int getBufferSize() {
        return bufferSize;
    }

    /*
        See MetaDataModel.setStoreClass
     */
    public void setStoreClass(String className)
            throws DataModelException {

        try {
            // If the class cannot be found, storeClass keeps its previous value and the exception
            // is wrapped and thrown.
            this.storeClass = Class.forName(className);
        } catch (ClassNotFoundException exception) {
            throw new DataModelException(DataModelEvent.INITIALIZE,
                    exception);
        }
    }

    /*
        See MetaDataModel.getStoreClass
     */
    public Class getStoreClass()
            throws DataModelException {

        /*
            Fall back to the default Store class if none has been set.
         */
        if (storeClass == null) {
            // The default class is loaded on the first call only; if it cannot be found, the
            // DataModelException propagates to the caller.
            setStoreClass("com.klg.jclass.datasource.Store");
        }

        return storeClass;
    }

    /*
        See MetaDataModel.setBinding
     */
    public void setBinding(BindingModel binding) {
        this.binding = binding;
    }

    /*
        See MetaDataModel.getBinding
     */
    public BindingModel getBinding() {
        if (binding == null) {
            // Built on first request for this data model and linked back to this metadata; a
            // binding supplied through setBinding is returned as it is, without that link.
            binding = new Binding(dataModel);
            binding.setMetaDataModel(this);
        }
        return binding;
    }

    /*
        See MetaDataModel.getProvider
     */
    public ProviderModel getProvider() {
        return provider;
    }

    /*
        See MetaDataModel.setProviderClassName
     */
    public void setProviderClassName(String className) throws DataModelException {
        // A null or empty class name does nothing and leaves any earlier provider in place.
        if (className != null && !className.equals("")) {
            ReflectiveOperationException exception = null;
            try {
                // The class must have an accessible no-argument constructor; a class that is not a
                // ProviderModel fails the cast with ClassCastException, which is not wrapped.
                provider = (ProviderModel) Class.forName(className).newInstance();
            } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
            	exception = e;
            }
            // The provider field is assigned only when instantiation succeeded, so on failure it
            // keeps its previous value.
            if (exception != null) {
                throw new DataModelException(DataModelEvent.INITIALIZE, exception);
            }
	        else if (this.getParent() == null) {
	        	// On a root node (no parent), the new provider is asked for its data with null and
	        	// -1, a data table is built from it and installed as the tree root; a node with a
	        	// parent only stores the provider. The cast requires the data model's tree to be a
	        	// DataSourceTreeModel.
	        	DataTableModel dataTable = BaseDataTable.createDataTableModelFromProviderData(this, -1, provider.getData(null, -1, this));
		        ((DataSourceTreeModel)dataModel.getDataTableTree()).setRoot((TreeNode) dataTable);
	        }
        }
    }
}
