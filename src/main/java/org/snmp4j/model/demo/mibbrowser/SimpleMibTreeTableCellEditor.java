package org.snmp4j.model.demo.mibbrowser;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * The editor of the tree column. It edits nothing: it passes mouse events to the tree, so that a
 * click on a node's handle expands or collapses the node, and then declines to edit.
 */
public class SimpleMibTreeTableCellEditor extends AbstractCellEditor implements TableCellEditor {

    private SimpleMibTreeTableCellRenderer tree;
    private JTable table;

    public SimpleMibTreeTableCellEditor(SimpleMibTreeTableCellRenderer tree, JTable table) {
        this.tree = tree;
        this.table = table;
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
                                                 int row, int column) {
        // The editor component is the renderer tree itself, the same one that paints the cells.
        return tree;
    }

    /**
     * Nothing is ever edited, so there is no value to return.
     */
    public Object getCellEditorValue() {
        return null;
    }

    /**
     * The tree spans the whole table height at the tree column's x, so only x is shifted.
     */
    public boolean isCellEditable(EventObject e) {
        if (e instanceof MouseEvent) {
            MouseEvent me = (MouseEvent)e;
            // Searches from the last column back and forwards the event only for the first tree
            // column it finds.
            for (int column = table.getColumnCount() - 1; column >= 0; column--) {
                // The tree column is the one whose class is the model class itself.
                if (table.getColumnClass(column) == SimpleMibTreeTableModel.class) {
                    // Row 0's rectangle gives the column's left edge; every row has the same x.
                    MouseEvent treeEvent = new MouseEvent(tree, me.getID(), me.getWhen(), me.getModifiersEx(),
                            me.getX() - table.getCellRect(0, column, true).x, me.getY(),
                            me.getClickCount(), me.isPopupTrigger(), me.getButton());
                    tree.dispatchEvent(treeEvent);
                    break;
                }
            }
        }
        // Always false, so the table never starts editing; the click has already reached the tree.
        return false;
    }
}
