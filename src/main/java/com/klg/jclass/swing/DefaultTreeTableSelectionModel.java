/*
 * Keeps a Swing tree selection and a list selection of the same rows in step, in both directions.
 * Each path-changing override calls the superclass and then pathsToRows, which rebuilds the list
 * selection from the row mapper. A listener on the list selection calls rowsToPaths, which
 * rebuilds the paths from the selected rows. The shared updating flag keeps each direction from
 * setting off the other, so a change makes one trip rather than a loop. Rows map back to paths
 * only when the row mapper is a TreeTableSupport.
 */
package com.klg.jclass.swing;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.RowMapper;
import javax.swing.tree.TreePath;

/**
 * A tree selection that keeps a list selection of the rows in step, through the row mapper:
 * selecting paths selects their rows, selecting rows (e.g. by clicks in the table) selects
 * their paths.
 */
public class DefaultTreeTableSelectionModel extends DefaultTreeSelectionModel implements JCTreeTableSelectionModel {
    protected DefaultListSelectionModel listSelectionModel = new DefaultListSelectionModel();
    /** Set while one side updates the other. */
    protected boolean updating = false;

    public DefaultTreeTableSelectionModel() {
        // The listener skips events sent while updating is set and those marked as adjusting, so
        // the bulk rebuild in pathsToRows, which runs with adjusting on, ends in one final event
        // that the flag then ignores.
        listSelectionModel.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (!updating && !e.getValueIsAdjusting()) {
                    rowsToPaths();
                }
            }
        });
    }

    public ListSelectionModel getListSelectionModel() {
        return listSelectionModel;
    }

    public void setSelectionMode(int mode) {
        super.setSelectionMode(mode);
        // Maps the tree modes onto list modes: single to single, contiguous to one interval, and
        // any other mode to multiple intervals.
        int m = mode == SINGLE_TREE_SELECTION ? ListSelectionModel.SINGLE_SELECTION
            : mode == CONTIGUOUS_TREE_SELECTION ? ListSelectionModel.SINGLE_INTERVAL_SELECTION
            : ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;
        listSelectionModel.setSelectionMode(m);
    }

    /** Selects the rows of the selected paths. */
    protected void pathsToRows() {
        // Returns when a sync is already in progress, so a nested call cannot overwrite the list
        // selection being built.
        if (updating) {
            return;
        }
        updating = true;
        try {
            // Adjusting mode groups the clear and the per-row additions, so listeners see one
            // change when adjusting is switched off at the end.
            listSelectionModel.setValueIsAdjusting(true);
            listSelectionModel.clearSelection();
            RowMapper mapper = getRowMapper();
            TreePath[] paths = getSelectionPaths();
            if (mapper != null && paths != null) {
                // Negative rows are skipped below, so only rows the mapper can place are selected.
                int[] rows = mapper.getRowsForPaths(paths);
                if (rows != null) {
                    for (int row : rows) {
                        if (row >= 0) {
                            listSelectionModel.addSelectionInterval(row, row);
                        }
                    }
                }
            }
            listSelectionModel.setValueIsAdjusting(false);
        } finally {
            // The finally block resets the flag even if the mapper throws; without it the two
            // selections would stay decoupled from then on.
            updating = false;
        }
    }

    /** Selects the paths of the selected rows. */
    protected void rowsToPaths() {
        RowMapper mapper = getRowMapper();
        if (!(mapper instanceof com.klg.jclass.util.treetable.TreeTableSupport)) {
            return;
        }
        com.klg.jclass.util.treetable.TreeTableSupport support = (com.klg.jclass.util.treetable.TreeTableSupport) mapper;
        java.util.List<TreePath> paths = new java.util.ArrayList<>();
        // When nothing is selected, min is -1, the min >= 0 test stops the loop at once, and the
        // paths are cleared. For example, rows 2 and 4 selected give min 2 and max 4; i scans 2, 3
        // and 4 and adds the paths of rows 2 and 4.
        int min = listSelectionModel.getMinSelectionIndex();
        int max = listSelectionModel.getMaxSelectionIndex();
        for (int i = Math.max(0, min); min >= 0 && i <= max; i++) {
            if (listSelectionModel.isSelectedIndex(i)) {
                TreePath p = support.getPathForRow(i);
                if (p != null) {
                    paths.add(p);
                }
            }
        }
        // The super call bypasses this class's override, and the flag makes any nested pathsToRows
        // return, so the list selection stays as the user made it.
        updating = true;
        try {
            super.setSelectionPaths(paths.toArray(new TreePath[0]));
        } finally {
            updating = false;
        }
    }

    public void setSelectionPaths(TreePath[] paths) {
        // Each override lets the superclass change the paths first, so that pathsToRows reads the
        // new selection.
        super.setSelectionPaths(paths);
        pathsToRows();
    }

    public void addSelectionPaths(TreePath[] paths) {
        super.addSelectionPaths(paths);
        pathsToRows();
    }

    public void removeSelectionPaths(TreePath[] paths) {
        super.removeSelectionPaths(paths);
        pathsToRows();
    }

    public void clearSelection() {
        super.clearSelection();
        pathsToRows();
    }

    public void resetRowSelection() {
        super.resetRowSelection();
        pathsToRows();
    }
}
