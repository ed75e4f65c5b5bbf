package com.klg.jclass.datasource;

import com.klg.jclass.util.JCListenerList;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

/**
+.Class		TreeData
++Synopsis
++++		 A TreeData object manages a meta-data tree and a data table tree,
		 both built from DataSourceTreeModel objects.
++Description
 
-Constructor
*TreeData()
--Description
	Creates a TreeData object whose meta-data and data table trees
	both start with a null root.
        
--------------------------------------------------------------------------------------------
[availablemethods]
+.Methods
++boolean moveToRow(DataModelListener originator, DataTableModel table, long row)
--Description
	Causes the data model to make the row identified by row the current
	row in the current data table. 
+-
++boolean moveToRow(DataModelListener originator, DataTableModel table, long row, boolean)
--Description
	Causes the data model to internally make the row identified by row
	the current row in the current data table. If the boolean value
        is true it also positions the database session on that row.
--------------------------------------------------------------------------------------------
*/

public class TreeData implements DataModel, java.io.Serializable {
    static final long               serialVersionUID = -280385478977847078L;
    protected DataSourceTreeModel   meta_tree;			// The meta_data database tree
    protected transient DataSourceTreeModel data_tree;		// The actual data database  tree
    protected JCListenerList        listeners;		        // Set of DataModelListeners
    protected transient DataTableModel currentDataTable = null;	// The current (active) table
    protected long                  currentBookmark = -1;	// Current bookmark within currentTable
    protected boolean               eventsEnabled = true;	// Are events enabled?
    protected static int            nameCounter = 0;		// Used for creating default object name
    protected String                modelName;			// The name of this model object   

    /**
     * Constructs a new TreeData.
     */

    public TreeData()
    {
    	// Two trees: one that exposes the metadata, the other that exposes the data.
    	// Both start with the null root.
    	
    	meta_tree = new DataSourceTreeModel(DataSourceTreeModel.NullRoot);
    	data_tree = new DataSourceTreeModel(DataSourceTreeModel.NullRoot);
    	// The counter is static, so names are unique across all instances: the first model gets
    	// "TreeData0", the next "TreeData1". It is never reset.
    	modelName = "TreeData" + Integer.toString(nameCounter ++); 
    }
    

    /**
     * Returns the meta-data tree model.
     */

    public TreeModel  getMetaDataTree()
    {
    	return meta_tree;
    }
    

    /**
     * Returns the data tree model.
     */

    public TreeModel  getDataTableTree()
    {
    	return data_tree;
    }

    // ----------------------------------------------
    //				Events Management
    // ----------------------------------------------
    
    /**
     * This method tells the data source that the DataSource listener 
     *		wants to be notified when certain events occur. These events include:
     *
     * beforeInsertRow		beforeCancelRowChanges	beforeCommitAll		
     * beforeDeleteRow		beforeEditCell		beforeCancelAll		
     * beforeDeleteTable	beforeRequery		beforeReset
     * beforeMoveToCurrentRow	beforeCommitRow		beforeCommitConditional
     *		 
     * afterRequeryRowAndDetails	afterRequeryTable	afterInsertRow		
     * afterDeleteRow			afterChangeOfRowData	afterReset		
     * afterMoveToCurrentRow		originatorNavigateRow
     *
     *
     * 	listener: The DataSource notifies the listener when any of the selected
     *		events occur until removeDataModelListener is called. 
     */

    public void addDataModelListener(DataModelListener listener)
    {
        listeners =  JCListenerList.add(listeners, listener);
    }
    

    /**
     * This method tells the data source that the named listener 
     *		no longer wants to be notified by the data source. 
     */
    
    public void removeDataModelListener(DataModelListener listener)
    {
        listeners =  JCListenerList.remove(listeners, listener);
    }
    
    
    /**
     * Returns the list of DataModel listeners
     * registered on this Data object.
     * 
     * @return The listener list
     *
     */
    public Object  getListeners()  {
    	return (Object) listeners;
    }


