package com.klg.jclass.datasource.util;

import com.klg.jclass.datasource.BindingModel;
import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.DataModelEvent;
import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.DataModelListener;
import com.klg.jclass.datasource.DataTableModel;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.datasource.beans.DataSourceBeanInstance;
import com.klg.jclass.util.JCEnvironment;

import java.awt.Component;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * An abstract class that provides generic support for components that
 * implement the DataModelListener interface.
 * This class handles the binding of a component to a data source.
 * <p>
 * DataBinding provides a convenience class to JClass components to facilitate
 * implementing the DataModelListener interface. Since there are a large number
 * of reasonable ways DataModelEvents should be handled, DataBinding does not
 * attempt to make any intelligent method selections.
 * <p>
 * There are two helper methods:
 * <ul>
 * <li><b>handleCheckingAfterEvents:</b> a hook for after...(DataModelEvent)
 * methods of the DataModelListener interface. All of these events tend to
 * simply invoke a check to determine if the data model needs to be refreshed.</li>
 * <li><b>handleCancellingBeforeEvents:</b> a hook for before...(DataModelEvent)
 * methods of the DataModelListener interface. These events are used to cancel
 * the proposed action if the current row changes could not be saved.</li>
 * </ul>
 **/

public abstract class DataBinding implements DataModelListener, Serializable
{
	/** The data model handled by this component for binding. */
	protected BindingModel binding;
	protected Component component;
	
    private static int DEBUG = -1;
    private static final boolean TRACE = false;
	/**
	 * The table seen by the last checkDataTableChanged. It is compared by reference to detect a
	 * switch to a different table.
	 */
	private DataTableModel dataTableModel;

	/**
	 * Constructor for component.
	 */
	public DataBinding(Component component)
	{
		super();
		this.component = component;
	}

	/**
	 * Constructor for component and binding.
	 */
	public DataBinding(Component component, BindingModel binding)
	{
		super();
		this.component = component;
		// binding must not be null here. Availability is set before the listener is attached.
		setDataAvailable(binding.isDataAvailable());
		setDataBinding(binding);
	}
	
	/**
	 * Finalizer. Subclasses should override dispose() if they have more to cleanup.
	 */
	protected void finalize() throws Throwable 
	{
		// Makes sure the binding stops notifying this object once it is collected.
		dispose();
	}

	/** Subclasses should override this method if there is more cleanup to do. */
	public void dispose()
	{
		component = null;
		if ( binding != null ) {
			// Unregisters so the model stops sending events to a disposed component.
			binding.removeBindingListener(this);	
		}
	}

	/** Returns the component that this DataBinding object is binding. */
	public Component getComponent()
	{
		return component;
	}
	
    /** 
     * Set the data model source path (see getDataBinding ... setDataBinding(String))
     * @param root_dataModel Data model to bind against
     * @param bindingPath Data binding path to bind against, attached to this component
     */
	public void setDataBinding(DataModel root_dataModel, String bindingPath)
	{
		// A null model leaves the current binding untouched.
		if(root_dataModel==null) return;
		MetaDataModel metaModel =
			(MetaDataModel)root_dataModel.getMetaDataTree().getRoot();

		// The first token names the root table and is skipped. Each later token descends to the
		// child whose description matches, so "Customers|Orders" binds the Orders child of root.
		// Unmatched names keep the current table.
		StringTokenizer st = new StringTokenizer(bindingPath,PATH_DELIMITER);
		if (st.hasMoreTokens()) {
			st.nextToken();

			while (st.hasMoreTokens()) {
				String tableName = st.nextToken();
				Enumeration e = metaModel.children();
				boolean found = false;

				while (!found && e.hasMoreElements()) {
					MetaDataModel thisMetaData = (MetaDataModel)
						e.nextElement();
					if (tableName.compareTo(thisMetaData.getDescription()) == 0) {
						found = true;
						metaModel = thisMetaData;
					}
				}
			}
		}
		setDataBinding(metaModel.getBinding());
	}

