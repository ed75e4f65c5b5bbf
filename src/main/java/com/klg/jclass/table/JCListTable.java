package com.klg.jclass.table;

/**
 * A table that works as a list: clicks select whole rows and the rows have no labels.
 */
public class JCListTable extends JCTable {
    public JCListTable() {
        this(null);
    }

    public JCListTable(TableDataModel source) {
        super(source);
        // Set after super() returns, so these replace whatever JCTable's constructor chose.
        rowSelection = true;
        setRowLabelDisplay(false);
        setSelectionPolicy(SELECT_MULTIRANGE);
        grid.setShowGrid(false);
        grid.setIntercellSpacing(new java.awt.Dimension(0, 0));
    }
}
