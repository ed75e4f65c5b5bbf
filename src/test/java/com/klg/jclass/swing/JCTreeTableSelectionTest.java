/*
 * Checks that a JCTreeTable keeps its tree-path selection and its table-row selection in step,
 * whichever side the selection is made on. A one-column model built on DefaultTreeModel supplies
 * the tree. The test expands the root, asks the tree selection model's row mapper which rows the
 * paths occupy, and then selects first by path and then by row index. The headless flag is set
 * once before the test so the table can be built without a display.
 */
package com.klg.jclass.swing;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.klg.jclass.util.treetable.JCTreeTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class JCTreeTableSelectionTest {
    @BeforeAll
    static void headless() {
        // Set before any table is created, so that no AWT code has checked for a display yet.
        System.setProperty("java.awt.headless", "true");
    }

    /**
     * Smallest JCTreeTableModel that works: DefaultTreeModel gives the structure, and each node
     * shows its toString in a single read-only String column named "Name". setValueAt ignores
     * edits.
     */
    static class Model extends DefaultTreeModel implements JCTreeTableModel {
        Model(DefaultMutableTreeNode root) {
            super(root);
        }

        public Object getValueAt(Object node, int column) {
            return node.toString();
        }

        public boolean isCellEditable(Object node, int column) {
            return false;
        }

        public void setValueAt(Object object, Object node, int column) {
        }

        public Class<?> getColumnClass(int column) {
            return String.class;
        }

        public int getColumnCount() {
            return 1;
        }

        public String getColumnName(int column) {
            return "Name";
        }
    }

    /** Selecting a path selects its row, and selecting a row selects its path. */
    @Test
    void pathAndRowSelectionStayInStep() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
        DefaultMutableTreeNode a = new DefaultMutableTreeNode("a");
        DefaultMutableTreeNode b = new DefaultMutableTreeNode("b");
        root.add(a);
        root.add(b);
        JCTreeTable tree = new JCTreeTable(new Model(root));
        // Expanding the root makes a and b visible, so they have rows to select.
        tree.expandPath(new TreePath(root));
        TreePath pathB = new TreePath(new Object[] { root, b });
        // The row is taken from the table's own row mapper rather than fixed in the test, so the
        // test does not depend on whether the root is shown as a row.
        int rowB = tree.getTreeSelectionModel().getRowMapper().getRowsForPaths(new TreePath[] { pathB })[0];

        tree.setSelectionPath(pathB);
        assertTrue(tree.getSelectionModel().isSelectedIndex(rowB));
        // Selecting a path replaces the selection, so exactly one row is selected.
        assertEquals(1, tree.getSelectedRowCount());

        int rowA = tree.getTreeSelectionModel().getRowMapper().getRowsForPaths(
            new TreePath[] { new TreePath(new Object[] { root, a }) })[0];
        // Selecting a row through the list selection model must replace b's path with a's path
        // alone.
        tree.getSelectionModel().setSelectionInterval(rowA, rowA);
        assertArrayEquals(new TreePath[] { new TreePath(new Object[] { root, a }) }, tree.getSelectionPaths());
    }
}
