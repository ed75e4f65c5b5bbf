/*
 * Builds a Swing table for a tree table model: the tree renderer and the table's model adapter
 * wrap the same model, and one selection model is shared by the tree and, through its list view,
 * by the table.
 */
package org.snmp4j.model.demo.mibbrowser;

import java.awt.Dimension;

import javax.swing.JTable;

public class SimpleMibTreeTable extends JTable {

    private SimpleMibTreeTableCellRenderer tree;

    public SimpleMibTreeTable(SimpleAbstractTreeTableModel treeTableModel) {
        tree = new SimpleMibTreeTableCellRenderer(this, treeTableModel);
        super.setModel(new SimpleMibTreeTableModelAdapter(treeTableModel, tree));
        SimpleMibTreeTableSelectionModel selectionModel = new SimpleMibTreeTableSelectionModel();

        tree.setSelectionModel(selectionModel);

        setSelectionModel(selectionModel.getListSelectionModel());

        // SimpleMibTreeTableModel declares this class as the type of column 0, so the tree
        // renderer and editor are used only for that column.
        setDefaultRenderer(SimpleMibTreeTableModel.class, tree);
        setDefaultEditor(SimpleMibTreeTableModel.class, new SimpleMibTreeTableCellEditor(tree,this));
        setShowGrid(false);
        setIntercellSpacing(new Dimension(0, 0));
    }

    public SimpleMibTreeTableCellRenderer getTree(){
        return tree;
    }


}
