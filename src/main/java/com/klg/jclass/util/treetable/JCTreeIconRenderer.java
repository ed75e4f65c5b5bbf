package com.klg.jclass.util.treetable;

import javax.swing.Icon;
import javax.swing.tree.TreeModel;

/**
* Interface for icon renderers for rows in JCTreeTableModel's
*/
public interface JCTreeIconRenderer {

	/**
	* Method called to get the icon to render for a given tree row.
	*/
	public Icon getNodeIcon(TreeModel model, Object parent,
							Object node, Class<?> colclass,
							boolean isOpen, boolean isTreeColumn,
							Icon icon);
}
