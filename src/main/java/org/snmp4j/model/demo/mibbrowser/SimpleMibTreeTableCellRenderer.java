package org.snmp4j.model.demo.mibbrowser;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeSelectionModel;

/**
 * The tree column of a tree table: one JTree as tall as the whole table, with the table's row
 * height, painted once per table row shifted so that only that row's part shows.
 */
public class SimpleMibTreeTableCellRenderer extends JTree implements TableCellRenderer {

    private JTable table;
    /** The table row being painted. */
    private int visibleRow;

    public SimpleMibTreeTableCellRenderer(JTable table, SimpleAbstractTreeTableModel model) {
        super(model);
        this.table = table;
        // Tree rows must be as tall as table rows, or the painted rows drift away from the table
        // rows.
        setRowHeight(table.getRowHeight());
        setShowsRootHandles(true);
        TreeCellRenderer cellRenderer = getCellRenderer();
        // Only the default renderer gets the table's selection colours; any other renderer keeps
        // its own.
        if (cellRenderer instanceof DefaultTreeCellRenderer) {
            DefaultTreeCellRenderer r = (DefaultTreeCellRenderer)cellRenderer;
            r.setTextSelectionColor(table.getSelectionForeground());
            r.setBackgroundSelectionColor(table.getSelectionBackground());
        }
    }

    /**
     * A SimpleMibTreeTableSelectionModel also learns the tree, so that it maps table rows to tree
     * paths.
     */
    public void setSelectionModel(TreeSelectionModel selectionModel) {
        if (selectionModel instanceof SimpleMibTreeTableSelectionModel) {
            ((SimpleMibTreeTableSelectionModel)selectionModel).setTree(this);
        }
        super.setSelectionModel(selectionModel);
    }

    /**
     * The tree is always as tall as the table, whatever height the cell asks for.
     */
    public void setBounds(int x, int y, int w, int h) {
        // y is forced to 0 as well, so the shift in paint is measured from the top of the table.
        super.setBounds(x, 0, w, table.getHeight());
    }

    public void paint(Graphics g) {
        // Shifts up by whole rows so the wanted row lands in the cell; row 3 with 16-pixel rows
        // draws from y -48.
        g.translate(0, -visibleRow * getRowHeight());
        super.paint(g);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                   boolean hasFocus, int row, int column) {
        // The background follows the row's selection so the tree cell matches the rest of its row.
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        // Kept for paint, which runs after this returns.
        visibleRow = row;
        return this;
    }
}
