/*
 * Static helpers for a JTree built on DefaultMutableTreeNode: expanding or collapsing every path
 * under a root, and finding the last leaf.
 */
package com.taldatec.common.tree;

import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class TreeUtils {

  public static void expandAll(JTree tree, DefaultMutableTreeNode root) {
    // Every node's path is expanded, which opens all of its ancestors. For a leaf,
    // JTree.expandPath has no effect.
    Enumeration en = root.depthFirstEnumeration();
    while (en.hasMoreElements()) {
      DefaultMutableTreeNode n = (DefaultMutableTreeNode) en.nextElement();
      TreePath p = new TreePath(n.getPath());
      tree.expandPath(p);
    }
  }

  public static void collapsAll(JTree tree, DefaultMutableTreeNode root) {
    // Postorder collapses children before their parents; leaves are skipped because they cannot be
    // collapsed.
    Enumeration en = root.depthFirstEnumeration();
    while (en.hasMoreElements()) {
      DefaultMutableTreeNode n = (DefaultMutableTreeNode) en.nextElement();
      if (!n.isLeaf()) {
        TreePath p = new TreePath(n.getPath());
        tree.collapsePath(p);
      }
    }
    TreePath p = new TreePath(root.getPath());
    tree.collapsePath(p);
  }

  /**
   * Follows the last child at each level until it reaches a leaf. For a root with children A and
   * B, where B has children C and D, the result is D. The unchecked cast assumes every child is of
   * type N.
   */
  public static <N extends TreeNode> N getLastNode(N root) {
    if (root.isLeaf()) {
      return root;
    }
    return getLastNode((N) root.getChildAt(root.getChildCount()-1));
  }

}
