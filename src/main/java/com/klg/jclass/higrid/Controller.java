package com.klg.jclass.higrid;

import com.klg.jclass.cell.JCCellEditor;
import com.klg.jclass.cell.JCCellEditorEvent;
import com.klg.jclass.cell.JCCellEditorListener;
import com.klg.jclass.cell.JCCellTextEditor;
import com.klg.jclass.cell.JCKeyModifier;
import com.klg.jclass.cell.JCValidateInterface;
import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.DataSourceTreeNode;
import com.klg.jclass.datasource.DataTableModel;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.datasource.TreeIterator;
import com.klg.jclass.util.JCEnvironment;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;

/**
* The Controller object handles interactions between the various GridObject components.
* for keyboard, mouse actions with the <code>HiGrid</code>.  For example, if an end-user clicks
* on a cell, then opens the editor for that cell.  The Controller also contains the
* variables that represent the current cell and row the user is positioned on.
*/
public class Controller implements Serializable, JCCellEditorListener, KeyListener, MouseListener, MouseMotionListener {

    static final long serialVersionUID = 4304445072571427191L;

    public static final int MINIMUM_COLUMN_WIDTH = 8, MINIMUM_ROW_HEIGHT = 8,
    SELECT_TOLERANCE = 2;


    protected boolean resizingColumn = false, resizingRow = false;

    protected int columnXResize = 0, xResizeOffset=-1, columnIndexResize = -1;

    protected int rowYResize = 0, yResizeOffset=-1;

    protected RowNode resizeLevel = null;

    protected JPanel resizer = null;
    protected CellPosition resizeCell = null;

    protected boolean movingColumn = false;
    protected JColumnHeaderLabel columnLabel = null;
    protected boolean mouseExited = false;
    protected Point columnOrigin = null;

    protected boolean selectingColumn=false;
    protected CellPosition selectedCell = null;
    protected Point originalMousePress = null;

    protected CellPosition currentCell = null;
    protected JCCellEditor currentCellEditor = null;
    protected boolean inEditMode = false;
    protected int desiredColumn = 0;

    protected RowNode lastSelectedRowNode = null;
    protected Vector selectedRowNodes = null;

    protected Vector      actions;

    protected int         currentAction = 0;
    /**
    * Indicates that a traversal from one cell to another is in progress, and
    * to not displat the current cell editor component until the traversal has
    * completed.
    */
    protected boolean duringTraversal = false;

    protected Class nullEditor = null;

    /**
    * The focus listener that will be applied to the current cell editor component.
    * This is not the same component as that in the HiGrid component, this is used
    * to listen to the focus events of the cell editor component itself.
    */
    protected HiGridFocusAdapter focusListener = null;

    // HiGrid object reference for adding/removing components to/from the grid area.
    private HiGrid grid;

    /**
    * Keeps track of the last key the user pressed that we processed.
    */
    protected int lastKeyProcessed = 0;

// ========================================================================
// Constructors
// ========================================================================

