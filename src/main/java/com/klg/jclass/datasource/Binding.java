/*
 * Binding wraps a DataModel as an editable cursor over one level of its data. Its methods turn a
 * view row index into the current DataTableModel's row identifier, then pass edits, deletes,
 * commits, cancels and requeries to that table or to the whole model. The constructor registers
 * the inner EventListener on the model, so every model notification goes through it first. It
 * relays each notification to the binding's own listeners: it filters most by table, forwards a
 * few unconditionally, turns a reset into initialize, and can veto deleting an ancestor of the
 * current table. The methods that act on the current row delegate to their index-based versions
 * with getCurrentRowIndex.
 */
package com.klg.jclass.datasource;

import com.klg.jclass.util.JCListenerList;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.TreeNode;

public class Binding extends ReadOnlyBinding {
    static final long serialVersionUID = -1517190061360439012L;
    /**
     * The field initializer creates this object before the constructor body runs, so it already
     * exists when it is registered with the model. Each binding owns exactly one.
     */
    protected EventListener eventListener = new EventListener();
    
    public Binding(DataModel model) {
        super(model);
        // After this registration, every model event passes through eventListener's filters before
        // any client of this binding sees it.
        dataModel.addDataModelListener(eventListener);
    }
    
    public Binding(Binding binding) {
	// Builds a separate binding on the same DataModel, and registers its own EventListener on that
	// model alongside the original's.
	this(binding.getDataModel());
    }
    
    public boolean isColumnEditable(String sColumnName) {
	try {
	    ColumnModel colmod = metaDataModel.getColumnObject(sColumnName);
	    // A column counts as editable only if the lookup finds it, it is not a VirtualColumnModel
	    // and it is not read-only. An unknown column (null) or a DataModelException from the
	    // lookup gives false.
	    return (colmod != null && !(colmod instanceof VirtualColumnModel) && !colmod.isReadOnly());
	} catch (DataModelException e) {
	}
	return false;
    }
    
    public boolean isColumnEditable(int colIndex) {
	return isColumnEditable(getColumnIdentifier(colIndex));
    }
    
    public void deleteRows(DataModelListener source, int rowIndex, int count)
	throws DataModelException {

	DataTableModel table = getCurrentDataTableModel(source);
	Vector<Long> rowIdentifiers = new Vector<>(count);
	
	// Row identifiers are gathered before anything is deleted, because each deletion shifts the
	// later rows' indices. Take rows a,b,c,d with rowIndex 2 and count 2: deleting by index
	// removes c and then looks for index 3, which no longer exists. Deleting by identifier removes
	// both c and d.
	for (int r = rowIndex; r < rowIndex + count; r++) {
	    rowIdentifiers.addElement(new Long(table.getRowIdentifier(r)));
	}
	for (int r = 0; r < rowIdentifiers.size(); r++) {
	    table.deleteRow(source, rowIdentifiers.elementAt(r).intValue());
	}
    }
    
    public void deleteRow(DataModelListener source, int rowIndex)
	throws DataModelException {

	DataTableModel table = getCurrentDataTableModel(source);
	// DataTableModel operations are keyed by row identifier, not by view index, so the index is
	// translated first.
	table.deleteRow(source, table.getRowIdentifier(rowIndex));
    }
    
    public void deleteCurrentRow(DataModelListener source)
	throws DataModelException {

	deleteRow(source, getCurrentRowIndex());
    }
    
    public void addRow(DataModelListener source)
	throws DataModelException {

	// The new row goes into the table that is current for this binding's level.
	getCurrentDataTableModel(source).addRow(source);
    }
    
    public void cancelRowChanges(DataModelListener source, int rowIndex)
	throws DataModelException {

	DataTableModel table = getCurrentDataTableModel(source);
	table.cancelRowChanges(source, table.getRowIdentifier(rowIndex));
    }
    
    public void cancelCurrentRowChanges(DataModelListener source)
	throws DataModelException {

	cancelRowChanges(source, getCurrentRowIndex());
    }
    
    public void cancelAll(DataModelListener source)
	throws DataModelException {

	// Acts on the whole model, not only this binding's level.
	dataModel.cancelAll(source);
    }
    
    public void commitRow(DataModelListener source, int rowIndex)
	throws DataModelException {

	DataTableModel table = getCurrentDataTableModel(source);
	table.commitRow(source, table.getRowIdentifier(rowIndex));
    }
    
    public void commitCurrentRow(DataModelListener source)
	throws DataModelException {

	commitRow(source, getCurrentRowIndex());
    }
    
