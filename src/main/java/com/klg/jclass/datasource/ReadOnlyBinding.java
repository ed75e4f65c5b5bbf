package com.klg.jclass.datasource;

import com.klg.jclass.util.JCListenerList;

import java.io.Serializable;

import javax.swing.tree.TreeNode;

public abstract class ReadOnlyBinding implements BindingModel, Serializable {

    static final long serialVersionUID = 8241141894499940558L;
    protected MetaDataModel metaDataModel;
    public DataModel dataModel;
    protected Binding parent;
    protected JCListenerList listeners;
    protected String dataBinding;
    private DataModelListener eventAdapter = new DataModelAdapter();

    /**
     * Constructor, takes a DataModel. Normally, use another constructor and in
     * turn specify the DataModel that it holds onto.
     */
    public ReadOnlyBinding(DataModel dataModel) {
        this.dataModel = dataModel;
        // The root of the data model's meta data tree becomes this binding's level; a null
        // dataModel fails here with a NullPointerException.
        setMetaDataModel((MetaDataModel)dataModel.getMetaDataTree().
                         getRoot());
    }

    /**
     * Constructor, takes a Binding.
     */
    public ReadOnlyBinding(Binding binding) {
        // Only the other binding's DataModel is reused; this binding starts again at the root
        // level, not at that binding's level.
        this(binding.getDataModel());
    }

    /**
     * Gets data for this level.
     */
    public DataTableModel getCurrentDataTableModel(DataModelListener l) throws
        DataModelException {
        return dataModel.getCurrentDataTable(l, metaDataModel);
    }

    /**
     * Returns meta data for this level.
     * @see ColumnModel
     * @see MetaDataModel
     */
    public MetaDataModel getMetaDataModel() {
        return metaDataModel;
    }

    /**
     * Sets meta data for this level.
     * @see ColumnModel
     * @see MetaDataModel
     */
    public void setMetaDataModel(MetaDataModel meta) {
        metaDataModel = meta;
    }

    /** Gets the parent of this Binding Object
     * (null if Binding is the top object). */
    public Binding getParent() {
        return parent;
    }

    /**
     * Gets the DataModel that is bound to this ReadOnlyBinding.
     */
    public DataModel getDataModel() {
        return dataModel;
    }

    /**
     * Sets the DataModel to bind to.
     */
    public void setDataModel(DataModel dm) {
        dataModel = dm;
    }

    /**
     * Sets the description of this level's data (useful for debugging).
     */
    public void setDescription(String s) {
        metaDataModel.setDescription(s);
    }

    /**
     * Gets the description of this level's data.
     */
    public String getDescription() {
        return metaDataModel.getDescription();
    }

    /**
     * Add DataModel event listener.
     */
    public void addBindingListener(DataModelListener l) {
        listeners = JCListenerList.add(listeners, l);
    }

    /**
     * Remove DataModel event listener.
     */
    public void removeBindingListener(DataModelListener l) {
        listeners = JCListenerList.remove(listeners, l);
    }

    /** Returns the listener list. */
    public Object getListeners() {
        return listeners;
    }

    /**
     * Gets the number of rows currently loaded in the underlying visible
     * DataTable.
     */
    public int getRowCount() {
    	// Any DataModelException is swallowed and reported as zero rows, so callers cannot tell an
    	// empty table from a failed fetch.
    	int count = 0;
    	try {
	        // A fresh DataModelAdapter is passed on each call rather than the shared eventAdapter
	        // field.
	        count = getCurrentDataTableModel(new DataModelAdapter()).getRowCount();
    	}
    	catch (DataModelException e) {
    	}
		return count;
    }

    /**
     * Gets the number of columns, or underlying fields, in the visible DataTable.
     */
    public int getColumnCount() {
    	// A failure reading the meta data reports zero columns.
    	int count = 0;
    	try {
	        count = metaDataModel.getColumnCount();
    	}
    	catch (DataModelException e) {
    	}
        return count;
    }

