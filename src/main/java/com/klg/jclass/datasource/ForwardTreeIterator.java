package com.klg.jclass.datasource;

/**
 * Forward iterator traverses the nodes in forward order. 
 * It is at the end after the last child.
*/
public class ForwardTreeIterator extends TreeIterator {
static final long serialVersionUID = -3246997801699391556L;

    public ForwardTreeIterator(DataSourceTreeNode startNode) {
        super (startNode);        
    }

    public Object clone() {
        // firstNode and currentNode are indexes into children, so the clone restarts at the first
        // node, not at the current position.
        DataSourceTreeNode childNode = (DataSourceTreeNode)children.elementAt(firstNode);         
        return new ForwardTreeIterator(childNode);        
    }

    public boolean atEnd() {
        // The end is one past the last index, so a full pass visits every child once.
        return (currentNode == children.size());
    }

    public void advance() {
        if (!atEnd()) {
            ++currentNode;    
        }
    }
}
