/*
 * Flattens a JCTreeTableModel into table rows, with every node, the root included, becoming one
 * row in depth-first preorder. initMappings builds two matching maps in one walk: rowMap from row
 * number to TreePath, and treeMap from TreePath back to row number. Both are built lazily by the
 * first lookup and kept until resetMappings clears them, so tree changes show only after a reset.
 * Column calls go straight to the tree model.
 */
package com.klg.jclass.util.treetable;

import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;
import javax.swing.tree.TreePath;

/**
* Class to mirror a TreeModel as a TableModel.
*/
public class TableFromTreeTable implements TableModel {
	protected JCTreeTableModel treetable = null;
	protected ArrayList<TreePath> rowMap = null;
	protected int hashInt = 0;
	protected Hashtable<TreePath, Integer> treeMap = null;

	public TableFromTreeTable(JCTreeTableModel treetable) {
		this.treetable = treetable;
	}

	/**
	 * Recursive preorder walk where each child takes the next row before its own subtree. A root
	 * with branch A (child A1) and leaf B gives root 0, A 1, A1 2, B 3.
	 */
	protected void addKids(TreePath path, Object node) {
		int count = treetable.getChildCount(node);

		for (int i = 0; i < count; i++) {
			Object child = treetable.getChild(node, i);
			TreePath mypath = path.pathByAddingChild(child);
			rowMap.add(mypath);
			treeMap.put(mypath, new Integer(hashInt++));

			if (!treetable.isLeaf(child))
				addKids(mypath, child);
		}
	}

	protected void initMappings() {
		rowMap = new ArrayList<>();
		treeMap = new Hashtable<>();
		hashInt = 0; // next row number to assign

		TreePath tp = new TreePath(treetable.getRoot());
		rowMap.add(tp);
		treeMap.put(tp, new Integer(hashInt++));
		addKids(tp, treetable.getRoot());
	}

	protected void resetMappings() {
		rowMap = null;
		treeMap = null;
		hashInt = 0;
	}

	protected Object rowToNode(int row) {
		TreePath path = rowToTreePath(row);
		return path.getLastPathComponent();
	}

	protected TreePath rowToTreePath(int row) {
		if (rowMap == null) {
			initMappings();
		}

		if (row > rowMap.size()) {
			throw new IndexOutOfBoundsException("row = " + row + " > "
												+ rowMap.size());
		}

		return rowMap.get(row);
	}

	/**
	 * Lookup relies on TreePath equality by components, so a newly built path to a mapped node
	 * finds its row; a null or unmapped path gives -1.
	 */
	protected int treePathToRow(TreePath path) {
		if (treeMap == null) {
			initMappings();
		}

		if (path != null) {
			// get the row location
			Integer val = treeMap.get(path);
			if (val != null)
				return val.intValue();
		}

		return -1;
	}

	public int getRowCount() {
		if (rowMap == null) {
			initMappings();
		}

		return rowMap.size();
	}

	public int getColumnCount() {
		return treetable.getColumnCount();
	}

	public String getColumnName(int column) {
		return treetable.getColumnName(column);
	}

	public Class<?> getColumnClass(int column) {
		return treetable.getColumnClass(column);
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		Object node = rowToNode(rowIndex);
		return treetable.isCellEditable(node, columnIndex);
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		Object node = rowToNode(rowIndex);
		return treetable.getValueAt(node, columnIndex);
	}

	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		Object node = rowToNode(rowIndex);
		treetable.setValueAt(aValue, node, columnIndex);
	}

	/**
	 * No listeners are kept and no table events are fired.
	 */
	public void addTableModelListener(TableModelListener l) {
	}

	public void removeTableModelListener(TableModelListener l) {
	}
}
