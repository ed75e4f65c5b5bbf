package com.klg.jclass.util.treetable;

import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.tree.TreeModel;

/**
* Default tree icon renderer which returns the given icon unchanged.
*/
public class DefaultTreeIconRenderer implements JCTreeIconRenderer, Serializable {

	/**
	* Method called to get the icon to render for a given tree row
	*/
	public Icon getNodeIcon(TreeModel model, Object parent,
							Object node, Class<?> colclass,
							boolean isOpen, boolean isTreeColumn,
							Icon icon) {
		// Returns the passed icon even when it is null.
		return icon;
	}

}
