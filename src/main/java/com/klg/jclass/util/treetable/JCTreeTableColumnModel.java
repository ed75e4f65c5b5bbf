/*
 * Keeps a tree table's tree column fixed when the table disallows moving it; other moves behave as
 * in the default model.
 */
package com.klg.jclass.util.treetable;

import com.klg.jclass.swing.JCTreeTable;

import javax.swing.table.DefaultTableColumnModel;

public class JCTreeTableColumnModel extends DefaultTableColumnModel {
    protected JCTreeTable treeTable = null;

    public JCTreeTableColumnModel(JCTreeTable treeTable) {
        super();
        this.treeTable = treeTable;
    }

    /*
     * Handle some special cases for tree columns.
     */
    public void moveColumn(int columnIndex, int newIndex) {
        if ((columnIndex < 0) || (columnIndex >= getColumnCount()) ||
            (newIndex < 0) || (newIndex >= getColumnCount()))
            throw new IllegalArgumentException("moveColumn() - Index out of range");

        if (treeTable != null) {
            if (! treeTable.isTreeColumnMoveable()) {
                int treeCol = treeTable.getTreeColumn();
                if (columnIndex == treeCol || newIndex == treeCol) {
                    // A move onto itself keeps the order but still fires the default column-moved
                    // event. For example, with tree column 0, a move from 0 to 2 becomes a move
                    // from 0 to 0.
                    super.moveColumn(treeCol, treeCol);
                    return;
                }
            }
        }

        super.moveColumn(columnIndex, newIndex);
    }
}