    /**
     * Moves to a new row in the underlying DataTable.
     *
     * @param l is the DataModelListener for this call.
     * @param index of the row to position on.
     */
    public boolean moveToRowIndex(DataModelListener l, int index) throws
        DataModelException {
        DataTableModel dt = getCurrentDataTableModel(l);
        // The row index is turned into a bookmark first, because moveToRow works on bookmarks, not
        // positions.
        long bookmark = dt.getRowIdentifier(index);
        return dataModel.moveToRow(l, dt, bookmark);
    }

    /**
     * Returns true if this level has a current row whose status is neither
     * 5 nor 3.
     */
    public boolean isDataAvailable() {
    	// Stays false when the table is null, there is no current bookmark (-1), or the lookup
    	// throws.
    	boolean dataAvailable = false;
    	try {
	        DataTableModel dt = getCurrentDataTableModel(eventAdapter);
	        long bookmark = metaDataModel.getCurrentBookmark();
	        // Rows whose status is 5 or 3 do not count as available data.
	        dataAvailable = (null != dt && bookmark != -1) &&
	                             (dt.getRowStatus(bookmark) != DataTableModel.NONEXISTENT &&
	                              dt.getRowStatus(bookmark) != DataTableModel.DELETED);
    	}
    	catch (DataModelException e) {
    	}
        return dataAvailable;
    }

    /**
     * Gets the name for the column at the given index.
     *
     * @param index column index.
     */
    public String getColumnIdentifier(int index) {
    	// An empty string, not null, comes back when the column cannot be looked up.
    	String name = "";
    	try {
            name = metaDataModel.getColumnIdentifier(index);
    	}
    	catch (DataModelException e) {
    	}
        return name;
    }

    /**
     * Gets the java, not database, type for the column with the given name.
     *
     * @param name column identifier.
     */
    public int getJavaColumnType(String name) {
    	// -1 is returned when the type cannot be read.
    	int type = -1;
    	try {
            type = metaDataModel.getJavaColumnType(name);
    	}
    	catch (DataModelException e) {
    	}
        return type;
    }

    /**
     * Gets the java, not database, type for the column at the given index.
     *
     * @param index column index.
     */
    public int getJavaColumnType(int index) {
        // An unknown index gives an empty name, which is then looked up by name and usually gives
        // -1.
        return getJavaColumnType(getColumnIdentifier(index));
    }

    /**
     * Gets the cell value associated with the given row index and column index.
     *
     * @param l is the DataModelListener for the current call.
     * @param rowIndex index of row in the provided table model.
     * @param columnIndex index of column in the provided table model.
     */
    public Object getCell(DataModelListener l, int rowIndex, int columnIndex) throws
        DataModelException {
        DataTableModel dt = this.getCurrentDataTableModel(l);
        return dt.getResultData(dt.getRowIdentifier(rowIndex),
                                metaDataModel.
                                getColumnIdentifier(columnIndex));

    }

    /**
     * Gets the cell value associated with the given row index and column
     * <code>columnIdentifier</code> name.
     *
     * @param l is the DataModelListener for the current call.
     * @param rowIndex index of row in the provided table model.
     * @param columnIdentifier is the name of the column.
     */
    public Object getCell(DataModelListener l, int rowIndex, String
                          columnIdentifier) throws DataModelException {
        return getCell(l, rowIndex, getColumnIndex(columnIdentifier));
    }

    /**
     * Gets the value in the column specified by
     * <code>columnIdentifier</code> for the current row in this level.
     */
    public Object getCurrentCell(DataModelListener l,
                                 String columnIdentifier)
        throws DataModelException {
        return dataModel.getCurrentDataItem(l, metaDataModel,
                                            columnIdentifier);
    }

    /**
     * Gets the row index on the underlying visible DataTable model for the
     * current bookmark.
     */
    public int getCurrentRowIndex() {
        int rowIndex = -1;
        DataTableModel dt = null;
        // The bookmark is read before the table is fetched, so the index reflects the bookmark as
        // it was at call time.
        long bookmark = metaDataModel.getCurrentBookmark();
        try {
            dt = getCurrentDataTableModel(new DataModelAdapter());
            // -1 means there is no table, the bookmark is not in the table, or the fetch failed.
            rowIndex = (null != dt) ? dt.getRowIndex(bookmark) : -1;
        } catch (DataModelException e) {}
        return rowIndex;
    }

