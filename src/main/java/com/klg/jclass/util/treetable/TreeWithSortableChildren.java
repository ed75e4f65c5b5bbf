package com.klg.jclass.util.treetable;

import com.klg.jclass.util.JCIntComparator;
import com.klg.jclass.util.JCListenerList;
import com.klg.jclass.util.JCMappingSort;
import com.klg.jclass.util.swing.DefaultRowComparator;
import com.klg.jclass.util.swing.JCComparableRow;
import com.klg.jclass.util.swing.JCRowComparator;
import com.klg.jclass.util.swing.JCRowSortModel;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.HashMap;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

/**
 * TreeWithSortableChildren is a TreeTableModel that sorts the children, using any
 * column, without sorting the underlying data model.
 */
public class TreeWithSortableChildren implements JCTreeTableModel, JCRowSortModel, Serializable {

	protected JCTreeTableModel treeTableModel = null;
    protected int			   sortColumn = -1;
	protected int			   sortOrder = 1;
	protected int[][]		   keyColumnsArray;
	protected RowIntComparator rowIntComparator = new RowIntComparator();
	protected boolean		   autoSort = true;
	protected boolean		   needsResorting = true;
	protected boolean		   needsReordering = false;
	protected JCListenerList   listeners = null;
	protected Listener		   l = new Listener();
    protected HashMap<HashObject, int[]> nodeChildIndexMaps = null;
	protected JCRowComparator  rowComparator = new DefaultRowComparator(1);

	/**
	 * Constructs a TreeWithSortableChildren.
	 * @param model the data object whose children will be sorted
	 * @param comparator the comparator class who compares rows
	 */
	public TreeWithSortableChildren(JCTreeTableModel model, JCRowComparator comparator) {
		this(model);
		// The comparator replaces the default only after setModel has run.
		this.rowComparator = comparator;
	}

	/**
	 * Constructs a TreeWithSortableChildren.
	 * @param model the data object whose children will be sorted
	 */
	public TreeWithSortableChildren(JCTreeTableModel model) {
		setModel(model);
	}

	/**
	 * Returns the underlying <code>JCTreeTableModel</code>.
	 * @return the underlying <code>JCTreeTableModel</code>
	 */
	public JCTreeTableModel getModel() {
		return this.treeTableModel;
	}

	/**
	 * Sets the underlying <code>JCTreeTableModel</code>.
	 * @param model the model which will be sorted
	 */
	public void setModel(JCTreeTableModel model) {
		if (model == this.treeTableModel) {
			return;
		}
		if (this.treeTableModel != null) {
			this.treeTableModel.removeTreeModelListener(l);
		}
		this.treeTableModel = model;
		this.treeTableModel.addTreeModelListener(l);
		this.needsResorting = true;
		this.needsReordering = false;
		// A new model invalidates every cached order. The map exists only when autoSort is on, and
		// a null map means unsorted.
		this.nodeChildIndexMaps = this.autoSort ? new HashMap<HashObject, int[]>() : null;
		this.sortColumn = -1;
		if (this.treeTableModel == null) {
			this.keyColumnsArray = null;
		} else {
			int columnCount = this.treeTableModel.getColumnCount();
			int oldCount = this.keyColumnsArray == null ? 0 : this.keyColumnsArray.length;
			// Key-column settings survive a model change for the column indices both models share.
			// For example, going from 5 columns to 3 keeps entries 0 to 2.
			if (oldCount != columnCount) {
				int[][] newKeyColumns = new int[columnCount][];
				if (this.keyColumnsArray != null) {
					System.arraycopy(this.keyColumnsArray, 0, newKeyColumns, 0, Math.min(columnCount, oldCount));
				}
				this.keyColumnsArray = newKeyColumns;
			}
		}
	}

	/**
	 * Returns whether the model is set to be sorted dynamically.
	 * @return whether the model is set to be sorted dynamically
	 */
	public boolean getAutoSort() {
		return this.autoSort;
	}

