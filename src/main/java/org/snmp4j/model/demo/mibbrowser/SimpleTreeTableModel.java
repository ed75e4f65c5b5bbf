/*
 * Extends the Swing tree model with column count, names, classes and per-cell read, edit check and
 * write, so each tree node fills one table row.
 */
package org.snmp4j.model.demo.mibbrowser;

import javax.swing.tree.TreeModel;

public interface SimpleTreeTableModel extends TreeModel {

    int getColumnCount();


    String getColumnName(int column);


    Class<?> getColumnClass(int column);


    Object getValueAt(Object node, int column);


    boolean isCellEditable(Object node, int column);

    void setValueAt(Object aValue, Object node, int column);
}
