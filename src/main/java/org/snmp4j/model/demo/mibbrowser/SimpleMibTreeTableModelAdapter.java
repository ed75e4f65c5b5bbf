/*
 * Presents a tree model as table rows. The row count and the node behind each row come from the
 * JTree's visible rows. The column names and classes come from the tree table model, and each cell
 * is asked of it with the row's node. Any expansion change or model change makes the table reload
 * all its data, so no row is patched in place.
 */
package org.snmp4j.model.demo.mibbrowser;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreePath;

/**
 * Shows the rows the tree shows now, one per visible tree node, as a TableModel. Expanding or
 * collapsing a node and changes of the tree model change the table.
 */
public class SimpleMibTreeTableModelAdapter extends AbstractTableModel {

    /**
     * Owns the row layout, since the adapter keeps no rows of its own.
     */
    private JTree tree;
    private SimpleAbstractTreeTableModel treeTableModel;

    public SimpleMibTreeTableModelAdapter(SimpleAbstractTreeTableModel treeTableModel, JTree tree) {
        this.tree = tree;
        this.treeTableModel = treeTableModel;

        // Expansion events arrive after the tree has recomputed its visible rows, so firing at
        // once already sees the new row count.
        tree.addTreeExpansionListener(new TreeExpansionListener() {
            public void treeExpanded(TreeExpansionEvent event) {
                fireTableDataChanged();
            }

            public void treeCollapsed(TreeExpansionEvent event) {
                fireTableDataChanged();
            }
        });

        // The tree updates its rows on the same events, so the table follows afterwards.
        treeTableModel.addTreeModelListener(new TreeModelListener() {
            public void treeNodesChanged(TreeModelEvent e) {
                delayedFireTableDataChanged();
            }

            public void treeNodesInserted(TreeModelEvent e) {
                delayedFireTableDataChanged();
            }

            public void treeNodesRemoved(TreeModelEvent e) {
                delayedFireTableDataChanged();
            }

            public void treeStructureChanged(TreeModelEvent e) {
                delayedFireTableDataChanged();
            }
        });
    }

    /**
     * The runnable runs only after the current model notification has finished, so the JTree's own
     * handling of it is done by then. Firing at once could report a stale row count.
     */
    private void delayedFireTableDataChanged() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                fireTableDataChanged();
            }
        });
    }

    public int getColumnCount() {
        return treeTableModel.getColumnCount();
    }

    public String getColumnName(int column) {
        return treeTableModel.getColumnName(column);
    }

    public Class<?> getColumnClass(int column) {
        return treeTableModel.getColumnClass(column);
    }

    /**
     * Counts visible rows only. A shown and expanded root with three leaf children gives four
     * rows, and collapsing the root leaves one.
     */
    public int getRowCount() {
        return tree.getRowCount();
    }

    /**
     * Returns null for a row the tree does not show.
     */
    protected Object nodeForRow(int row) {
        TreePath treePath = tree.getPathForRow(row);
        return (treePath == null) ? null : treePath.getLastPathComponent();
    }

    /**
     * The row is in table terms and is turned into a node first. The column index is passed
     * straight on to the tree table model.
     */
    public Object getValueAt(int row, int column) {
        Object node = nodeForRow(row);
        return (node == null) ? null : treeTableModel.getValueAt(node, column);
    }

    public boolean isCellEditable(int row, int column) {
        Object node = nodeForRow(row);
        return node != null && treeTableModel.isCellEditable(node, column);
    }

    public void setValueAt(Object value, int row, int column) {
        Object node = nodeForRow(row);
        if (node != null) {
            treeTableModel.setValueAt(value, node, column);
        }
    }
}