    public Controller(HiGrid grid) {
        this.grid = grid;

        removeAllActions();
        createDefaultActions();

        this.selectedRowNodes = new Vector(10);

        try {
            this.nullEditor = Class.forName( "com.klg.jclass.higrid.NullCellEditor");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        fNewFocusModel = (JCEnvironment.getJavaVersion() >= 140);
        String ourFocusClass = fNewFocusModel ? "com.klg.jclass.higrid.HiGridFocusNew"
                                              : "com.klg.jclass.higrid.HiGridFocusOld";
        try {
            this.focusListener = (HiGridFocusAdapter)(Class.forName(ourFocusClass).newInstance());
            this.focusListener.setGrid(grid);
        }
        catch (Exception e) {
            System.out.println("FocusListener initialization error:"+e.getMessage());
        }
    }

// ========================================================================
// Accessor methods
// ========================================================================
    private GridArea getGridArea() {
        return (GridArea)grid.getGridArea();
    }

    protected boolean isTraversing() {
        return duringTraversal;
    }

    protected CellPosition getCurrentCell() {
        return currentCell;
    }

    protected void setCurrentCell(CellPosition value) {
        currentCell = value;
        if (currentCell == null)
            removeEditor();
    }


/**
* returns the index of the column representing the last one we explicitly
* moved to.  This may be different that the currentCell.columnIndex, as
* when we move to a new row, we may have skipped over hidden columns.
*/
    protected int getDesiredColumn() {
        return desiredColumn;
    }

    protected void setDesiredColumn(int value) {
        desiredColumn = Math.max(0, value);
    }

/**
* Returns whether this key is reserved by behavior of a cell editor.  That is
* do the same function as the container, but doing this instead,  The container key
* movements are overriden.
*/
    protected boolean containerReserved(JCKeyModifier keyModifier) {
        if (keyModifier.match(KeyEvent.VK_ESCAPE,0))
            return true;
        if (keyModifier.match(KeyEvent.VK_LEFT,0))
            return true;
        if (keyModifier.match(KeyEvent.VK_RIGHT,0))
            return true;
        if (keyModifier.match(KeyEvent.VK_HOME,0))
            return true;
        if (keyModifier.match(KeyEvent.VK_END,0))
            return true;
        if (keyModifier.match(KeyEvent.VK_TAB, 0))
            return true;
        if (keyModifier.match(KeyEvent.VK_TAB, InputEvent.SHIFT_MASK))
            return true;
        return false;
    }


/**
* Determines if we should pass this key onto the grid for processing.
* Some extra modifiers may be needed to fully control this and a common
* class should be used to handle all of this.
*/
    protected boolean shouldProcessThisKey(int keyCode, int modifiers) {
        if (currentCellEditor == null)
            return false;

        // The editor keeps any key it reserves. Container-reserved keys go back to the grid unless
        // the editor is actively being edited. With no reserved keys at all, the grid processes
        // every key.
        JCKeyModifier[] rKeys = currentCellEditor.getReservedKeys();
        if (rKeys != null && rKeys.length>0) {
            for (int loop = 0; loop < rKeys.length; loop++)
                if (rKeys[loop] != null && rKeys[loop].match(keyCode,modifiers)
                        && (inEditMode || !containerReserved(rKeys[loop])))
                    return false;

            return true;
        }
        else
            return true;

    }

// ========================================================================
// This is where we will perform our keyboard and mouse implementations
// ========================================================================

/**
* Process the keyboard input.  For this Controller object, this is about all
* we do.  We may want to derive from this class to create different
* implementations for keyboard control.
*/
    protected void processKey(KeyEvent evt) {

        //  Check for reserved keys
        if (!shouldProcessThisKey(evt.getKeyCode(), evt.getModifiers()))
            return;

        RowTree   tree  = grid.getRowTree();
        int       action    = HiGridAction.NO_ACTION;
        boolean   validate  = true;
        CellPosition      next     = null;
        // The desired column is a visible index. Horizontal moves update it, while vertical moves
        // keep it so hidden columns are skipped without losing the target.
        int       column  = getDesiredColumn();

        action = getAction(evt);

        setCurrentAction(action);

        switch (action) {
            case HiGridAction.MOVE_LEFT_ACTION :
                next = goLeft();
                if (next!=null)
                    column = getVisibleIndex(next);
                break;

            case HiGridAction.MOVE_RIGHT_ACTION :
                next = goRight();
                if (next!=null)
                    column = getVisibleIndex(next);
                break;

            case HiGridAction.MOVE_UP_ACTION :
                next  = goUp();
                break;

            case HiGridAction.MOVE_DOWN_ACTION :
                next = goDown();
                break;

            case HiGridAction.MOVE_PAGE_UP_ACTION :
                if (validateCell(null)) {
                    grid.getVerticalScrollbar().scrollPageUp();
                    RowNode tNode = tree.getTopRowNode(); 
                    next = doTheRecordWalk(tNode, 0, true);
                }
                if (next != null)
                    next.columnIndex = getActualIndex(next.row.getRowFormat(),
                                                      column);
                break;

            case HiGridAction.MOVE_PAGE_DOWN_ACTION :
                if (validateCell(null)) {
                    grid.getVerticalScrollbar().scrollPageDown();
                    RowNode tNode = tree.getTopRowNode(); 
                    next = doTheRecordWalk(tNode, 0, true);
                }
                if (next != null)
                    next.columnIndex = getActualIndex(next.row.getRowFormat(),
                                                      column);
                break;

            case HiGridAction.MOVE_PAGE_LEFT_ACTION :
                if (validateCell(null))
                    grid.getHorizontalScrollbar().scrollPageUp();
                break;

            case HiGridAction.MOVE_PAGE_RIGHT_ACTION :
                if (validateCell(null))
                    grid.getHorizontalScrollbar().scrollPageDown();
                break;

            case HiGridAction.MOVE_HOME_ACTION :
                // A negative index means the row has no visible cell, so no traversal takes place.
                next = new CellPosition(currentCell.row, currentCell.row.getRowFormat().getFirstVisibleCell());
                if (next.columnIndex < 0) {
                    validate = false;
                    break;
                }
                column = getVisibleIndex(next);
                grid.getHorizontalScrollbar().setValue(0);
                break;

            case HiGridAction.MOVE_END_ACTION:
                next = getLastCell( (new CellPosition(currentCell.row, 0)).row );
                column = getVisibleIndex(next);
                break;

            case HiGridAction.MOVE_GRID_HOME_ACTION :
                next = goHome();
                if (next.columnIndex < 0) {
                    validate = false;
                    break;
                }

                column = getVisibleIndex( next) ;
                grid.getHorizontalScrollbar().setValue(0);
                break;

            case HiGridAction.MOVE_GRID_END_ACTION :
                next = goEnd();
                column = getVisibleIndex(next);
                break;

            case HiGridAction.MOVE_NEXT_ACTION :
                next = goRight();
                if (next == null) {
                    next = goDown();
                    if (next != null)
                        next = getFirstCell(next.row);
                }
                if (next != null)
                    column = getVisibleIndex( next);
                break;

            case HiGridAction.MOVE_PREVIOUS_ACTION :
                next = goLeft();
                if (next == null) {
                    next = goUp();
                    if (next != null)
                        next = getLastCell(next.row);
                }
                if (next != null)
                    column = getVisibleIndex( next);
                break;

            case HiGridAction.OPEN_TABLE_ACTION :
                if (currentCell.row.getState() == NodeStatus.FOLDER_CLOSED) { 
                    expandFolder(currentCell.row);
                }
                break;

            case HiGridAction.CLOSE_TABLE_ACTION :
                if (currentCell.row.getState() == NodeStatus.FOLDER_OPEN) { 
                    collapseFolder(currentCell.row);
                }
                break;

            case HiGridAction.STOP_EDIT_ACTION :
                stopCellEditing();
                break;

            case HiGridAction.CANCEL_EDIT_ACTION :
                cancelCellEditing();
                break;

            case HiGridAction.POPUP_MENU_ACTION :
                validate = false;
                showPopupMenu(evt);
                break;

            case HiGridAction.COLUMN_SELECT_ACTION :
                validate = false;
                grid.fireHiGridColumnSelectionEvent(new HiGridColumnSelectionEvent(grid,
                                      HiGridColumnSelectionEvent.SELECT_COLUMN,
                                      currentCell.row,
                                      currentCell,
                                      evt));
                break;

            case HiGridAction.SINGLE_ROW_SELECT_ACTION :
            case HiGridAction.GROUP_ROW_SELECT_ACTION :
                if (grid.isAllowRowSelection())
                    doRowSelection(currentCell.row, grid.getRowSelectionMode(), (action == HiGridAction.GROUP_ROW_SELECT_ACTION));
                validate = false;
                break;

            case HiGridAction.IGNORE_ACTION:
            	validate = false;
            	break;

            case HiGridAction.COPY_ACTION :
                validate = false;
                performCopyAction();
                break;

            case HiGridAction.PASTE_ACTION :
                validate = false;
                performPasteAction();
                break;

            // Any key without a mapped action, or mapped to 0, starts editing the current cell.
            default :
                validate = false;

                if (!grid.isEditable() || !currentCell.format.isEditable()) 
                    inEditMode = false;

                makeCellEditorVisible(action);
                // The NullCellEditor is a placeholder while not in auto-edit mode. On a keystroke
                // it is swapped for the real editor, and under the newer focus model the typed
                // character is seeded into it.
                if (currentCellEditor instanceof com.klg.jclass.higrid.NullCellEditor) {
                    popupEditor(evt);
                    acquireFocusForCellEditor();
                    // if we are a JCCellTextEditor , and our text has been entered,
                    // the result may need to be seeded into our editor
                    if (JCEnvironment.getJavaVersion() >= 140 &&
                            currentCellEditor instanceof JCCellTextEditor) {
                        char newValue = evt.getKeyChar();
                        if (newValue != KeyEvent.CHAR_UNDEFINED) {
                            String sValue = null;
                            // Backspace seeds an empty text.
                            if (newValue == '\b')
                                sValue = new String();
                            else
                                sValue = String.valueOf(newValue);
                            ((JCCellTextEditor)currentCellEditor).setCellEditorText(sValue);
                        }
                    }               
                }
                else
                    acquireFocusForCellEditor();

                break;
        } // end switch()

        if (validate) {
            evt.consume(); // Make sure this event isn't passed on
            if (next != null) {
                // A fresh CellPosition is made so the traversal does not share an object that the
                // navigation helpers may reuse.
                next = new CellPosition(next.row, next.columnIndex);
            }

            validateAndTraverse(next, column, evt);
        }
        setCurrentAction(HiGridAction.NO_ACTION);

    }

    protected void setCurrentAction(int action) {
        currentAction = action;
    }

    public int getCurrentAction() {
        return currentAction;
    }

    public void keyPressed(KeyEvent evt) {
        this.lastKeyProcessed = evt.getKeyCode();
        processKey(evt);
    }

/**
* Clears the last processed key when a key is released.
*/
    public void keyReleased(KeyEvent evt) {
        evt.getKeyCode();
        lastKeyProcessed = 0;

    }

    public void keyTyped(KeyEvent evt) {
    }

    public int getVisibleIndex(CellPosition position) {
        return position.row.getRowFormat().getVisibleColumnIndex(position.columnIndex);
    }

    public int getActualIndex(RowFormat uiInfo, int column) {
        // Clamps the visible index to the last visible column before mapping it to an actual
        // index. For example, column 7 in a row with 4 visible columns maps from visible index 3.
        return uiInfo.getActualColumnIndex(Math.min(column, uiInfo.getVisibleColumnCount()-1));
    }

    /**
* Returns the first cell in the upper-left hand
* corner of the tree control.  Can be heading, footer
* or data.
*/
    protected CellPosition goHome() {
        return getFirstCell(null);
    }

    protected CellPosition goEnd() {
        RowNode rNode = null;
        // Passing null makes getLastCell start from the last record row of the tree. The
        // LastRowWalk then descends from there to the final row found.
        rNode = getLastCell(rNode).row;


        LastRowWalk walk = new LastRowWalk(true);

        grid.getRowTree().walk(rNode, walk);

        return getLastCell(walk.getFoundNode());
    }

/**
* Returns the CellPosition that is the next record row above.
* If there are no more records above, returns null.
*/
    protected CellPosition goUp() {
        RowNode p = (RowNode)currentCell.row.getPreviousSibling();
        // A record sibling in state 0 is taken directly. Anything else falls back to a walk
        // through the tree.
        if (p != null && p.getState() == NodeStatus.FOLDER_CLOSED &&
        p.getRowFormat() instanceof RecordFormat) {
            return new CellPosition(p, currentCell.columnIndex);
        }
        CellPosition next = doTheRecordWalk(currentCell.row, 1, false);

        if (next != null) {
            // A walk that ends on the same row means there is nothing above or below, so the
            // result is null.
            if (next.row == currentCell.row)
                next = null;
            else
                next.columnIndex = getActualIndex(next.row.getRowFormat(),
                                                  getDesiredColumn());

        }
        return next;
    }

/**
* Returns the CellPosition that is the next record row below.  If there are no
* more records below, returns null.
*/
    protected CellPosition goDown() {
        RowNode nextSibling = currentCell.row;

        // Only a row in state 0 can step straight to its next sibling. Otherwise the walk is used,
        // so child rows are visited.
        if (nextSibling.getState() == NodeStatus.FOLDER_CLOSED) { 
            nextSibling = (RowNode)nextSibling.getNextSibling();
        
            if ((nextSibling != null) && (nextSibling.getRowFormat() instanceof RecordFormat)) { 
                return new CellPosition(nextSibling, currentCell.columnIndex); 
            } 
        } 
        CellPosition next = doTheRecordWalk(currentCell.row, 1, true); 
        
        if (next != null) { 
            if (next.row == currentCell.row) { 
                next = null; 
            }
            else { 
                next.columnIndex = getActualIndex(next.row.getRowFormat(), getDesiredColumn()); 
            } 
        }
        return next; 
    } 

/**
* Returns the CellPosition of the nearest showing cell to the left of currentCell.
* If there is none, returns null.
*/
    protected CellPosition goLeft() {
        CellPosition pos    = null;
        int  index  = currentCell.columnIndex;

        while (index > 0) {
            index--;
            // Only showing cells are eligible. Hidden columns are skipped, so the index can jump
            // by more than one.
            if (((CellFormat)currentCell.row.getRowFormat().getDataFormats().elementAt(index)).isShowing()) {
                pos = new CellPosition(currentCell.row, index);
                break;
            }
        }
        return pos;
    }

/**
* Returns the CellPosition of the nearest showing cell to the right of currentCell.
* If there is none, returns null.
*/
    protected CellPosition goRight() {
        CellPosition pos    = null;
        int  index  = currentCell.columnIndex,
            last   = currentCell.row.getRowFormat().getDataFormats().size() - 1;

        while (index < last) {
            index++;
            if (((CellFormat)currentCell.row.getRowFormat().getDataFormats().elementAt(index)).isShowing()) {
                pos = new CellPosition(currentCell.row, index);
                break;
            }
        }
        return pos;
    }

/**
* Goes to the first peer record in the same format, located at the same
* level as this row.  This can be used to go to the top of the current
* record group.
*/
    protected CellPosition goLevelHome(RowNode row) {
        return goLevelUp(row, false);
    }

    protected CellPosition goLevelHome() {
        return goLevelHome(currentCell.row);
    }

/**
* Goes to the next peer record in the same format, located at the same
* level as this row.  This can be used to go up one record group.
*/
    protected CellPosition goLevelUp() {
        return goLevelUp(currentCell.row, true);
    }

/**
* Take a new location, spcified by row, only take into account rows
* that are peers of the node passed in.  If nearest is true, we will
* only attempt to goto the next "nearest" peer, if it is false, we
* will continue to walk to the very first peer we encounter.
* Rows that are not records are skipped; a record of another format ends the walk.
*/
    protected CellPosition goLevelUp( RowNode row, boolean nearest) {
        RowNode prev = null,
            lastPrev = null;

        // save our format node, as this will denote our level
        FormatNode format = row.getFormatNode();
        lastPrev = row;
        prev = row;

        do {
            prev = (RowNode)prev.getPreviousSibling();

            if (prev == null)
                break;
            if (!(prev.getRowFormat() instanceof RecordFormat))
                continue;
            if (prev.getFormatNode() != format)
                break;
            lastPrev = prev;
            if (nearest)
                break;
        } while(true);

        return new CellPosition(lastPrev, getActualIndex(lastPrev.getRowFormat(),getDesiredColumn()));
    }

/**
* Goes to the last peer record in the same format, located at the same
* level as this row.  This can be used to go to the end of the current
* record group.
*/

    protected CellPosition goLevelEnd(RowNode row) {
        return goLevelDown(row, false);
    }

    protected CellPosition goLevelEnd() {
        return goLevelDown(currentCell.row, false);
    }


/**
* Goes to the next peer record in the same format, located at the same
* level as this row.  This can be used to go down one record group.
*/
    protected CellPosition goLevelDown() {
        return goLevelDown(currentCell.row, true);
    }

/**
* Take a new location, spcified by row, only take into account rows
* that are peers of the node passed in.  If nearest is true, we will
* only attempt to goto the next "nearest" peer, if it is false, we
* will continue to walk to the very last peer in this group we encounter.
* Rows that are not records are skipped; a record of another format ends the walk.
*/
    protected CellPosition goLevelDown( RowNode row, boolean nearest) {
        RowNode next = null,
            lastNext = null;

        // save our format node, as this will denote our level
        FormatNode format = row.getFormatNode();
        lastNext = row;
        next = row;

        do {
            next = (RowNode)next.getNextSibling();

            if (next == null)
                break;
            if (!(next.getRowFormat() instanceof RecordFormat))
                continue;
            if (next.getFormatNode() != format)
                break;
            lastNext = next;
            if (nearest)
                break;
        } while(true);

        return new CellPosition(lastNext, getActualIndex(lastNext.getRowFormat(),getDesiredColumn()));
    }

/**
* Returns a position in the parent row of the current row, or in the
* current row if its parent is the root node.
*/
    protected CellPosition goLevelParent() {
        RowNode row = currentCell.row;

        RowNode prev = (RowNode)row.getParent();
        if (prev != null && (RowNode)grid.getRowTree().getRootNode() != prev)
            row = prev;
        return new CellPosition(row, getActualIndex(row.getRowFormat(),getDesiredColumn()));
    }

// ========================================================================
// JCCellEditor methods...
// ========================================================================

    protected boolean isSourceEditorComponent(Object source) {
        return (currentCellEditor != null)
            && (((Component)source)
                == getFirstTraversable(currentCellEditor.getComponent()));
    }

    public void editingStopped(JCCellEditorEvent evt) {
        // An unmodified editor is cancelled rather than committed, so no update reaches the data
        // model.
        if(currentCellEditor.isModified()) {
            if (commitAndConvert()) {
                inEditMode = false;
                handleAutoEdit();
            }
        }
        else {
            currentCellEditor.cancelCellEditing();
            inEditMode = false;
            handleAutoEdit();
        }
    }

    public void editingCanceled(JCCellEditorEvent evt) {
        currentCellEditor.cancelCellEditing();
        inEditMode = false;
        handleAutoEdit();
    }

    public void cancelCellEditing() {
        if (currentCellEditor != null && grid.isAutoEdit()) 
            currentCellEditor.cancelCellEditing();

        inEditMode = false;
        handleAutoEdit();
    }

    public void stopCellEditing() {
        if (currentCellEditor != null && commitAndConvert()) {
            inEditMode = false;
            handleAutoEdit();
        }
    }

/**
* If we are not automatically editing the grid cell, we need to
* remove the editor component when we are done editing.
*/
    protected void handleAutoEdit() {
        if (!grid.isAutoEdit()) 
            popupEditor(null);
    }

// ========================================================================
// MouseListener Methods
// ========================================================================

    public void mouseClicked(MouseEvent evt) {
        if (isSourceEditorComponent(evt.getSource()))
            return;

    }

    public void mouseEntered(MouseEvent evt) {
        if (isSourceEditorComponent(evt.getSource()))
            return;
        if (grid.isTrackCursor()) 
            setOurCursor (evt);
        else
            getGridArea().setCursor(grid.getDefaultCursor() );
        mouseExited = false;

        if (columnLabel != null) {
            columnLabel.setVisible(true);
        }
    }

    public void mouseExited(MouseEvent evt) {
        if (isSourceEditorComponent(evt.getSource()))
            return;

        getGridArea().setCursor(Cursor.getDefaultCursor());
        mouseExited = true;

        if (columnLabel != null)
            columnLabel.setVisible(false);
    }

    public void mousePressed(MouseEvent evt) {

        Object obj = evt.getSource();

        // A click on the placeholder editor replaces it with the real editor for this cell.
        if (obj instanceof com.klg.jclass.higrid.NullCellEditor) {
            popupEditor(evt);
            acquireFocusForCellEditor();
            return;
        }
        if (isSourceEditorComponent(obj)) {
            inEditMode = true;
            return;
        }
        if (obj != getGridArea() )
            return;

        RowTree tree = grid.getRowTree();

        GridArea view = getGridArea();

        int xc = evt.getX(), yc = evt.getY(), xh;

        // Hit testing uses content coordinates, so the horizontal scroll offset is added to x. The
        // y value is taken as is.
        xh = xc + grid.getHorizontalScrollbar().getValue();

        originalMousePress = new Point(xh, yc);

        RowNode foundNode = null;

        NullGraphics findIt = getCellFromXY(new Point(xh,yc));


        if (findIt.cell != null)
            foundNode = findIt.cell.row;

        // mapped mouse actions only apply when the mouse is not over a divider
        if (!duringRowResizing(findIt) && !duringColumnResizing(findIt)) {
            boolean handled = true;

            int action = getAction(evt);
            setCurrentAction(action);

            switch (action) {
                case HiGridAction.POPUP_MENU_ACTION:
                    showPopupMenu(evt);
                    break;

                case HiGridAction.COLUMN_SELECT_ACTION:
                    if (findIt.cell != null && !findIt.cell.isIndicator && findIt.cell.format != null
                            && foundNode != null && foundNode.getRowFormat() instanceof HeaderFormat) {
                        selectingColumn = true;
                        selectedCell = (CellPosition)findIt.cell.clone();
                        columnOrigin = grid.getPointFromCellPosition(selectedCell);
                        // Stores the column's origin relative to the press point, so the dragged
                        // label follows the pointer with the same offset.
                        columnOrigin.x -= xh;
                        break;
                    }
                    handled = false;
                    break;

                case HiGridAction.SINGLE_ROW_SELECT_ACTION:
                case HiGridAction.GROUP_ROW_SELECT_ACTION:
                    if (grid.isAllowRowSelection() && foundNode != null && (foundNode.getRowFormat() instanceof RecordFormat)) {
                        doRowSelection(foundNode, grid.getRowSelectionMode(), (action == HiGridAction.GROUP_ROW_SELECT_ACTION));
                    }
                    break;

                case HiGridAction.COPY_ACTION:
                    performCopyAction();
                    break;

                case HiGridAction.PASTE_ACTION:
                    performPasteAction();
                    break;

                default:
                    handled = false;
                    break;
            }

            if (handled) {
                setCurrentAction(HiGridAction.NO_ACTION);
                return;
            }
        }

        // An action will only be performed if it is triggered by the left mouse button only
        if (!SwingUtilities.isLeftMouseButton(evt)) {
            return;
        }

        if (duringRowResizing(findIt) ) {
            boolean valid = grid.fireHiGridResizeCellEvent(new HiGridResizeCellEvent(grid,
                                                               HiGridResizeCellEvent.BEFORE_RESIZE_ROW,
                                                               foundNode));
            if (valid) {
                resizingRow = true;

                // save the level, as we need to resize all children  by increasing an height
                resizeLevel = foundNode;
                yResizeOffset =  findIt.rowYOffset;
                // rowYResize is the divider's y position. The grab offset is added so the drag
                // line starts on the divider itself.
                rowYResize = yc + yResizeOffset;

                resizer = new JPanel();
                resizer.setVisible(false);
                resizer.setBackground(Color.black);
                // Index 0 puts the resize line above the other children of the grid area.
                getGridArea().add(resizer, 0);

                resizer.setBounds(0, rowYResize, grid.getSize().width, 1);
                resizer.setVisible(true);
            }
        }
        else if (duringColumnResizing(findIt) )    {
            boolean valid = grid.fireHiGridResizeCellEvent(new HiGridResizeCellEvent(grid,
                                                   HiGridResizeCellEvent.BEFORE_RESIZE_COLUMN,
                                                   foundNode,
                                                   findIt.resizeFormat.getName() ));
            if (valid)  {
                resizingColumn = true;

                columnXResize = findIt.columnX;

                columnIndexResize = findIt.columnIndex;

                resizeCell = new CellPosition(foundNode, columnIndexResize, findIt.cell.isIndicator);
                resizeCell.format = findIt.resizeFormat;

                // The distance from the divider to the press point is kept so the drag line and
                // the final width ignore where on the divider the press landed.
                xResizeOffset = xh - columnXResize;

                resizer = new JPanel();
                resizer.setVisible(false);
                resizer.setBackground(Color.black);
                getGridArea().add(resizer, 0);

                // The line is placed in view coordinates, so the scroll offset is taken back off.
                resizer.setBounds(columnXResize - grid.getHorizontalScrollbar().getValue(),
                                  0, 1, grid.getSize().height);

                resizer.setVisible(true);
            }
        }
        else {

            if (findIt.overFolderIcon) {

                switch (foundNode.getState()) { 
                    case NodeStatus.FOLDER_CLOSED: 
                        expandFolder(foundNode); 
                        break; 

                    case NodeStatus.FOLDER_OPEN: 
                        collapseFolder(foundNode); 
                        break; 
                }

            } 
            else if (findIt.cell.format != null) {
                // clicking on the edit status cell commits the row
                if (grid.lookupTable.getCellRendererInstance( findIt.cell.format.getCellRenderer()) instanceof HiGridEditStatusRenderer) {
                    if (foundNode != null && foundNode.getDataTableModel() != null
                            && foundNode.getDataTableModel().getRowStatus(foundNode.getBookmark()) != 4) {
                        try {
                            foundNode.getDataTableModel().commitRow(grid.getDataModelListener(), foundNode.getBookmark());
                        }
                        catch (Exception e) {
                            grid.fireHiGridErrorEvent(new HiGridErrorEvent(grid, e));
                        }                            
                        resetRowSelection();
                    }
                } 
                else if (foundNode != null
                && (foundNode.getRowFormat() instanceof RecordFormat)) {
                    validateAndTraverse(findIt.cell,
                                        foundNode.getRowFormat().getVisibleColumnIndex(findIt.cell.columnIndex),
                                        evt);
                }
            }
            else
                commitAndConvert();
        }

    }


        protected void setOurCursor (MouseEvent event) {
                if (isSourceEditorComponent(event.getSource())) 
                    return;

                if (!grid.isTrackCursor())
                    return;
                Cursor columnCursor = Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR);
                Cursor rowCursor = Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);

