package com.klg.jclass.util.treetable;

import javax.swing.tree.TreeModel;

/**
* Interface used by JCTreeTable. All you need to do is to add
* column to a TreeModel and you have a TreeTableModel.
*
* @see EmptyTreeTableModel
*/
public interface JCTreeTableModel extends TreeModel {
	/**
	* Returns the value to be displayed for node <code>node</code> and column <code>column</code>.
	*
	* @param    node            the tree node
	* @param    column          the column index
	*/
	public Object getValueAt(Object node, int column);

	/**
	* Indicates whether the cell for node <code>node</code> and column <code>column</code> is editable
	*
	* @param    node            the tree node
	* @param    column          the column index
	* @return	true if the cell is editable.
	*/
	public boolean isCellEditable(Object node, int column);

	/**
	* Sets the value of node <code>node</code> to <code>object</code>.
	*
	* @param    node            the tree node
	* @param    column          the column index
	* @param    object          the new value of node <code>node</code>
	*/
	public void setValueAt(Object object, Object node, int column);

	/**
	 * Column metadata is the same for every node; columns do not vary by row.
	 */
	public Class<?> getColumnClass(int column);
	public int getColumnCount();
	public String getColumnName(int column);
}
