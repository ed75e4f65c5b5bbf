package com.klg.jclass.higrid;

import java.awt.event.InputEvent;

/**
 * The HiGridColumnSelectionEvent class is used for notification 
 * of HiGridColumnSelectionListener.
 * <p>HiGridColumnSelectionEvent is created when the user 
 * selects a column.
 * @see HiGridEvent
 * @see HiGridColumnSelectionListener
 */
public class HiGridColumnSelectionEvent extends HiGridEvent {

    static final long serialVersionUID = 8680049994504059562L;

    /**
     * This is a constant defined for the event type.  It is returned by the
     * getEventType method if the event represents a HiGridColumnSelectionEvent.
     */
    public static final int SELECT_COLUMN = 1;

    /**
      * Constructs a <code>HiGridColumnSelectionEvent</code> instance.
      * @param grid the event source <code>HiGrid</code> instance
      * @param eventType the type of event
      * @param rowNode the current row node
      * @param cellPosition the current cell position
      * @param inputEvent an <code>InputEvent</code> instance
      */
    public HiGridColumnSelectionEvent(HiGrid grid, int eventType, RowNode rowNode, CellPosition cellPosition, InputEvent inputEvent) {
        // The column name comes from the cell's format, so cellPosition and its cell format must
        // be non-null or construction throws before any field is set.
        super(grid, eventType, rowNode, cellPosition.getCellFormat().getName());
        this.cellPosition = cellPosition;
        this.inputEvent = inputEvent;
    }

    /**
      * Returns the source <code>InputEvent</code> instance.
      * @return an <code>InputEvent</code> instance
      */
    public InputEvent getInputEvent() {
        return inputEvent;
    }

    /** 
     * Returns the current cell position.
     * @return a <code>CellPosition</code> instance
     */
    public CellPosition getCellPosition() {
        return cellPosition;
    }


    protected InputEvent inputEvent;
    protected CellPosition cellPosition;
}
