package com.klg.jclass.higrid;

import java.util.EventObject;

/**
 * The HiGridEvent class the base class of event notification objects sent to
 * HiGrid event listeners. Specific notification events such as HiGridCellEvent
 * inherit from this class. There are common elements to all HiGrid notification
 * events, which are put into this class.
 * <p>
 * The HiGrid notification interface is based on the JavaBeans Event Model, and
 * all HiGrid derived classes are Bean properties.
 *
 * @see HiGridEventListeners
 */
public abstract class HiGridEvent extends EventObject {

    static final long serialVersionUID = -8001231998534705054L;
   // Data class source
    protected HiGrid grid = null;

   /**
    * Constructs a <code>HiGridEvent</code> instance.
    *
    * @param grid
    *           source <code>HiGrid</code> instance
    * @param eventType
    *           the type of the event
    * @param rowNode
    *           the current rowNode
    * @param column
    *           the case-sensitive column name from which data is requested
    */
    public HiGridEvent(HiGrid grid, int eventType, RowNode rowNode, String column) {
        super(grid);
        this.eventType = eventType;
        this.rowNode = rowNode;
        this.column = column;
        this.grid = grid;
    }

   /**
    * Returns the <code>String</code> name of the column for which data is required
    *
    * @return a <code>String</code> name
    */
    public String getColumn() {
        // A null column is reported as an empty string, so callers never get null.
        return (column == null) ? "" : column;
    }

   /**
    * Returns the type of event
    *
    * @return an type representing an event
    */
    public int getEventType() {
        return eventType;
    }

   /**
    * Returns the current rowNode
    *
    * @return a <code>RowNode</code> instance
    */
    public RowNode getRowNode() {
        return rowNode;
    }

   /**
    * Cancels the event's proposed action.
    * <P>
    * A <code>HiGridCancelEvent</code> whose action is canceled will cause the
    * listener's method to return immediately and ignore the internal grid
    * action.
    *
    * @see HiGridEvent#isCancelable
    */
    public void cancelProposedAction() {
        // Ignored when the event is not cancelable, so a request to cancel such an event has no
        // effect.
        if (isCancelable())
            cancelled = true;
    }

   /**
    * Returns true if the event is canceled
    *
    * @return true if the event is canceled
    */
    public boolean getCancelled() {
        return cancelled;
    }

   /**
    * Returns true if the event can be canceled
    *
    * @return true if the event can be canceled
    */
    public boolean isCancelable() {
        // Subclasses override this to allow cancelling; by default nothing can be cancelled.
        return false;
    }

    protected int eventType;
    protected RowNode rowNode = null;
    protected String column;
    protected boolean cancelled = false;
}