                int xc = event.getX(), yc = event.getY(), xh;

                xh = xc + grid.getHorizontalScrollbar().getValue();

                NullGraphics f = getCellFromXY(new Point(xh,yc));

                GridArea view = getGridArea();

                if (resizingRow || duringRowResizing(f) )
                    view.setCursor(rowCursor);
                else if (resizingColumn || duringColumnResizing(f))
                    view.setCursor(columnCursor);
                else
                    view.setCursor(grid.getDefaultCursor());
        }

    public void mouseReleased(MouseEvent evt) {
        if (isSourceEditorComponent(evt.getSource()))
            return;

        int xCurrent = evt.getX() + grid.getHorizontalScrollbar().getValue();

        if (resizingColumn) {
            resizer.setVisible(false);
            getGridArea().remove(resizer);

            // The new width is the old width plus how far the pointer moved from the divider, less
            // the grab offset. For example, a width of 100, divider at 300, offset 2 and release
            // at 340 gives 100+340-300-2 = 138.
            int change = resizeCell.format.getWidth(),
            newWidth = change+ xCurrent - columnXResize - xResizeOffset;

            if (change != newWidth) {
                int minWidth = MINIMUM_COLUMN_WIDTH;

                // The first indicator column holds the folder icon, so it can never be made
                // narrower than the widest icon.
                if (resizeCell.isIndicator && resizeCell.columnIndex == 0)
                minWidth = grid.folderIconStyle.getMaximumWidth();

                newWidth = Math.max(newWidth, minWidth);

                // With Shift held, every data cell in the row format gets the new width rather
                // than just the dragged column.
                if (evt.isShiftDown() && !resizeCell.isIndicator)    {
                    resizeCell.row.getRowFormat().setCellWidths(newWidth);
                }
                else
                    resizeCell.format.setWidth(newWidth);

                grid.getRowTree().updateGridArea();

            }

            if (change != newWidth) {
                grid.fireHiGridResizeCellEvent(new HiGridResizeCellEvent(grid,
                                               HiGridResizeCellEvent.AFTER_RESIZE_COLUMN,
                                               resizeCell.row,
                                               resizeCell.format.getName() ));
                grid.refresh();
            }

            resizeCell = null;

            resizingColumn = false;
        }
        else if (resizingRow) {
            // fetch the current mouse Y position 
            int yPos = evt.getY();

            resizer.setVisible(false);
            getGridArea().remove(resizer);

            // the new height is the old height plus the distance the divider was dragged
            int change = resizeLevel.getRowFormat().getHeight(),
            newHeight = change + yPos - rowYResize + yResizeOffset;

            if (change != newHeight) {

                newHeight = Math.max(newHeight, MINIMUM_ROW_HEIGHT);

                resizeLevel.getRowFormat().setHeight(newHeight);

                // every scrollable row of this format grows by the same amount
                int countScroll = resizeLevel.getFormatNode().getNumberOfScrollableRows() ;
                // Every scrollable row of this format grows by the same amount, so the tree's
                // total scrollable height changes by count times the height change. For example,
                // 10 rows going from 20 to 25 adds 50.
                int delta = countScroll * (newHeight - change);
                RowTree tree = grid.getRowTree();
                tree.setScrollableRowsHeight(delta + tree.getScrollableRowsHeight());
                tree.updateGridArea();
            }

            resizingRow = false;
            if (change != newHeight) {
                grid.fireHiGridResizeCellEvent(new HiGridResizeCellEvent(grid,
                                                          HiGridResizeCellEvent.AFTER_RESIZE_ROW,
                                                          resizeLevel));

                grid.refresh();
            }
        }
        else if (movingColumn) {

            // Dropping a moved column outside the grid area cancels the move.
            if (mouseExited) {
                mouseExited = false;
            }
            else {
                NullGraphics f = getCellFromXY(new Point(xCurrent, columnOrigin.y));
                exchangeColumns(selectedCell, f.cell);
                grid.fireHiGridMoveCellEvent(new HiGridMoveCellEvent(grid,
                                             HiGridMoveCellEvent.AFTER_MOVE_COLUMN,
                                             selectedCell.row,
                                             selectedCell.getCellFormat().getName()));
            }
            grid.getGridArea().remove(columnLabel);
            columnLabel = null;

            movingColumn = false;
            grid.refresh();
        }
        else {
            if (selectingColumn) {
                grid.fireHiGridColumnSelectionEvent(new HiGridColumnSelectionEvent(grid,
                                                        HiGridColumnSelectionEvent.SELECT_COLUMN,
                                                        selectedCell.row,
                                                        selectedCell,
                                                        evt));
                selectingColumn = false;
            }
            else
                return;
        }

        resizingColumn = false;
        resizingRow = false;
        movingColumn = false;
        selectingColumn = false;
        acquireFocusForCellEditor();
    }

