package org.snmp4j.model.demo.mibbrowser;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

/**
 * The tree side of a SimpleTreeTableModel: holds the root and the listeners, and answers leaf and
 * index questions from getChildCount and getChild. Subclasses supply the children and the columns.
 */
public abstract class SimpleAbstractTreeTableModel implements SimpleTreeTableModel {

    protected Object root;
    protected EventListenerList listenerList = new EventListenerList();

    public SimpleAbstractTreeTableModel(Object root) {
        this.root = root;
    }

    public Object getRoot() {
        return root;
    }

    /**
     * A node is a leaf whenever it has no children right now, so an empty container also shows as
     * a leaf.
     */
    public boolean isLeaf(Object node) {
        return getChildCount(node) == 0;
    }

    public void valueForPathChanged(TreePath path, Object newValue) {
        // The values are set column by column through setValueAt.
    }

    /**
     * Returns -1 when child is not a child of parent or either is null.
     */
    public int getIndexOfChild(Object parent, Object child) {
        if (parent == null || child == null) {
            return -1;
        }
        // Compares with equals, so the first equal child wins; getChildCount is called again on
        // every pass.
        for (int i = 0; i < getChildCount(parent); i++) {
            if (getChild(parent, i).equals(child)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Listeners are stored under the TreeModelListener.class key, so events must be fired to that
     * key.
     */
    public void addTreeModelListener(TreeModelListener l) {
        listenerList.add(TreeModelListener.class, l);
    }

    public void removeTreeModelListener(TreeModelListener l) {
        listenerList.remove(TreeModelListener.class, l);
    }
}