	/**
	 * Sets whether the model should be sorted dynamically.  If set to true,
	 * changes to the data model or the sorting criteria will cause a re-sort
	 * to be performed.
	 * @param autoSort boolean whether the model should be sorted dynamically
	 */
	public void setAutoSort(boolean autoSort) {
		if (this.autoSort == autoSort) {
			return;
		}
		this.autoSort = autoSort;
		// Turning autoSort off leaves the current order in place. Turning it on applies any
		// pending resort or reorder.
		if (autoSort) {
            this.setDataSorted(true);
		}
	}

	/**
	 * Sets the columns used for comparing values.
	 * A null value indicates that the sort column is used for comparison.
	 * @param column the column whose key columns are being changed
	 * @param keyColumns the array of columns to be used for comparison
	 */
	public void setKeyColumns(int column, int[] keyColumns) {
		if (this.keyColumnsArray == null) {
			this.keyColumnsArray = new int[this.treeTableModel.getColumnCount()][];
		}
		this.keyColumnsArray[column] = keyColumns;
        this.needsResorting = true;
		if (this.autoSort && column == this.sortColumn) {
            this.setDataSorted(true);
		}
	}

	/**
	 * Gets the keyColumns used for comparing values.
	 * @param column the column used for sorting
	 * @return the keyColumns
	 * @see #setKeyColumns
	 */
	public int[] getKeyColumns(int column) {
		return this.keyColumnsArray[column];
	}

	/**
	 * Returns whether the data is sorted.
	 * @return whether the data is sorted
	 */
	public boolean isDataSorted() {
		return this.nodeChildIndexMaps != null;
	}

	/**
     * Sets whether the data is sorted.
	 * @param sortData whether the data should be sorted
	 */
	public void setDataSorted(boolean sortData) {
		// A sort column of -1 means unsorted, so sorting cannot be turned on until a column is
		// chosen.
		if (sortData && this.sortColumn == -1) {		// don't allow if no sort column
			return;
		}
		if (!sortData && isDataSorted()) {
			// clear the sort column so the nodes are shown in model order
            this.needsReordering = true;
			this.sortColumn = -1;
			this.nodeChildIndexMaps = null;
			this.needsResorting = false;
		}
        // When only the direction changed, the cached arrays stay valid because direction is
        // applied at read time. Passing false keeps them, and only a new sort column or new key
        // columns rebuilds the map.
        if (this.needsResorting || this.needsReordering) {
			if (this.needsResorting) {
                this.nodeChildIndexMaps = new HashMap<HashObject, int[]>();
				this.needsReordering = false;
			}
            postTreeStructureChanged(null, false);
            this.needsResorting = false;
		}
	}

	/**
	 * Returns the index of the column in the model which is sorted by.
	 * @return the index of the column in the model which is sorted by
	 */
	public int getSortColumn() {
		return this.sortColumn;
	}

	/**
	 * Sets the index of the column which will be sorted by.
	 * @param sortColumn the column to order by
	 */
	public void setSortColumn(int sortColumn) {
		if (this.sortColumn == sortColumn) {
			return;
		}
		// Only the upper bound is checked here.
		if (this.treeTableModel != null &&
			this.treeTableModel.getColumnCount() <= sortColumn) {
			throw new IllegalArgumentException("index value greater than number of columns");
		}
		this.sortColumn = sortColumn;
		this.needsResorting = true;
		if (this.autoSort) {
            this.setDataSorted(true);
		}
	}

	/**
	 * Return the current sort order.
	 * @return the sort order (ascending or descending)
	 */
	public int getSortOrder() {
		return this.sortOrder;
	}