    /**
     * This method tells the data source "update the current row
     *		so that it corresponds to this row". The previous current row is 
     *		committed to the underlying data source before the new current row
     *		displays in the data-bound control. This event is most likely to occur 
     *		in response to a user action.
     *
     * tree_node: The node that had the current row when the originator event fired.
     * row: The number or identifier that uniquely identifies the row of data in tree_node 
     *		to make current.
     */

    public boolean moveToRow(DataModelListener originator, DataTableModel tree_node, long row)	   
        	throws DataModelException {
	    return moveToRow(originator, tree_node, row, true);
	}

    /**
     * This method tells the data source 
     *		to update its internal state such that the current node in the tree whose current
     *		row in the data-bound control has the corresponding row identified. 
     *		The previous current row is committed to the underlying data source before the 
     *		new current row displays in the data-bound control. 
     * This event is most likely to occur in response to a user action.
     *
     * table: The node that had the current row when the originator event fired.
     * row: The number or identifier that uniquely identifies the row of data in table 
     *		to make current.
     * If the boolean 'moveTheDatabase' argument is true, the database's view of the current navigation 
     *		position is changed to the new position.
     */

    public boolean moveToRow(DataModelListener originator, DataTableModel table, long row, boolean moveTheDatabase)	   
        	throws DataModelException
    {
	// 1. Fire beforeMoveToCurrentRow event so originator can 
	//		specify whether commit is done before the move.
	
	if (currentDataTable != null && table == currentDataTable && row == currentBookmark) {
	    // Moving to the current bookmark is a no-op that fires no events and reports success. Both
	    // the table and the bookmark must match for this to return here.
	    return true;
	}

	if (!fireDataModelEvent(new DataModelEvent(this, originator, table, row, "",
						   DataModelEvent.BEFORE_MOVE_TO_CURRENT_ROW))) {
	    return false;	// Cancelled
	}

	// The first time we move to a row, start from the root table.
	// Note that this code assumes that every table tree has a root table.

	if (currentDataTable == null) {
	    // The first move starts from the root of the data tree, which must be a DataTableModel. If
	    // the root has no first row, the target row becomes the current bookmark instead.
	    currentDataTable = (DataTableModel) getDataTableTree().getRoot();
	    if (currentDataTable.first())
		currentBookmark = currentDataTable.getCurrentBookmark();
	    else
		currentBookmark = row;
	}

	// Remember the index of the target row in case the table gets reset below.

	int toRowIndex = table.getRowIndex(row);

	// 2. Commit the current row to the database if necessary?

	if (currentDataTable.getRootAncestorBookmark(currentBookmark) ==
	    table.getRootAncestorBookmark(row)) {
	    // Part 1 of 2 commit current row if its bookmark is not the same
	    // as the row we are moving to  
	    if (currentDataTable.getMetaData().getCommitPolicy() ==
		1 &&
		currentDataTable.getRowStatus(currentBookmark) != DataTableModel.COMMITTED &&
		currentDataTable.getRowStatus(currentBookmark) != DataTableModel.NONEXISTENT &&
		currentBookmark != row) {
		// This branch runs only when both rows share a root ancestor. It commits when the commit
		// policy is 1, the old row's status is neither 4 nor 5, and the target is a different row.
		// A failed commit aborts the move without changing currentBookmark.
		if (!currentDataTable.commitRow(originator, currentBookmark)) {
		    return false;
		}
	    }
	}

	else {	// Part 2 of 2 
	    // Moving to a different root row: commit the modified sub-tree
	    // rooted at the previous root row.
		
	    if (((DataTableModel) getDataTableTree().getRoot()).isSubTreeModified(
									  currentDataTable.getRootAncestorBookmark(currentBookmark)))
		if (!conditionallyCommitSubTreeRootedAt(
							originator,
							currentDataTable.getRootAncestorBookmark(
												 currentBookmark)))
		    return false;	// Cancelled by one of the listeners
							
	}

	// A reset leaves the passed table detached or its root row gone, so the row index saved
	// earlier is looked up again in currentDataTable, and currentDataTable is not switched to the
	// passed table.
	if (resetHappened(table, row)) {
	    row = currentDataTable.getRowIdentifier(toRowIndex);
	} else
	    currentDataTable = table;

	currentBookmark = row;

	if (moveTheDatabase)
	    currentDataTable.moveToRow(row);

	fireDataModelEvent(new DataModelEvent(this, originator, currentDataTable, currentBookmark, "",
					      DataModelEvent.AFTER_MOVE_TO_CURRENT_ROW));
	return true;
    }

