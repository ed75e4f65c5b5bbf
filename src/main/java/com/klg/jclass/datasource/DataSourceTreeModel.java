package com.klg.jclass.datasource;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
* Implements a tree model that allows null roots.  If setRoot is called with
* a null argument, then a default root (that allows children) is used.  
*/ 
public class DataSourceTreeModel extends DefaultTreeModel implements Serializable {
static final long serialVersionUID = -975539598350089098L;  
/**
 * One shared placeholder node for every model that is given a null root; since it is mutable and
 * public, children added to it are seen by all such models.
 */
public static TreeNode NullRoot = new DataSourceTreeNode();
    
    public DataSourceTreeModel(TreeNode root) {
        super(root);
    }

    public DataSourceTreeModel(TreeNode root, boolean asksAllowsChildren) {
        super(root, asksAllowsChildren);
    }

    public DataSourceTreeNode getRootNode() {
        return (DataSourceTreeNode)getRoot();
    }

    /**
     * getRoot turns NullRoot back into null, so callers never see the placeholder.
     */
    public void setRoot(TreeNode root) {
        // A null root is replaced by the shared NullRoot placeholder.
        if (root == null) {
            root = NullRoot;
        }
        super.setRoot(root);
    }
    
    /**
     * Reports null while NullRoot is installed, which undoes the substitution made in setRoot.
     */
    public Object getRoot() {
        Object root = super.getRoot();
        if (root == NullRoot) {
            return (Object)null;
        }
        return root;
    }

    private void writeObject(java.io.ObjectOutputStream s) throws IOException {
        s.defaultWriteObject();
    }

    private void readObject(java.io.ObjectInputStream s) throws java.io.IOException, ClassNotFoundException {
        s.defaultReadObject();
    }
}