	/**
	 * Set the sort order for the model.
	 * A value of 1 sorts ascending; any other value sorts descending.
	 * @param sortOrder the sort order (ascending or descending)
	 */
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
		// Only the reading direction changes, so no resort is needed.
		this.needsReordering = true;
		if (this.autoSort) {
            this.setDataSorted(true);
		}
	}

	/**
	 * Toggle the sort order for the model (ascending/descending).
	 */
	public void toggleSortOrder() {
		// Any value other than 1 counts as descending, so it toggles to 1.
		this.sortOrder = this.sortOrder == 1 ? -1 : 1;
		this.needsReordering = true;
		if (this.autoSort) {
            this.setDataSorted(true);
		}
	}

	/**
	 * This returns null when children should appear in model order: no sort column, no children,
	 * or sorting off. Otherwise it returns the model indices in ascending sorted order, cached per
	 * parent until the next invalidation.
	 */
	protected int[] getIndices(Object parent) {
		int childCount = this.treeTableModel.getChildCount(parent);
		if (this.sortColumn == -1 || childCount == 0) {
			return null;
		}
        if (this.nodeChildIndexMaps == null) {
			return null;
		}
		// A fresh key is built for each lookup. It matches a stored one only while the parent node
		// is still reachable and is the same instance.
		HashObject ho = new HashObject(parent);
        int[] indices = this.nodeChildIndexMaps.get(ho);
		if (indices == null) {
            indices = new int[childCount];
            for (int i = 0; i < indices.length; i++) {
                indices[i] = i;
            }
			// The comparator reads its parent from this shared field, so a sort must finish before
			// another parent is sorted.
			this.rowIntComparator.parent = parent;
			if (this.keyColumnsArray == null) {
				this.keyColumnsArray = new int[this.treeTableModel.getColumnCount()][];
			}
			// default is to sort by sort column:
			int[] keyColumns = new int[] { this.sortColumn };
			// The key columns are set again before every sort. A null entry for the sort column
			// means that column alone is the key.
			this.rowComparator.setKeyColumns(this.keyColumnsArray[this.sortColumn] != null ? this.keyColumnsArray[this.sortColumn] : keyColumns);
            JCMappingSort.sort(this.rowIntComparator, indices);
            this.nodeChildIndexMaps.put(ho, indices);
		}
		return indices;
	}

    /**
	 * Adds a listener for the TreeModelEvent posted after the tree changes.
	 * @param l TreeModelListener
	 */
	public void addTreeModelListener(TreeModelListener l) {
		this.listeners = JCListenerList.add(this.listeners, l);
	}

	/**
	 * Removes a listener previously added with addTreeModelListener().
	 * @param l  TreeModelListener
	 */
	public void removeTreeModelListener(TreeModelListener l) {
		this.listeners = JCListenerList.remove(this.listeners, l);
	}

	/**
	 * Returns the child of parent at the given index in sorted order.
	 */
    public Object getChild(Object parent, int index) {
		int[] indices = getIndices(parent);
		if (indices != null) {
			if (this.sortOrder == 1) {
				index = indices[index];
			} else {
				// Descending order reads the same ascending index array from its far end. With
				// indices {2, 0, 1} and sortOrder -1, view index 0 maps to indices[2], which is
				// model child 1.
				index = indices[indices.length - index - 1];
			}
		}
        return this.treeTableModel.getChild(parent, index);
    }

	/**
	 * Implementation of the TreeModel interface.
	 */
	public int getChildCount(Object parent) {
        return this.treeTableModel.getChildCount(parent);
    }

	/**
	 * Returns the index of the specified child in the parent.
	 */
    public int getIndexOfChild(Object parent, Object child) {
        int indexOfChild = this.treeTableModel.getIndexOfChild(parent, child);
        if (indexOfChild < 0) {
            return indexOfChild;
        }
        int[] indices = getIndices(parent);
		if (indices == null) {
            return indexOfChild;
		}
		for (int i = 0; i < indices.length; i++) {
			if (indices[i] == indexOfChild) {
				// This inverts the mapping in getChild: the position of the model index, counted
				// from the end when descending. It costs a linear scan per call.
				return this.sortOrder == 1 ? i : indices.length - i - 1;
			}
		}
		// This is reached when the model reports a child index that the cached array does not
		// hold, for example when the cached array is stale.
		throw new IllegalArgumentException("Node not child of specified parent");
	}

	/**
	 * Returns the root of the tree.
	 */
    public Object getRoot() {
        return this.treeTableModel.getRoot();
	}

	/**
	 * Returns true if node is a leaf.
	 */
    public boolean isLeaf(Object node) {
        return this.treeTableModel.isLeaf(node);
	}

	/**
	 * Called when the user has altered the value for the item
	 * identified by path to newValue. See Swing API documentation for
	 * further details on this method.
	 */
	public void valueForPathChanged(TreePath path, Object newValue) {
        this.treeTableModel.valueForPathChanged(path, newValue);
	}