// ========================================================================
// MouseMotionListener Methods
// ========================================================================

    public void mouseDragged(MouseEvent event) {
        if (resizingColumn) {
            resizer.setLocation(event.getX() - xResizeOffset, 0);

        }
        else if (resizingRow)
            resizer.setLocation(0, event.getY() + yResizeOffset);
        else if (movingColumn) {
            positionColumnLabel(event);
        }
        else if (selectingColumn) {
            // A press becomes a column move only after the pointer travels more than
            // SELECT_TOLERANCE (2 pixels) on either axis. A smaller motion stays a column
            // selection.
            if (Math.abs(originalMousePress.x - event.getX()) > SELECT_TOLERANCE ||
            Math.abs(originalMousePress.y - event.getY()) > SELECT_TOLERANCE) {
                selectingColumn = false;
                // Listeners can veto the move. If they do, selection is already off and no label
                // appears.
                if ( grid.fireHiGridMoveCellEvent(new HiGridMoveCellEvent(grid,
                                                         HiGridMoveCellEvent.BEFORE_MOVE_COLUMN,
                                                         selectedCell.row,
                                                         selectedCell.getCellFormat().getName()))) {
                    movingColumn = true;
                    createColumnLabel();
                    grid.getGridArea().add(columnLabel, 0);
                    positionColumnLabel(event);
                }
            }
        } else {
        	setOurCursor(event);
        }
    }

    public void mouseMoved(MouseEvent event)
    {
      if (!resizingColumn && !resizingRow && !movingColumn)
      {
        setOurCursor(event);
      }
    }

    protected void createColumnLabel() {
        columnLabel = new JColumnHeaderLabel(this);

        CellFormat cd = selectedCell.getCellFormat();

        columnLabel.setText( cd.getText() );
        columnLabel.setBackground( cd.getBackground() );
        columnLabel.setForeground(Color.black);

        columnLabel.setBounds(cd.getTotalArea());

        columnLabel.setBorder(new EmptyBorder(4,4,4,4));

        columnLabel.setFont(cd.getFont());
    }

    protected void positionColumnLabel(MouseEvent event) {
        columnLabel.setLocation(columnOrigin.x+event.getX(), columnOrigin.y);
    }

    protected boolean duringRowResizing(NullGraphics f) {
        return f.overRowDivider &&
        f.cell.row.getRowFormat().getAllowHeightSizing();
    }

    protected boolean duringColumnResizing(NullGraphics f) {
        if (!f.overColumnDivider)
            return false;
        CellFormat cd = (CellFormat)
            ((f.cell.isIndicator) ?
                f.cell.row.getRowFormat().getIndicatorFormats() :
                f.cell.row.getRowFormat().getDataFormats()).elementAt(f.columnIndex);

        return cd.getAllowWidthSizing();
    }

    protected void exchangeColumns(Vector dataFormats, int source, int dest) {
        Object obj = dataFormats.elementAt(source);

        // The column is removed and then reinserted at the destination, so the columns in between
        // shift by one rather than being swapped.
        dataFormats.removeElementAt(source);
        dataFormats.insertElementAt(obj, dest);
    }

    protected void exchangeColumns(CellPosition source, CellPosition dest) {
        if (source == null || dest == null || source.isIndicator() || dest.isIndicator()) {
            return;
        }

        if (source.getRowNode() != dest.getRowNode() || dest.getCellFormat() == null) {
            return; // can't exchange columns from different rows
        }

        if (source.getColumnIndex() ==  dest.getColumnIndex()) {
            return;
        }

        FormatNode fn = source.getRowNode().getFormatNode();

        int sourceIndex = source.getColumnIndex();
        int destIndex = dest.getColumnIndex();

        // Header and record formats are reordered together so the header stays aligned with the
        // data.
        exchangeColumns(fn.getHeaderFormat().getDataFormats(),
                        sourceIndex, destIndex);

        exchangeColumns(fn.getRecordFormat().getDataFormats(),
                        sourceIndex, destIndex);

        // If the edited column was the one moved, the current cell follows it and the editor is
        // repositioned.
        if (currentCell.getRowNode().getRowFormat() == fn.getRecordFormat()
        && currentCell.columnIndex == sourceIndex) {
            currentCell.columnIndex = destIndex;
            setDesiredColumn(destIndex);
            positionEditor(true);
        }
    }

    protected boolean expandFolder(RowNode levelNode) {

        if (levelNode != null && levelNode.getState() == NodeStatus.FOLDER_CLOSED) {
            boolean b = true;

            b = grid.fireHiGridExpansionEvent(new HiGridExpansionEvent(grid,
                                                  HiGridExpansionEvent.BEFORE_EXPAND_ROW,
                                                  levelNode));
            if (!b)
                return false;

            GridArea view = getGridArea();
            Cursor oldCursor = view.getCursor();
            view.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            resetRowSelection();
            grid.refreshRowAndBelow(levelNode, 0);
            grid.fireHiGridExpansionEvent(new HiGridExpansionEvent(grid,
                                                  HiGridExpansionEvent.AFTER_EXPAND_ROW,
                                                  levelNode));

            view.setCursor(oldCursor);

            return true;
        }

        return false;
    }

    protected boolean collapseFolder(RowNode levelNode) {
        if (levelNode != null && levelNode.getState() == NodeStatus.FOLDER_OPEN) {
            boolean b = true;

            b = grid.fireHiGridExpansionEvent(new HiGridExpansionEvent(grid,
                                                  HiGridExpansionEvent.BEFORE_COLLAPSE_ROW,
                                                  levelNode));
            if (!b)
                return false;

            // Before collapsing, the current cell moves out of the hidden children onto the folder
            // row. If validation refuses that move, the collapse is abandoned.
            if (currentCell.row.isChildOf(levelNode)) {
                if (!validateAndTraverse(new CellPosition(levelNode, getActualIndex(levelNode.getRowFormat(),
                                                                         getDesiredColumn())),
                                                         getDesiredColumn(),
                                                         null)) {
                    return false;
                }
            }

            resetRowSelection();
            grid.refreshRowAndBelow(levelNode, 1);
            grid.fireHiGridExpansionEvent(new HiGridExpansionEvent(grid,
                                                  HiGridExpansionEvent.AFTER_COLLAPSE_ROW,
                                                  levelNode));
            return true;
        }
        return false;
    }

    protected void showEditor(boolean vis) {
        // do nothing if there are no nodes
        if (grid.getRowTree().getRootNode() == null ||
        grid.getRowTree().getRootNode().getChildCount() == 0 ||
        currentCellEditor == null ||
        currentCellEditor.getComponent() == null )
            return;

        if (grid.isEditorHidden()) 
            vis = false;

        currentCellEditor.getComponent().setVisible(vis);
    }

    protected void initializeEditor()
    {
        initializeEditor(null);
    }

/**
* initialize our editor component with the appropriate values
*/
    protected void initializeEditor(AWTEvent evt) {

        if (grid.getDataModel() == null || currentCell == null)
            return;

        Object value = null;
        try {
            value = currentCell.row.getDataTableModel().getResultData(
            currentCell.row.getBookmark(),currentCell.format.getName());
        }
        catch (Exception e) {
            grid.fireHiGridErrorEvent(new HiGridErrorEvent(grid, e));
        }

        if (evt instanceof MouseEvent) {
            Point pt = grid.getPointFromCellPosition(currentCell);
            MouseEvent mevt = (MouseEvent)evt;
            evt = new MouseEvent(currentCellEditor.getComponent(),
                                mevt.getID(),
                                mevt.getWhen(),
                                mevt.getModifiers(),
                                mevt.getX() - pt.x,
                                mevt.getY() - pt.y,
                                mevt.getClickCount(),
                                mevt.isPopupTrigger());
        }

        currentCellEditor.initialize( evt, currentCell.format, value);
        // in case we got here from a mouse action,
        // ensure that everything is consistent
        inEditMode = false;
    }

    protected void removeEditor() {
        if (currentCellEditor != null) {
            currentCellEditor.cancelCellEditing();
            getGridArea().remove(currentCellEditor.getComponent());
            currentCellEditor.removeCellEditorListener(this);
            if (currentCellEditor instanceof JCValidateInterface) {
                JCValidateInterface valedit = (JCValidateInterface)currentCellEditor;
                valedit.removeValidateListener(grid);
            }
    
            // remove focus listener stuff
            Component comp = currentCellEditor.getComponent();
            if (comp != null) {
                comp = getFirstTraversable(comp);
                if (comp != null) {
                    comp.removeKeyListener(this);
                    comp.removeMouseListener(this);
                    comp.removeFocusListener(focusListener);
                }
            }
            currentCellEditor = null;
        }
    }

    protected void addEditor() {
        Component comp = currentCellEditor.getComponent();

        if (comp != null) {
            currentCellEditor.addCellEditorListener(this);
            if (currentCellEditor instanceof JCValidateInterface) {
                JCValidateInterface validate = (JCValidateInterface)currentCellEditor;
                validate.addValidateListener(grid);
            }

            comp = getFirstTraversable(comp);

            if (comp != null) {
                // add our key and focus listeners
                comp.addKeyListener(this);
                comp.addFocusListener(focusListener);

                // with the new focus model, disable the focus traversal keys
                // on the cell editor component
                if (fNewFocusModel) 
                    comp.setFocusTraversalKeysEnabled(false);

                comp.addMouseListener(this);
            }
        }
    }