    private boolean resetHappened (DataTableModel newTable, long newBookmark)
    {
	DataTableModel theRoot = (DataTableModel) this.getDataTableTree().getRoot();
	boolean happened = false;
	// test to see if this appears to be a reset of data.
	TreeNode    tmpP1 = (TreeNode) newTable; 
	// A table with no parent that is not the root has been cut out of the tree, which is taken as
	// a reset.
	if (tmpP1.getParent() == null && newTable != theRoot) {
	    happened = true;
	}
	else {			// is this a reset on a sub-table?
	    // ensure parent table has the bookmark just passed to me.
	    int i1 = theRoot.getRowIndex(newTable.getRootAncestorBookmark(newBookmark)); // get parent.
	    // If the target's root-ancestor bookmark is no longer a row of the root table, the root
	    // was requeried under us.
	    if (i1 == -1)	// not there so was a requery
		happened = true;
	}
	return happened;
    }

    private boolean conditionallyCommitSubTreeRootedAt(DataModelListener originator,
						       long bookMark) throws DataModelException {
	// This always starts from the root table, whatever table held the previous row. Only the
	// subtree under bookMark is committed.
	DataTableModel table = (DataTableModel) data_tree.getRoot();
	MetaDataModel  meta_root = (MetaDataModel) getMetaDataTree().getRoot();
	if (!fireDataModelEvent(new DataModelEvent(this, originator, table, bookMark,
						   "", DataModelEvent.BEFORE_COMMIT_CONDITIONAL))) {
	    return false;	// Event was Cancelled
	}

	try {

	    if (table.getMetaData().getCommitPolicy() ==
		1 &&
		table.getRowStatus(bookMark) != DataTableModel.COMMITTED &&
		table.getRowStatus(bookMark) != DataTableModel.NONEXISTENT) {
		// The same status rule as in moveToRow applies: rows with status 4 or 5 are not committed.
		// A commit cancelled by a listener aborts the operation.
		if (!table.commitRow(originator, bookMark))
		    return false;
	    }

	    // Get the children of this tree rooted by table. Only commit those children
	    // with a parent book mark that matches what was passed in.

	    Enumeration ch_kids = ((TreeNode) table).children();

	    while (ch_kids.hasMoreElements()) {
		DataTableModel thisChild = (DataTableModel) ch_kids.nextElement();
		// Only child tables opened under this root row are committed. Children of other root rows
		// stay pending.
		if (thisChild.getParentBookmark() == bookMark) {
		    thisChild.conditionallyCommitYourselfAndChildren(originator);
		}
	    }
	    // No exceptions? Commit the entire pending transaction
	    meta_root.commitTransaction();
	    // and process those events
	    table.processEventQueue(originator);
	} catch (DataModelException e) {
	    // The operation failed. Roll back the transaction and clear
	    // all pending events.
	    try {
		// The rollback error is discarded so the original exception is rethrown.
		meta_root.rollbackTransaction();
	    } catch (DataModelException ee) {
		// ignored; the original exception is rethrown below
	    }
	    table.clearEventQueue();
	    // Command 105 reaches listeners as endEvents, even though this method fired no
	    // beginEvents.
	    fireDataModelEvent(new DataModelEvent(this, originator, table, -2, "",
						  DataModelEvent.END_EVENTS));
	    throw e;	// pass on down the line
	}

	return true;
    }