    /** 
     * Set the data model source path (see getDataBinding ... setDataBinding(String)
     * @param path Data binding path to bind against, attached to this component
     */
	public void setDataBinding(String path)
	{
  	   if( JCEnvironment.isDesignTime() ) {
            // At design time the raw path is kept so getDataBinding can return it before any model
            // resolves.
            dataBinding = path;
       }
		if (path == null || path.length() == 0) {
			return;
		}

		// The path must be "modelName:rest". The text before the first colon selects the model,
		// and a path without a colon is rejected.
		int pos = path.indexOf(SOURCE_DELIMITER);
		if (pos == -1) {
			System.out.println("Invalid data binding hierarchy: \"" + path + "\"");
			return;
		}

		String name = path.substring(0, pos);

		DataModel dataModel = null;
		Vector instances = DataSourceBeanInstance.getInstances();

		// The first registered DataSourceBeanInstance with a matching model name wins. Null
		// instances and unnamed models are skipped.
		for (int i = 0; i < instances.size(); i++) {
			DataModel candidate = (DataModel)instances.elementAt(i);
			if (candidate == null)
			{
				continue;
			}
			if (candidate.getModelName() == null)
			{
				continue;
			}
			if (name.compareTo(candidate.getModelName()) == 0) {
				dataModel = candidate;
				break;
			}
		}
		// With no matching model, the current binding is left unchanged and nothing is reported.
		if (dataModel == null) {
			return;
		}

		// Dispatches to the overriding version where there is one. For ColumnDataBinding that
		// means the last token is treated as a column, not a table.
		setDataBinding(
			dataModel, path.substring(pos + 1));
	}
	
    /** 
     * Return the data model source path for this component.  The path looks something like:
     *
	 * "modelName:masterTable|detailTable1|detailTable2|views|fieldName|viewName"
     * @see #setDataBinding(String)
     * @return A data source path describing the attached data model for this component.
     */
	public String getDataBinding()
	{
		// Unbound components report "", or the stored raw path at design time.
		if (binding == null || !binding.isDataAvailable())
		{
			if( JCEnvironment.isDesignTime() ) {
				return dataBinding == null ? "" : dataBinding;
			}
			return("");
		}

		String path = "";

		MetaDataModel metaModel = binding.getMetaDataModel();
		// Walks from this table up to the root, prepending each description. A root "Customers"
		// with child "Orders" gives "model:Customers|Orders".
		for (; metaModel != null;
			metaModel = (MetaDataModel)metaModel.getParent()) {
			path = metaModel.getDescription() +
				(path.length() == 0 ? "" : PATH_DELIMITER) + path;
		}

		return(binding.getDataModel().getModelName() + SOURCE_DELIMITER + path);
	}

	/** Returns the binding model for this object. */
	public BindingModel getBinding()
	{
		return binding;
	}
	
    /**
     * Binds this component to the binding model for a data table.
     * @param binding Binding to use for this component.
     */
	public void setDataBinding(BindingModel binding)
	{
		setDataBindingInternalBegin(binding);
		setDataBindingInternalEnd();
	}

    /**
     * Binds this component to the table specified by the MetaDataModel.
     * @param dataModel Use the MetaDataModel provided by the result processed by this data model
     * @param metaModel Bind the table described by the MetaDataModel provided to this tree of metadata
     */
	public void setDataBinding(DataModel dataModel, MetaDataModel metaModel)
	{
		BindingModel databinding = null;
		if(dataModel != null) {
			// A null metaModel means the root table. A null dataModel clears the binding.
			databinding = (metaModel==null) ?
				((MetaDataModel)dataModel.getMetaDataTree().getRoot()).getBinding():
				metaModel.getBinding();
		}
		setDataBinding(databinding);
	}

	/**
     * The begin and end methods are provided to aid implementing subclasses.
     * Their usage is optional and is opened to provide a important level of
     * customization of this class.
	 */
	public void setDataBindingInternalBegin(BindingModel binding)
	{
		// The listener is removed from the old binding before the field is replaced, so the old
		// model stops notifying this object.
		if (this.binding != null) {
			this.binding.removeBindingListener(this);
		}
		this.binding = binding;
       		// A null binding leaves this object detached and unlistened. End must still be called
       		// for availability to update.
       		if (binding==null) return;
		try {
    		if (binding.getMetaDataModel().getCommitPolicy() != MetaDataModel.COMMIT_LEAVING_RECORD) {
            // don't show deleted rows unless the commit policy is 1
        		binding.getMetaDataModel().setShowDeletedRows(false);
    		}
		}
		catch ( DataModelException ex ) {
			// A failure here is reported, but the new binding stays in place.
			this.processException(ex);
		}
	}
	
  	    /**
     * The begin and end methods are provided to aid implementing subclasses.
     * Their usage is optional and is opened to provide a important level of
     * customization of this class.
	*/
	public void setDataBindingInternalEnd()
	{
		if (binding == null) {
  			toggleDataAvailableState();
  			return;
 		}

		// Registers first, then pulls the current table and row at once instead of waiting for the
		// next event.
		binding.addBindingListener(this);
		checkDataTableChanged();
	}
	
	/** Returns the native meta data for this object. */
	public Object getNativeMetaData() 
	{
		return binding.getMetaDataModel().getNativeMetaData();
	}
	
	/** Returns the table row count. */
	public int getNumRows()
	{
		return binding.getRowCount();
	}
	
