/*
 * Presents the objects of one MIB module both as a tree (JCTreeTableModel) and as a flat table
 * (TableModel) with name, OID, type and status columns. buildTree wraps each MIBObject in a
 * MIBTreeNode that owns a DefaultMutableTreeNode. It attaches imported objects and top-level
 * module objects to a fresh root, recurses through the repository children that belong to the
 * module, and records nodes in nodeMap. The table rows are a snapshot of nodeMap's values in key
 * order. Both listener lists are kept as copy-on-write Vectors.
 */
package com.taldatec.common.tree;

import com.taldatec.mib.MIBImport;
import com.taldatec.mib.MIBModule;
import com.taldatec.mib.MIBObject;
import com.taldatec.mib.MIBRepository;
import com.taldatec.mib.ObjectID;
import com.klg.jclass.util.treetable.JCTreeTableModel;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class MIBTreeModel implements JCTreeTableModel, TableModel {

    /**
     * Column 0 is the tree column, the COL_ constants index the others, and MIBTreeNode.getColumn
     * uses the same indices.
     */
    private static final String[] columnNames = {
            "MIB Tree",
            "Object ID",
            "Object Type",
            "Status",
    };

    final static int COL_OID = 1;
    final static int COL_TYPE = 2;
    final static int COL_STATUS = 3;

    private MIBRepository repository;

    /**
     * Maps each object's getObjectID to its MIBTreeNode. It is a TreeMap, so the row array built
     * from it follows key order, and a repeated ID replaces the earlier node, leaving one row.
     */
    private TreeMap nodeMap = new TreeMap();
    private DefaultMutableTreeNode root;
    /**
     * This row snapshot is taken at the end of buildTree; getValueAt(int, int) indexes it, while
     * getRowCount reports nodeMap's size.
     */
    private MIBTreeNode[] rowNodes;

    private transient Vector treeModelListeners;
    private transient Vector tableModelListeners;

    private boolean registeredOnly = false;

    /**
     * Column -1 returns the MIBTreeNode itself and other columns return its formatted value; a
     * node without a MIBTreeNode, such as the root, gives null.
     */
    public Object getValueAt(Object node, int column) {
        DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode) node;
        MIBTreeNode values = (MIBTreeNode) dmtn.getUserObject();
        if (column == -1) {
            return values;
        }
        if (values != null) {
            return values.getColumn(column);
        }
        else return null;
    }

    public boolean isCellEditable(Object parm1, int parm2) {
        return false;
    }

    /**
     * No cell can be edited: both isCellEditable methods return false, and this tree variant
     * throws UnsupportedOperationException.
     */
    public void setValueAt(Object parm1, Object parm2, int parm3) {
        throw new UnsupportedOperationException("Methode setValueAt() noch nicht implementiert.");
    }

    public Class getColumnClass(int column) {
        return String.class;
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public String getColumnName(int column) {
        return columnNames[column];
    }

    public Object getRoot() {
        return root;
    }

    public Object getChild(Object parent, int index) {
        return ((DefaultMutableTreeNode) parent).getChildAt(index);
    }

    public int getChildCount(Object parent) {
        return ((DefaultMutableTreeNode) parent).getChildCount();
    }

    public boolean isLeaf(Object node) {
        return ((DefaultMutableTreeNode) node).isLeaf();
    }

    public void valueForPathChanged(TreePath path, Object newValue) {
    }

    /**
     * Returns -1 when either node is null; otherwise DefaultMutableTreeNode.getIndex gives -1 for
     * a node that is not a child.
     */
    public int getIndexOfChild(Object parent, Object child) {
        DefaultMutableTreeNode pNode = (DefaultMutableTreeNode) parent;
        DefaultMutableTreeNode cNode = (DefaultMutableTreeNode) child;
        if (pNode != null && cNode != null) {
            return pNode.getIndex(cNode);
        }
        else {
            return -1;
        }
    }

    public MIBRepository getRepository() {
        return repository;
    }

    public boolean isRegisteredOnly() {
        return registeredOnly;
    }

    public void setRepository(MIBRepository repository) {
        this.repository = repository;
    }

    public void setRegisteredOnly(boolean registeredOnly) {
        this.registeredOnly = registeredOnly;
    }

    /**
     * Only objects put in nodeMap count as rows. Top-level objects attached in the second loop of
     * addModuleNodes are in the tree but not in nodeMap, while their attached descendants are.
     */
    public int getRowCount() {
        return nodeMap.size();
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        return rowNodes[rowIndex].getColumn(columnIndex);
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    }

    /**
     * Keeps each node's children in ascending OID order by inserting before the first child whose
     * OID is not smaller. For children ending .1, .3 and .5, a new .4 goes to index 2, and an
     * equal OID goes before its match.
     */
    private void insertSorted(DefaultMutableTreeNode node, MIBTreeNode child) {
        DefaultMutableTreeNode n;
        boolean added = false;
        for (int i = 0; i < node.getChildCount(); i++) {
            n = (DefaultMutableTreeNode) node.getChildAt(i);
            if (child.compareTo((MIBTreeNode) n.getUserObject()) <= 0) {
                node.insert(child.getNode(), i);
                added = true;
                break;
            }
        }
        if (!added) {
            node.add(child.getNode());
        }
    }

    /**
     * Rebuilds from scratch on each call: it clears nodeMap and replaces the root, so earlier
     * nodes and rows are dropped, and no listener event is sent.
     */
    public void buildTree(MIBModule module) {
        nodeMap.clear();
        root = new DefaultMutableTreeNode();
        addModuleNodes(root, module);
        rowNodes = new MIBTreeNode[nodeMap.size()];
        int i = 0;
        for (Iterator it = nodeMap.values().iterator(); it.hasNext();) {
            rowNodes[i] = (MIBTreeNode) it.next();
            i++;
        }
    }

    private void addModuleNodes(DefaultMutableTreeNode root, MIBModule module) {
        LinkedList base = new LinkedList();
        if (module.hasImports()) {
            MIBImport[] imports = module.getImports();
            for (int i = 0; i < imports.length; i++) {
                for (Enumeration en = imports[i].getImportsVector().elements();
                     en.hasMoreElements();) {
                    String is = en.nextElement().toString();
                    // Each imported name is looked up in its source module; names the repository
                    // does not return, or objects with an empty OID, are skipped.
                    MIBObject current = repository.getObject(imports[i].getSource(), is);
                    if (current != null) {
                        if (current.getOid().size() >= 1) {
                            base.add(current);
                            MIBTreeNode childNode = new MIBTreeNode(current);
                            nodeMap.put(current.getObjectID(), childNode);
                            insertSorted(root, childNode);
                            // Only children of the module being shown are attached below an
                            // imported node, because buildSubTree filters by module ID.
                            buildSubTree(module, childNode.getNode(), repository.getChildren(current.getOid(), false));
                        }
                    }
                }
            }
        }
        MIBObject current = null;
        // skip objects lying below the last top-level object
        for (Enumeration en = module.objectsByOid().elements(); en.hasMoreElements();) {
            MIBObject o = (MIBObject) en.nextElement();
            // Walks objectsByOid keeping the last top-level candidate in current; any later object
            // under current's OID is skipped, since its subtree is built from repository children
            // instead.
            if ((current == null) || (!current.getOid().isRootOf(o.getOid()))) {
                current = o;
                // A candidate that has a parent in the repository still becomes current, so its
                // descendants are skipped too, but it gets no node; only parentless candidates are
                // attached to the root.
                MIBObject parent = repository.getParent(current);
                if (parent == null) {
                    MIBTreeNode childNode = new MIBTreeNode(current);
                    insertSorted(root, childNode);
                    buildSubTree(module, childNode.getNode(), repository.getChildren(current));
                }
            }
        }
    }

    /**
     * Recursively attaches each child that belongs to the module, in OID order through
     * insertSorted, and returns how many nodes were added at all depths below node. Children from
     * other modules are dropped together with their subtrees.
     */
    public int buildSubTree(MIBModule module, DefaultMutableTreeNode node, Vector children) {
        int i = 0;
        int n = 0;
        MIBObject current;

        Enumeration e = children.elements();
        while (e.hasMoreElements()) {
            current = (MIBObject) e.nextElement();

            if (current.getModuleID().equals(module.getModuleID())) {
                MIBTreeNode childNode = new MIBTreeNode(current);
                nodeMap.put(current.getObjectID(), childNode);
                insertSorted(node, childNode);
                i++;
                n++;
                n += buildSubTree(module, childNode.getNode(), repository.getChildren(current));
            }
        }
        return n;
    }

    /**
     * Pairs a MIBObject with its tree node; the node is created on the first getNode call with
     * this wrapper as user object, which is how getValueAt finds it again.
     */
    class MIBTreeNode implements Comparable {
        private MIBObject mibObject;
        private DefaultMutableTreeNode node;

        public MIBTreeNode(MIBObject ot) {
            this.mibObject = ot;
        }

        public MIBObject getMIBObject() {
            return mibObject;
        }

        /**
         * Orders wrappers by OID alone, so two objects with equal OIDs compare as equal.
         */
        public int compareTo(Object o) {
            return mibObject.getOid().compareTo(((MIBTreeNode) o).getOID());
        }

        public ObjectID getOID() {
            return mibObject.getOid();
        }

        public DefaultMutableTreeNode getNode() {
            if (node == null) {
                node = new DefaultMutableTreeNode(this);
            }
            return node;
        }

        public void setNode(DefaultMutableTreeNode node) {
            this.node = node;
        }

        /**
         * Column 0 asks the repository for the object's path suffix, so the repository must be set
         * before any cell is read.
         */
        public Object getColumn(int column) {
            switch (column) {
                case 0:
                    return repository.getPathSuffix(getOID());
                case COL_OID:
                    return mibObject.getOid();
                case COL_TYPE:
                    return mibObject.getTypeString();
                case COL_STATUS:
                    return mibObject.getStatus();
            }
            return null;
        }
    }

    /**
     * Removes a listener previously added with <B>addTreeModelListener()</B>.
     *
     * @see TreeModelListener
     */
    public synchronized void removeTreeModelListener(TreeModelListener l) {
        // Add and remove replace the listener Vector with an edited copy instead of changing it in
        // place, so a fire method holding the old reference iterates an unchanged list even if
        // listeners change during dispatch.
        if (treeModelListeners != null && treeModelListeners.contains(l)) {
            Vector v = (Vector) treeModelListeners.clone();
            v.removeElement(l);
            treeModelListeners = v;
        }
    }

    /**
     * Adds a listener for the TreeModelEvent
     * posted after the tree changes.
     *
     * @see TreeModelListener
     */
    public synchronized void addTreeModelListener(TreeModelListener l) {
        // A listener that is already present is not added a second time.
        Vector v = treeModelListeners == null ? new Vector(2) : (Vector) treeModelListeners.clone();
        if (!v.contains(l)) {
            v.addElement(l);
            treeModelListeners = v;
        }
    }

    /**
     * Passes the supplied event to all registered tree model listeners.
     */
    protected void fireTreeNodesChanged(TreeModelEvent e) {
        if (treeModelListeners != null) {
            Vector listeners = treeModelListeners;
            int count = listeners.size();
            for (int i = 0; i < count; i++) {
                ((TreeModelListener) listeners.elementAt(i)).treeNodesChanged(e);
            }
        }
    }

    /**
     * Passes the supplied event to all registered tree model listeners.
     */
    protected void fireTreeNodesInserted(TreeModelEvent e) {
        if (treeModelListeners != null) {
            Vector listeners = treeModelListeners;
            int count = listeners.size();
            for (int i = 0; i < count; i++) {
                ((TreeModelListener) listeners.elementAt(i)).treeNodesInserted(e);
            }
        }
    }

    /**
     * Passes the supplied event to all registered tree model listeners.
     */
    protected void fireTreeNodesRemoved(TreeModelEvent e) {
        if (treeModelListeners != null) {
            Vector listeners = treeModelListeners;
            int count = listeners.size();
            for (int i = 0; i < count; i++) {
                ((TreeModelListener) listeners.elementAt(i)).treeNodesRemoved(e);
            }
        }
    }

    /**
     * Passes the supplied event to all registered tree model listeners.
     */
    protected void fireTreeStructureChanged(TreeModelEvent e) {
        if (treeModelListeners != null) {
            Vector listeners = treeModelListeners;
            int count = listeners.size();
            for (int i = 0; i < count; i++) {
                ((TreeModelListener) listeners.elementAt(i)).treeStructureChanged(e);
            }
        }
    }


    public synchronized void removeTableModelListener(TableModelListener l) {
        if (tableModelListeners != null && tableModelListeners.contains(l)) {
            Vector v = (Vector) tableModelListeners.clone();
            v.removeElement(l);
            tableModelListeners = v;
        }
    }

    public synchronized void addTableModelListener(TableModelListener l) {
        Vector v = tableModelListeners == null ? new Vector(2) : (Vector) tableModelListeners.clone();
        if (!v.contains(l)) {
            v.addElement(l);
            tableModelListeners = v;
        }
    }

    /**
     * Passes the supplied event to all registered table model listeners.
     */
    protected void fireTableChanged(TableModelEvent e) {
        if (tableModelListeners != null) {
            Vector listeners = tableModelListeners;
            int count = listeners.size();
            for (int i = 0; i < count; i++) {
                ((TableModelListener) listeners.elementAt(i)).tableChanged(e);
            }
        }
    }

    /**
     * Builds a ready model in one call; the repository is set before buildTree because building
     * looks up imports, parents and children through it.
     */
    public static MIBTreeModel createModel(MIBRepository rep, MIBModule module, boolean registeredOnly) {
        MIBTreeModel mibTreeModel = new MIBTreeModel();
        mibTreeModel.setRegisteredOnly(registeredOnly);
        mibTreeModel.setRepository(rep);
        mibTreeModel.buildTree(module);
        return mibTreeModel;
    }
}
