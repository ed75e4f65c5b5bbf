package com.klg.jclass.datasource;

import java.io.Serializable;

/**
 * <p>An adapter class you can use for extending only certain DataModelListener functions.
 * You can override selected functions in DataModelAdapter to receive only those
 * notifications that are interesting to you.
 * <p>Some events are sent before an operation occurs.  You can prevent the operation
 * from happening by calling cancelProposedAction on the corresponding event you are passed.
 * To determine if this is allowed, use the event's isCancelable method.
 * @see DataModel
 **/
public class DataModelAdapter implements DataModelListener, Serializable {
	
	/**
	 * Fixed serialVersionUID, so serialized adapters and their subclasses stay readable while the
	 * class keeps the same shape. Every handler is empty, so a subclass overrides only the
	 * notifications it needs.
	 */
	static final long serialVersionUID = 3954480812108626L;
	
    /**
     * Sent just before a row is going to be inserted into a data model table.
     * @param evt The event that caused the computation.
     * @see DataTableModel#addRow
     * @see Binding#addRow
     */
    public void beforeInsertRow(DataModelEvent evt) { 
    }

    /**
     * Sent just before a data model is going to be reset.
     * @param evt The event that caused the computation.
     */
    public void beforeReset(DataModelEvent evt) { 
    }

    /**
     * Sent just before specific results are to be requeried
     * @param evt The event that caused the computation.
     * @see DataTableModel#requeryRowAndDetails
     * @see Binding#requeryLevel
     */
    public void beforeRequery(DataModelEvent evt) { /* BEFORE_REQUERY */
    }

    /**
     * Sent just before a value in a data model is going to be changed.
     * @param evt The event that caused the computation.
     * @see DataTableModel#updateCell
     * @see Binding#setCell
     * @see Binding#setCurrentCell
     */
    public void beforeEditCell(DataModelEvent evt) { /* BEFORE_EDIT_CELL */
    }

    /**
     * Sent just before a row is going to be deleted from the data model.
     * @param evt The event that caused the computation.
     * @see DataTableModel#deleteRow
     * @see Binding#deleteRow
     * @see Binding#deleteCurrentRow
     */
    public void beforeDeleteRow(DataModelEvent evt) { /* BEFORE_DELETE_ROW */
    }

    /**
     * Sent just before all updates are to be sent to the data source.
     * @param evt The event that caused the computation.
     * @see DataModel#updateAll
     */
    public void beforeCommitAll(DataModelEvent evt) { /* BEFORE_COMMIT_ALL */
    }

    /**
     * Sent just before all changes are to be canceled for the data source.
     * @param evt The event that caused the computation.
     * @see DataModel#cancelAll
     */
    public void beforeCancelAll(DataModelEvent evt) { /* BEFORE_CANCEL_ALL */
    }

    /**
     * Sent just before changes in a row are to be canceled.
     * @param evt The event that caused the computation.
     * @see DataTableModel#cancelRowChanges
     * @see Binding#cancelRowChanges
     * @see Binding#cancelCurrentRowChanges
     */
    public void beforeCancelRowChanges(DataModelEvent evt) { /* BEFORE_CANCEL_ROW_CHANGES */
    }

    /**
     * Sent just before a row with pending changes is to be conditionally committed.
     * @param evt The event that caused the computation.
     */
    public void beforeCommitConditional(DataModelEvent evt) { /* BEFORE_COMMIT_CONDITIONAL */
    }

    /**
     * Sent just before a row with pending changes is to be updated.
     * @param evt The event that caused the computation.
     * @see Binding#commitRow
     */
    public void beforeCommitRow(DataModelEvent evt) { /* BEFORE_COMMIT_ROW */
    }

    /**
     * Sent just before a movement is to occur on the current row for a DataTableModel.
     * @param evt The event that caused the computation.
     * @see DataModel#moveToRow
     */
    public void beforeMoveToCurrentRow(DataModelEvent evt) { /* BEFORE_MOVE_TO_CURRENT_ROW */
    }

    /**
     * Sent just before a table is to be deleted from the DataModel.
     * @param evt The event that caused the computation.
     */
    public void beforeDeleteTable(DataModelEvent evt) { /* BEFORE_DELETE_TABLE */
    }

    /**
     * Sent just after a row has changed value.
     * @param evt The event that caused the computation.
     * @see Binding#setCell
     * @see Binding#setCurrentCell
     */
    public void afterChangeOfRowData(DataModelEvent evt) { /* AFTER_CHANGE_OF_ROW_DATA */
    }

    /**
     * Sent just after a row has been inserted.
     * @param evt The event that caused the computation.
     * @see DataTableModel#addRow
     * @see Binding#addRow
     */
    public void afterInsertRow(DataModelEvent evt) { /* AFTER_INSERT_ROW */
    }

    /**
     * Sent just after a row has been deleted.
     * @param evt The event that caused the computation.
     * @see DataTableModel#deleteRow
     * @see Binding#deleteRow
     * @see Binding#deleteCurrentRow
     */
    public void afterDeleteRow(DataModelEvent evt) { /* AFTER_DELETE_ROW */
    }

    /**
     * Sent just after a data model has been reset.
     * @param evt The event that caused the computation.
     */
    public void afterReset(DataModelEvent evt) { /* AFTER_RESET */
    }

    /**
     * Sent just after a movement has occurred on the current row for a DataTableModel.
     * @param evt The event that caused the computation.
     * @see DataModel#moveToRow
     */
    public void afterMoveToCurrentRow(DataModelEvent evt) { /* AFTER_MOVE_TO_CURRENT_ROW */
    }

    /**
     * Sent just after specific results are requeried
     * @param evt The event that caused the computation.
     * @see DataTableModel#requeryRowAndDetails
     * @see Binding#requeryLevel
     */
    public void afterRequeryRowAndDetails(DataModelEvent evt) { /* AFTER_REQUERY_ROW_AND_DETAILS */
    }

    /**
     * Sent just after specific table results are requeried
     * @param evt The event that caused the computation.
     */
    public void afterRequeryTable(DataModelEvent evt) { /* AFTER_REQUERY_TABLE */
    }

    /**
     * Sent before a set of nested events.
     * @param evt The event that caused the computation.
     */
    public void beginEvents(DataModelEvent evt) { /* BEGIN_EVENTS */
    }

    /**
     * Sent after a set of nested events.
     * @param evt The event that caused the computation.
     */
    public void endEvents(DataModelEvent evt) { /* END_EVENTS */
    }

    /**
     * Sent when the originator navigates to a row.
     * @param evt The event that caused the computation.
     */
    public void originatorNavigateRow(DataModelEvent evt) { /* ORIGINATOR_NAVIGATE_ROW */
    }
    
    /**
     * Sent when the data model is initialized.
     * @param evt The event that caused the computation.
     */
    public void initialize(DataModelEvent evt) { /* INITIALIZE */
    }
}
