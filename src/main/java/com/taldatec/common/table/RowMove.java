package com.taldatec.common.table;

import com.klg.jclass.table.JCTable;
import com.klg.jclass.table.data.JCEditableVectorDataSource;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotUndoException;

/**
 * <b>RowMove</b> is an implementation of the <code>javax.swing.undo.AbstractUndoableEdit</code> class.
 * <code>RowMove</code> adds the capability to undo or redo a row move operation.
 */


public class RowMove extends AbstractUndoableEdit {

  private JCTable table;
  private JCEditableVectorDataSource model;
  private int row;
  private int num;
  private int dir;

  /**
   * Creates a new<code>RowMove</code> object.
   *
   * @param table   the table on which the operation is to be performed.
   * @param model   the data model on which the operation is to be performed.
   * @param row    the first row of a block of rows to be moved.
   * @param num     the number of rows to move in the move operation.
   * @param dir     the direction of the move operation: up = -1, down = 1.
   */
  public RowMove(JCTable table, JCEditableVectorDataSource model,int row, int num, int dir) {
    this.table = table;
    this.model = model;
    this.row = row;
    this.num = num;
    this.dir = dir;
    performMove();
  }

  /**
   * Rolls back the move initiated by the edit.
   */
  public void undo() {
    super.undo();

    // Undoing a downward move takes the row that was passed over, now at row, and puts it back
    // after the block, e.g. row 2 and num 3 moved down become rows 3 to 5 again at 2 to 4.
    if (dir > 0) {  // initial move was down

      //  out-of-range rows throw a CannotUndo exception
      if (!model.moveRows(row + 1, num, row))
      {
        throw new CannotUndoException();
      }
      table.setSelection(row,0,row+num-1,model.getNumColumns());
      renumberRows(row);
    } else {
      // Undoing an upward move shifts the row now below the block back above it, restoring the
      // block to rows row to row+num-1.
      if (!model.moveRows(row - 1, num, row + num)) {
        throw new CannotUndoException();

      }
      table.setSelection(row,0,row+num-1,model.getNumColumns());
      renumberRows(row-1);
    }
  }

  /**
   * This method is empty. Override this method to add an action to
   * move rows, e.g., changing the index column data.
   *
   * @param start_row the first row to be affected
   */
  protected void renumberRows(int start_row)
  {
  }

  /**
   * Performs the move operation.
   */
  private void performMove() {
    if (dir > 0) {  // down
      // out-of-range rows throw a CannotUndo exception
      if (!model.moveRows(row, num, row + 1 + num))
      {
        throw new CannotUndoException();
      }
      table.setSelection(row+1,0,row+num,model.getNumColumns());
      renumberRows(row);
    } else {
      if (!model.moveRows(row, num, row - 1)) {
        throw new CannotUndoException();

      }
      // After an upward move the block starts one row earlier, e.g. rows 4 to 5 become rows 3 to
      // 4.
      table.setSelection(row-1,0,row+num-2,model.getNumColumns());
      renumberRows(row-1);
    }
  }

  /**
   * Reinstates the move initiated by the edit.
   */
  public void redo() {
    super.redo();

    // row, num and dir were set in constructor: performMove() needs no args.
    performMove();
  }

}
