package com.klg.jclass.higrid;

/**
Move cell event. This event is used with the HiGridMoveCellListener for HiGrid. 
 */

public class HiGridMoveCellEvent extends HiGridEvent {

	//Object version number for serialization/cloning
    static final long serialVersionUID = 5269101248236955812L;

    /**
     * The object is about to change its position
     */
    public final static int BEFORE_MOVE_COLUMN = 1;
    /**
     *The object has finished changing its position.
     */
    public final static int AFTER_MOVE_COLUMN = 2;
    // Constructor	

    /**
	   * Creates a new HiGridMoveCellEvent
	   * @param grid		   The HiGrid that triggered this event
	   * @param eventType	   The event type of this event
	   * @param rn	       The row node object of this event
	   * @param propertyName Name of this event's property
	 */
    public HiGridMoveCellEvent(HiGrid grid, int eventType, RowNode rn, String propertyName) {
    
        super(grid, eventType, rn, propertyName);
    }

    /**This method returns true if the event can be cancelled.*/
    public boolean isCancelable() {
    
        // Only BEFORE_MOVE_COLUMN can be cancelled. AFTER_MOVE_COLUMN, and any other type code,
        // returns false because by then the column has already moved.
        switch (getEventType()) {
        case BEFORE_MOVE_COLUMN:
            return true;
        default:
            return false;
        }
    }
}
