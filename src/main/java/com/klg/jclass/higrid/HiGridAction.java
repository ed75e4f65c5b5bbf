package com.klg.jclass.higrid;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.Serializable;

/** 
  * The HiGridAction class pairs an action initiator with an
  * action code.
  */
public class HiGridAction implements Serializable {

    static final long serialVersionUID = 2539170986365960859L;

    /**
    * @param initiator an <code>ActionInitiator</code> instance
    * @param action an action code
    */
    public HiGridAction(ActionInitiator initiator, int action)
    {
        setInitiator(initiator);
        setAction(action);
    }

  /** 
   * Returns the initiator of this HiGridAction.
   * @return an <code>ActionInitiator</code> instance
   */
    public ActionInitiator getInitiator()
    {
        return initiator;
    }

  /** 
   * Sets the initiator of this HiGridAction.
   * @param initiator an <code>ActionInitiator</code> instance
   */
    public void setInitiator(ActionInitiator initiator)
    {
        this.initiator = initiator;
    }


  /** 
   * Returns the action code of this HiGridAction.
   * @return an action code
   */
    public int getAction()
    {
        return action;
    }

  /** 
   * Sets the action code of this HiGridAction.
   * @param action an action code
   */
    public void setAction(int action)
    {
        this.action = action;
    }


  /**
    * Determines if the given AWTEvent matches
    * the given grid. Called before calling the action.
    * This method exists to handle the case where a given Action
    * has special requirements of cursor position or data format
    * (i.e. you can only select columns if you are hovering
    * over a Header node of the current grid)
    * @param grid a <code>HiGrid</code> instance
    * @param event an <code>AWTEvent</code> instance
    * 
    * @return true if the event matches
    */
    public boolean isMatch(HiGrid grid, AWTEvent event) {
        // A failed initiator match rejects the event before any action-specific check runs.
        if (!initiator.isMatch(event))
            return false;

        // Only the three selection actions depend on where the event lands; every other action
        // code matches as soon as the initiator does.
        switch (action) {
        case COLUMN_SELECT_ACTION:
        case SINGLE_ROW_SELECT_ACTION:
        case GROUP_ROW_SELECT_ACTION:
            CellPosition cellPosition = null;
            if (event instanceof MouseEvent) {
                MouseEvent mouseEvent = (MouseEvent) event;
                // Mouse events are located by their point in the horizontally scrollable area,
                // while key events fall through to the current cell below.
                cellPosition = grid.getHorizontalScrollableCellPositionFromPoint(new Point(mouseEvent.getX(), mouseEvent.getY()));
            } else if (event instanceof KeyEvent) {
                cellPosition = grid.getCurrentCellPosition();
            }
            // An event of another type, or a point outside any cell, leaves no position, so the
            // action does not match.
            if (cellPosition == null)
                return false;
            RowNode rowNode = cellPosition.getRowNode();
            if (rowNode == null)
                return false;
            // Column selection needs a header row, and row selection needs a record row; any other
            // row format rejects the event.
            if (action == COLUMN_SELECT_ACTION)
                return (rowNode.getRowFormat() instanceof HeaderFormat);
            else if (action == SINGLE_ROW_SELECT_ACTION || action == GROUP_ROW_SELECT_ACTION)
                return (rowNode.getRowFormat() instanceof RecordFormat);
            else
                return false;
        }

        // Reached by every action code other than the three selection actions.
        return true;
    }

    public String toString() {
        return "Initiator: " + initiator + " Action=" + action;
    }

    /**
     * Null is never checked here, and isMatch dereferences this field, so a null initiator makes
     * isMatch throw.
     */
    protected ActionInitiator initiator;
    protected int action;

    // Constants to reflect possible actions
    public static final int NO_ACTION = 0;
    public static final int MOVE_LEFT_ACTION = 1;
    public static final int MOVE_RIGHT_ACTION = 2;
    public static final int MOVE_UP_ACTION = 3;
    public static final int MOVE_DOWN_ACTION = 4;
    public static final int MOVE_PAGE_UP_ACTION = 5;
    public static final int MOVE_PAGE_DOWN_ACTION = 6;
    public static final int MOVE_PAGE_LEFT_ACTION = 7;
    public static final int MOVE_PAGE_RIGHT_ACTION = 8;
    public static final int MOVE_HOME_ACTION = 9;
    public static final int MOVE_END_ACTION = 10;
    public static final int MOVE_GRID_HOME_ACTION = 11;
    public static final int MOVE_GRID_END_ACTION = 12;
    public static final int MOVE_NEXT_ACTION = 13;
    public static final int MOVE_PREVIOUS_ACTION = 14;
    public static final int OPEN_TABLE_ACTION = 15;
    public static final int CLOSE_TABLE_ACTION = 16;
    public static final int STOP_EDIT_ACTION = 17;
    public static final int CANCEL_EDIT_ACTION = 18;
    public static final int POPUP_MENU_ACTION = 19;
    public static final int COLUMN_SELECT_ACTION = 20;
    public static final int SINGLE_ROW_SELECT_ACTION = 21;
    public static final int GROUP_ROW_SELECT_ACTION = 22;
    public static final int IGNORE_ACTION = 23;
    public static final int COPY_ACTION = 24;
    public static final int PASTE_ACTION = 25;
}
