package com.klg.jclass.table;

import java.util.EventObject;

/**
 * JCCellDisplayEvent is used to return formatted/converted data to the table,
 * to be displayed in the cell.  
 *
 */
public class JCCellDisplayEvent extends EventObject {
    protected int row, column;
    protected Object cell_data, display_data = null;
    public JCCellDisplayEvent(Object source, int row, int column, Object cell_data) {
        super(source);
        this.row = row;
        this.column = column;
        this.cell_data = cell_data;
        // Display data starts as the raw cell data, so if no listener calls setDisplayData the
        // model value is shown unchanged.
        this.display_data = cell_data;
    }
    /**
     * Return the row location of the cell being rendered.
     */
    public int getRow() {
        return row;
    }
    /**
     * Return the column location of the cell being rendered.
     */
    public int getColumn() {
        return column;
    }
    /**
     * Return the data value of the cell in the table model.
     */
    public Object getCellData() {
        return cell_data;
    }
    /**
     * Set the formatted data for display in the cell.
     * Note - the display data is not returned to the table model, and is
     *  for rendering purposes only.
     */
    public void setDisplayData(Object display_data) {
        // A null argument is stored as is, with no fallback to the cell data afterwards.
        this.display_data = display_data;
    }
    /**
     * Return the formatted data for display in the cell.
     * The data is either the default or set by setDisplayData().
     */
    public Object getDisplayData() {
        return display_data;
    }
    /**
     * Return a diagnostic string in the form:
     * CELLDISPLAY [R0C0, data: ..., display: ...]
     */
    public String toString() {
        // Built from the getters, so subclass overrides show here, e.g. CELLDISPLAY [R2C3, data:
        // 5, display: 5].
        return "CELLDISPLAY [R" + row + "C" + column + ", data: " + getCellData() + ", display: " + getDisplayData() + "]";
    }
}
