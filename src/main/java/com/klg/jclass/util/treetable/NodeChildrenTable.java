package com.klg.jclass.util.treetable;

import com.klg.jclass.util.JCListenerList;

import java.io.Serializable;
import java.util.Enumeration;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;
import javax.swing.tree.TreePath;

/**
* Class to mirror the children of a Tree Node
*/
public class NodeChildrenTable implements TableModel,
							   Serializable {
	protected JCListenerList listeners = null;
	protected JCTreeTableModel treetable;
	protected TreePath path = null;

	/**
	* Constructs a table mirror of a given node's children
	* @param treetable the TreeTable which contains the node to display
	*/
	public NodeChildrenTable(JCTreeTableModel treetable) {
		this.treetable = treetable;
	}

	/**
	* Constructs a table mirror of a given node's children
	* @param treetable the TreeTable which contains the node to display
	* @param tp the TreePath of the parent of the rows
	*/
	public NodeChildrenTable(JCTreeTableModel treetable, TreePath tp) {
		this(treetable);
		setParentPath(tp);
	}

	public TreePath getParentPath() {
		return path;
	}

	/**
	 * Skips the update and the event when the path is identical or equal to the current one.
	 * Setting null clears the rows, since getRowCount then returns 0.
	 */
	public void setParentPath(TreePath tp) {
		if (this.path == tp)
			return;

		if (path != null && path.equals(tp))
			return;

		// After any change of parent a whole-table tableChanged event is fired.
		path = tp;
		// Build a table model event
		TableModelEvent event = new TableModelEvent(this);

		// Fire the event
		Enumeration enumeration = JCListenerList.elements(listeners);
		while (enumeration.hasMoreElements()) {
			((TableModelListener) enumeration.nextElement()).tableChanged(event);
		}
	}

	/**
	 * Needs a non-null parent path, unlike getRowCount; with no path this throws
	 * NullPointerException.
	 */
	public boolean isLeaf(int row) {
		Object parent = path.getLastPathComponent();

		return treetable.isLeaf(treetable.getChild(parent, row));
	}

	public void addTableModelListener(TableModelListener l) {
		listeners = JCListenerList.add(listeners, l);
	}

	public void removeTableModelListener(TableModelListener l) {
		listeners = JCListenerList.remove(listeners, l);
	}

	public Class<?> getColumnClass(int columnIndex) {
		return treetable.getColumnClass(columnIndex);
	}

	public int getColumnCount() {
		return treetable.getColumnCount();
	}

	public String getColumnName(int columnIndex) {
		return treetable.getColumnName(columnIndex);
	}

	public int getRowCount() {
		// If no parent path has been set return zero rows
		if (path == null)
			return 0;

		Object node = path.getLastPathComponent();
		return treetable.getChildCount(node);
	}

	/**
	 * Row i is the i-th child of the parent node, so rows follow the child order of the model.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object parent = path.getLastPathComponent();
		Object node = treetable.getChild(parent, rowIndex);

		return treetable.getValueAt(node, columnIndex);
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		Object parent = path.getLastPathComponent();
		Object node = treetable.getChild(parent, rowIndex);

		return treetable.isCellEditable(node, columnIndex);
	}

	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		Object parent = path.getLastPathComponent();
		Object node = treetable.getChild(parent, rowIndex);

		treetable.setValueAt(aValue, node, columnIndex);
	}
}