// Implementation of the JCTreeTableModel interface:

	/**
	 * Returns the value of node.
	 */
    public Object getValueAt(Object node, int column) {
        return this.treeTableModel.getValueAt(node, column);
	}

	/**
	 * Returns true if the object node is editable.
	 */
    public boolean isCellEditable(Object node, int column) {
        return this.treeTableModel.isCellEditable(node, column);
	}

	/**
	 * Sets the value for node.
	 */
    public void setValueAt(Object value, Object node, int column) {
        this.treeTableModel.setValueAt(value, node, column);
	}

	public Class<?> getColumnClass(int column) {
        return this.treeTableModel.getColumnClass(column);
	}

	public int getColumnCount() {
        return this.treeTableModel.getColumnCount();
	}

	public String getColumnName(int column) {
        return this.treeTableModel.getColumnName(column);
	}

	protected static Object getNode(TreePath path) {
		return path.getLastPathComponent();
	}

	/**
	 * Post a structure changed object.
	 */
	protected void postTreeStructureChanged(TreeModelEvent e) {
		postTreeStructureChanged(e, true);
	}

	/**
	 * Post a structure changed object.
	 */
	protected void postTreeStructureChanged(TreeModelEvent e, boolean resetOrders) {
		if (e == null) {
			// A null event means the whole tree changed from the root down.
			e = new TreeModelEvent(this, new TreePath(this.treeTableModel.getRoot()), null, null);
		}
		if (resetOrders) {
            // When autoSort is off, the map becomes null and the tree falls back to model order
            // until setDataSorted(true) is called.
            this.nodeChildIndexMaps = this.autoSort ? new HashMap<HashObject, int[]>() : null;
            this.needsResorting = true;
		}
		Enumeration e2 = JCListenerList.elements(this.listeners);
		while (e2.hasMoreElements()) {
			((TreeModelListener)e2.nextElement()).treeStructureChanged(e);
		}
	}

