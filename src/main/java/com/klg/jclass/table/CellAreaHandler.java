package com.klg.jclass.table;

import java.io.Serializable;

/** Repaints parts of the cell area of a table. */
public class CellAreaHandler implements Serializable {
    protected JCTable table;

    public CellAreaHandler(JCTable table) {
        this.table = table;
    }

    /** The handler draws the cell area itself. */
    public CellAreaHandler getCellAreaRenderer() {
        return this;
    }

    /** Repaints the cells from (r1, c1) to (r2, c2); -1 means the labels. */
    public void repaintRange(int r1, int c1, int r2, int c2) {
        // The range arguments are not used; the whole cell area is repainted on every call.
        table.repaintCells();
    }
}
