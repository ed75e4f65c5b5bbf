package com.klg.jclass.util.treetable;

import com.klg.jclass.util.JCEnvironment;

import java.beans.Beans;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
* Default implementation of JCTreeTableModel.
* At design time it defines two columns, and it offers a simple tree
* for use in a designer.
*/
public class EmptyTreeTableModel extends DefaultTreeModel implements JCTreeTableModel {

	public EmptyTreeTableModel(TreeNode root) {
		super(root);
	}

	public EmptyTreeTableModel(TreeNode root, boolean asksAllowsChildren) {
		super(root, asksAllowsChildren);
	}

	/**
	* Creates a simple tree with exactly two child nodes.
	*/
	public static MutableTreeNode makeDefaultTree() {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("Root");
		root.add(new DefaultMutableTreeNode("Child 1"));
		root.add(new DefaultMutableTreeNode("Child 2"));

		return root;
	}

	/**
	 * Uses JCEnvironment for the design-time check, while the column methods below use
	 * Beans.isDesignTime; the two checks must agree or cells and columns go out of step.
	 */
	public Object getValueAt(Object node, int col) {
		// Don't do anything at run time
		if (!JCEnvironment.isDesignTime())
			return null;

		return "Column " + col;
	}

	public boolean isCellEditable(Object node, int col) {
		return false;
	}

	public void setValueAt(Object value, Object node, int col) {
		return;
	}

	public Class<?> getColumnClass(int column) {
		return Object.class;
	}

	/**
	 * At run time there are zero columns, so the model shows only the tree structure.
	 */
	public int getColumnCount() {
		// Don't do anything at run time
		if (!Beans.isDesignTime())
			return 0;

		return 2;
	}

	public String getColumnName(int column) {
		// Don't do anything at run time
		if (!Beans.isDesignTime())
			return null;

		return "Column Header " + column;
	}
}
