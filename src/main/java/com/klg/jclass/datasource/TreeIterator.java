package com.klg.jclass.datasource;

import java.util.NoSuchElementException;
import java.util.Vector;

/**
++Synopsis
 
        A TreeIterator instance iterates over the children
        in a portion of the table tree.
++Description

-Constructor
*TreeIterator(DataSourceTreeNode startNode);
--Description
	Creates an iterator over the siblings of the received node,
	starting at that node
-----------------------------------------------------------------------------------
*/
public class TreeIterator
    implements TreeIteratorModel
{
    static final long	 serialVersionUID = 5111619483056735618L;
    /**
     * The index of the first node
     */


    protected int     	firstNode;

    /**
     * The index of the current node
     */

    protected int     	currentNode;

    /**
     * The nodes being iterated
     */

    protected Vector	children;

    /**
     * Iterates over the children of the parent of `startNode`, starting at `startNode`.
     * If `startNode` is null or has no parent, there is nothing to iterate.
     */

    public TreeIterator(DataSourceTreeNode startNode) {

	// A null start node and a root start node both give an empty list.
	DataSourceTreeNode parent = (startNode == null)
	    ? null : (DataSourceTreeNode) startNode.getParent();

	if (parent == null) {
	    children = new Vector(); // in other words, it's root
	    firstNode = 0;
	}
	else {
	    children = parent.getChildren();
	    firstNode = children.indexOf(startNode);
	}
	currentNode = firstNode; // iterate from the beginning
    }

    /**
     * TreeIteratorModel method
     */

    public Object nextElement() {
	Object nextObject = get();
	advance();

	return nextObject;
    }

    /**
     * TreeIteratorModel method
     */

    public boolean hasMoreElements() {
	return ! atEnd();
    }

    /**
     * TreeIteratorModel method
     */

    public boolean atBegin() {
	// "Begin" means the starting node's position, not index 0 of the sibling list.
	return currentNode == firstNode;
    }

    /**
     * TreeIteratorModel method
     */

    public boolean atEnd() {
	return true;
    }

    /**
     * TreeIteratorModel method
     */

    public Object get() {
	if (! atEnd()) {
	    return children.elementAt(currentNode);
	}
	else {
	    throw new NoSuchElementException("TreeIterator");
	}
    }

    /**
     * TreeIteratorModel method
     */

    public void advance() {
    }

    /**
     * TreeIteratorModel method
     */

    public void advance(int newPos) {
	// A position before the start node or past the last sibling is ignored, and the current
	// position stays unchanged.
	if (newPos >= firstNode && newPos < children.size())
	    currentNode = newPos;
    }

    /**
     * TreeIteratorModel method
     */

    public Object clone() {
	return null;	// not cloneable
    }

}
