/*
 * Builds the parse tree with two stacks: one holds the nodes, the other holds marks, each the node
 * count when a scope opened. Opening a node saves the current mark. Closing it makes every node
 * above that mark its child and pushes the finished node back, so opens and closes must pair.
 */
package com.taldatec.smiparser;

import java.util.Stack;

/**
 * The <code>NodeStack</code> holds the nodes created
 * while parsing SMI statements, together with the marks
 * of the currently open node scopes.
 */
final class NodeStack {
  private Stack nodes = new Stack();
  private Stack marks = new Stack();
  private int nodeCount = 0;
  private int mark = 0;
  private boolean rootPending;
  private Node root;

  final void pushNode(Node n) {
    nodes.push(n);
    nodeCount++;
  }

  private Node popNode() {
    if (--nodeCount < mark) {
      mark = ((Integer)marks.pop()).intValue();
    }
    return (Node)nodes.pop();
  }

  final Node peekNode() {
    return (Node)nodes.peek();
  }

  final void popToMark() {
    while (nodeCount > mark) {
      popNode();
    }
    mark = ((Integer)marks.pop()).intValue();
  }

  final void openNode(Node n) {
    int m = mark;
    marks.push(m);
    mark = nodeCount;
    n.jjtOpen();
    if (rootPending) {
      rootPending = false;
      root = n;
    }
  }

  final Node getRoot() {
    return root;
  }

  final void closeNode(Node n) {
    // With a count of 5 and a mark of 2, three nodes are popped and added at indexes 2, 1 and 0.
    int num = nodeCount - mark;
    mark = ((Integer)marks.pop()).intValue();
    while (num-- > 0) {
      Node c = popNode();
      c.jjtSetParent(n);
      n.jjtAddChild(c, num);
    }
    n.jjtClose();
    pushNode(n);
  }

  final void requestRoot() {
    rootPending = true;
  }

}
