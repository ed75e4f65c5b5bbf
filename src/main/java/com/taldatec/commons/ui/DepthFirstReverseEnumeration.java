/*
 * Walks a Swing tree backwards in preorder from a start node by repeated getPreviousNode calls,
 * optionally yielding the start node itself first. Iteration ends once the root, which has no
 * parent, has been returned.
 */
package com.taldatec.commons.ui;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

public class DepthFirstReverseEnumeration
    implements Enumeration<DefaultMutableTreeNode>
{

    private DefaultMutableTreeNode startNode, currentNode;
    private boolean includeStartNode = true;

    public DepthFirstReverseEnumeration(
        DefaultMutableTreeNode startNode,
        boolean includeStartNode)
    {
        this.includeStartNode = includeStartNode;
        this.startNode = startNode;
        currentNode = null;
    }

    public boolean hasMoreElements() {
        // Before the first call, an element exists if the start node is included or is not the
        // root; afterwards, elements remain until the current node is the root.
        return ((currentNode == null) && (startNode != null)
                && (includeStartNode || (startNode.getParent() != null))) ||
            ((currentNode != null) && (currentNode.getParent() != null));
    }

    public DefaultMutableTreeNode nextElement() {
        // On the first call the start node is either returned or skipped in favor of its
        // predecessor.
        if (currentNode == null) {
            currentNode = startNode;
            if (includeStartNode) return currentNode;
            currentNode = currentNode.getPreviousNode();
        } else {
            currentNode = currentNode.getPreviousNode();
        }
        return currentNode;
    } // nextElement()
}
