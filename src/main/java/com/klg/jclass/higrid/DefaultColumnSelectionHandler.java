package com.klg.jclass.higrid;

import java.io.Serializable;

/** Sorts the table of a grid by a column when its header cell is clicked. */
public class DefaultColumnSelectionHandler implements HiGridColumnSelectionListener, Serializable {
    protected HiGrid grid;

    public DefaultColumnSelectionHandler(HiGrid grid) {
        this.grid = grid;
    }

    public void selectColumn(HiGridColumnSelectionEvent e) {
        CellPosition cell = e.getCellPosition();
        // Clicks lacking a position, a cell format or a row node do nothing, so sortDataTable is
        // only given complete cells.
        if (cell == null || cell.getCellFormat() == null || cell.getRowNode() == null) {
            return;
        }
        grid.sortDataTable(cell, false);
    }
}
