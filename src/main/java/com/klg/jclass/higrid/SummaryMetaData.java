package com.klg.jclass.higrid;

import com.klg.jclass.datasource.BindingModel;
import com.klg.jclass.datasource.ColumnModel;
import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.DataSourceTreeNode;
import com.klg.jclass.datasource.DataTableModel;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.datasource.ProviderModel;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds the summary columns in order, plus a Hashtable from each column's identifier to its
 * position. numColumns tracks the Vector size, and the Hashtable must be rebuilt whenever
 * positions shift.
 */
public class SummaryMetaData extends DataSourceTreeNode implements MetaDataModel, Serializable {
	static final long serialVersionUID = -332831412824408705L;

    private int numColumns;
    private Vector columns;
    private Hashtable identifiers;
	private int metaID;

	/**
	 * Create a new instance of this class.
	 */
	public SummaryMetaData() {
		super(null);
        init();
	}

	/**
	 * Initialize all the data structures for this MetaData.
	 */
    void init() {
        this.numColumns = 0;
        this.columns = new Vector();
        this.identifiers = new Hashtable();
		// This stays -1 until setMetaID is called. SummaryColumn constructors store getMetaID as
		// the column's table.
		this.metaID = -1;
    }

	/**
	 * Set the Meta ID the for the table that contains this column.
	 */
	public void setMetaID(int metaID) {
		this.metaID = metaID;
	}

	/**
	 * Append a new information about the column to te MetaData.
	 */
    public void appendColumn(SummaryColumn column) {
        columns.addElement(column);
        // Appending keeps existing positions, so no rebuild is needed. A duplicate identifier is
        // remapped to the new position, while both columns stay in the list.
        identifiers.put(column.getIdentifier(), new Integer(numColumns));
        numColumns++;
    }

	/**
	 * Insert a new information about the column to the MetaData.
	 */
    public void insertColumn(SummaryColumn column, int at) {
        columns.insertElementAt(column, at);
        numColumns++;
        // Inserting shifts every later position, so all identifiers are remapped.
        setupIdentifiers();
    }

	/**
	 * Remove the information about the column from the MetaData.
	 */
    public void removeColumn(SummaryColumn column) {
        columns.removeElement(column);
        numColumns--;
        setupIdentifiers();
    }

	/**
	 * Remove the information about the column from the MetaData.
	 */
    public void removeColumn(int at) {
        columns.removeElementAt(at);
        numColumns--;
        setupIdentifiers();
    }

	/**
	 * Get the information about the new Column.
	 */
    public SummaryColumn getColumn(String identifier) {
		// The argument is the full identifier, such as "Price.3.3.2", not the bare name.
		int col = getColumnIndex(identifier);
        return (SummaryColumn)columns.elementAt(col);
    }

	/**
	 * Setup the columns Vector.
	 */
    public void setupSumaryColumns(Vector columns) {
        // The caller's Vector is kept as is, not copied. Changing it afterwards leaves numColumns
        // and identifiers out of step until this method is called again.
        this.columns = columns;
        this.numColumns = columns.size();
		setupIdentifiers();
	}

	/**
	 * Setup the Hashtable for storing column information.
	 */
    protected void setupIdentifiers() {
		// When identifiers repeat, the later column wins.
		identifiers.clear();
        for (int i = 0; i < numColumns; i++) {
            identifiers.put(
                ((SummaryColumn)columns.elementAt(i)).getIdentifier(), 
                new Integer(i));
        }
    }

	/**
	 * Get the index that stores information about the column.
	 */
    public int getColumnIndex(String identifier) {
        // An identifier that is not present makes get return null, and unboxing then throws
        // NullPointerException.
        return ((Integer)identifiers.get(identifier)).intValue();
    }

	/**
	 * Clear all the column data from the Hashtable
	 */
    public void clear() {
        // This replaces the Vector and Hashtable rather than emptying them, so a Vector passed to
        // setupSumaryColumns is left intact. The meta ID returns to -1.
        init();
    }

	/**
	 * From MetaDataModel: returns the column identifier.
	 */
    public String getColumnIdentifier(int columnNbr) throws DataModelException {
		return ((SummaryColumn)columns.elementAt(columnNbr)).getIdentifier();
	}

	/**
	 * From MetaDataModel.
	 */
	public int getColumnCount() {
		return numColumns;
	}

