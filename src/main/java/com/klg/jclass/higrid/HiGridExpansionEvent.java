package com.klg.jclass.higrid;

/**
 * The HiGridExpansionEvent class is used for notification 
 * of HiGridExpansionListener.
 * <p>HiGridExpansionEvent is created when the user 
 * expands or collapses the hierarchy of the grid.
 * @see HiGridEvent
 * @see HiGridExpansionListener
 */
public class HiGridExpansionEvent extends HiGridEvent {
    static final long serialVersionUID = -740567490819129068L;

    /**
     * Indicates before the selected row is expanded.
     * This is a constant defined for the event type.  It is returned by the
     * <code>getEventType()</code> method if the event represents a
     * <code>HiGridExpansionEvent</code>.
     */
    public static final int BEFORE_EXPAND_ROW = 1;

    /**
     * Indicates before the selected row is collapsed.
     * This is a constant defined for the event type.  It is returned by the
     * <code>getEventType()</code> method if the event represents a
     * <code>HiGridExpansionEvent</code>.
     */
    public static final int BEFORE_COLLAPSE_ROW = 2;

    /**
     * Indicates after the selected row is expanded.
     * This is a constant defined for the event type.  It is returned by the
     * <code>getEventType()</code> method if the event represents a
     * <code>HiGridExpansionEvent</code>.
     */
    public static final int AFTER_EXPAND_ROW = 3;

    /**
     * Indicates after the selected row is collapsed.
     * This is a constant defined for the event type.  It is returned by the
     * <code>getEventType()</code> method if the event represents a
     * <code>HiGridExpansionEvent</code>.
     */
    public static final int AFTER_COLLAPSE_ROW = 4;

    /**
      * Constructs a <code>HiGridExpansionEvent</code> instance.
      * @param grid the source <code>HiGrid</code> instance
      * @param eventType the type of event
      * @param rowNode the current <code>RowNode</code>
      * 
      */
    public HiGridExpansionEvent(HiGrid grid, int eventType, RowNode rowNode) {
        super(grid, eventType, rowNode, "");
    }


    /**
     * Returns true if the event can be cancelled.
     *
     * @return true if the event can be cancelled
     * @see HiGridEvent#isCancelable
     */
    public boolean isCancelable() {
        // Only the "before" events can be cancelled, since the "after" events report a change that
        // has already taken place.
        switch (getEventType()) {
        case BEFORE_EXPAND_ROW:
        case BEFORE_COLLAPSE_ROW:
            return true;        
        default:
            return false;
        }
    }
}
