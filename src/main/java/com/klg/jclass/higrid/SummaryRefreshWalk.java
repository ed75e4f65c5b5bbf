/*
 * Walks rows downward, subtracting each visited row's height from a height budget. For each
 * footer, before-details or after-details row whose summary results changed, it asks the grid to
 * refresh that row. Once the budget drops below zero, find() sets the found flag and done()
 * reports the walk finished.
 */
package com.klg.jclass.higrid;

import com.klg.jclass.datasource.DataTableModel;

import java.util.Enumeration;

class SummaryRefreshWalk implements Walkable {
    static final long serialVersionUID = 3128056133926266838L;
    private HiGrid    grid;
    private int     height;
    private boolean found;

    public SummaryRefreshWalk(HiGrid grid, int height) {
        this.grid = grid;
        this.height = height;
        found = false;
    }

    public boolean getDownward() {
        return true;
    }

    public boolean done() {
        return found;
    }

    /**
     * The budget is tested before subtracting, so the row that crosses zero is still refreshed.
     * For example, a budget of 30 with two rows of height 20 refreshes both and leaves -10.
     */
    public void next(RowNode node) {
        if (node != null && height >= 0) {
            height -= node.getHeight();
            refreshSummaryRow(node);
        }
    }

    public void previous(RowNode node) {}

    public boolean find(RowNode node) {
        if (height < 0) {
            found = true;
        }

        return found;
    }

    private void refreshSummaryRow(RowNode node) {
        RowFormat format = node.getRowFormat();

        if (((format instanceof FooterFormat) ||
                (format instanceof BeforeDetailsFormat) ||
                (format instanceof AfterDetailsFormat)) &&
                isSummaryDataChanged(grid, node)) {
            grid.refreshRow(node);
        }
    }

    /**
     * Returns true at the first cell of the row format whose summary result the summary table
     * reports as changed. A row format with no data formats yields false.
     */
    private boolean isSummaryDataChanged(HiGrid grid, RowNode node) {
        DataTableModel model = node.getDataTableModel();

        HiGridInternalData hiGridData = (HiGridInternalData) model.getInternalData(grid);
        SummaryDataTable sdt = (SummaryDataTable) hiGridData.getDataTable();
        RowFormat rf = node.getRowFormat();

        Enumeration e = rf.getDataFormats().elements();
        String name = null;

        while (e.hasMoreElements()) {
            CellFormat cell = (CellFormat) e.nextElement();
            name = cell.getName();

            if (sdt.isResultDataChanged(grid, model, rf, node, name)) {
                return true;
            }
        }

        return false;
    }
}