    public void commitAll(DataModelListener source)
	throws DataModelException {

	// Committing everything maps to the model's updateAll, across every table.
	dataModel.updateAll(source);
    }

    public void setCell(DataModelListener source, int row, int col, Object item)
	throws DataModelException {

	String columnIdentifier = metaDataModel.getColumnIdentifier(col);
	DataTableModel table = getCurrentDataTableModel(source);
	long rowIdentifier = table.getRowIdentifier(row);
	Object orgItem = table.getResultData(rowIdentifier, columnIdentifier);
	// Returns without calling updateCell, so no edit events are sent, in three cases: the new
	// value is the same object, it equals the old value, or it is an empty string replacing null.
	// For example, old null with new "" returns here, while old "x" with new "" goes on to update.
	if (orgItem == item || 
	    (orgItem == null && (item instanceof String) && ((String)item).length() == 0) ||
	    (orgItem != null && orgItem.equals(item)))
	    return;
	getCurrentDataTableModel(source).updateCell(source, rowIdentifier, columnIdentifier, item);
    }
    
    public void setCurrentCell(DataModelListener source, String columnIdentifier, Object item)
	throws DataModelException {

	// The column identifier is turned into an index here and back into an identifier inside
	// setCell, so metaDataModel must know it.
	setCell(source, getCurrentRowIndex(), metaDataModel.getColumnIndex(columnIdentifier), item);
    }

    public boolean isRowModified(int rowIndex)
	throws DataModelException {
	
	DataTableModel table = getCurrentDataTableModel(eventListener);
	// status 4 marks an unmodified row
	return (table.getRowStatus(table.getRowIdentifier(rowIndex)) != DataTableModel.COMMITTED);
    }
    
    public boolean isCurrentRowModified()
	throws DataModelException {

	return isRowModified(getCurrentRowIndex());
    }
    
    public int getRowStatus(int rowIndex)
	throws DataModelException {

	DataTableModel table = getCurrentDataTableModel(eventListener);
	// Returns the table's raw status code without interpreting it.
	return table.getRowStatus(table.getRowIdentifier(rowIndex));
    }
    
    public int getCurrentRowStatus()
	throws DataModelException {

	return getRowStatus(getCurrentRowIndex());
    }

    public void requeryLevel(DataModelListener source)
	throws DataModelException {
	
	DataTableModel table = getCurrentDataTableModel(source);
	// The whole model is requeried when there is no current table, or when the table has no parent
	// row. Otherwise only the parent row and its details are re-fetched.
	if (table == null)
	    dataModel.requeryAll(source);
	else {
	    long parentBookmark = table.getParentBookmark();
	    // -1 means the table has no parent row
	    if (parentBookmark == -1L)
		dataModel.requeryAll(source);
	    else {
		MetaDataModel parent = (MetaDataModel)metaDataModel.getParent();
		// The parent table in the TreeNode tree owns the parent bookmark, so the requery is issued
		// on it rather than on this table.
		table = (DataTableModel)((TreeNode)table).getParent();
		table.requeryRowAndDetails(source, parentBookmark);
	    }
	}
    }
    
    public void moveToBestRowAfterDelete(DataModelListener source, DataModelEvent evt)
	throws DataModelException {

	int rindex;
	// The row count is read after the delete, so deleting the last row leaves the row index equal
	// to the count. With 3 rows left and rindex 3, it moves to index 2. With rindex -1, it moves
	// to 0. With rindex 1, it stays at index 1, the row that followed the deleted one.
	int rcount = evt.getTable().getRowCount();
	
	if (rcount > 0) {
	    rindex = evt.getRowIndex();
	    DataModel dataModel = this.dataModel;
	    DataTableModel dataTable = evt.getTable();
	    DataTableModel evtTable = evt.getTable();
	    int index;
	    
	    if (rindex < 0)
		index = 0;
	    else if (rindex == rcount)
		index = rindex-1;
	    else
		index = rindex;
	    
	    dataModel.moveToRow(source, dataTable, evtTable.getRowIdentifier(index));
	} else {
	    // When the table is now empty, the move goes to the row that owns it in the parent table,
	    // provided the table has a parent in the tree.
	    DataTableModel dataTable = (DataTableModel)((TreeNode)evt.getTable()).getParent();
	    if (dataTable != null)
		dataModel.moveToRow(source, dataTable, evt.getTable().getParentBookmark());
	}
    }