    /**
     * This method tells the data source "flush any pending changes to all tables in this data model
     *		to the back end data store". 
     *
     * originator: The object that originated the event.
     */

    public void updateAll(DataModelListener originator) throws DataModelException {
	DataTableModel     table = (DataTableModel) getDataTableTree().getRoot();
	MetaDataModel  	  meta_root = (MetaDataModel) getMetaDataTree().getRoot();

	if (!fireDataModelEvent(new DataModelEvent(this, originator, table, -2,
						   "", DataModelEvent.BEFORE_COMMIT_ALL))) {
	    return;	// Cancelled
	}

	// Defer all events until all modifications have been (successfully) completed
	fireDataModelEvent(new DataModelEvent(this, originator, table, -2,
					      "", DataModelEvent.BEGIN_EVENTS));

	// Order matters. The tables are changed first, then the transaction is committed, and only
	// then are the deferred events delivered, so listeners never see changes that get rolled back.
	try {
	    // Make the changes
	    table.commitAll(originator);
	    // No exceptions? Commit the entire pending transaction
	    meta_root.commitTransaction();
	    // and process those events
	    table.processEventQueue(originator);
	} catch (DataModelException e) {
	    // The operation failed. Roll back the transaction and clear
	    // all pending events.
	    try {
		// A failure during rollback is swallowed so the original exception is the one that reaches
		// the caller.
		meta_root.rollbackTransaction();
	    } catch (DataModelException ee) {
		// ignored; the original exception is rethrown below
	    }
	    // Dropping the queue means events deferred during the failed commit are never delivered.
	    table.clearEventQueue();
	    fireDataModelEvent(new DataModelEvent(this, originator, table, -2, "",
						  DataModelEvent.END_EVENTS));
	    throw e;	// pass on down the line
	}

	// Committed. Report success
	fireDataModelEvent(new DataModelEvent(this, originator, table, -2,
					      "", DataModelEvent.END_EVENTS));
    }



    /**
     * This method tells the data source to "cancel (flush) all pending changes to all
     *		tables in this data model". 
     *
     * originator: The object that originated the event.
     */

    public void cancelAll(DataModelListener originator) throws DataModelException {
	DataTableModel table = (DataTableModel) getDataTableTree().getRoot();

	if (!fireDataModelEvent(new DataModelEvent(this, originator, table, -2,
						   "", DataModelEvent.BEFORE_CANCEL_ALL))) {
	    return;	// Cancelled
	}

	// Defer all events until all modifications have been (successfully) completed
	fireDataModelEvent(new DataModelEvent(this, originator, table, -2,
					      "", DataModelEvent.BEGIN_EVENTS));

	// undo all changes in the current row of the active table
	if (currentDataTable != null && currentBookmark != -1)
	    currentDataTable.cancelRowChanges(originator, currentBookmark);

	// undo all changes in the root table and all of it's pending children
	table.cancelAllRowChanges(originator);

	// Done. Report success
	fireDataModelEvent(new DataModelEvent(this, originator, table, -2,
					      "", DataModelEvent.END_EVENTS));
    }



    /**
     * Tells the data source to re-query the database
     * for the current data, rebuilding the data table tree from its root.
     * 	originator: The object that originated the event.
     */

