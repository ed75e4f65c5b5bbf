package com.taldatec.smiparser;

/**
 * A node of the parse tree built with the {@link NodeStack}.
 */
public interface Node {

  /** Called when the node's scope is opened, before its children are parsed. */
  void jjtOpen();

  /** Called when the node's scope is closed, after its children were added. */
  void jjtClose();

  /**
   * closeNode sets the parent just before adding this node as a child of n.
   */
  void jjtSetParent(Node n);

  /** Adds a child at the given index (children are added last first). */
  void jjtAddChild(Node n, int i);
}