	/**
	 * From MetaDataModel.
	 */
	public int getJavaColumnType(String name)
		throws DataModelException {
		// With no columns, every name reports TYPE_OBJECT without a lookup. Otherwise the name must be a
		// registered identifier, and SummaryColumn constructors fall back to a label column when
		// it is not.
		if (numColumns == 0) {
			return MetaDataModel.TYPE_OBJECT;
		}
		return ((SummaryColumn)columns.elementAt(getColumnIndex(name))).getDataType();
	}

	/**
	 * From MetaDataModel
	 */
	public void setCommitPolicy(int i) {
	}

	/**
	 * From MetaDataModel
	 */
	public int getCommitPolicy() {
		return 1;
	}

	/**
	 * From MetaDataModel
	 */
	public DataModel getDataModel() {
		return null;
	}

	/**
	 * From MetaDataModel
	 */
	public void setInsertAllowed(String name, boolean allowed) {
	}

	/**
	 * From MetaDataModel
	 */
	public void setUpdateAllowed(String name, boolean allowed) {
	}


	/**
	 * From MetaDataModel
	 */
	public void setDeleteAllowed(String name, boolean allowed) {
	}

	/**
	 * From MetaDataModel
	 */
	public boolean getInsertAllowed(String name) {
		return false;
	}

	/**
	 * From MetaDataModel
	 */
	public boolean getUpdateAllowed(String name) {
		return false;
	}

	/**
	 * From MetaDataModel
	 */
	public boolean getDeleteAllowed(String name) {
		return false;
	}

	/**
	 * From MetaDataModel
	 */
	public int getMetaID() {
		return metaID;
	}

	/**
	 * From MetaDataModel
	 */
	public String getDescription() {
		return null;
	}

	/**
	 * From MetaDataModel
	 */
	public void setDescription(String descr) {
	}

	/**
	 * From MetaDataModel
	 */
	public boolean getAutoCommit()
		throws DataModelException {
		return false;
	}

	/**
	 * From MetaDataModel
	 */
	public void setAutoCommit(boolean autoCommit)
		throws DataModelException {
	}

	/**
	 * From MetaDataModel
	 */
	public void rollbackTransaction()
		throws DataModelException {
	}

	/**
	 * From MetaDataModel
	 */
	public void commitTransaction()
		throws DataModelException {
	}

	/**
	 * From MetaDataModel
	 */
	public Vector getColumnObjects() {
		return null;
	}

	/**
	 * From MetaDataModel
	 */
	public boolean isUpdateAllowedOnColumn(String column) {
		return false;
	}


	/**
	 * From MetaDataModel
	 */
	public void addColumn(ColumnModel column) {
	}

	/**
	 * From MetaDataModel
	 */
	public ColumnModel getColumnObject(String colname)
		throws DataModelException {
		return null;
	}

	/**
	 * From MetaDataModel
	 */
	public Object getNativeMetaData() {
		return null;
	}

	/**
	 * From MetaDataModel
	 */
	public void setShowDeletedRows(boolean value) {
	}

	/**
	 * From MetaDataModel
	 */
	public boolean getShowDeletedRows() {
		return true;
	}

	/**
	 * From MetaDataModel
	 */
	public void setMaxRows(int num) {
	}

	/**
	 * From MetaDataModel
	 */
	public int getMaxRows() {
		return -1;
	}

	/**
	 * From MetaDataModel
	 */
	public void setCacheChildren(boolean cacheChildren) {
	}

	/**
	 * From MetaDataModel
	 */
	public boolean getCacheChildren() {
		return true;
	}

	/**
	 * From MetaDataModel
	 */
	public DataTableModel getCurrentDataTable() {
		return null;
	}

	/**
	 * From MetaDataModel
	 */
	public long getCurrentBookmark() {
		return -1L;
	}

	/**
	 * From MetaDataModel
	 */
	public void setCurrentDataTable(DataTableModel table) {
	}

	/**
	 * From MetaDataModel
	 */
	public void setCurrentBookmark(long bookmark) {
	}

	/**
	 * From MetaDataModel
	 */
	public void setStoreClass(String record)
		throws DataModelException {
	}

	/**
	 * From MetaDataModel
	 */
	public Class getStoreClass()
		throws DataModelException {
		return null;
	}

	/**
	 * From MetaDataModel
	 */
	public BindingModel getBinding() {
		return null;
	}

	/**
	 * From MetaDataModel
	 */
	public void setBinding(BindingModel model) {
	}

	/**
	 * From MetaDataModel
	 */
	public ProviderModel getProvider() {
		return null;
	}

	/**
	 * From MetaDataModel
	 */
	public void setProviderClassName(String className)
		throws DataModelException {
	}
}
