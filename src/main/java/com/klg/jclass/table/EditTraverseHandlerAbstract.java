package com.klg.jclass.table;

import com.klg.jclass.cell.JCCellEditor;
import com.klg.jclass.cell.JCCellEditorEvent;
import com.klg.jclass.cell.JCCellEditorListener;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.Serializable;

import javax.swing.JComponent;

/**
 * This class is used by JCTable and manages editing of cell values and traverses
 * the active cell.
 *
 */
public abstract class EditTraverseHandlerAbstract implements EditTraverseHandler, FocusListener, JCCellEditorListener,
                                                             Serializable {
    /**
     * The JCTable instance.
     */
    protected JCTable table = null;
    /**
     * The JCCellEditor instance that lets the user edit the cell value.
     */
    protected JCCellEditor editor = null;
    /**
     * The Component instance associated with the editor.
     */
    protected Component component = null;

    /**
     * The row number of the cell being edited.
     */
    protected int edit_row;

    /**
     * The column number of the cell being edited.
     */
    protected int edit_column;

    /**
     * Set while an edit ends because focus moved outside the table.
     */
    protected boolean outsideTable = false;

    /**
     * Constructs an EditTraverseHandler.
     */
    public EditTraverseHandlerAbstract(JCTable table) {
        // Only the table is set here; the editor, component and edit cell stay empty until
        // setCellEditor runs.
        this.table = table;
    }

    /**
     * Get the current cell editor.
     */
    public JCCellEditor getCellEditor() {
        return editor;
    }

    /**
     * Add a KeyListener/FocusListener to the component.
     */
    protected void addKeyAndFocusListeners(Component component, KeyListener keyListener, FocusListener focusListener) {
        // Removing before adding keeps each listener registered at most once when the same
        // component is handed over again, because AWT keeps duplicate registrations and would
        // deliver every event twice.
        if (component != null) {
            component.removeKeyListener(keyListener);
            component.addKeyListener(keyListener);
            component.removeFocusListener(focusListener);
            component.addFocusListener(focusListener);
        }
    }

    /**
     * Add Key/Focus Listeners to component; implementation specific.
     */

    protected abstract void addListeners(Component component, KeyListener keyListener, FocusListener focusListener);

    /**
     * Set the handler for editing operations.
     */
    public void setCellEditor(JCCellEditor editor) {
        // A non-null editor attaches the key and focus listeners to its component and registers
        // this handler as the editor's listener.
        if (editor != null) {
            this.component = editor.getComponent();
            if (this.component != null) {
                addListeners(this.component, table.keyHandler, this);
            }
            editor.addCellEditorListener(this);
        } else {
            // Clearing detaches from the previous editor and removes the key listener only; the
            // focus listener is removed by the subclasses' focusLost.
            if (this.editor != null) {
                this.editor.removeCellEditorListener(this);
            }
            if (this.component != null) {
                this.component.removeKeyListener(table.keyHandler);
            }
            this.component = null;
        }
        this.editor = editor;
        // The edit cell is taken from the table's current cell, not from arguments, so the current
        // cell must be moved before this call; editingStopped and editingCanceled ignore events
        // once the current cell no longer matches.
        this.edit_row = table.getCurrentRow();
        this.edit_column = table.getCurrentColumn();
    }

    /**
     * Get the row of the current edit cell.
     */
    public int getEditRow() {
        return edit_row;
    }

    /**
     * Get the column of the current edit cell.
     */
    public int getEditColumn() {
        return edit_column;
    }

    /**
     * Initialize the editor.
     */
    public void initializeEditor(AWTEvent event, TableCellInfoModel tableCellInfo, Object dataItem) {
        // Requires a non-null editor; traverse calls this only after checking.
        editor.initialize(event, tableCellInfo, dataItem);
    }

    /**
     * Traverse the active cell to the specific location; return true if
     * it moved.
     */
    public boolean traverse(int row, int column, boolean extend_selection, AWTEvent event, int action,
                            boolean start_edit) {
        int new_row;
        int new_column;
        JCEditCellEvent edit_evt = null;

        boolean start_edit1 = start_edit;

        // -999 marks an invalid position
        if (row == -999 || column == -999) {
            return false;
        }

        // A SHIFT key press alone does not traverse
        if (event instanceof KeyEvent) {
            if (((KeyEvent)event).getKeyCode() == KeyEvent.VK_SHIFT) {
                return false;
            }
        }

        // Check if inside spanned cells
        JCCellRange range = table.getSpannedRange(row, column);
        // A cell inside a span is replaced by the span's start cell, so the current cell and the
        // edit cell are always the span's anchor.
        if (range != null) {
            row    = range.start_row;
            column = range.start_column;
        }

        // traverseInitial moves the current cell and may let a traverse listener redirect it, so
        // the target is reread from the table below instead of reusing row and column.
        if (!traverseInitial(row, column, extend_selection, action)) {
            return false;
        }
        new_row = table.getCurrentRow();
        new_column = table.getCurrentColumn();
        Component comp;

        // If this current cell is a component, transfer whatever focus
        // is there to the component already sitting on that cell.
        if ((comp = table.getComponent(new_row, new_column)) != null) {
            table.getFocusManager().requestFocus(comp);
            // Cells holding a component never open an editor; the method returns true after
            // focusing that component.
            table.setCurrentCell(new_row, new_column);
            return true;
        }

        // A programmatic start of editing (no event) clears the selection first.
        if (event == null && start_edit1) {
            table.clearSelectedCells();
        }

        // If the auto_edit property is set to true, default the
        // start_edit variable to true.
        start_edit1 = (table.auto_edit ? true : start_edit1);
        // A view-wide or per-cell non-editable style overrides both auto_edit and the start_edit
        // request.
        if (!table.getDataView().isEditable() || !table.getCellStyle(new_row, new_column).isEditable()) {
            start_edit1 = false;
        }

        if (start_edit1) {
            JCCellEditor edit = null;
            // With no edit listeners, edit_evt stays null and no end event is fired further down.
            if (table.editCellListeners != null) {
                // Construct the edit cell event.
                edit_evt = new JCEditCellEvent(table, 1, new_row, new_column);

                // Fire the event
                table.fireJCEditCellEvent(edit_evt);

                // Look for a true indication that the action was cancelled.
                if (edit_evt.isCancelled()) {
                    // The same event object is fired again as type 3; traverse returns false
                    // although the current cell has already moved.
                    edit_evt.type = 3;
                    table.fireJCEditCellEvent(edit_evt);
                    return false;
                }
            }

            // GetCellEditor
            edit = table.getDataView().getCellEditor(new_row, new_column);

            // Compared by identity: a different editor cancels and removes the old session first,
            // while edit_row and edit_column still name the previous cell, because setCellEditor
            // has not run yet.
            if (editor != null && edit != editor) {
                // cancel the previous editor
                cancel();
            }

            // Get the cell (Component/JCCellValueObject, etc)
            Object dataItem = table.getDataView().getTableDataItem(new_row, new_column);

            // A null editor from the data view clears the editor and component here, so the block
            // below is skipped and no editor opens.
            setCellEditor(edit);

            // Get the TableCellInfo object
            CellAreaHandler cellArea = table.getCellAreaHandler();
            // The cell info object comes from the cell area handler and is reinitialized for every
            // edit.
            TableCellInfoModel tableInfo = cellArea.getTableCellInfo();

            // Initialize the table cell information model
            tableInfo.initialize(table, dataItem, new_row, new_column);
            if (editor != null) {
                // setValues shifts this rectangle's x and y in place for scroll offsets.
                Rectangle cellBounds = cellArea.getBounds(new_row, new_column);

                // Initialize the editor
                initializeEditor(event, tableInfo, dataItem);
                if (component != null) {
                    // The component stays hidden until it is reparented and sized, so it never
                    // shows at a stale position.
                    component.setVisible(false);
                }

                if (component != null) {
                    // Get the new cell area...
                    CellArea area = cellArea.find(new_row, new_column);

                    // add the component to the area unless the table is its parent
                    if (component.getParent() != table) {
                        // remove the border
                        if (component instanceof JComponent) {
                            ((JComponent)component).setBorder(null);
                        }
                        // Index 0 puts the editor first among the area's children, which Swing
                        // paints on top of later ones.
                        area.add(component, 0);
                    }

                    // If the area is missing or sizing fails, the component stays hidden and
                    // unfocused, yet the end event below is still fired.
                    if (area != null && setValues(area, new_row, new_column, cellBounds) && component != null) {
                        component.setVisible(true);
                        setFocusOnEditor(component);
                    }
                }
            }
            if (edit_evt != null) {
                edit_evt.type = 2;
                edit_evt.editComponent = component;
                // Fire an end event to indicate that
                // the table is ready to edit the cell and has
                // already set the focus and visibility of the editable
                // cell.
                table.fireJCEditCellEvent(edit_evt);
            }
        }
        // True whether or not an editor was opened.
        return true;
    }

    /**
     * Traverse the active cell to the first traversable one; if this cell
     * is traversable (as default) just paint focus otherwise traverse to
     * the next one.
     */
    public void traverseInitial() {
        // The search starts at cell (0,0); if no traversable cell is found, the current cell is
        // left unchanged.
        int new_row = 0;
        int new_column = 0;

        if (!table.isTraversable(new_row, new_column)) {
            // search traversable start cell
            JCCellPosition pos = table.keyHandler.findTraversableCell(4, new_row, new_column);
            if (pos == null) {
                return;
            }
            new_row = pos.row;
            new_column = pos.column;
        }

        traverseInitial(new_row, new_column, false, 11);
    }

    /**
     * A helper method for traverseInitial and initialTraverse.
     * Traverse the active cell to the specific location.
     */
    protected boolean traverseInitial(int new_row, int new_column, boolean extend_selection, int action) {
        // Check if row & column within bounds
        if ((new_row < 0) || (new_row >= table.getNumRows()) || (new_column < 0) ||
                (new_column >= table.getNumColumns())) {
            return false;
        }

        // Out-of-range or non-traversable targets are rejected before any state changes.
        if (!table.getCellStyle(new_row, new_column).isTraversable()) {
            return false;
        }

        CellAreaRenderer cellAreaRenderer = table.getCellAreaHandler().getCellAreaRenderer();
        // The previous cell is saved before being overwritten, so it can be repainted and reported
        // as the traverse event's origin.
        int current_row = table.current_row;
        int current_column = table.current_column;

        // The current cell is updated before the old cell is repainted and before makeVisible, so
        // both see the new current cell.
        table.current_row = new_row;
        table.current_column = new_column;

        // If the new cell is not the same as the old current cell,
        // tell the cell areas to deactivate the "current"
        // property of the old current cell.
        if (isValidCell(current_row, current_column) &&
                (current_row != new_row || current_column != new_column)) {
            // If the old cell held an embedded component, focus is pulled back to the table.
            if (table.getComponent(current_row, current_column) != null) {
                table.getFocusManager().requestFocus();
            }
            cellAreaRenderer.repaintCell(current_row, current_column, true);
        }

        if (extend_selection) {
            // Extending selection here selects only the single new cell.
            table.setSelection(new_row, new_column, new_row, new_column);
        }

        // Check to see if the specified cell is not currently visible;
        // if it is not, make it visible.
        if (!table.makeVisible(new_row, new_column)) {
            // On failure the current cell has already moved and the old cell was repainted, but no
            // traverse event is fired.
            return false;
        }

        JCTraverseCellEvent traverse_evt = null;
        if (table.traverseListeners != null) {
            traverse_evt = new JCTraverseCellEvent(
                        table, 1,
                        current_row, current_column, new_row, new_column,
                        action);

            // fire event
            table.fireJCTraverseCellEvent(traverse_evt);
            // A cancelled traversal is rolled back by pointing the event at the old cell;
            // otherwise a listener may change next_row and next_column to redirect the move.
            if (traverse_evt.isCancelled()) {
                traverse_evt.next_row = current_row;
                traverse_evt.next_column = current_column;
            }
            new_row = traverse_evt.next_row;
            new_column = traverse_evt.next_column;

            // The table's current cell ends up as the listener's target or, if cancelled, the old
            // cell.
            table.current_row = new_row;
            table.current_column = new_column;
        }

        // draw cell ...
        cellAreaRenderer.repaintCell(new_row, new_column);

        // final event
        if (traverse_evt != null) {
            // The same event object is fired again as type 2 after the repaint.
            traverse_evt.type = 2;
            table.fireJCTraverseCellEvent(traverse_evt);
        }

        // Returns false when a listener cancelled, which stops traverse before any editing starts.
        return (traverse_evt == null || !traverse_evt.isCancelled());
    }

    /**
     * Ensure that the cell represented by the row and column is valid.
     */
    protected boolean isValidCell(int row, int column) {
        // Unlike the bounds check in traverseInitial, -1 is accepted for either index.
        return (row >= -1 && row < table.getNumRows() && column >= -1 && column < table.getNumColumns());
    }

    /**
     * Set the size and location of the embedded component in the cell
     * corresponding to the row and column given.
     */
    protected boolean setValues(int row, int column, Rectangle cellBounds) {
        CellArea area = table.getCellAreaHandler().find(row, column);
        return setValues(area, row, column, cellBounds);
    }

    /**
     * Set the size and location of the embedded component in the cell
     * corresponding to the row and column given.
     */
    protected boolean setValues(CellArea cellArea, int row, int column, Rectangle cellBounds) {
        // Returns false only when the area or editor is null; an editor without a component counts
        // as success with nothing to place.
        if (cellArea != null && editor != null) {
            if (component == null) {
                return true;
            }

            Rectangle rect = cellBounds;

            int heightPolicy = table.getEditHeightPolicy();
            int widthPolicy = table.getEditWidthPolicy();
            // Width and height are never below 10 pixels.
            int p_width = Math.max(rect.width, 10);
            int p_height = Math.max(rect.height, 10);
            // border is 1 when cell borders are drawn, else 0; a thin left or bottom side takes
            // two borders' worth.
            int border = (table.getCellBorderWidth() > 0) ? 1 : 0;
            int sides = table.cellAreaHandler.determineThinSides(row, column);
            boolean left_thin = ((sides & 0x10) > 0);
            boolean bottom_thin = ((sides & 0x20) > 0);

            // Make adjustments for minimum (1) or preferred (2) size of component.
            switch (widthPolicy) {
            case 1:
                if (component.getMinimumSize().width > p_width) {
                    // The border added here is subtracted again at setBounds; for example a
                    // minimum width of 80 in a 60-pixel cell with border 1 and left_thin gives 82,
                    // and the component receives 80.
                    p_width = component.getMinimumSize().width + (left_thin ? 2 * border : border);
                }
                break;
            case 2:
                if (component.getPreferredSize().width > p_width) {
                    p_width = component.getPreferredSize().width + (left_thin ? 2 * border : border);
                }
                break;
            }

            switch (heightPolicy) {
            case 1:
                if (component.getMinimumSize().height > p_height) {
                    // Height adds no border, so setBounds leaves the component 1 or 2 pixels below
                    // its minimum or preferred height.
                    p_height = component.getMinimumSize().height;
                }
                break;
            case 2:
                if (component.getPreferredSize().height > p_height) {
                    p_height = component.getPreferredSize().height;
                }
                break;
            }

            // Check to see if the cell is horizontally scrollable. If so,
            // add in the current offset to the x location.
            if (cellArea.isHorizontalScrollable()) {
                // Scrollable areas add the scroll origin to the cell's position.
                rect.x += table.cellAreaHandler.cellOrigin.x;
            }

            // Check to see if the cell is vertically scrollable. If so,
            // add in the current offset to the y location.
            if (cellArea.isVerticalScrollable()) {
                rect.y += table.cellAreaHandler.cellOrigin.y;
            }

            // There is a special case here, where the cell start position
            // may be partially hidden because part of it is in one
            // scroll pane, and part in another. Make sure that the
            // first part doesn't overlap the second part.
            int abs_x = (rect.x - cellArea.getX());
            if (((p_width + abs_x) > cellArea.getWidth())) {
                p_width = cellArea.getWidth() - abs_x;
            }
            // The position is relative to the cell area, since the component is its child, and is
            // shifted inside the border.
            component.setBounds(abs_x + border,
                                rect.y + border - cellArea.getY(),
                                p_width - (left_thin ? 2 * border : border),
                                p_height - (bottom_thin ? 2 * border : border));
            return true;
        }
        return false;
    }

    /**
     * Ensure that editor is in the correct area.
     */
    public void checkAndReparentEditor() {
        if (component != null) {
            // The area is expected to exist for the edit cell; the component is reparented only
            // when its area differs, again at index 0.
            CellArea edit_area = table.getCellAreaHandler().find(edit_row, edit_column);
            if (edit_area != component.getParent()) {
                edit_area.add(component, 0);
            }
        }
    }

    /**
     * Set the width of the editor; the height and row info. are retained.
     */
    public void setWidth(int width) {
        Rectangle cellBounds = table.getCellAreaHandler().getBounds(edit_row, edit_column);
        // Only the width is replaced; setValues may still widen it by the width policy and clip it
        // to the area.
        cellBounds.width = width;
        setValues(edit_row, edit_column, cellBounds);
    }

    /**
     * Set the height of the editor; the width and row info. are retained.
     */
    public void setHeight(int height) {
        Rectangle cellBounds = table.getCellAreaHandler().getBounds(edit_row, edit_column);
        cellBounds.height = height;
        setValues(edit_row, edit_column, cellBounds);
    }

    /**
     * Set the editor component at the proper location and size for the
     * cell being edited.
     */
    public void repositionEditor() {
        if (editor == null || component == null) {
            return; // if editor cancelled
        }

        Rectangle cellBounds = table.getCellAreaHandler().getBounds(edit_row, edit_column);
        setValues(edit_row, edit_column, cellBounds);
    }

    /**
     * Move the embedded component in the cell.
     */
    public void move(int direction, int pixels) {
        if (component == null) {
            return;
        }

        // components in frozen parts are not moved
        CellArea cellArea = table.getCellAreaHandler().find(edit_row, edit_column);
        if (cellArea != null) {
            // Positive pixels move the editor left (direction 0) or up (direction 1); other
            // directions do nothing.
            if (direction == 0) {
                if (cellArea.getType() == 3) {
                    return;
                } else if (cellArea.getType() == 4 &&
                        edit_column < table.getFrozenColumns()) {
                    return;
                }
            } else if (direction == 1) {
                if (cellArea.getType() == 1) {
                    return;
                } else if (cellArea.getType() == 4 &&
                         edit_row < table.getFrozenRows()) {
                    return;
                }
            }
        }

        // 0 moves horizontally, 1 vertically
        switch (direction) {
        case 0:
            component.setLocation(component.getLocation().x - pixels,
                              component.getLocation().y);
            break;
        case 1:
            component.setLocation(component.getLocation().x,
                             component.getLocation().y - pixels);
            break;
        }
    }

    /**
     * Signal that there was an error.
     */
    protected void signalError() {
        if (component != null && component.isVisible()) {
            // make sound when error state
            Toolkit.getDefaultToolkit().beep();
            return;
        }
        Toolkit.getDefaultToolkit().beep();
    }

    /**
     * Cancel the current edit.
     */
    protected boolean cancel() {
       return cancel(true);
    }

    /**
     * A null editor counts as success; the cancel event is fired before the editor is told to
     * cancel.
     */
    public boolean cancel(boolean removeOnCancel) {
        if (editor == null) {
            return true;
        }

        // fire an event
        if (table.editCellListeners != null) {
            JCEditCellEvent evt = new JCEditCellEvent(table, 3, edit_row, edit_column);
            table.fireJCEditCellEvent(evt);
        }
        editor.cancelCellEditing();
        editor.removeCellEditorListener(this);

        // With removeOnCancel false the editor and component stay installed, but this handler no
        // longer listens to the editor.
        if(removeOnCancel) {
            removeEditor();
        }

        return true;
    }

    /**
     * Commit any changes the user's made in the editing session.
     */
    protected boolean commit() {
        return commit(true);
    }

    public boolean commit(boolean removeOnCommit) {
        return commit(removeOnCommit, true);
    }

    protected boolean commit(boolean removeOnCommit, boolean doLosingCheck) {
        if (editor == null) {
            return true;
        }

        // With doLosingCheck false, stopCellEditing and the modified check are skipped and the
        // value is written directly.
        if (doLosingCheck) {
            // Read before stopCellEditing runs, so the decision uses the state from before the
            // editor stops.
            boolean modified = editor.isModified();

            // A refusal from the editor beeps and leaves the editor open.
            if (editor.stopCellEditing() == false) {
                signalError();
                return false;
            }

            if (modified == false) {
                // nothing changed: remove and send event
                if(removeOnCommit) {
                    // Here the editor is removed before the event is fired, whereas cancel fires
                    // first.
                    removeEditor();

                    // fire an event
                    if (table.editCellListeners != null) {
                        JCEditCellEvent evt = new JCEditCellEvent(table, 3, edit_row, edit_column);
                        table.fireJCEditCellEvent(evt);
                    }
                }
                return true;
            }
        }

        Object content = editor.getCellEditorValue();
        // A rejected write leaves the editor installed and gives it focus back so the value can be
        // corrected.
        if (table.getDataView().setTableDataItem(content, edit_row, edit_column) == false) {
            signalError();
            setFocusOnEditor(component); // set focus to component
            return false;
        }

        if(removeOnCommit) {
            removeEditor();

            // fire an event
            if (table.editCellListeners != null) {
                JCEditCellEvent evt = new JCEditCellEvent(table, 3, edit_row, edit_column);
                table.fireJCEditCellEvent(evt);
            }
        }
        return true;
    }

    /**
     * Commit the editing session and then traverse accordingly.
     */
    protected void commitAndTraverse(int action) {
        // A failed commit leaves the editor and current cell as they were; otherwise focus returns
        // to the table before the key handler moves.
        if (commit()) {
            table.getFocusManager().requestFocus();
            table.keyHandler.traverse(action);
        }
    }

    /**
     * Removes the editor.
     */
    protected void removeEditor() {
        if (component != null) {
            component.setVisible(false);
        }
        // Clearing resets edit_row and edit_column to the current cell.
        setCellEditor(null);

        // focus isn't returned to the table if the focus
        // moved to a component outside the table
        if (!outsideTable){
        table.getFocusManager().requestFocus();
        }
    }

    /*
     * JCCellEditorListener interface methods
     */
    /**
     * A JCCellEditorEvent is generated through a variety of means throughout
     * the editing session. This function is called to commit the active
     * editing session based on the event passed in.
     */
    public void editingStopped(JCCellEditorEvent event) {
        AWTEvent evt = (event == null) ? null : event.getEvent();

        // consume the key event
        if (evt instanceof KeyEvent) {
            ((KeyEvent)evt).consume();
        }

        // Events from an editor whose cell is no longer current are ignored.
        if (editor == null || table.getCurrentRow() != edit_row || table.getCurrentColumn() != edit_column) {
            return;
        }

        // focus isn't returned to the table if the focus
        // moved to a component outside the table
        outsideTable = isOutsideTable(evt);

        // apply the value to the cell
        if (commit() && !outsideTable) {
            table.getFocusManager().requestFocus();
        }

        // Reset so that later removals from traverse or cancel return focus to the table.
        outsideTable = false;
    }

    // check to see if component getting focus is outside of the table
    protected abstract boolean isOutsideTable(AWTEvent ev);

    /**
     * A JCCellEditorEvent is generated through a variety of means throughout
     * the editing session. This function is called to destroy the active
     * editing session based on the event passed in.
     */

    public void editingCanceled(JCCellEditorEvent event) {
        if (editor == null || table.getCurrentRow() != edit_row || table.getCurrentColumn() != edit_column) {
            return;
        }

        // focus isn't returned to the table if the focus
        // moved to a component outside the table
        AWTEvent evt = (event == null) ? null : event.getEvent();
        // Set before cancel(true), whose removeEditor reads it.
        outsideTable = isOutsideTable(evt);

        cancel(true);

        if (!outsideTable) {
            table.getFocusManager().requestFocus();
        }

        outsideTable = false;
    }

    /**
     * Returns the component if it is focus traversable, otherwise its first
     * focus traversable child, or the component itself if there is none.
     */
    public Component getFocusableChild(Component comp) {
        if (comp== null || table.getFocusManager().isFocusTraversable(comp)) {
            return comp;
        }

        // A comp that is not focus traversable must be a Container; only its direct children are
        // searched.
        Component[] children = ((Container)comp).getComponents();
        for (int i=0; i<children.length; i++) {
            if (table.getFocusManager().isFocusTraversable(children[i])) {
                return children[i];
            }
        }
        return comp;
    }


    /**
     * Set focus on the item in the cell (make sure it has focus, e.g. field belonging
     * to button may have focus after previous use ...)
     */
    public void setFocusOnEditor() {
        if (component != null) {    // if cancelled, then null
            setFocusOnEditor(component);
        }
    }

    /**
     * Set focus on the item in the cell (make sure it has focus, e.g. field belonging
     * to button may have focus after previous use ...)
     */
    protected void setFocusOnEditor(Component component) {
        if (component != null) {
            FocusModel focusManager = table.getFocusManager();
            if (focusManager.isFocusTraversable(component)) {
                focusManager.requestFocus(component); // set focus to component
            } else {
                // check for a focusable sub component and focus that
                Component focusableChild = getFocusableChild(component);
                // If no focusable child exists, no focus request is made.
                if (focusableChild != component) {
                    focusManager.requestFocus(focusableChild);
                }
            }
        }
    }

    /**
     * focusGained implemented in subclasses.
     */
    public abstract void focusGained(FocusEvent e);

    /**
     * focusLost implemented in subclasses.
     */
    public abstract void focusLost(FocusEvent e);
}
