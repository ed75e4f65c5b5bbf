package org.snmp4j.model.demo.mibbrowser;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

/**
 * The tree's selection model, with a list selection model for the table beside it. A selection of
 * table rows selects the tree paths of these rows; when the tree's rows change (a node expands or
 * collapses), the table rows are selected anew from the selected paths by the tree's row mapper.
 */
public class SimpleMibTreeTableSelectionModel extends DefaultTreeSelectionModel {

    private JTree tree;
    /** Set while one side is set from the other, so the change is not read back. */
    private boolean updatingListSelectionModel;

    public SimpleMibTreeTableSelectionModel() {
        // Every change of the table's row selection is copied to the tree paths.
        getListSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                updateSelectedPathsFromSelectedRows();
            }
        });
    }

    /**
     * The list selection model of the table; it is the one the tree selection model keeps anyway.
     */
    public ListSelectionModel getListSelectionModel() {
        return listSelectionModel;
    }

    /**
     * Sets the tree whose rows the table rows are.
     */
    void setTree(JTree tree) {
        this.tree = tree;
    }

    /**
     * Selects the table rows of the selected paths anew, unless the paths are being set from the
     * table rows.
     */
    public void resetRowSelection() {
        if (!updatingListSelectionModel) {
            updatingListSelectionModel = true;
            try {
                // Rebuilds the list selection from the selected paths through the row mapper.
                super.resetRowSelection();
            }
            finally {
                updatingListSelectionModel = false;
            }
        }
    }

    /**
     * Selects the tree paths of the selected table rows.
     */
    protected void updateSelectedPathsFromSelectedRows() {
        // Until setTree is called there is no tree to map rows to paths, so table selections are
        // ignored.
        if (updatingListSelectionModel || tree == null) {
            return;
        }
        updatingListSelectionModel = true;
        try {
            List<TreePath> paths = new ArrayList<TreePath>();
            int min = listSelectionModel.getMinSelectionIndex();
            int max = listSelectionModel.getMaxSelectionIndex();
            // min is -1 when nothing is selected; no paths are added then, and the tree selection
            // is cleared.
            for (int row = min; min != -1 && row <= max; row++) {
                // Rows between min and max may be unselected, and a row may have no path; both are
                // skipped.
                TreePath path = listSelectionModel.isSelectedIndex(row) ? tree.getPathForRow(row) : null;
                if (path != null) {
                    paths.add(path);
                }
            }
            // Runs under the flag, so a row reset caused by this call does not redo the table
            // selection.
            setSelectionPaths(paths.toArray(new TreePath[paths.size()]));
        }
        finally {
            updatingListSelectionModel = false;
        }
    }
}