    public void requeryAll(DataModelListener originator) throws DataModelException {
	DataTableModel table = (DataTableModel) data_tree.getRoot();
	if (!fireDataModelEvent(new DataModelEvent(this, originator, table, -2,
						   "", DataModelEvent.BEFORE_RESET))) {
	    return;	// Cancelled
	}

	((DataSourceTreeNode) table).removeAllChildren();
	MetaDataModel meta_root = (MetaDataModel) getMetaDataTree().getRoot();

	// First, clear current path
	clearCurrentPath(meta_root);
	// Clear the source's "current" state
	meta_root.setCurrentDataTable(null);
	meta_root.setCurrentBookmark(-1);

	// requeryLevel returns a new root table, which replaces the old root in the data tree.
	table = table.requeryLevel();
	data_tree.setRoot((TreeNode) table);

	meta_root.setCurrentDataTable(table);
	table.first();
	long bookmark = table.getCurrentBookmark();
	meta_root.setCurrentBookmark(bookmark);

	// Reset the model's "current" state
	currentDataTable = table;
	currentBookmark = bookmark;
	// Command 103 is delivered as afterReset. By then the model and the root metadata both point
	// at the new root and its first bookmark.
	fireDataModelEvent(new DataModelEvent(this, originator, table, bookmark,
					      "", DataModelEvent.AFTER_RESET));
    }


    public void clearCurrentPath(MetaDataModel node) {
	if (node == null)
	    return;
	// Only descendants are cleared here. The node passed in keeps its state, and requeryAll resets
	// the root separately.
	for (Enumeration e = node.children(); e.hasMoreElements();)
	    clearCurrentPath2((MetaDataModel) e.nextElement());
    }

    /**
     * Children are cleared before their node (post-order). A null node is ignored.
     */
    void clearCurrentPath2(MetaDataModel node) {
	if (node == null)
	    return;
	for (Enumeration e = node.children(); e.hasMoreElements();)
	    clearCurrentPath2((MetaDataModel) e.nextElement());

	node.setCurrentDataTable(null);
	node.setCurrentBookmark(-1);
    }


    /**
     * This method tells the data source to send a data model event
     * to the given listener. If the listener is null
     * the event is fired to all listeners attached to data-source as 
     * the result of calling data_source.addDataModelListener()
     */

    public boolean fireDataModelEvent(DataModelEvent event,
				      DataModelListener listener) {
	return sendDataModelEvent(event, listener);
    }


    /**
     * This method tells the data source to send a data model event
     * to all listeners as the result of calling data_source.addDataModelListener()
     */

    public boolean fireDataModelEvent(DataModelEvent event) {
	return sendDataModelEvent(event, null);
    }



    /*
     * This method tells the data model to forward a data model event
     * to the given listener. If the listener is null
     * the event is forwarded to all registered listeners.
     * Events are not sent at all while events are disabled.
     * Note how this method can handle the possibility that one of the
     * listener may cancel the operation by setting cancel = true.
     * For example, when a "OnBeforeInsertRowEvent" occurs the insert
     * operation may be cancelled by setting the event.cancel member
     * to true.
     */

    protected boolean sendDataModelEvent(DataModelEvent event,
					 DataModelListener listener_list) {
	Enumeration    elements;

	boolean        completed = true;
	// While events are disabled nothing is sent and true is returned, so every operation proceeds
	// as if no listener cancelled it.
	if (eventsEnabled == false) {
	    return true;	// Events disabled: treat as not cancelled
	}
	// A null listener means broadcast to every registered listener. Otherwise only that one
	// listener gets the event.
	if (listener_list == null) {
	    elements = JCListenerList.elements(listeners);
	} else {
	    Vector        temp;
	    temp = new Vector(1);
	    temp.addElement(listener_list);
	    elements = temp.elements();
	}
	while (elements.hasMoreElements()) {
	    fireDataModelEventInternal(event, (DataModelListener) elements.nextElement());
	    // The first listener that cancels stops delivery, so later listeners never see the event,
	    // and the caller gets false.
	    if (event != null && event.getCancelled()) {
		completed = false;
		break;
	    }
	}
	return completed;
    }

    /*
     * This method actually sends a data model event
     * to the listener, determining the appropriate method
     * to call based on the event type
     */

