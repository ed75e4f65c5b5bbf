package com.klg.jclass.higrid;

import java.util.Vector;

/** Walks the shown rows and collects those of the same level (format) as a given row. */
public class LevelSelectWalk implements Walkable {
    private final HiGrid grid;
    private final RowNode select;
    private final Vector selectedRows = new Vector();

    public LevelSelectWalk(HiGrid grid, RowNode select) {
        this.grid = grid;
        this.select = select;
    }

    public boolean getDownward() {
        return true;
    }

    public boolean done() {
        // Never stops early, so every row the walk reaches is tested.
        return false;
    }

    public void next(RowNode node) {
        // The format node and the row format must be the very objects of the given row; equal but
        // distinct formats do not match. A null select collects nothing.
        if (node != null && select != null && node.getFormatNode() == select.getFormatNode()
            && node.getRowFormat() == select.getRowFormat()) {
            selectedRows.addElement(node);
        }
    }

    public void previous(RowNode node) {
    }

    public boolean find(RowNode node) {
        return false;
    }

    public Vector getSelectedRows() {
        // Returns the live vector, not a copy.
        return selectedRows;
    }

    /** The first row collected, null if none. */
    public RowNode first() {
        return selectedRows.isEmpty() ? null : (RowNode) selectedRows.firstElement();
    }
}