    /**
     * Inner class, so each relay reads the enclosing binding's listeners and enumerates them
     * through JCListenerList.elements.
     */
    public class EventListener implements DataModelListener, Serializable {
	final long serialVersionUID = 7619120133353473409L;
	
	protected EventListener() {
	}

	/* propagate move notifications unconditionally */
	public void afterMoveToCurrentRow(DataModelEvent evt) {
	    // Move notifications reach every client, whichever table they concern.
	    Enumeration<DataModelListener> lstEnum = JCListenerList.elements(listeners);
	    while (lstEnum.hasMoreElements())
		lstEnum.nextElement().afterMoveToCurrentRow(evt);
	}
	
	/* propagate requery notifications only if event is for our
	   data or our ancestors */
	public void afterRequeryRowAndDetails(DataModelEvent evt) {
	    // The requery relays use isOutDataOrOurAncestors, a wider test than the isOurData check
	    // used by most other relays.
	    if (!isOutDataOrOurAncestors(evt))
		return;
	    Enumeration<DataModelListener> lstEnum = JCListenerList.elements(listeners);
	    while (lstEnum.hasMoreElements())
		lstEnum.nextElement().afterRequeryRowAndDetails(evt);
	}
	
	/* propagate requery notifications only if event is for our
	   data or our ancestors */
	public void afterRequeryTable(DataModelEvent evt) {
	    if (!isOutDataOrOurAncestors(evt))
		return;
	    Enumeration<DataModelListener> lstEnum = JCListenerList.elements(listeners);
	    while (lstEnum.hasMoreElements())
		lstEnum.nextElement().afterRequeryTable(evt);
	}

	/* propagate data change notifications only if event is for our
	   datatablemodel */
	public void afterChangeOfRowData(DataModelEvent evt) {
	    // Row-data events use the narrower isOurData test.
	    if (!isOurData(evt))
		return;
	    Enumeration<DataModelListener> lstEnum = JCListenerList.elements(listeners);
	    while (lstEnum.hasMoreElements())
		lstEnum.nextElement().afterChangeOfRowData(evt);
	}
	
	/* propagate data change notifications only if event is for our
	   datatablemodel */
	public void afterInsertRow(DataModelEvent evt) {
	    if (!isOurData(evt))
		return;
	    Enumeration<DataModelListener> lstEnum = JCListenerList.elements(listeners);
	    while (lstEnum.hasMoreElements())
		lstEnum.nextElement().afterInsertRow(evt);
	}
	
	/* propagate data change notifications only if event is for our
	   datatablemodel */
	public void afterDeleteRow(DataModelEvent evt) {
	    if (!isOurData(evt))
		return;
	    Enumeration<DataModelListener> lstEnum = JCListenerList.elements(listeners);
	    while (lstEnum.hasMoreElements())
		lstEnum.nextElement().afterDeleteRow(evt);
	}
	
	/* beginEvents is not propagated */
	public void beginEvents(DataModelEvent evt) {
	}
	
	/* propagate endEvents notifications only if event is for our
	   datatablemodel */
	public void endEvents(DataModelEvent evt) {
	    if (!isOurData(evt))
		return;
	    Enumeration<DataModelListener> lstEnum = JCListenerList.elements(listeners);
	    while (lstEnum.hasMoreElements())
		lstEnum.nextElement().endEvents(evt);
	}
	
	/* propagate initialize notifications only if event is for our
	   datatablemodel */
	public void initialize(DataModelEvent evt) {
	    if (!isOurData(evt))
		return;
	    Enumeration<DataModelListener> lstEnum = JCListenerList.elements(listeners);
	    while (lstEnum.hasMoreElements())
		lstEnum.nextElement().initialize(evt);
	}
	
	/* a reset is passed on to all listeners as an initialize notification */
	public void afterReset(DataModelEvent evt) {
	    // A reset is forwarded as initialize without any isOurData check, so clients handle reset
	    // and first setup through one callback.
	    Enumeration<DataModelListener> lstEnum = JCListenerList.elements(listeners);
	    while (lstEnum.hasMoreElements())
		lstEnum.nextElement().initialize(evt);
	}
	