    protected void fireDataModelEventInternal(DataModelEvent event, 
					      DataModelListener listener) {
	// Commands 1 to 12 are "before" events whose cancellation the sender checks. Commands 100 and
	// up are notifications. Unknown command numbers are silently ignored.
	switch (event.getCommand()) {
	case DataModelEvent.BEFORE_INSERT_ROW:
	    listener.beforeInsertRow(event);
	    break;
	case DataModelEvent.BEFORE_RESET:
	    listener.beforeReset(event);
	    break;
	case DataModelEvent.BEFORE_REQUERY:
	    listener.beforeRequery(event);
	    break;
	case DataModelEvent.BEFORE_EDIT_CELL:
	    listener.beforeEditCell(event);
	    break;
	case DataModelEvent.BEFORE_DELETE_ROW:
	    listener.beforeDeleteRow(event);
	    break;
	case DataModelEvent.BEFORE_COMMIT_ALL:
	    listener.beforeCommitAll(event);
	    break;
	case DataModelEvent.BEFORE_CANCEL_ALL:
	    listener.beforeCancelAll(event);
	    break;
	case DataModelEvent.BEFORE_CANCEL_ROW_CHANGES:
	    listener.beforeCancelRowChanges(event);
	    break;
	case DataModelEvent.BEFORE_COMMIT_CONDITIONAL:
	    listener.beforeCommitConditional(event);
	    break;
	case DataModelEvent.BEFORE_COMMIT_ROW:
	    listener.beforeCommitRow(event);
	    break;
	case DataModelEvent.BEFORE_MOVE_TO_CURRENT_ROW:
	    listener.beforeMoveToCurrentRow(event);
	    break;
	case DataModelEvent.BEFORE_DELETE_TABLE:
	    listener.beforeDeleteTable(event);
	    break;
	case DataModelEvent.AFTER_CHANGE_OF_ROW_DATA:
	    listener.afterChangeOfRowData(event);
	    break;
	case DataModelEvent.AFTER_INSERT_ROW:
	    listener.afterInsertRow(event);
	    break;
	case DataModelEvent.AFTER_DELETE_ROW:
	    listener.afterDeleteRow(event);
	    break;
	case DataModelEvent.AFTER_RESET:
	    listener.afterReset(event);
	    break;
	case DataModelEvent.BEGIN_EVENTS:
	    listener.beginEvents(event);
	    break;
	case DataModelEvent.END_EVENTS:
	    listener.endEvents(event);
	    break;
	case DataModelEvent.AFTER_MOVE_TO_CURRENT_ROW:
	    listener.afterMoveToCurrentRow(event);
	    break;
	case DataModelEvent.INITIALIZE:
	    listener.initialize(event);
	    break;
	case DataModelEvent.ORIGINATOR_NAVIGATE_ROW:
	    listener.originatorNavigateRow(event);
	    break;
	case DataModelEvent.AFTER_REQUERY_ROW_AND_DETAILS:
	    listener.afterRequeryRowAndDetails(event);
	    break;
	case DataModelEvent.AFTER_REQUERY_TABLE:
	    listener.afterRequeryTable(event);
	    break;
	}
    }




    /**
     * This method enables and disables all data model events from occuring on 
     *	this data model.
     */

    public void enableDataModelEvents(boolean enabled) {
	eventsEnabled = enabled;
    }

    /**
     * Returns the state of data-source events.
     * Returns true if data-source events are enabled.
     */

    public boolean getEventsEnabled() {
	return eventsEnabled;
    }

    /**
     * Sets the name of this data model.
     */

    public void setModelName(String modelName) {
	this.modelName = modelName;
    }


    /**
     * Gets the name of this data model.
     */

    public String getModelName() {
	return modelName;
    }


    /**
     * This method returns the DataTableModel of the default table. 
     */

    public DataTableModel getCurrentGlobalTable() {
	return currentDataTable;
    }

    /**
     * This method returns the bookmark of the default table. 
     */

    public long getCurrentGlobalBookmark() {
	return currentBookmark;
    }