	/** Returns the table column count. */
	public int getNumColumns()
	{
		return binding.getColumnCount();
	}

	/* Implementation of DataModelListener Interface */

	public void beforeInsertRow(DataModelEvent evt)
	{
	}
	
	public void beforeReset(DataModelEvent evt)
	{
	}
	
	public void beforeRequery(DataModelEvent evt)
	{
	}
	
	public void beforeEditCell(DataModelEvent evt)
	{
	}
	
	public void beforeDeleteRow(DataModelEvent evt)
	{
	}
	
	public void beforeCommitAll(DataModelEvent evt)
	{
		// Commit can be vetoed if the pending edit fails to save.
		handleCancellingBeforeEvents(evt);
	}
	
	public void beforeCancelAll(DataModelEvent evt)
	{
	}
	
	public void beforeCancelRowChanges(DataModelEvent evt)
	{
	}
	
	public void beforeCommitConditional(DataModelEvent evt)
	{
	}
	
	public void beforeCommitRow(DataModelEvent evt)
	{
		handleCancellingBeforeEvents(evt);
	}
	
	public void beforeMoveToCurrentRow(DataModelEvent evt)
	{
		// Moving rows is cancelled when the current edit cannot be saved and the event allows
		// cancellation.
		handleCancellingBeforeEvents(evt);
	}
	
	public void beforeDeleteTable(DataModelEvent evt)
	{
	}

	/** 
	* Handles refreshing the current display when the model has been 
  	* changed by this or another component.
	* @param evt Information about the data event
	*/
	public void afterChangeOfRowData(DataModelEvent evt)
	{
		String column = evt.getColumn();
		int row = evt.getRowIndex();
		// A null or empty column means the whole row changed.
		if (column == null || column.length() == 0) {
			rowDataChanged(row);
		}
		else {
			cellDataChanged(row, column);
		}
	}

	/** 
	* Handles the enabling and disabling support for inserts and updates.
	* @param evt Information about the data event
	*/
	public void afterInsertRow(DataModelEvent evt)
	{
		rowInserted();
	}
	
	/** 
	* Handles the enabling and disabling support for deletes.
	* @param evt Information about the data event
	*/
	public void afterDeleteRow(DataModelEvent evt)
	{
		rowDeleted();
	}

	/** Checks whether the data table has changed. */
	public void afterReset(DataModelEvent evt)
	{
		checkDataTableChanged();
	}
	
	/** 
	* Checks whether the data table has changed for the event's table and row.
	* @param evt Information about the data event
	*/
	public void afterMoveToCurrentRow(DataModelEvent evt)
	{
		checkDataTableChanged(evt);
	}
	
	/** This method redirects event to handleCheckingAfterEvents. */
	public void afterRequeryRowAndDetails(DataModelEvent evt)
	{
		handleCheckingAfterEvents(evt);
	}
	
	/** This method redirects event to handleCheckingAfterEvents. */
	public void afterRequeryTable(DataModelEvent evt)
	{
		handleCheckingAfterEvents(evt);
	}
	
	/** Currently a no-op. */
	public void beginEvents(DataModelEvent evt)
	{
	}
	
	/** This method redirects event to handleCheckingAfterEvents. */
	public void endEvents(DataModelEvent evt)
	{
		handleCheckingAfterEvents(evt);
	}
	
	/** Moves to the best row after a delete if this binding originated the event. */
	public void originatorNavigateRow(DataModelEvent evt)
	{
		// Only the binding that caused the delete repositions the cursor, so the move is not
		// repeated by every listener.
		if (this == evt.getOriginator())
		{
			moveToBestRowAfterDelete(evt);
		}
	}
	
	/** This method redirects event to handleCheckingAfterEvents. */
	public void initialize(DataModelEvent evt)
	{
		this.handleCheckingAfterEvents(evt);
	}
		
	/** 
 	* This method manages the "committing" or "cancelling" of an edited row.
 	* If beforeCurrentRowChange() returns false and the event can be
 	* cancelled, the proposed action is cancelled.
 	*/
	protected void handleCancellingBeforeEvents(DataModelEvent evt)
	{
		if (!beforeCurrentRowChange()) {
			if (evt.isCancelable()) {
				evt.cancelProposedAction();
			}
		}
	}
	
	/** 
 	* This method handles the checking for data model changes.
 	* During a move to another table, column data or a group of the above,
	* this method is called to insure the current data is uptodate.
	* @param evt Information about the current data event
 	*/
	protected void handleCheckingAfterEvents(DataModelEvent evt)
	{
		this.checkDataTableChanged();
	}
	
	/* Notification methods upon DataModelEvents. */
	
