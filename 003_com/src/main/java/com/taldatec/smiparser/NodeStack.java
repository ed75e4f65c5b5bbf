/*
 * Builds a tree bottom-up. openNode saves the enclosing mark and records the current stack height,
 * and closeNode pops every node pushed since then, attaches each as a child of the given node, and
 * pushes that node back. Each closeNode must pair with an earlier openNode.
 */
package com.taldatec.smiparser;

import java.util.Stack;

/**
 * Stack of parse tree nodes used while building the syntax tree.
 */
class NodeStack {

	private Stack nodes = new Stack();
	private Stack marks = new Stack();
	private int nodeCount = 0;
	private int markIndex = 0;
	private boolean rootPending;
	private Node rootNode;

	final void pushNode(Node n) {
		nodes.push(n);
		nodeCount++;
	}

	private Node popNode() {
		if (--nodeCount < markIndex) {
			markIndex = ((Integer) marks.pop()).intValue();
		}
		return (Node) nodes.pop();
	}

	final Node peekNode() {
		return (Node) nodes.peek();
	}

	final void closeMark() {
		while (nodeCount > markIndex) {
			popNode();
		}
		markIndex = ((Integer) marks.pop()).intValue();
	}

	final void openNode(Node n) {
		marks.push(new Integer(markIndex));
		markIndex = nodeCount;
		n.jjtOpen();
		if (rootPending) {
			rootPending = false;
			rootNode = n;
		}
	}

	final Node getRoot() {
		return rootNode;
	}

	final void closeNode(Node n, boolean condition) {
		int childCount = nodeCount - markIndex;
		markIndex = ((Integer) marks.pop()).intValue();
		// When false, the children stay on the stack and n is never pushed.
		if (!condition) {
			return;
		}
		// Pops arrive last-first, so with three children the indices go 2, 1, 0, which keeps the
		// source order.
		while (childCount-- > 0) {
			Node child = popNode();
			child.jjtSetParent(n);
			n.jjtAddChild(child, childCount);
		}
		n.jjtClose();
		pushNode(n);
	}

	final void setRootPending(boolean b) {
		rootPending = true;
	}
}
