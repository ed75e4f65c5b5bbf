package com.klg.jclass.util.treetable;

import com.klg.jclass.util.JCListenerList;

import java.io.Serializable;
import java.util.Enumeration;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
* Class to mirror a TreeModel but only displaying branches.
*/
public class BranchTree implements TreeModel, Serializable {
	protected TreeModel tree;
	protected JCListenerList listeners = null;

	/**
	 * Forwards events from the wrapped model to this model's listeners, with leaf children
	 * filtered out.
	 */
	class Listener implements TreeModelListener {
		private boolean removing;

		private int countBranches(Object parent, int end) {
			int count = 0;
			for (int j = 0; j < end; j++) {
				if (!tree.isLeaf(tree.getChild(parent, j)))
					count++;
			}
			return count;
		}

		protected TreeModelEvent convertTreeEvent(TreeModelEvent e) {
			// Picks which child indices to include
			Object obj = getNode(e.getTreePath());
			// The returned count is discarded; removing this call changes nothing else in the
			// method.
			tree.getChildCount(obj);
			int[] cis = e.getChildIndices();
			Object[] children = e.getChildren();
			int[] temp = new int[cis.length];   // space to hold some ints
			int length = 0;
			for (int i = 0; i < cis.length; i++) {
				int ci = cis[i];
				Object child = null;
				// The event's children are used when present; otherwise the child is looked up, and
				// for removals that lookup can fail or return null.
				try {
					child = children != null ? children[i] : tree.getChild(obj, ci);
				} catch (ArrayIndexOutOfBoundsException ex) {
					// swallow
				}
				// Children that are missing or not leaves are kept, so removed branches are still
				// reported. The indices are converted to branch-only positions.
				if (child == null || !tree.isLeaf(child)) {
					int pos = removing ? countBranches(obj, ci - i) + length : countBranches(obj, ci);
					temp[length++] = pos;
				}
			}

			// Returns null when every affected child was a leaf, so no event is fired.
			if (length == 0)
				return null;

			int[] cis2 = new int[length];
			System.arraycopy(temp, 0, cis2, 0, length);

			// Children are passed as null; listeners see only indices.
			return new TreeModelEvent(BranchTree.this, e.getTreePath(), cis2, null);
		}

		public void treeNodesChanged(TreeModelEvent e) {
			TreeModelEvent event = convertTreeEvent(e);
			if (event == null)
				return;

			Enumeration enumeration = JCListenerList.elements(listeners);
			while (enumeration.hasMoreElements()) {
				((TreeModelListener) enumeration.nextElement()).treeNodesChanged(event);
			}
		}

		public void treeNodesInserted(TreeModelEvent e) {
			TreeModelEvent event = convertTreeEvent(e);
			if (event == null)
				return;

			Enumeration enumeration = JCListenerList.elements(listeners);
			while (enumeration.hasMoreElements()) {
				((TreeModelListener) enumeration.nextElement()).treeNodesInserted(event);
			}
		}

		public void treeNodesRemoved(TreeModelEvent e) {
			TreeModelEvent event;
			removing = true;
			try {
				event = convertTreeEvent(e);
			} finally {
				removing = false;
			}
			if (event == null)
				return;

			Enumeration enumeration = JCListenerList.elements(listeners);
			while (enumeration.hasMoreElements()) {
				((TreeModelListener) enumeration.nextElement()).treeNodesRemoved(event);
			}
		}

		public void treeStructureChanged(TreeModelEvent e) {
			// Structure changes are always forwarded, because any subtree may have gained or lost
			// branches.
			TreeModelEvent event = new TreeModelEvent(BranchTree.this, e.getTreePath());
			Enumeration enumeration = JCListenerList.elements(listeners);
			while (enumeration.hasMoreElements()) {
				((TreeModelListener) enumeration.nextElement()).treeStructureChanged(event);
			}
		}

	}

	/**
	 * Registers on the wrapped model for the life of this object, and nothing here ever removes
	 * that listener.
	 */
	public BranchTree(TreeModel tree) {
		this.tree = tree;

		tree.addTreeModelListener(new Listener());
	}

	public void addTreeModelListener(TreeModelListener l) {
		listeners = JCListenerList.add(listeners, l);
	}

	public void removeTreeModelListener(TreeModelListener l) {
		listeners = JCListenerList.remove(listeners, l);
	}

	/**
	 * Maps a branch-only index to a child by counting non-leaf siblings. For children L,B1,L,B2,
	 * index 1 gives B2. Returns null when index is past the last branch.
	 */
	public Object getChild(Object parent, int index) {
		int count = tree.getChildCount(parent);

		for (int i = 0; i < count; i++) {
			Object child = tree.getChild(parent, i);
			if (!tree.isLeaf(child)) {
				if (index == 0)
					return child;
				index--;
			}
		}

		// Child wasn't found
		return null;
	}

	/**
	* Returns the number of non-leaf children of the specified parent
	*/
	public int getChildCount(Object parent) {
		int count = 0;

		int n = tree.getChildCount(parent);
		for (int i = 0; i < n; i++) {
			Object child = tree.getChild(parent, i);
			if (!tree.isLeaf(child)) // skip leaves
				count++;
		}

		return count;
	}

	/**
	* Returns index (0 based) of the child in its parent node (only counting non-leaf siblings)
	*/
	public int getIndexOfChild(Object parent, Object child) {
		int number = 0;
		int count = tree.getChildCount(parent);

		for (int i = 0; i < count; i++) {
			Object child_i = tree.getChild(parent, i);
			if (!tree.isLeaf(child_i)) {
				if (child == child_i)
					return number;
				number++;
			}
		}

		// Child wasn't found
		return -1;
	}

	public Object getRoot() {
		return tree.getRoot();
	}

	/**
	* Always returns false
	*/
	public boolean isLeaf(Object node) {
		return false;
	}

	public void valueForPathChanged(TreePath path, Object newValue) {
		tree.valueForPathChanged(path, newValue);
	}

	protected static Object getNode(TreePath path) {
		return path.getLastPathComponent();
	}
}
