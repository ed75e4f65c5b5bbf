package com.klg.jclass.swing;

import javax.swing.ListSelectionModel;
import javax.swing.tree.TreeSelectionModel;

/** The selection of a tree table: a tree selection kept in step with the selection of the table rows. */
public interface JCTreeTableSelectionModel extends TreeSelectionModel {
    /** The selection of the table rows that shows the same selection. */
    ListSelectionModel getListSelectionModel();
}