    /**
     * Get the current DataTable for the specified meta data.
     * If needs be, runs all the necessary queries to produce this DataTable and make it current.
     *
     * @param  pMetaData  The meta data whose current DataTable is desired.
     * @return The current DataTable.
     */
    public DataTableModel getCurrentDataTable(DataModelListener listener, 
					      MetaDataModel pMetaData)
        throws DataModelException
    {
	setOrCreatePathFromRootToMe(listener, pMetaData);
	return pMetaData.getCurrentDataTable();
    }

    /**
     * Ensures "pMetaData.getCurrentDataTable() points to a DataTable that is a current descendant of the root
     * and everything in between is also correct.
     * Runs all the necessary queries to produce this DataTable and make it current.
     *
     * @param  pMetaData  The meta data whose current DataTable is desired.
     */
    private void setOrCreatePathFromRootToMe(DataModelListener listener, MetaDataModel pMetaData)
	throws DataModelException
    {
	MetaDataModel parentMetaData = (MetaDataModel) pMetaData.getParent();

	// Only the metadata root has no parent. It points at the data tree root, which may be the
	// NullRoot.
	if(parentMetaData == null) {
	    // `this` must be the root.
	    // The actual DataTableModel tree could have a null root,
	    // or an arbitrary (preset) root, so just set it to whatever it is
	    pMetaData.setCurrentDataTable((DataTableModel) getDataTableTree().getRoot());
	    return;
	}

	DataTableModel oldDataTable = pMetaData.getCurrentDataTable();
	pMetaData.getCurrentBookmark();

	if (oldDataTable != null) { // pMetaData has an old current DataTable
	    if(ancestorPathPointsToMe(oldDataTable))
		return; // Yup. Path is still OK.

	    // no, does not point to us.
	    // need to make sure parent knows how to point to it.

	    setOrCreatePathFromRootToMe(listener, (MetaDataModel) pMetaData.getParent());
	} else {
	    setOrCreatePathFromRootToMe(listener, (MetaDataModel) pMetaData.getParent());
	}

	// Now we know: parent path points to current DataTable of parent meta data.

	DataTableModel parentDataTable = parentMetaData.getCurrentDataTable();
	// If the parent still has no current table after the recursion, one more attempt is made
	// before giving up.
	if (parentDataTable == null) {
	    setOrCreatePathFromRootToMe(listener, parentMetaData);
	    parentDataTable = parentMetaData.getCurrentDataTable();
	}

	DataTableModel result = null;
	long pbookmark = -1;

	// The child table is built for the parent's current row. If no parent table exists, the result
	// stays null.
	if (parentDataTable != null) {
	    result = parentDataTable.createTable(listener,
						 parentMetaData.getCurrentBookmark(),
						 pMetaData
						 );

	    if (result != null) {
		result.first();
		// The bookmark stays -1 when the new table has no rows.
		if (result.getRowCount() > 0)
		    pbookmark = result.getCurrentBookmark();
	    }
	}

	pMetaData.setCurrentDataTable(result); // may be null
	pMetaData.setCurrentBookmark(pbookmark); // -1 if there is no row
    }



    /**
     * Return whether the chain of DataTables from this DataSourceTreeModel
     * upwards corresponds to and is pointed to by the MetaDatas,
     * which in turn point to true DataTables.
     *
     * In other words, return true iff there is a DataTableModel whose MetaData's
     * CurrentDataTable is this DataSourceTreeModel, and so on up the tree.
     */
    private boolean ancestorPathPointsToMe(DataTableModel pTable) {
	Vector v = new Vector();
	pTable.getAncestors(v);

	// The loop climbs one parent per entry in v. Every level's parent metadata must have its
	// current bookmark among those entries, otherwise the cached path is stale.
	for (int i = 0; i<v.size(); i++) {
	    DataTableModel parent = (DataTableModel) ((TreeNode) pTable).getParent();

	    if (parent == null)
		return false; // is not the root but no parent!

	    MetaDataModel parentMetaData = parent.getMetaData();
	    if (parentMetaData == null)
		return false;

	    // now decide if my parent's rootAncestor's bookmark is pointed to by my MetaData :-)

	    long pb = parentMetaData.getCurrentBookmark();

	    if (!v.contains(new Long(pb)))
		return false;

	    pTable = (DataTableModel) ((TreeNode) pTable).getParent();
	}
	return true;
    }