	/** 
 	* This method can display the new table data immediately.
 	*/
	protected abstract void tableChanged();

	/**
 	* This method can adjust the display if the row data has changed.
 	* @param row Row which is changing
 	*/
	protected abstract void rowDataChanged(int row);

	/**
 	* This method can adjust the display if the column data has changed.
 	* @param row Row with data which is changing
 	* @param column Column with data which is changing
 	*/
	protected abstract void cellDataChanged(int row, String column);

	/**
 	* The implementation of this method can adust the display if
 	* the current row has changed.
 	* @param row The new current row 
 	*/
	protected abstract void currentRowChanged(int row);

	/** The implementation of this method participates in save notification. */
	protected abstract boolean beforeCurrentRowChange();
	
	/** 
 	* The implementation of this method can be used to affect the
 	* user interface when a row has been inserted. 
 	*/
	protected abstract void rowInserted();

	/**
 	* The implementation of this method can be used to affect the
 	* user interface when a row has been deleted. 
 	*/
	protected abstract void rowDeleted();

	/** This method can be used to set the availability of this component. */
	protected abstract void setDataAvailable(boolean binding);
	
	/** Returns true if this data binding exists and the binding is available. 
	  And, returns false otherwise. */
	public boolean isDataAvailable()
	{
		return binding == null ? false : binding.isDataAvailable();
	}
	
	/**
	* Checks whether the current data table has changed and refreshes
	* the current row.
      */
	protected void checkDataTableChanged()
	{
		checkDataTableChanged(null, -1);
	}
	
	/**
	* Checks whether the current data table has changed and refreshes
	* the current row.
     	* @param evt The event 
      	* @see com.klg.jclass.datasource.DataModelEvent
      	*/
	protected void checkDataTableChanged(DataModelEvent evt)
	{
		checkDataTableChanged(
			evt.getTable().getMetaData(),
			evt.getRowIndex());
	}
    
	private void checkDataTableChanged(MetaDataModel metaData, int row)
	{
		Object currentCell = null;
		try {
			DataTableModel newTable = binding.getCurrentDataTableModel(this);
			// Reference comparison. The first call always counts as a change while dataTableModel
			// is still null. Availability is updated before tableChanged, so subclasses see the
			// new state.
			if (newTable != dataTableModel) {
				dataTableModel = newTable;
				toggleDataAvailableState();
				tableChanged();
			}

			// The current row is refreshed on every call, even when the table is unchanged.
			if (binding.isDataAvailable()) {
				currentRowChanged(binding.getCurrentRowIndex());
			}
		}
		catch (DataModelException ex) {
			processException(ex);
		}
	}

	/**
	* Move to a most reasonable row once a delete takes place 
	* @see com.klg.jclass.datasource.DataModel
	*/
	protected void moveToBestRowAfterDelete(DataModelEvent evt)
	{
		try {
			binding.moveToBestRowAfterDelete(this, evt);
		} catch (DataModelException ex) {
			processException(ex);
		}
	}
    
	/** Returns the current row index. */
	public int getCurrentRowIndex()
	{
		// -1 when unbound.
		return binding == null ? -1 : binding.getCurrentRowIndex();
	}
    
	/** Moves the current row to the given row. */
	protected boolean moveToRowIndex(int index)
	{
		if ( binding != null ) {
			try {
				return binding.moveToRowIndex(this, index);
			} catch (DataModelException ex) {
			}
		}
		return false;
	}

	/** 
	* This method sets all of the data flags to allow a subclass to
	* gain access to this data. 
	*/
	protected void toggleDataAvailableState()
	{
		setDataAvailable(binding != null && binding.isDataAvailable());
	}

	/** Returns label of column at given index. */
	public String getTableColumnLabel(int index)
	{
		return binding.getColumnIdentifier(index);
	}
	
	/** Returns the java type of the column. */
	public int getJavaColumnType(String column)
	{
		return binding.getJavaColumnType(column);
	}

	/** Returns whether the column is editable. */ 
	public boolean isColumnEditable(String column)
	{
		return binding.isColumnEditable(column);
	}

	/* Error handling */

	/** 
 	* This method can be overridden to 
 	* provide custom exception handling.
 	* The default implementation passes the exception to the ExceptionManager handler.
 	*/
	protected void processException(DataModelException ex)
	{
		ExceptionManager.getHandler().processException(getComponent(), ex);
	}
	
    /**
     * Separates table and column names in a binding path.
     */
    public static final String PATH_DELIMITER = "|";
    /**
     * Separates the model name from the table path.
     */
    public static final String SOURCE_DELIMITER = ":";
	/**
	 * Set only at design time by setDataBinding(String).
	 */
	protected String dataBinding;

}