    /**
     * Refreshes the row specified.
     *
     * @param l is the DataModelListener for the current call.
     * @param rowIndex index of row in the provided table model.
     */
    public void requeryRow(DataModelListener l, int rowIndex) throws
        DataModelException {
        DataTableModel dt = getCurrentDataTableModel(l);
        dt.requeryRow(l, dt.getRowIdentifier(rowIndex));
    }

    /**
     * Refreshes the current row.
     */
    public void requeryCurrentRow(DataModelListener l) throws
        DataModelException {
        // If there is no current row, -1 is passed on as the row index.
        requeryRow(l, getCurrentRowIndex());
    }

    /**
     * Refreshes the row and any detail records associated with the
     * row specified.
     *
     * @param l is the DataModelListener for the current call.
     * @param rowIndex index of row in the provided table model.
     */
    public void requeryRowAndDetails(DataModelListener l, int rowIndex) throws
        DataModelException {
        DataTableModel dt = getCurrentDataTableModel(l);
        dt.requeryRowAndDetails(l, dt.getRowIdentifier(rowIndex));
    }

    /**
     * Refreshes the current row and any detail records of the current row.
     */
    public void requeryCurrentRowAndDetails(DataModelListener l) throws
        DataModelException {
        requeryRowAndDetails(l, getCurrentRowIndex());
    }

    /**
     * Refreshes all the rows in the data model.
     *
     * @param l is the DataModelListener for the current call.
     */
    public void requeryAll(DataModelListener l) throws
        DataModelException {
        dataModel.requeryAll(l);
    }

    /**
     * Gets the index of the column given its name.
     *
     * @param name column name.
     * @return the index of the column with the given name.
     */
    public int getColumnIndex(String name) {
    	try {
            return metaDataModel.getColumnIndex(name);
    	}
    	catch (DataModelException e) {
    		// -1 marks a name the meta data could not resolve.
    		return -1;
    	}
    }

    /**
     * Refreshes this level: the parent row and its details, or all data
     * when there is no table or no parent row.
     */
    public void requeryLevel(DataModelListener l) throws DataModelException {
        DataTableModel dtreq = getCurrentDataTableModel(l);
        if (dtreq == null) {
            // With no table for this level, the whole model is refreshed.
            dataModel.requeryAll(l);
        }
        else {
            long bookmarkparent = dtreq.getParentBookmark();

            // A parent bookmark of -1 means there is no parent row, so everything is refreshed
            // instead.
            if (bookmarkparent == -1) {
                dataModel.requeryAll(l);
            }
            else {
                MetaDataModel mdparent = (MetaDataModel)metaDataModel.
                    getParent();
                // The parent level's table is fetched, and the parent row's bookmark is requeried
                // through that table.
                dtreq = dataModel.getCurrentDataTable(l, mdparent);
                dtreq.requeryRowAndDetails(l, bookmarkparent);
            }
        }
    }

    public boolean isOurData(DataModelEvent event) {
        DataTableModel tbl = event.getTable();
        // Matches by identity of the meta data node, not by equality.
        return ((tbl != null) && (tbl.getMetaData() == metaDataModel));
    }

    public boolean isOutDataOrOurAncestors(DataModelEvent event) {
        // The table is not null-checked here: a null-table event that is not ours throws a
        // NullPointerException.
        return isOurData(event) ||
            isDescendantOf(event.getTable().getMetaData());
    }

    /**
     * Walks up from this level; a node only counts as a descendant of a strict ancestor, so
     * passing this level itself gives false unless it also appears higher up.
     */
    public boolean isDescendantOf(MetaDataModel anc) {
        TreeNode metaData = metaDataModel;

        while (metaData != null) {
            if (metaData.getParent() == anc) {
                return true;
            }

            metaData = metaData.getParent();
        }

        return false;
    }

    public ColumnModel getColumnObject(String name) {
    	ColumnModel column = null;
    	try {
            column = metaDataModel.getColumnObject(name);
    	}
    	catch (DataModelException e) {
    	}
        return column;
    }
}