/**
* Creates the cell editor for the current cell and listens to the key and
* mouse actions of its component.
*/
    protected void createEditor() {
        createEditor(null);
    }

    protected void createEditor(AWTEvent evt) {

        if (grid.getDataModel() == null || currentCell == null)
            return;

        // hide the current editor, if any.
        showEditor(false);
        // allow the cell editor to clean itself up, etc.
        removeEditor();

        // Without auto-edit and with no triggering event, a placeholder editor is created. The
        // real editor is made only on a key or mouse event.
        currentCellEditor =
        grid.lookupTable.getCellEditorInstance ( ((!grid.isAutoEdit() && evt == null)
                                                  ? nullEditor
                                                  : currentCell.format.getCellEditor()) );


        addEditor();
        initializeEditor(evt);
        // the new cell editor component stays hidden until it has
        // been positioned
        showEditor(false);

    }

    protected void positionEditor() {
        positionEditor(false);
    }

    protected void positionEditor(boolean acquireFocus) {
        if (grid.getRowTree().getRootNode() == null ||
            grid.getRowTree().getRootNode().getChildCount() == 0)
            return;

        if (currentCellEditor == null)
            createEditor();

        if (currentCellEditor == null || currentCell == null ||
        currentCell.format == null || currentCell.row == null)
            return;

        Component comp = currentCellEditor.getComponent();
        if (comp == null)
            return;
        // The editor is removed before placement and added again only once its cell is found on
        // screen. If the cell is off screen, the editor stays out of the grid area.
        getGridArea().remove(currentCellEditor.getComponent());

        NullGraphics foundB = getXYFromCell(currentCell);

        if (!foundB.finishedOperation) {
            return;
        }

        currentCell = foundB.cell;

        getGridArea().add(comp, 0);
        Dimension ourEditSize = new Dimension(currentCell.format.getTotalArea().width,
                                              currentCell.row.getHeight());

        // The edit width and height policies can only enlarge the cell-sized editor, to the
        // component's minimum (1) or preferred (2) size.
        getEditorSize(comp, currentCell.format, ourEditSize);

        comp.setBounds(currentCell.point.x - grid.getHorizontalScrollbar().getValue(),
                       currentCell.point.y,
                       ourEditSize.width,
                       ourEditSize.height);

        if (acquireFocus)
            acquireFocusForCellEditor();
    }

/**
* Ensures that the component responsible for the cell editor has
* keyboard focus.
*/
    protected void acquireFocusForCellEditor() {
        if (currentCellEditor == null)
            return;


        // The older focus model needs the Swing focus manager handled explicitly before requesting
        // focus.
        if (!fNewFocusModel) { 
            if (currentCellEditor instanceof JComboBox
                        || currentCellEditor instanceof JCCellEditor)  
                javax.swing.FocusManager.disableSwingFocusManager();
            else
                javax.swing.FocusManager.setCurrentManager(javax.swing.FocusManager.getCurrentManager());
        }

        Component o = getFirstTraversable(currentCellEditor.getComponent());
        // Text components and the placeholder editor ask for focus again even when they already
        // have it.
        if (o != null &&
            (!o.hasFocus() 
                || o instanceof JTextComponent 
                || o instanceof NullCellEditor)) {

            (getGridArea()).getFocusManager().requestFocus();
            (getGridArea()).getFocusManager().requestFocus(o);
        }
    }

    protected void getEditorSize(Component component, CellFormat cellFormat, Dimension suggestedSize) {
        switch (cellFormat.getEditWidthPolicy()) {
            case HiGrid.EDIT_ENSURE_MINIMUM_SIZE:
                suggestedSize.width = Math.max(component.getMinimumSize().width, suggestedSize.width);
                break;

            case HiGrid.EDIT_ENSURE_PREFERRED_SIZE:
                suggestedSize.width = Math.max(component.getPreferredSize().width, suggestedSize.width);
                break;
        }

        switch (cellFormat.getEditHeightPolicy()) {
            case HiGrid.EDIT_ENSURE_MINIMUM_SIZE:
                suggestedSize.height = Math.max(component.getMinimumSize().height, suggestedSize.height);
                break;

            case HiGrid.EDIT_ENSURE_PREFERRED_SIZE:
                suggestedSize.height = Math.max(component.getPreferredSize().height, suggestedSize.height);
                break;
        }
    }

  // return the first focus traversable component found
    protected Component getFirstTraversable(Component root) {
        if (root != null) {
            if (root instanceof Container) {
                // if we are traversable, this may what we want,
                // since some cell editors use TextBox as their
                // edit component instead of something like JCMaskEdit

                if (root.isFocusTraversable())
                    return root;

                Component[] comp = ((Container)root).getComponents();
                // A container that is not itself traversable falls back to its first traversable
                // child, then to its first child, and returns null if it has none.
                for (int loop=0; loop < comp.length; loop++) {
                    if (comp[loop].isFocusTraversable())
                        return comp[loop];
                }
                // no traversable component was found, use the first child instead
                if (comp.length>0)
                    return comp[0];
                else
                    return null;
            }
            else
                return root;
        }
        return null;
    }

// ========================================================================
// Traversal methods
// ========================================================================

    protected void positionCurrentCell() {
        if (currentCell == null || currentCell.row == null) {
            CellPosition next = getFirstCell(null);
            if (next == null)
                return;

            setDesiredColumn(next.columnIndex);

            moveCurrentCellInternal(next, next.columnIndex, false, true);
        }
    }

    protected void repositionCurrentCell(RowNode newNode, boolean showCell, boolean setDataModel) {
        if (newNode != null) {
            CellPosition position = new CellPosition(newNode, newNode.getRowFormat().getFirstVisibleCell());
            moveCurrentCellInternal(position, position.columnIndex, showCell, setDataModel);
            createEditor();
            positionEditor();
            if (showCell) 
                showEditor(true);
        }
    }

/**
*  Returns the last visible cell in row newNode, or in the last record row
*  if newNode is null.  Returns null if the row has no visible cell.
*/
    protected CellPosition getLastCell(RowNode newNode) {
        int pos = -1;

        if (newNode == null) {
            RowNode foundNode = (RowNode)grid.getRowTree().getRootNode().getLastChild();

            newNode = doTheRecordWalk(foundNode, 0, false).row;
        }

        pos = newNode.getRowFormat().getLastVisibleCell();
        if (pos < 0)
            return null;

        return new CellPosition(newNode, pos);
    }

/**
*  Returns the first visible cell in row newNode, or in the first row that has
*  one if newNode is null.  Returns null if no visible cell is found.
*/
    protected CellPosition getFirstCell(RowNode newNode) {
        int pos = -1;
        if (newNode == null) {
            TreeIterator tree = grid.getRowTree().getRootNode().getIterator();
            while (tree.hasMoreElements()) {
                newNode = (RowNode)tree.get();
                pos = newNode.getRowFormat().getFirstVisibleCell();
                if (pos >= 0)
                    break;
                tree.nextElement();
            }
        }
        else
            pos = newNode.getRowFormat().getFirstVisibleCell();

        if (pos<0)
            return null;

        return new CellPosition(newNode, pos);
    }

/**
* Tries to commit the editor value.
* Returns whether to allow further editing operations.
*/
    protected boolean commitAndConvert() {
        // Rows with status 5 or 3 are skipped, and the method reports success without touching the
        // editor.
        if ( currentCellEditor != null &&
             currentCell != null &&
             currentCell.row.getDataTableModel().getRowStatus(currentCell.row.getBookmark()) != 5 && 
             (currentCell.row.getDataTableModel().getRowStatus( currentCell.row.getBookmark())) != 3  ) { 

            if (grid.isEditable() && currentCell.format.isEditable()) { 
                // If the editor refuses to stop, for example because its value failed validation,
                // traversal is blocked.
                if (!currentCellEditor.stopCellEditing()) 
                    return false; 
                
                Object insertValue = currentCellEditor.getCellEditorValue(); 
                String columnName = currentCell.format.getName(); 
                try { 

                    currentCell.row.getDataTableModel().updateCell(grid.getDataModelListener(), 
                                                                   currentCell.row.getBookmark(), 
                                                                   columnName, 
                                                                   insertValue); 

            
                } 
                catch (Exception e) { 
                    grid.fireHiGridErrorEvent(new HiGridErrorEvent(grid, e)); 
                    return false; 
                } 
            } 
            else { 
                currentCellEditor.cancelCellEditing(); 
            } 
        } 
        return true; 
    } 

/**
* See if we need to scroll the viewport horizontally.
*/
    protected int horizontalCellAdjustment(CellPosition generalPosition) {
        // it doesn't matter what position we are looking at,
        // if it is to the left, right, etc. this is how much we
        // will need to move.  Also,  we need the rectangle of the cell

        // check to see if we need to scroll left or right, if so, we need to
        // make some adjustments - use scroll pane
        if (generalPosition != null) {
            GridArea view = getGridArea();
            GridScrollbar h = grid.getHorizontalScrollbar();

            int w = generalPosition.format.getTotalArea().width,
            totalWidth = view.getSize().width;

            // OK, we are to the left, but first we check to see if we can
            // scroll to the very right and still see our cell.,
            if (generalPosition.point.x < h.getValue()) {
                // When the cell lies left of the viewport, the view scrolls to the origin if the
                // cell fits there, and otherwise to the cell's left edge. The result is a delta.
                if ( (generalPosition.point.x + w) < totalWidth)
                    return  (0 - h.getValue());
                else
                    return (generalPosition.point.x - h.getValue());
            }

            if (w >= totalWidth)
                return 0;                                       // handled else where

            // We are somewhere to the right,  but is our right edge visible?
            if ((generalPosition.point.x + w) > (totalWidth + h.getValue()))
                return ((generalPosition.point.x + w) -  (totalWidth + h.getValue()));
        }
        return 0;
    }

    protected boolean scrollEditorIntoView(int action) {

        if (currentCell == null || getGridArea().getSize().height <=0)
            return false;

        boolean b = false;

        RowTree tree = grid.getRowTree();

        NullGraphics findIt = getXYFromCell(currentCell);

        CellPosition pos = findIt.cell;
        // A cell that was not found on screen makes the tree jump so its row is on top, except for
        // MOVE_DOWN_ACTION. A partly visible cell scrolls just enough to become fully visible.
        if (!findIt.finishedOperation && action != HiGridAction.MOVE_DOWN_ACTION) {
            tree.setTopRow(currentCell.row);
            pos = getXYFromCell(currentCell).cell;
            b = true;
        }
        else if (!findIt.fullyVisible) {
            RowNode top = tree.getTopRowNodeFromLastFullyVisibleRow(currentCell.row);
            tree.setTopRow(top == null ? currentCell.row : top);
            b = true;
        }


        int val = horizontalCellAdjustment(pos);

        if (val != 0) {
            GridScrollbar h = grid.getHorizontalScrollbar();
            h.setValue(val + h.getValue());
        }
        return b;
    }

    public void makeCellEditorVisible() {
         makeCellEditorVisible(HiGridAction.NO_ACTION);
    }

