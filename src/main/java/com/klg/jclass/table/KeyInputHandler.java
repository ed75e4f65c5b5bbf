/*
 * Turns key presses on a table into copy and paste, cell editing, cell-to-cell movement and
 * Shift-extended selection. keyPressed first drops a consumed Enter, and ignores all keys while
 * repainting is off. It then tries copy and paste, then lets the active editor, or the current
 * cell's editor, claim keys it reserves through matchKey. Escape and plain or Shift Tab are
 * excluded from that claim, since the table keeps them. Navigation keys then go to traverse, which
 * asks findTraversableCell for a target, applies the no-cycle rule, commits any edit and moves
 * through the EditTraverseHandler. The inherited SELECTING flag stays true while Shift plus an
 * arrow extends a selection, and keyReleased clears it when Shift is let go.
 */
package com.klg.jclass.table;

import com.klg.jclass.cell.JCCellEditor;
import com.klg.jclass.cell.JCKeyModifier;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.Serializable;

/**
 * The handler for keyboard events in a JCTable.
 */
public class KeyInputHandler
    extends InputHandler
    implements KeyListener, Serializable
{
    /**
     * Key codes compared with evt.getKeyCode() in keyPressed's branches and in its final switch.
     */
    private static final int KEY_DOWN            = 40;
    private static final int KEY_UP              = 38;
    private static final int KEY_LEFT            = 37;
    private static final int KEY_RIGHT           = 39;
    private static final int KEY_PAGE_UP         = 33;
    private static final int KEY_PAGE_DOWN       = 34;
    private static final int KEY_TAB             = 9;
    private static final int KEY_ESCAPE          = 27;
    private static final int KEY_HOME            = 36;
    private static final int KEY_END             = 35;
    private static final int KEY_ENTER           = 10;
    

    /**
     * Create a KeyHandler instance
     * @param table JCTable with which to associate this handler
     */
    public KeyInputHandler(JCTable table)
    {
    	super(table);
    }
    

    /**
    * Describes the action performed when a key is pressed.
    * <p>
    * The arrow keys move the currently selected cell.  If a control
    * key modifier is detected, then the edit mode on the current cell
    * is ended and the currently selected cell changed.
    * <p>
    * @param evt   The KeyEvent object.
    */
    public void keyPressed(KeyEvent evt)
    {
	int modifier, keyCode;	
	keyCode = evt.getKeyCode();
	modifier = evt.getModifiers();

	// A consumed Enter is ignored, so an Enter already handled elsewhere does not trigger a second
	// traversal.
	if (evt.isConsumed() && keyCode == KeyEvent.VK_ENTER) {
	    return;
	}

	if (!table.repaint_enabled) {
	    return;
	}
	// Copy and paste are tested before any editor handling, so a matching keystroke never reaches
	// the editor or the movement code.
	if (isCopyAction(evt, table.current_row, table.current_column)) {
	    performCopyAction();
	    return;
	} else if (isPasteAction(evt, table.current_row, table.current_column)) {
	    performPasteAction();
	    return;
	}

	EditTraverseHandler editTraverseHandler = table.getEditTraverseHandler();
	JCCellEditor editor = editTraverseHandler.getCellEditor();
	DataViewModel view = table.getDataView();

	// While an editor is active, a key it reserves (and the table does not) is left to that
	// editor, and nothing moves.
	if (editor != null) {
	    JCKeyModifier key = matchKey(editor, keyCode, modifier);
	    if (key != null) {
		return;
	    }
	} else if (table.current_row >= 0 && table.current_column >= 0 &&
	    			!isContainerReserved(keyCode, modifier)) {
	    // With no active editor, a key reserved by the current cell's editor that may start an
	    // edit opens the edit at once, passing the event along.
	    JCKeyModifier key = matchKey(view.getCellEditor(table.current_row,
				table.current_column), keyCode, modifier);
	    if (key != null && key.canInitializeEdit) {
		editTraverseHandler.traverse(table.current_row,
				table.current_column,
				false, evt, 11,
				true);
		return;
	    }
	}

	// consume the <TAB> key so that focus does not leave the table 
	if (keyCode == KeyEvent.VK_TAB) {
	    evt.consume();
	}
	// Check for Enter
	if (keyCode == KEY_ENTER) {
	    // Enter hands the current cell to the edit handler without an event; returning here skips
	    // the selection reset at the end.
	    editTraverseHandler.traverse(table.getCurrentRow(),
		table.getCurrentColumn(), false, null,
		0, true);
	    return;
	}

	// Reset on every press, and set again only by the Shift-arrow branches, so any other key ends
	// a keyboard selection.
	SELECTING = false;

	if (keyCode == KeyEvent.VK_TAB) {
	    if (isControl(modifier)) {
		// Ctrl+Tab, with or without Shift, goes to the focus manager instead of moving within the
		// table.
		table.getFocusManager().handleControlTab(isShift(modifier), true);
	    } else if (isShift(modifier)) {
		traverse(3);			// left
	    } else {
		traverse(4);			// right
	    }
	} else if (keyCode == KEY_DOWN) {
	    // Shift+Down selects from the current cell to the row below, clamped to the last row; with
	    // current_row 9 of 10 rows, row is min(9, 10) = 9. SELECTING keeps the second select
	    // result, so a false result falls through to clearing.
	    if (isShift(modifier) && table.getSelectionModel() != null) {
		SELECTING = table.getSelectionModel().select(
				0,
				table.current_row, table.current_column);
		int row = Math.min(table.getNumRows()-1, table.current_row + 1);
		SELECTING = table.getSelectionModel().select(
				2,
				row, table.current_column);
	    }
	    // Without an active selection, arrow movement first drops any selected cells.
	    if (!SELECTING) {
		table.clearSelectedCells();
	    }
	    traverse(1);			// down
	} else if (keyCode == KEY_UP) {
	    if (isShift(modifier) && table.getSelectionModel() != null) {
		SELECTING = table.getSelectionModel().select(
				0,
				table.current_row, table.current_column);
		// Clamped at the top: from row 0 the range stays on row 0.
		int row = Math.max(table.current_row - 1, 0);
		SELECTING = table.getSelectionModel().select(
				2,
				row, table.current_column);
	    }
	    if (!SELECTING) {
		table.clearSelectedCells();
	    }
	    traverse(2);			// up
	} else if (keyCode == KEY_LEFT) {
	    if (isShift(modifier) && table.getSelectionModel() != null) {
		SELECTING = table.getSelectionModel().select(
				0,
				table.current_row, table.current_column);
		int col = Math.max(table.current_column - 1, 0);
		SELECTING = table.getSelectionModel().select(
				2,
				table.current_row, col);
	    }
	    if (!SELECTING) {
		table.clearSelectedCells();
	    }
	    traverse(3);			// left
	} else if (keyCode == KEY_RIGHT) {
	    if (isShift(modifier) && table.getSelectionModel() != null) {
		SELECTING = table.getSelectionModel().select(
				0,
				table.current_row, table.current_column);
		int col = Math.min(table.getNumColumns()-1,
				table.current_column + 1);
		SELECTING = table.getSelectionModel().select(
				2,
				table.current_row, col);
	    }
	    if (!SELECTING) {
		table.clearSelectedCells();
	    }
	    traverse(4);			// right
	} else if (keyCode == KEY_HOME && isControl(modifier)) {
	    // The Control combinations are tested before plain Page Up and Page Down; swapping the
	    // order would make Ctrl+PageUp or Ctrl+PageDown page instead of jumping to the column's
	    // top or bottom.
	    traverse(7);			// first cell
	} else if (keyCode == KEY_PAGE_DOWN && isControl(modifier)) {
	    traverse(10);			// bottom of column
	} else if (keyCode == KEY_END && isControl(modifier)) {
	    traverse(8);			// last cell
	} else if (keyCode == KEY_PAGE_UP && isControl(modifier)) {
	    traverse(9);			// top of column
	} else if (keyCode == KEY_PAGE_DOWN) {
	    traverse(6);			// page down
	} else if (keyCode == KEY_PAGE_UP) {
	    traverse(5);			// page up
	} else if (keyCode == KEY_ESCAPE) {
	    table.clearSelection();
	    SELECTING = false;
	} else if (!isModifierKey(keyCode) && editor == null) {
	    // Any other non-modifier key with no active editor goes to the edit handler with the
	    // event. Editor focus changes unless the cell's editor reserves the key and cannot start
	    // an edit with it; with no current cell, focus always changes.
	    boolean changeEditorFocus = true;
	    if (table.current_row >= 0 && table.current_column >= 0) {
		editor = view.getCellEditor(table.current_row,
				table.current_column);
		JCKeyModifier key = matchKey(editor, keyCode, modifier);
		changeEditorFocus = (key == null) ? true : key.canInitializeEdit;
	    }
	    editTraverseHandler.traverse(table.current_row,
		table.current_column,
		false, evt, 11,
		changeEditorFocus);
	}

	// Only Tab and Page Up or Down clear selected cells here, and only when no selection is being
	// extended; every other case does nothing.
	if (!SELECTING) {
	    switch (keyCode) {
	    case KEY_LEFT:
	    case KEY_RIGHT:
	    case KEY_UP:
	    case KEY_DOWN:
		break;
	    case KEY_ESCAPE:
		break;
	    case KeyEvent.VK_TAB:
		table.clearSelectedCells();
		break;
	    case KEY_PAGE_DOWN:
	    case KEY_PAGE_UP:
		table.clearSelectedCells();
		break;	    
	    default:
		break;
	    }
	}
    }


    /**
    * The action that is performed when the key is released.
    * <p>
    * Ends a keyboard selection when the Shift key is released.
    *
    * @param evt   The KeyEvent instance.
    */
    public void keyReleased(KeyEvent evt) {
	// Letting go of Shift after a keyboard selection sends one last select call at the current
	// cell and ends the selection.
	if (SELECTING && evt.getKeyCode() == KeyEvent.VK_SHIFT) {
	    table.getSelectionModel().select(4,
				    table.current_row,
				    table.current_column);
	    SELECTING = false;
	}
    }


    /**
     * Typed characters are ignored; all handling happens in keyPressed.
     */
    public void keyTyped(KeyEvent evt) 
    {
    }


    /**
     * Returns false when there is no target, when cycling is off and the target wraps, or when the
     * active edit refuses to commit. Otherwise it returns the edit handler's result. Example: with
     * cycling off, Right at the last column finds a cell on the next row, so oldRow != pt.row and
     * nothing moves.
     */
    protected boolean traverse(int direction) {
	int oldRow = table.current_row;		
	int oldCol = table.current_column;
	JCCellPosition pt = findTraversableCell(direction, oldRow, oldCol);

	if (pt == null) {
	    return false;
	}
	if (!table.isTraverseCycle()) {
	    if (direction == 4) {
		if (oldRow != pt.row || pt.column < oldCol) {
		    return false;
		}
	    } else if (direction == 3) {
		if (oldRow != pt.row || pt.column > oldCol) {
		    return false;
		}
	    } else if (direction == 2) {
		if (pt.row > oldRow || oldCol != pt.column) {
		    return false;
		}
	    } else if (direction == 1) {
		if (pt.row < oldRow || oldCol != pt.column) {
		    return false;
		}
	    }
	}

	EditTraverseHandler editTraverseHandler = table.getEditTraverseHandler();

	// See if the current editor will end editing, if it is active
	if (!editTraverseHandler.commit(true)) {
	    return false;
	}
	// The final false keeps editor focus from changing on plain movement.
	return editTraverseHandler.traverse(pt.row, pt.column, false, null,
	    direction, false);
    }


    /**
     * Returns null for a negative position, an empty table, an unknown direction, or when no
     * traversable cell exists. Right and Left scan row by row, Down and Up column by column,
     * wrapping past the table edges. A full wrap back to the start cell returns null. Example on a
     * 3×3 table from (0,2) moving right: c starts at 3, so the inner loop is skipped, row becomes
     * 1, and (1,0) is checked first.
     */
    protected JCCellPosition findTraversableCell(int direction,
				    int outerRow, int outerCol) {
	if (outerRow < 0 || outerCol < 0 ||
		    table.getNumColumns() == 0 || table.getNumRows() == 0) {
	    return null;
	}

	int row = outerRow;
	int col = outerCol;

	if (direction == 4) {
	    // right, wrapping to the next row
	    for (int c = outerCol + 1; row != outerRow || c != outerCol; c = 0) {
		for (int cols = table.getNumColumns(); c < cols; c++) {
		    if (row == outerRow && c == outerCol) {
			return null;
		    }
		    if (table.isTraversable(row, c)) {
			return new JCCellPosition(row, c);
		    }
		}
		if (row == table.getNumRows() - 1) {
		    row = 0;
		} else {
		    row += 1;
		}
	    }
	} else if (direction == 3) {
	    // left, wrapping to the previous row
	    for (int c = outerCol - 1; row != outerRow || c != outerCol; c = table.getNumColumns() - 1) {
		for (; c >= 0; c--) {
		    if (row == outerRow && c == outerCol) {
			return null;
		    }
		    if (table.isTraversable(row, c)) {
			return new JCCellPosition(row, c);
		    }
		}
		if (row == 0) {
		    row = table.getNumRows() - 1;
		} else {
		    row -= 1;
		}
	    }
	} else if (direction == 1) {
	    // down, wrapping to the next column
	    for (int r = outerRow + 1; r != outerRow || col != outerCol; r = 0) {
		for (int rows = table.getNumRows(); r < rows; r++) {
		    if (r == outerRow && col == outerCol) {
			return null;
		    }
		    if (table.isTraversable(r, col)) {
			return new JCCellPosition(r, col);
		    }
		}
		if (col == table.getNumColumns() - 1) {
		    col = 0;
		} else {
		    col += 1;
		}
	    }
	} else if (direction == 2) {
	    // up, wrapping to the previous column
	    for (int r = outerRow - 1; r != outerRow || col != outerCol; r = table.getNumRows() - 1) {
		for (; r >= 0; r--) {
		    if (r == outerRow && col == outerCol) {
			return null;
		    }
		    if (table.isTraversable(r, col)) {
			return new JCCellPosition(r, col);
		    }
		}
		if (col == 0) {
		    col = table.getNumColumns() - 1;
		} else {
		    col -= 1;
		}
	    }
	} else if (direction == 7) {
	    // first traversable cell of the table
	    row = 0;
	    col = 0;

	    if (table.isTraversable(row, col)) {
		return new JCCellPosition(row, col);
	    }
	    // The full scan also rechecks (0,0); null results when no cell is traversable.
	    for (int r = 0; r < table.getNumRows(); r++) {
		for (int c = 0; c < table.getNumColumns(); c++) {
		    if (table.isTraversable(r, c)) {
			return new JCCellPosition(r, c);
		    }
		}
	    }
	} else if (direction == 5) { 
	    // page up by the number of visible rows
	    int numVisRows = 0;
	    // Counts the non-hidden rows in the visible range, with end_row excluded, walks up that
	    // many non-hidden rows, then looks upward in the same column. From row 12 with 5 visible
	    // rows, r ends at 7. With no visible rows r stays put, so the current cell may be
	    // returned.
	    int rowCount = table.getNumRows();
	    JCCellRange range = table.getVisibleCells();
	    for (int r = range.start_row;
				r < range.end_row && r < rowCount; r++) {
		if (!table.isRowHidden(r)) {
		    numVisRows++;
		}
	    }
	    int r = outerRow;
	    for (; r >= 0 && numVisRows > 0; r--) {
		if (!table.isRowHidden(r)) {
		    numVisRows--;
		}
	    }
	    int c = outerCol;
	    for (; r >= 0; r--) {
		if (table.isTraversable(r, c)) {
		    return new JCCellPosition(r, c);
		}
	    }
	    // If nothing traversable lies above, falls back to the top of the column.
	    return findTraversableCell(9, outerRow, outerCol);
	} else if (direction == 9) {  
	    // top of the current column
	    int c = outerCol;
	    row = 0;
	    col = c;

	    if (table.isTraversable(row, col)) {
		return new JCCellPosition(row, col);
	    }
	    for (int r = 0; r < table.getNumRows(); r++) {
		if (table.isTraversable(r, col)) {
		    return new JCCellPosition(r, col);
		}
	    }
	} else if (direction == 6) {
	    // page down by the number of visible rows
	    int numVisRows = 0;
	    int rowCount = table.getNumRows();
	    JCCellRange range = table.getVisibleCells();
	    for (int r = range.start_row;
				r < range.end_row && r < rowCount; r++) {
		if (!table.isRowHidden(r)) {
		    numVisRows++;
		}
	    }
	    int r = outerRow;
	    // Mirrors page up: from row 12 with 5 visible rows, r ends at 17.
	    for (; r < rowCount && numVisRows > 0; r++) {
		if (!table.isRowHidden(r)) {
		    numVisRows--;
		}
	    }
	    int c = outerCol;
	    for (; r < rowCount; r++) {
		if (table.isTraversable(r, c)) {
		    return new JCCellPosition(r, c);
		}
	    }
	    // Falls back to the bottom of the column when nothing below qualifies.
	    return findTraversableCell(10, outerRow, outerCol); 
	} else if (direction == 8) {
	    // last traversable cell of the table
	    int rowCount = table.getNumRows();
	    int colCount = table.getNumColumns();

	    row = rowCount - 1;
	    col = colCount - 1;

	    if (table.isTraversable(row, col)) {
		return new JCCellPosition(row, col);
	    }
	    // Scans backwards row-major from the last cell, so the first hit is the last traversable
	    // cell.
	    for (int r = rowCount-1; r >= 0; r--) {
		for (int c = colCount-1; c >= 0; c--) {
		    if (table.isTraversable(r, c)) {
			return new JCCellPosition(r, c);
		    }
		}
	    }
	} else if (direction == 10) { 
	    // bottom of the current column
	    int rowCount = table.getNumRows();
	    int c = outerCol;
	    row = rowCount - 1;
	    col = c;

	    if (table.isTraversable(row, col)) {
		return new JCCellPosition(row, col);
	    }
	    for (int r = rowCount-1; r >= 0; r--) {
		if (table.isTraversable(r, col)) {
		    return new JCCellPosition(r, col);
		}
	    }
	} else {
	    return null;
	}
	return null;
    }


    /**
     * Lets keyPressed ignore a lone Control, Shift, Meta or Alt press instead of starting an edit.
     */
    public boolean isModifierKey(int keyCode) {
	return keyCode == KeyEvent.VK_CONTROL || keyCode == KeyEvent.VK_SHIFT ||
	    keyCode == KeyEvent.VK_META || keyCode == KeyEvent.VK_ALT;
    }


    /**
     * Returns the first reserved key of the editor that matches the code and modifiers and that
     * the table does not keep for itself. Returns null for a null editor, no reserved keys or no
     * match.
     */
    private JCKeyModifier matchKey(JCCellEditor editor, int keyCode, int modifier) {
	if (editor == null) {
	    return null;
	}
	JCKeyModifier keys[] = editor.getReservedKeys();
	if (keys != null && keys.length > 0) {
	    for (int i = 0; i < keys.length; i++) {
		if (keys[i] != null && keys[i].match(keyCode, modifier)) {
		    if (!isContainerReserved(keys[i])) {
			return keys[i];
		    }
		}
	    }
	}
	return null;
    }


    private boolean isContainerReserved(JCKeyModifier key) {
	return isContainerReserved(key.key, key.modifier);
    }


    /**
     * Since && binds tighter than ||, this means Escape with any modifiers, or Tab with no
     * modifiers or with Shift. Ctrl+Tab is therefore not reserved and an editor may claim it.
     */
    private boolean isContainerReserved(int keyCode, int modifier) {
	return keyCode == KeyEvent.VK_ESCAPE ||
	    keyCode == KeyEvent.VK_TAB &&
	    	(modifier == 0 || isShift(modifier));
    }
}