	/* cancel the deletion of an ancestor of our current table; otherwise
	   pass the notification on to clients */
	public void beforeDeleteTable(DataModelEvent evt) {
	    DataTableModel dataTable = null;
	    try {
		// A DataModelException while finding the current table is swallowed. That leaves dataTable
		// null, so the event is simply passed on.
		dataTable = getCurrentDataTableModel(this);
	    } catch (DataModelException e) { }

	    // When the table being deleted is an ancestor of the current table and the event is
	    // cancelable, the deletion is vetoed and clients are not told. A non-cancelable deletion
	    // is forwarded like any other.
	    if (dataTable != null && 
		dataTable.tableIsAncestor(evt.getTable()) && evt.isCancelable())
		evt.cancelProposedAction();
	    else {
		Enumeration<DataModelListener> lstEnum = JCListenerList.elements(listeners);
		while (lstEnum.hasMoreElements())
		    lstEnum.nextElement().beforeDeleteTable(evt);
	    }
	}
	
	/* propagate notifications only if event is for our data */
	public void beforeInsertRow(DataModelEvent evt) {
	    if (!isOurData(evt))
		return;
	    Enumeration<DataModelListener> lstEnum = JCListenerList.elements(listeners);
	    while (lstEnum.hasMoreElements())
		lstEnum.nextElement().beforeInsertRow(evt);
	}
	
	public void beforeReset(DataModelEvent evt) {
	    if (!isOurData(evt))
		return;
	    Enumeration<DataModelListener> lstEnum = JCListenerList.elements(listeners);
	    while (lstEnum.hasMoreElements())
		lstEnum.nextElement().beforeReset(evt);
	}

	public void beforeRequery(DataModelEvent evt) {
	    if (!isOurData(evt))
		return;
	    Enumeration<DataModelListener> lstEnum = JCListenerList.elements(listeners);
	    while (lstEnum.hasMoreElements())
		lstEnum.nextElement().beforeRequery(evt);
	}
	
	public void beforeEditCell(DataModelEvent evt) {
	    if (!isOurData(evt))
		return;
	    Enumeration<DataModelListener> lstEnum = JCListenerList.elements(listeners);
	    while (lstEnum.hasMoreElements())
		lstEnum.nextElement().beforeEditCell(evt);
	}
	
	public void beforeDeleteRow(DataModelEvent evt) {
	    if (!isOurData(evt))
		return;
	    Enumeration<DataModelListener> lstEnum = JCListenerList.elements(listeners);
	    while (lstEnum.hasMoreElements())
		lstEnum.nextElement().beforeDeleteRow(evt);
	}
	
	public void beforeCommitAll(DataModelEvent evt) {
	    // Commit-all and cancel-all reach every client unfiltered, since they span the whole
	    // model.
	    Enumeration<DataModelListener> lstEnum = JCListenerList.elements(listeners);
	    while (lstEnum.hasMoreElements())
		lstEnum.nextElement().beforeCommitAll(evt);
	}
	
	public void beforeCancelAll(DataModelEvent evt) {
	    Enumeration<DataModelListener> lstEnum = JCListenerList.elements(listeners);
	    while (lstEnum.hasMoreElements())
		lstEnum.nextElement().beforeCancelAll(evt);
	}
	
	public void beforeCancelRowChanges(DataModelEvent evt) {
	    if (!isOurData(evt))
		return;
	    Enumeration<DataModelListener> lstEnum = JCListenerList.elements(listeners);
	    while (lstEnum.hasMoreElements())
		lstEnum.nextElement().beforeCancelRowChanges(evt);
	}
	
	public void beforeCommitConditional(DataModelEvent evt) {
	    if (!isOurData(evt))
		return;
	    Enumeration<DataModelListener> lstEnum = JCListenerList.elements(listeners);
	    while (lstEnum.hasMoreElements())
		lstEnum.nextElement().beforeCommitConditional(evt);
	}
	
	public void beforeCommitRow(DataModelEvent evt) {
	    // always passed on, without filtering
	    Enumeration<DataModelListener> lstEnum = JCListenerList.elements(listeners);
	    while (lstEnum.hasMoreElements())
		lstEnum.nextElement().beforeCommitRow(evt);
	}
	
	public void beforeMoveToCurrentRow(DataModelEvent evt) {
	    // always passed on, without filtering
	    Enumeration<DataModelListener> lstEnum = JCListenerList.elements(listeners);
	    while (lstEnum.hasMoreElements())
		lstEnum.nextElement().beforeMoveToCurrentRow(evt);
	}
	
	/* propagate navigation notifications only if event is for our data */
	public void originatorNavigateRow(DataModelEvent evt) {
	    // Navigation is forwarded only when isOurData accepts the event.
	    if (!isOurData(evt))
		return;
	    Enumeration<DataModelListener> lstEnum = JCListenerList.elements(listeners);
	    while (lstEnum.hasMoreElements())
		lstEnum.nextElement().originatorNavigateRow(evt);
	}
    }
}