/**
* Make sure our cell editor is properly displayed in the view.
* This method scrolls the editor into view, and takes the focus.
*/
    protected void makeCellEditorVisible(int action) {
        if (isTraversing())
            return;

        if (scrollEditorIntoView(action)) {

            // we either had to scroll horizontally or vertically.  Either
            // way, the graphical location of the editor has changed, reposition
            // and redraw any changes made thus far.
            grid.refresh();
            // on the redrawn cell editor
            acquireFocusForCellEditor();
            // flag that we are in edit mode
            inEditMode = true;
        }
    }

    public boolean moveCurrentCell(CellPosition newCell, int newColumnIndex) {
        if (newCell == null)
            return false;

        if (!(newCell.getRowNode().getRowFormat() instanceof RecordFormat))
            return false;

        newCell.setColumnIndex(getActualIndex(newCell.getRowNode().getRowFormat(), newColumnIndex));
        if (newCell.getCellFormat() == null)
            return false;
        return validateAndTraverse(newCell, newCell.columnIndex, null);
    }

    public boolean moveCurrentCell(CellPosition newCell, int newColumnIndex, boolean showCell, boolean setDataModel) {
        return moveCurrentCell(newCell, newColumnIndex);
    }

/**
* The internal move method.  Calls moveToRow on the DataModel when the row
* changes and alerts the traverse listeners.  It does not validate the
* current cell.
*/

    protected boolean moveCurrentCellInternal(CellPosition newCell, int newColumnIndex) {
            return moveCurrentCellInternal(newCell, newColumnIndex, true, true);
    }

    protected boolean moveCurrentCellInternal(CellPosition nextCell, int newColumnIndex, boolean showCell, boolean setDataModel) {

        // A row change, including the first move when there is no current cell, is what triggers
        // moveToRow on the data model.
        boolean rowChanged = this.currentCell == null || this.currentCell.row != nextCell.row;

        // Cache CellPosition
        CellPosition oldCell = this.currentCell == null ? null : (CellPosition)this.currentCell.clone();
        boolean rc = true, setCursor = false;

        // get the data model
        DataTableModel originalDM = nextCell.row.getDataTableModel();
        long originalRow = nextCell.row.getBookmark();
        int currentRowPos = originalDM.getRowIndex(originalRow);

        // get the parent table, as this may need to be checked for current record, update, etc.
        DataTableModel ourParent = (DataTableModel)((DataSourceTreeNode)originalDM).getParent();
        long parentRow = originalDM.getParentBookmark();

        // If the current row is not the new row, then the 
        // current cell must be changed !!  Also, we must do an explicit moveToRow.
        if (rowChanged) {
            if (setDataModel) {
                try {
                    rc= (grid.getDataModel().moveToRow(grid.getDataModelListener(),
                                                       originalDM, originalRow ));


                }
                catch (Exception e) {
                    grid.fireHiGridErrorEvent(new HiGridErrorEvent(grid, e));
                    rc = false;
                }
            }

            if (rc) {
                DataModel primaryModel = originalDM.getMetaData().getDataModel();
                DataSourceTreeNode ourNode = (DataSourceTreeNode)originalDM;
                DataSourceTreeNode primaryRoot = (DataSourceTreeNode)primaryModel.getDataTableTree().getRoot();

                // the current cell position is looked up again when the table is detached,
                // when its root ancestor row is not in the root table, or when the moved-to
                // row is not the current global bookmark of the data model
                if ((ourNode.getParent() == null && ourNode != primaryRoot) ||
                        ((DataTableModel)primaryRoot).getRowIndex(((DataTableModel)ourNode).getRootAncestorBookmark(originalRow)) == -1
                            ||
                    originalRow != primaryModel.getCurrentGlobalBookmark() ) {
                        
                    try {
                        RowNode nextNode = null;

                        // This dereferences oldCell, so it assumes a current cell already existed
                        // before the move.
                        if (ourNode == primaryRoot && oldCell.row.
                                             getDataTableModel() == primaryRoot) {
                            if (primaryModel.getCurrentGlobalTable() != null)
                                nextNode = grid.getRowTree().findRecordRowNode(null, 
                                                                               primaryModel.getCurrentGlobalTable().getRowIdentifier(currentRowPos));
                        }
                        else if (oldCell.row.getDataTableModel() == primaryRoot) {
                            nextNode = grid.getRowTree().findFirstRowNode(null, (DataTableModel)primaryRoot);
                            if (nextNode != null)
                                newColumnIndex = Math.max(0, nextNode.getRowFormat().getFirstVisibleCell());
                            else
                                newColumnIndex = 0;
                        }
                        else if (ourNode != primaryRoot) {
                            nextNode = grid.getRowTree().findRecordRowNode(null, ourParent.createTable(grid.getDataModelListener(),
                                                                                                   parentRow,
                                                                                                   (DataSourceTreeNode)originalDM.getMetaData()).getRowIdentifier(currentRowPos));
                        }

                        // If no node was found, nextNode is null here and the next line
                        // dereferences it. Any exception thrown inside this try is swallowed.
                        nextCell = new CellPosition(nextNode, newColumnIndex );

                    }
                    catch (Exception e) { 
                    }
                }

                // for safety reasons. check to see that the RowNode on the new CellPosition
                // represents the expected bookmark - if not, then reset it.
                if (nextCell.row.getBookmark() != originalRow) {
                    try {
                        grid.getDataModel().moveToRow(grid.getDataModelListener(),
                                                        nextCell.row.getDataTableModel(),
                                                        nextCell.row.getBookmark());
                    }
                    catch (Exception e) {
                        grid.fireHiGridErrorEvent(new HiGridErrorEvent(grid, e));
                    }
                    setCursor = true;
                }

                currentCell = nextCell;

                grid.refreshEditStatus(oldCell, showCell);
            }
        }

        if (rc) {
            currentCell = nextCell;
            setDesiredColumn(newColumnIndex);

            grid.refreshEditStatus(currentCell, showCell);

            // clear the row selection , if any
            if (getSelectedRows().size() != 0) {
                resetRowSelection();
            }
        }
        else {
            // When the move is refused, the previous cell is restored and no traverse event is
            // fired.
            currentCell = oldCell;
        }

        if (setCursor)
            grid.refresh();

        if (rc)
            grid.fireHiGridTraverseEvent(new HiGridTraverseEvent(grid,
                                                 HiGridTraverseEvent.AFTER_TRAVERSE,
                                                 oldCell,
                                                 nextCell));

        return rc;
    }


/**
* Validate the cell contents and commit any changes.
* returns whether traversal should be allowed to continue.
*/
    protected boolean validateCell(CellPosition position) {
        return validateCell(position, true);
    }


    protected boolean validateCell(CellPosition position, boolean show) {
        if ( (currentCellEditor != null) && (currentCellEditor.isModified()))  {

            // Have the changes been committed ?
            if (commitAndConvert()){
                if (show) {
                    if (position == null)
                        grid.refreshEditStatus(currentCell, true);
                    else
                        grid.refreshCell(currentCell);
                }
            }
            else {
                return false;
            }    

        }
        return true;
    }

/**
* Move to the newCell position passed in.  The logic to validate and call this
* method is in 'validateAndTraverse'.
*/
    protected boolean traverseToCell(CellPosition newCell, int newColumnIndex, AWTEvent evt) {

        // This flag stops makeCellEditorVisible from running while the traversal is under way. If
        // moveCurrentCellInternal fails, the method returns early and the flag stays true.
        duringTraversal = true;

        if (newCell != null) {
        
            if (!moveCurrentCellInternal(newCell, newColumnIndex)) 
                return false;
            showEditor(false);

            RowNode topRow = grid.getRowTree().getTopRowNode();
            int topValue = grid.getVerticalScrollbar().getValue();

            int action = getAction(evt);


            boolean scrolled = scrollEditorIntoView(action);

            // a key event that maps to an action does not get passed on to the editor
            if (!(evt instanceof KeyEvent)) 
                popupEditor(evt);
            else {
                // A key that maps to an action is not passed on to the new editor. Only an
                // unmapped key, such as a typed character, seeds the editor.
                evt = (action != HiGridAction.NO_ACTION) ? null : evt;
                popupEditor(evt);
            }
            acquireFocusForCellEditor();
        }
        
        duringTraversal = false;

        return true;
    }

    protected void popupEditor(AWTEvent evt) {
        createEditor(evt);
        positionEditor( true);
        showEditor( true);
    }

/**
* Make sure we can go somewhere, then do the actual traversal
*/
    protected boolean validateAndTraverse(CellPosition newCell, int newColumnIndex, AWTEvent evt) {

        if (validateCell(newCell))  {
            return traverseToCell(newCell, newColumnIndex, evt);
        }

        return false;
    }

/**
* given a point in the Component coordintate system of the HiGrid object's
* grid area, navigate the Runtime Tree to determine what cell contains this
* location. Returns the NullGraphics object holding the result of the search.
*/
    protected NullGraphics  getCellFromXY(Point poi) {
        NullGraphics rtr = new NullGraphics(3, grid, null, poi);
        grid.getRowTree().displayRuntimeTree(rtr);
        return rtr;
    }
/**
* given a CellPosition, navigate the Runtime Tree to determine what area of the
* HiGrid object's grid area this CellPosition occupies.  Returns the NullGraphics
* object holding the result of the search.
*/
    protected NullGraphics getXYFromCell(CellPosition cellPosition) {
        // let's be friendly to the the caller, and not modify the CellPosition object
        // that was passed to us in any manner
        CellPosition p = new CellPosition(cellPosition.row,
                                          cellPosition.columnIndex,
                                          cellPosition.isIndicator);

        int type = p.isIndicator ?
                    2 :
                    1;

        NullGraphics rtr = new NullGraphics(type, grid, p, new Point(-1, -1));
        grid.getRowTree().displayRuntimeTree(rtr);
        return rtr;
    }

    protected CellPosition doTheRecordWalk(RowNode row, int level, boolean forward) {

        RecordWalk walk = new RecordWalk(level, forward);

        grid.getRowTree().walk(row, walk);

        RowNode n = walk.getFoundNode();

        if (n == null && (row.getRowFormat() instanceof RecordFormat) ) { 
            n = row; 
        } 
        
        if (n != null) { 
            // Clamps the desired column into the row's visible range, between the first and last
            // visible cell. For example, desired 9 with visible cells 2 to 5 gives 5, and desired
            // 0 gives 2.
            return new CellPosition(n, Math.max(
                                n.getRowFormat().getFirstVisibleCell(), 
                                Math.min(getDesiredColumn(),
                                         n.getRowFormat().getLastVisibleCell() ) 
                                        )); 
        } 
        
        return null; 
    } 