    /**
     * This method returns the current value of the specified column
     * in the current row of the specified meta data.
     * @param 	columnName Name of column to be checked. 
     * @return The cell data is returned as an Object which is NULL if the cell's value is undefined
     */

    public Object getCurrentDataItem(DataModelListener listener, MetaDataModel pMetaData, String columnName)
	throws DataModelException {
	DataTableModel dataTable = getCurrentDataTable(listener, pMetaData);
	long bookMark = pMetaData.getCurrentBookmark();
	// Returns null, rather than throwing, when there is no table or no current row, or when the
	// row's status is 5 or 3.
	if (dataTable == null || bookMark == -1 ||
	    dataTable.getRowStatus(bookMark) == DataTableModel.NONEXISTENT ||
	    dataTable.getRowStatus(bookMark) == DataTableModel.DELETED)
	    return null; // Data item has disappeared from view!
	return dataTable.getResultData(bookMark, columnName);
    }


    /**
     * Lookup a MetaData by name. Return null if not found by searching
     * the MetaData tree from the root on down.
     */

    public MetaDataModel getMetaData(String description) {
	return getMetaDataByName((MetaDataModel) getMetaDataTree().getRoot(), description);
    }

    /**
     * Lookup a MetaData by name. Return null if not found by searching
     * the MetaData tree from node on down.
     */

    private MetaDataModel getMetaDataByName(MetaDataModel pNode, String description) {
	// This is a pre-order, depth-first search, so with duplicate descriptions the first match in
	// that order wins.
	if (pNode == null || pNode.getDescription().equals(description))
	    return pNode;

	MetaDataModel result = null;

	// search the children
	Enumeration kids = pNode.children();
	while (kids.hasMoreElements()) {
	    result = getMetaDataByName((MetaDataModel) kids.nextElement(), description);
	    if (result != null)
		break;
	}
	return result;
    }


    /**
     * Test whether the root table or any of the tables below it
     * has been modified.
     *
     * @return true if this data source has been modified and false otherwise.
     */

    public boolean isModified() {
	boolean isModified = false;
	TreeModel  data_tree = getDataTableTree();
	if (data_tree != null) {
	    DataTableModel root_table = (DataTableModel) data_tree.getRoot();
	    if (root_table != null) {
		// The root's own flag is checked first, and the subtree is walked only if the root itself
		// is unmodified.
		isModified = (root_table.isModified())
		    ? true : root_table.isTableOrChildrenModified();
	    }
	}
	return isModified;
    }


    /**
     * Clears the User Data of all the nodes in the tree
     * described by the DataTableModel objects in the
     * data_tree node
     */

    public void clearDataTableTreeUserData(Object data) {
	DataTableModel root = (DataTableModel) getDataTableTree().getRoot();
	// The breadth-first walk includes the root itself, so every table in the tree gets the value.
	Enumeration kids = ((DataSourceTreeNode) root).breadthFirstEnumeration();
	while (kids.hasMoreElements()) {
	    DataTableModel thisKid = (DataTableModel) kids.nextElement();
	    thisKid.setUserData(data, null);
	}
    }

    /**
     * Clears the Internal Data of all the nodes in the tree
     * described by the DataTableModel objects in the
     * data_tree node
     */

    public void clearDataTableTreeInternalData(Object data) {
	DataTableModel root = (DataTableModel) getDataTableTree().getRoot();
	Enumeration kids = ((DataSourceTreeNode) root).breadthFirstEnumeration();
	while (kids.hasMoreElements()) {
	    DataTableModel thisKid = (DataTableModel) kids.nextElement();
	    thisKid.setInternalData(data, null);
	}
    }

}
