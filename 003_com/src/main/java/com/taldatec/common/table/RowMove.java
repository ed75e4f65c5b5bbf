package com.taldatec.common.table;

import com.klg.jclass.table.JCTable;
import com.klg.jclass.table.data.JCEditableVectorDataSource;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotUndoException;

/**
 * An undoable edit action for row move.
 * @see UndoManager
 */
public class RowMove extends AbstractUndoableEdit {
  private JCTable table;
  private JCEditableVectorDataSource model;
  private int start_row;
  private int num_rows;
  private int direction;

  /**
   * Creates a new RowMove. Immediately does
   * the move.
   * @param table table to operate on
   * @param model model to move from (needs to be an editable vector data source)
   * @param row start row to move from
   * @param num number of rows to move
   * @param dir directions (1, -1)
   */
  public RowMove(JCTable table, JCEditableVectorDataSource model,
                 int row, int num, int dir)
  {
    // The move happens in the constructor, so creating the edit already changes the model.
    this.table = table;
    this.model = model;
    start_row = row;
    num_rows = num;
    direction = dir;
    doit();
  }

  public void undo() {
    super.undo();
    if (direction > 0) {
      // Undoing a downward move sends the block, now starting one row lower, back to start_row.
      // Example: rows 2-3 moved down sit at 3-4 and return to 2.
      if (!model.moveRows(start_row+1, num_rows, start_row))
        throw new CannotUndoException();
      table.setSelection(start_row, 0, start_row+num_rows-1, model.getNumColumns());
      renumberRows(start_row);
    }
    else {
      // Undoing an upward move takes the block from start_row-1 and puts it back below the row it
      // passed.
      if (!model.moveRows(start_row-1, num_rows, start_row+num_rows))
        throw new CannotUndoException();
      table.setSelection(start_row, 0,start_row+num_rows-1, model.getNumColumns());
      renumberRows(start_row-1);
    }
  }

  /**
   * Implements row renumbering for the moved rows. No action is performed by default.
   * @param start_row start row being moved.
   */
  protected void renumberRows(int start_row) {
    // empty implementation
  }

  /**
   * A failed move throws CannotUndoException, which also rejects construction and redo.
   */
  private void doit() {
    if (direction > 0) {
      // Moving down places the block after the next row. Example: start 2, two rows, target 5, so
      // the selection becomes rows 3-4.
      if (!model.moveRows(start_row, num_rows, start_row+1+num_rows))
        throw new CannotUndoException();
      table.setSelection(start_row+1, 0, start_row+num_rows, model.getNumColumns());
      renumberRows(start_row);
    }
    else {
      if (!model.moveRows(start_row, num_rows, start_row-1))
        throw new CannotUndoException();
      // After an upward move the block begins one row earlier, at start_row-1, and ends at
      // start_row+num_rows-2.
      table.setSelection(start_row-1, 0, start_row+num_rows-2, model.getNumColumns());
      renumberRows(start_row-1);
    }
  }

  public void redo() {
    // super.redo() runs first so an edit that cannot be redone throws before the model changes.
    super.redo();
    doit();
  }
}