// ========================================================================
// Popup Menu
// ========================================================================
/**
* Show the popup menu, if it has items.
*/
    protected void showPopupMenu(java.awt.event.InputEvent evt) {
        if (!grid.isAllowPopupMenu()) 
            return;

        int x = 0, y = 0;
        if (evt instanceof MouseEvent) {
            x = ((MouseEvent)evt).getX();
            y = ((MouseEvent)evt).getY();
        }
        else if (evt instanceof KeyEvent) {
            Point cellLoc = grid.getPointFromCellPosition(currentCell);
            x = cellLoc.x;
            y = cellLoc.y + currentCell.getCellFormat().getTotalArea().height;
        }
        else
            return;

        EditPopupMenu popup = grid.getEditPopupMenu();
        if (popup != null) {
            popup.show(x, y);
            (getGridArea()).getFocusManager().requestFocus(popup);
        }
    }


// ========================================================================
// Clipboard handling
// ========================================================================

    public void performCopyAction() {
        performCopyAction(getSelectedRows());
    }

    public void performCopyAction(Vector selectedRows) {
        StringRowFlavor data = new StringRowFlavor(grid, selectedRows);

        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(data, data);
    }

    public void performPasteAction() {
        performPasteAction(grid.getCurrentCellPosition());
    }

    public void performPasteAction(CellPosition paste) {
        if (paste == null)
            return;

        Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();

        Transferable contents = clip.getContents(this);
        if (contents != null) {

            try {
                DataFlavor[] flavors = contents.getTransferDataFlavors();
                for (int loop=0; loop < flavors.length; loop++) {
                    // Only the flavor presented as "Unicode String" is read. Rows are split on
                    // newlines and cells on tabs, and empty cells collapse because StringTokenizer
                    // skips empty tokens.
                    if (flavors[loop].getHumanPresentableName().equals("Unicode String")) {
                        // get the rows
                        String str = (String)contents.getTransferData(flavors[loop]);
                        StringTokenizer toker = new StringTokenizer(str, "\n", false);
                        Vector rows   = new Vector();

                        while (toker.hasMoreElements()) {
                            String line = (String)toker.nextElement();
                            if (line == null)
                                continue;

                            StringTokenizer tokerB = new StringTokenizer(line, "\t", false);

                            // now do the column data...
                            Vector cols = new Vector();
                            while (tokerB.hasMoreElements()) {
                                cols.addElement(tokerB.nextToken());
                            }
                            rows.addElement(cols);
                        }
                        // we are done parsing our row, add them to our data model
                        pasteData(rows, paste.getRowNode());
                        break;
                    }

                }
            }
            catch (IOException io) {
              System.out.println("Error pasting data: "+io.getMessage());
            }
            catch (UnsupportedFlavorException uns) {
              System.out.println("Error pasting data: "+uns.getMessage());
            }
        }
    }

    public void pasteData(Vector rows, RowNode start) {
        // if the meta model is null - we had a bad cellposition somewhere

        if (start.getDataTableModel() == null)
            return;

        DataTableModel current = start.getDataTableModel();
        MetaDataModel meta =current.getMetaData();
        if (meta == null)
            return;

        int policy = meta.getCommitPolicy();
        try {
            // The commit policy is switched to COMMIT_MANUALLY for the duration of the paste and restored
            // afterwards, even when rows fail.
            meta.setCommitPolicy(MetaDataModel.COMMIT_MANUALLY);
        }
        catch (DataModelException dm) {
            grid.fireHiGridErrorEvent(new HiGridErrorEvent(grid, dm));
        }

        // save our bookmark value - add the added rows after this node
        long currentRow = start.getBookmark();

        Enumeration eRows = rows.elements();
        while(eRows.hasMoreElements()) {
            Vector rowData = (Vector)eRows.nextElement();

            // add a new row with this data
            try {
                Object[] ins = (Object[])current.createNewRow();

                // A row whose cell count differs from the table's columns is reported as an error
                // and skipped, and the other rows are still pasted.
                if (ins.length != rowData.size())
                    throw new HiGridException("Number of columns does not match "+ins.length+" "+rowData.size()+" - paste aborted ");
                // copy the row data over
                for (int loop=0; loop < ins.length; loop++)
                    ins[loop] = rowData.elementAt(loop);
                // Every row is inserted relative to the starting bookmark's current index.
                current.addRow(grid.getDataModelListener(), ins, 2, current.getRowIndex(currentRow));
            }
            catch (Exception e) {
                grid.fireHiGridErrorEvent(new HiGridErrorEvent(grid, e));
            }
        }

        try {
            meta.setCommitPolicy(policy);
        }
        catch (DataModelException dm) {
            grid.fireHiGridErrorEvent(new HiGridErrorEvent(grid, dm));
        }

        resetRowSelection();
}
// ========================================================================
// Row Selection
// ========================================================================
/**
* Returns the vector of currently selected rows.  Each Vector object in this
* element is the RowNode that is currently selected.  This vector should only
* be used for reading, and is only valid as a read because of the dynamic
* nature of the grid data and format model.
*/
    public Vector getSelectedRows() {
        return selectedRowNodes;
    }

    protected void setSelectedRows(Vector newSelections) {
        selectedRowNodes = newSelections;
    }

/**
* Determine if this node can be selected with the mode passed in.
* Return trus if we can, false otherwise.
*/
    protected boolean canSelectRowNode(int rowSelectionMode, RowNode previous, RowNode current) {
        switch (rowSelectionMode) {
            case HiGrid.ROW_SELECT_IN_SAME_LEVEL:
                // Mode 1 restricts a selection to one format, and mode 2 restricts it to one
                // table. Any other mode allows mixing.
                if (previous != null &&
                previous.getFormatNode() != current.getFormatNode())
                    return false;
                else
                    break;

            case HiGrid.ROW_SELECT_IN_SAME_TABLE:
                if (previous != null &&
                previous.getDataTableModel() != current.getDataTableModel() )
                    return false;
                else
                    break;

            default:
                break;
        }
        return true;

    }

/**
* Display and select row selections on the row node and the selection
* mode.  If shiftKey is true, then all rows from the last selected row to
* this row are selected, if shiftKey is false, the selection state of this
* row is toggled.  Returns false if the row is null or not a record row.
* If refresh is true, then refresh the areas selected, if false, do not call refresh.
*/
    protected boolean doRowSelection(RowNode lastClicked, int rowSelectionMode, boolean shiftKey, boolean refresh) {
        // validate that the row we are asking to select is a record row
        if (lastClicked == null || !(lastClicked.getRowFormat() instanceof RecordFormat))
            return false;

        // ensure that we can select this type of row based on the row selection mode attribute
        if (!canSelectRowNode(rowSelectionMode, lastSelectedRowNode, lastClicked))
            return false;

        // does it make sense to use control and shift selection ?
        if (shiftKey) {
            // we don't have any selected, can't continue with shift selection
            if (lastSelectedRowNode == null)
                return false;

            // need to reselect without clearing the last selected row node
            RowNode last = lastSelectedRowNode;

            // Shift selection clears the old set but keeps the anchor row, then selects every row
            // between the anchor and the clicked row.
            if (!resetRowSelection())
                return false;

            lastSelectedRowNode = last;
            RowSelectWalk roll = new RowSelectWalk(grid, rowSelectionMode, lastSelectedRowNode, lastClicked);
            RowNode root = (RowNode)grid.getRowTree().getRootNode().getFirstChild();

            grid.getRowTree().walk(root, roll);
            if (!selectRows(roll.getSelectedRows(), true))
                return false;
            setSelectedRows(roll.getSelectedRows());
        }
        else {
            if (!selectRows(lastClicked, !lastClicked.isSelected()))
                return false;

            if (lastClicked.isSelected()) {
                selectedRowNodes.addElement(lastClicked);
                lastSelectedRowNode = lastClicked;
            }
            else
                selectedRowNodes.removeElement(lastClicked);
        }
        if (refresh)    {
            if (shiftKey)
                grid.refresh();
            else
                grid.refreshRowWithoutEditor(lastClicked);

        }
        return true;
    }

/**
* select rows with our standard Row selection mode
*/
    protected boolean doRowSelection(RowNode lastClicked, int rowSelectionMode, boolean shiftKey) {
        return doRowSelection(lastClicked, rowSelectionMode, shiftKey, true);
    }

/**
* clear our previous selections and then select the rows that belong
* with this row node for the given selection mode.
*/
    protected boolean doRowSelection(RowNode select, int rowSelectionMode) {
        // validate that the row we are asking to select is a record row
        if (select == null || !(select.getRowFormat() instanceof RecordFormat))
            return false;

        // ensure that we can select this type of row based on the row selection mode attribute
        if (!canSelectRowNode(rowSelectionMode, lastSelectedRowNode, select))
            return false;

        // clear our last selection set
        if (!resetRowSelection())
            return false;

        CellPosition pos = null;

        //  find our extreme nodes.  Mode 0 selects from the first to the last row,
        //  mode 2 from the first to the last peer of the current row, and mode 1
        //  selects the rows found by a LevelSelectWalk
        switch (rowSelectionMode) {
            case HiGrid.ROW_SELECT_ANY:
                pos = goHome();

                if (!doRowSelection(pos == null ? null : pos.row, HiGrid.ROW_SELECT_ANY, false))
                    return false;

                pos = goEnd();
                if (!doRowSelection(pos == null ? null : pos.row, HiGrid.ROW_SELECT_ANY, true))
                    return false;
                break;

            case HiGrid.ROW_SELECT_IN_SAME_TABLE:
                pos = goLevelHome();
                if (!doRowSelection(pos == null ? null : pos.row, HiGrid.ROW_SELECT_IN_SAME_TABLE, false))
                    return false;

                pos = goLevelEnd();
                if (!doRowSelection(pos == null ? null : pos.row, HiGrid.ROW_SELECT_IN_SAME_TABLE, true))
                    return false;

                break;

            case HiGrid.ROW_SELECT_IN_SAME_LEVEL:
                LevelSelectWalk walk = new LevelSelectWalk(grid, select);
                grid.getRowTree().walk( (RowNode)grid.getRowTree().getRootNode().getFirstChild(), walk);
                if (selectRows(walk.getSelectedRows(), true))   {
                    setSelectedRows(walk.getSelectedRows());
                    lastSelectedRowNode = walk.first();
                }
                break;
        }

        grid.refresh();
        return true;
    }