// inner classes

	class RowIntComparator implements JCIntComparator {
    	protected ComparableRow r1 = new ComparableRow();
    	protected ComparableRow r2 = new ComparableRow();
		public Object parent = null;

		public int compare(int n1, int n2) {
			// The compared values are model child indices. The two row objects are reused for
			// every comparison.
			this.r1.row = n1;
			this.r1.node = TreeWithSortableChildren.this.treeTableModel.getChild(this.parent, n1);
			this.r2.row = n2;
			this.r2.node = TreeWithSortableChildren.this.treeTableModel.getChild(this.parent, n2);
			return TreeWithSortableChildren.this.rowComparator.compare(this.r1, this.r2);
		}
	}

	class ComparableRow implements JCComparableRow {
		public Object node = null;
		public int row;
		public Object getValueAt(int column) {
			return TreeWithSortableChildren.this.treeTableModel.getValueAt(this.node, column);
		}
		public int getRowIndex() {
			return this.row;
		}
	}

    // Map key that holds its node weakly; two keys are equal only
    // while they refer to the same live node.
    public static class HashObject {
        java.lang.ref.WeakReference<Object> weak;
        
        public HashObject(Object obj) {
            weak = new java.lang.ref.WeakReference<Object>(obj);
        }
        
        /**
         * A key whose node has been collected equals nothing, not even itself, so a dead entry is
         * never matched again. Equality is node identity, not equals().
         */
        public boolean equals(Object obj) {
            Object thisRef = weak.get();
            Object thatRef = null;
            if (obj != null) {
                thatRef = ((HashObject)obj).weak.get();
            }
            return thisRef != null && thisRef == thatRef;
        }
        
        /**
         * The hash falls to 0 once the node is collected, so a live key's hash can change while it
         * sits in the map.
         */
        public int hashCode() {
            Object thisRef = weak.get();
            if (thisRef == null) {
                return 0;
            } else {
                return thisRef.hashCode();
            }
        }
    }
    
	class Listener implements TreeModelListener {
		/**
		 * This re-sources the event so listeners see this model as its source. The path, indices
		 * and children are passed through unchanged.
		 */
		protected TreeModelEvent convertTreeEvent(TreeModelEvent origEvent) {
			if (origEvent == null) {
				return null;
			} else {
				return new TreeModelEvent(TreeWithSortableChildren.this,
										  origEvent.getTreePath(),
										  origEvent.getChildIndices(),
										  origEvent.getChildren());
			}
		}

		// Implementation of the TreeModelListener interface:

		// If any of the nodes being changed affect the ordering which we have imposed
		// on the nodes, then we need to re-sort the nodes.  This requires us to
		// destroy the cached order information, which cuts off any upward propagation
		// of the events.  Therefore we must generate our own event if we handle the
		// nodes changed before propagating it.

		public void treeNodesChanged(TreeModelEvent e) {
			TreeModelEvent newEvent = null;
			if (e == null) {
				newEvent = new TreeModelEvent(TreeWithSortableChildren.this,
									  			  new TreePath(TreeWithSortableChildren.this.treeTableModel.getRoot()),
										  null, null);
			}
			if (TreeWithSortableChildren.this.nodeChildIndexMaps == null) {
				// not sorted: pass the event on unchanged
				newEvent = convertTreeEvent(e);
				if (newEvent == null) {
					return;
				}
			}
			// propagate the new event if we have one, otherwise reset the cached order
			if (newEvent != null) {
				Enumeration e2 = JCListenerList.elements(TreeWithSortableChildren.this.listeners);
				while (e2.hasMoreElements()) {
					((TreeModelListener)e2.nextElement()).treeNodesChanged(newEvent);
				}
			} else {
				// While sorted, the incoming event's child indices no longer match the imposed
				// order. When autoSort is on the cache is dropped, and a nodes-changed event for the
				// root is sent in its place by the recursive call.
				TreeWithSortableChildren.this.nodeChildIndexMaps = TreeWithSortableChildren.this.autoSort ? new HashMap<HashObject, int[]>() : TreeWithSortableChildren.this.nodeChildIndexMaps;
				TreeWithSortableChildren.this.needsResorting = true;
				treeNodesChanged(null);
			}
		}
		public void treeNodesInserted(TreeModelEvent e) {
			TreeModelEvent newEvent = convertTreeEvent(e);
			if (newEvent == null) {
				return;
			}
			if (TreeWithSortableChildren.this.nodeChildIndexMaps != null && TreeWithSortableChildren.this.sortColumn != -1) {
				// Model-order indices do not match the sorted view, so the parent is reported as restructured.
				TreeWithSortableChildren.this.postTreeStructureChanged(new TreeModelEvent(TreeWithSortableChildren.this, e.getTreePath()));
				return;
			}
			// An insertion shifts the model indices, so every cached order is discarded. When
			// unsorted, listeners get the original model-order indices, re-sourced to this model.
			TreeWithSortableChildren.this.nodeChildIndexMaps = TreeWithSortableChildren.this.autoSort ? new HashMap<HashObject, int[]>() : null;
			TreeWithSortableChildren.this.needsResorting = true;
			Enumeration e2 = JCListenerList.elements(TreeWithSortableChildren.this.listeners);
			while (e2.hasMoreElements()) {
				((TreeModelListener)e2.nextElement()).treeNodesInserted(newEvent);
			}
		}
		public void treeNodesRemoved(TreeModelEvent e) {
			TreeModelEvent newEvent = convertTreeEvent(e);
			if (newEvent == null) {
				return;
			}
			if (TreeWithSortableChildren.this.nodeChildIndexMaps != null && TreeWithSortableChildren.this.sortColumn != -1) {
				// Model-order indices do not match the sorted view, so the parent is reported as restructured.
				TreeWithSortableChildren.this.postTreeStructureChanged(new TreeModelEvent(TreeWithSortableChildren.this, e.getTreePath()));
				return;
			}
			TreeWithSortableChildren.this.nodeChildIndexMaps = TreeWithSortableChildren.this.autoSort ? new HashMap<HashObject, int[]>() : null;
			TreeWithSortableChildren.this.needsResorting = true;
			Enumeration e2 = JCListenerList.elements(TreeWithSortableChildren.this.listeners);
			while (e2.hasMoreElements()) {
				((TreeModelListener)e2.nextElement()).treeNodesRemoved(newEvent);
			}
		}
		public void treeStructureChanged(TreeModelEvent e) {
			TreeWithSortableChildren.this.postTreeStructureChanged(e);
		}
	}
}
