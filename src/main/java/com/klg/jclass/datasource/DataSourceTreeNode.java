/*
 * Tree node built on Swing's DefaultMutableTreeNode that adds sibling lookup, insertion before a
 * given child, ancestor testing and child iterators. getIterator() starts a ForwardTreeIterator at
 * the first child. The boolean variants can instead start a ReverseTreeIterator at the last child,
 * and other variants start at a given node. getFirstChild and getLastChild return null on a node
 * with no children instead of throwing, so the iterator factories can be called on leaves.
 */
package com.klg.jclass.datasource;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
    DataSourceTreeNode is a MutableTreeNode.
*/
public class DataSourceTreeNode extends DefaultMutableTreeNode implements Serializable{
    
    static final long serialVersionUID = 7074887604955597029L;  

    public DataSourceTreeNode() {
        super();
    }

    public DataSourceTreeNode(Object userObject) {
        super(userObject);    
    }

    public DataSourceTreeNode(Object userObject, boolean allowsChildren) {
        super(userObject, allowsChildren);    
    }

    public TreeIterator getIterator() {
        return new ForwardTreeIterator((DataSourceTreeNode)getFirstChild());
    }

    public TreeIterator getIterator(boolean isForward) {
        if (isForward) {
            return new ForwardTreeIterator((DataSourceTreeNode)getFirstChild());                
        }
        return new ReverseTreeIterator((DataSourceTreeNode)getLastChild());
    }

    public TreeIterator getIterator(DataSourceTreeNode node) {
        return new ForwardTreeIterator(node);
    }

    public TreeIterator getIterator(DataSourceTreeNode node, boolean isForward) {
        if (isForward) {
            return new ForwardTreeIterator(node);                
        }
        return new ReverseTreeIterator(node);
    }

    /**
     * Puts nodeToInsert just before node among this node's children and returns it, or returns
     * null if either argument is null. node must already be a child, because its index is passed
     * straight to insert.
     */
    public DataSourceTreeNode insert(DataSourceTreeNode node, DataSourceTreeNode nodeToInsert) {
        if (node == null || nodeToInsert == null) {
            return (DataSourceTreeNode)null;
        }
        // insert nodeToInsert BEFORE node
        this.insert(nodeToInsert, children.indexOf(node));

        return nodeToInsert;
    }

    /**
     * Walks up through every ancestor, so the result is true for any descendant of parent, not
     * only a direct child. A grandchild matches on the second step. With parent null the result is
     * true for any node, since the walk reaches the root, whose parent is null.
     */
    public boolean isChildOf(DataSourceTreeNode parent) {
        DataSourceTreeNode node = this;

        while (node != null) {
            if (node.getParent() == parent) {
                return true;
            }
            node = (DataSourceTreeNode)node.getParent();
        }
        return false;
    }

    public boolean hasChildren() {
        return getChildCount() > 0;
    }

    public Vector getChildren() {
        // copy the children vector, so users cannot break our vector
        if (children == null) {
            return new Vector();
        }
        return (Vector)children.clone();
    }

    /**
     * With children A, B, C: B gives A, A gives null, and a node that is not a child gives null.
     * This node must already hold a children vector.
     */
    public DataSourceTreeNode getPreviousChild(DataSourceTreeNode node) {
        int index = children.indexOf(node);

        if (index < 0) {
            return (DataSourceTreeNode)null;
        }
        if (--index >= 0) {
            return (DataSourceTreeNode)children.elementAt(index);                
        }
        return (DataSourceTreeNode)null;
    }

    /**
     * With children A, B, C: B gives C, and C or a node that is not a child gives null.
     */
    public DataSourceTreeNode getNextChild(DataSourceTreeNode node) {
        int index = children.indexOf(node);

        if (index < 0) {
            return (DataSourceTreeNode)null;
        }
        if (++index < children.size()) {
            return (DataSourceTreeNode)children.elementAt(index);                
        }
        return (DataSourceTreeNode)null;
    }

    public TreeNode getFirstChild() {
        if (hasChildren()) {
            return super.getFirstChild();
        }
        return (TreeNode)null;
    }

    public TreeNode getLastChild() {
        if (hasChildren()) {
            return super.getLastChild();
        }
        return (TreeNode)null;
    }

    /**
     * Replaces the Swing default, which prints the user object, with the class name and hex hash
     * code.
     */
    public String toString() {
        return this.getClass().getName() + "@" + Integer.toHexString(this.hashCode());
    }     
    private void writeObject(java.io.ObjectOutputStream s) throws IOException {
        s.defaultWriteObject();
    }

    private void readObject(java.io.ObjectInputStream s) throws java.io.IOException, ClassNotFoundException {
        s.defaultReadObject();
    }
}