/**
* Deselects all selected rows and clears the vector of selected rows.
* If only one row was selected, that row is refreshed, otherwise the grid
* is refreshed.  Returns false if the row selection listeners refuse the change.
*/
    protected boolean resetRowSelection() {
        return resetRowSelection(true);
    }

    protected boolean resetRowSelection(boolean callRefresh) {
        if ( selectedRowNodes.size() == 0)
            return true;

        // A clone is passed so listeners see a stable list while the original is cleared.
        if (!selectRows((Vector)selectedRowNodes.clone(), false))
            return false;

        // need to see what we are refreshing.  If everything is being deselected, then
        // we might need to refresh everything.
        RowNode previous = (RowNode)selectedRowNodes.elementAt(0);

        // A single deselected row is redrawn alone, and anything more refreshes the whole grid.
        boolean doRefresh = selectedRowNodes.size() == 1;

        // clear the selection list.
        selectedRowNodes.removeAllElements();
        lastSelectedRowNode = null;

        if (callRefresh) {
            if (doRefresh)
                grid.refreshRowWithoutEditor(previous);
            else
                grid.refresh();
        }
        return true;
    }

/**
* selects the row and all related selection controls.
*/
    protected boolean selectRows(RowNode select, boolean selectState) {
        Vector nodes = new Vector(1);
        nodes.addElement(select);
        return selectRows(nodes, selectState);
    }


    protected boolean selectRows(Vector allNodes, boolean selectState) {

        if (allNodes.size() == 0) 
            return true;
            
        // The first event lets listeners veto the change. The second is sent after the nodes are
        // updated.
        if (!grid.fireHiGridRowSelectionEvent(new HiGridRowSelectionEvent(grid,
                                                                          HiGridRowSelectionEvent.BEFORE_SELECT_ROW,
                                                                          selectState,
                                                                          allNodes))) {
            return false;
        }
        
        Enumeration enum1 = allNodes.elements();
        while (enum1.hasMoreElements()) {
            ((RowNode)enum1.nextElement()).setSelected(selectState);
        }

        grid.fireHiGridRowSelectionEvent(new HiGridRowSelectionEvent(grid,
                                                                     HiGridRowSelectionEvent.AFTER_SELECT_ROW,
                                                                     selectState,
                                                                     allNodes));

        return true;
    }

// ========================================================================
// KeyActions/MouseActions
// ========================================================================
    public void addAction(ActionInitiator initiator, int action) {
        addAction(new HiGridAction( initiator, action));
    }

    public void addAction(HiGridAction action) {
        if (actions == null)
            actions = new Vector();
        actions.addElement(action);
    }

/**
* Get the HiGridAction which matches the action initiator
*/
    public int getAction(AWTEvent evt){

        if (actions != null) {
            // The first matching action wins, so earlier entries take priority. 0 means no action.
            for (int loop=0; loop < actions.size(); loop++) {
                HiGridAction act = (HiGridAction)actions.elementAt(loop);
                if (act.isMatch(grid, evt)) 
                    return act.getAction();
            }
            return HiGridAction.NO_ACTION;
        } else {
            return HiGridAction.NO_ACTION;
        }
    }

/**
* Get the HiGridAction which matches the mouse action initiator
*/
    public MouseActionInitiator getMouseActionInitiator(int button_state, int modifier)
    {
        if (actions != null) 
        {
            for (int loop=0; loop < actions.size(); loop++) {
                HiGridAction act = (HiGridAction)actions.elementAt(loop);
                if (act.getInitiator() instanceof MouseActionInitiator)
                {
                   MouseActionInitiator initiator = (MouseActionInitiator) act.getInitiator();

                   if (initiator.button_mask == button_state && initiator.modifier == modifier)
                   {
                      return initiator;
                   }
                }
            }
            return null;
        } 
        else 
        {
            return null;
        }
    }

    public void removeAction(HiGridAction action) {
        removeAction(action.getInitiator(), action.getAction());
    }

    public void removeAction(ActionInitiator initiator, int action){
        if (actions != null) {
            for (int loop=0; loop < actions.size(); loop++) {
                HiGridAction act = (HiGridAction)actions.elementAt(loop);
                if (act.getInitiator() == initiator
                        && act.action == action) {
                    actions.removeElement(act);
                    // The index is stepped back after a removal so the element that shifted into
                    // this slot is still checked.
                    loop--;
                }
            }

            if (actions.size() == 0)
                actions = null;
        }
    }

    public void removeAction(int action){
        if (actions != null) {
            for (int loop=0; loop < actions.size(); loop++) {
                HiGridAction act = (HiGridAction)actions.elementAt(loop);
                if (act.action == action) {
                    actions.removeElement(act);
                    loop--;
                }
            }

            if (actions.size() == 0)
                actions = null;
        }
    }


    public void removeAllKeyActions() {
        if (actions != null) {
            for (int loop=0; loop < actions.size(); loop++) {
                HiGridAction act = (HiGridAction)actions.elementAt(loop);
                if (act.getInitiator() instanceof KeyActionInitiator) {
                    actions.removeElement(act);
                    loop--;
                }
            }
            if (actions.size() == 0)
                actions = null;
        }
    }


    public void removeAllMouseActions() {
        if (actions != null) {
            for (int loop=0; loop < actions.size(); loop++) {
                HiGridAction act = (HiGridAction)actions.elementAt(loop);
                if (act.getInitiator() instanceof MouseActionInitiator) {
                    actions.removeElement(act);
                    loop--;
                }
            }
            if (actions.size() == 0)
                actions = null;
        }
    }

    public void removeAllActions() {
        if (actions != null) {
            actions.removeAllElements();
            actions = null;
        }
    }

    public Enumeration getAllActions() {
        // This throws when there are no actions, because the vector is set to null once it
        // empties.
        return actions.elements();
    }

    public void createDefaultActions() {

    // Key Actions
        addAction(new KeyActionInitiator(KeyEvent.VK_LEFT,     0), HiGridAction.MOVE_LEFT_ACTION);
        addAction(new KeyActionInitiator(KeyEvent.VK_RIGHT, 0), HiGridAction.MOVE_RIGHT_ACTION);
        addAction(new KeyActionInitiator(KeyEvent.VK_UP,     0), HiGridAction.MOVE_UP_ACTION);
        addAction(new KeyActionInitiator(KeyEvent.VK_DOWN,   0), HiGridAction.MOVE_DOWN_ACTION);

        addAction(new KeyActionInitiator(KeyEvent.VK_PAGE_UP, 0), HiGridAction.MOVE_PAGE_UP_ACTION);
        addAction(new KeyActionInitiator(KeyEvent.VK_PAGE_DOWN, 0), HiGridAction.MOVE_PAGE_DOWN_ACTION);

        addAction(new KeyActionInitiator(KeyEvent.VK_PAGE_UP, InputEvent.ALT_MASK), HiGridAction.MOVE_PAGE_LEFT_ACTION);
        addAction(new KeyActionInitiator(KeyEvent.VK_PAGE_DOWN, InputEvent.ALT_MASK), HiGridAction.MOVE_PAGE_RIGHT_ACTION);

        addAction(new KeyActionInitiator(KeyEvent.VK_HOME,   0), HiGridAction.MOVE_HOME_ACTION);
        addAction(new KeyActionInitiator(KeyEvent.VK_END, 0), HiGridAction.MOVE_END_ACTION);

        addAction(new KeyActionInitiator(KeyEvent.VK_HOME, InputEvent.CTRL_MASK), HiGridAction.MOVE_GRID_HOME_ACTION);
        addAction(new KeyActionInitiator(KeyEvent.VK_END, InputEvent.CTRL_MASK), HiGridAction.MOVE_GRID_END_ACTION);

        addAction(new KeyActionInitiator(KeyEvent.VK_TAB,        0), HiGridAction.MOVE_NEXT_ACTION);
        addAction(new KeyActionInitiator(KeyEvent.VK_TAB , InputEvent.SHIFT_MASK), HiGridAction.MOVE_PREVIOUS_ACTION);
        addAction(new KeyActionInitiator(KeyEvent.VK_ADD,  InputEvent.CTRL_MASK), HiGridAction.OPEN_TABLE_ACTION);
        addAction(new KeyActionInitiator(KeyEvent.VK_SUBTRACT,  InputEvent.CTRL_MASK), HiGridAction.CLOSE_TABLE_ACTION);

    // Mouse Actions
        addAction(new MouseActionInitiator(MouseEvent.BUTTON1_MASK, -1), HiGridAction.COLUMN_SELECT_ACTION);

        addAction(new MouseActionInitiator(MouseEvent.BUTTON3_MASK, -1), HiGridAction.POPUP_MENU_ACTION);

        addAction(new MouseActionInitiator(MouseEvent.BUTTON1_MASK, InputEvent.CTRL_MASK), HiGridAction.SINGLE_ROW_SELECT_ACTION);
        addAction(new MouseActionInitiator(MouseEvent.BUTTON1_MASK, InputEvent.SHIFT_MASK), HiGridAction.GROUP_ROW_SELECT_ACTION);

        // IGNORE_ACTION keeps these keys from starting an edit.
        addAction(new KeyActionInitiator(KeyEvent.VK_ENTER, -1), HiGridAction.IGNORE_ACTION);
        addAction(new KeyActionInitiator(KeyEvent.VK_ESCAPE, -1), HiGridAction.IGNORE_ACTION);
        addAction(new KeyActionInitiator(KeyEvent.VK_CONTROL, -1), HiGridAction.IGNORE_ACTION);
        addAction(new KeyActionInitiator(KeyEvent.VK_SHIFT, -1), HiGridAction.IGNORE_ACTION);
        addAction(new KeyActionInitiator(KeyEvent.VK_ALT, -1), HiGridAction.IGNORE_ACTION);
        addAction(new KeyActionInitiator(KeyEvent.VK_CAPS_LOCK, -1), HiGridAction.IGNORE_ACTION);
        addAction(new KeyActionInitiator(KeyEvent.VK_NUM_LOCK, -1), HiGridAction.IGNORE_ACTION);
        addAction(new KeyActionInitiator(KeyEvent.VK_SCROLL_LOCK, -1), HiGridAction.IGNORE_ACTION);

    }


// ========================================================================
// Inner Classes
// ========================================================================

    static protected class JColumnHeaderLabel extends JLabel {
        private final Controller controller;

        protected JColumnHeaderLabel( Controller controller ) {
            this.controller = controller;
        }

        protected void paintComponent(Graphics g) {

            // The label is painted in XOR mode so the dragged column stays readable over any grid
            // content.
            g.setXORMode(Color.gray);
            g.setColor(getBackground());

            ( (Graphics2D)g).fill(g.getClipBounds());

            g.setPaintMode();
            super.paintComponent(g);
        }
    }

    private boolean fNewFocusModel = false;

}
