/*
 * Renders log4j category nodes in a tree, showing only the last segment of each dotted name and
 * colouring the text by the category's own level.
 */
package com.taldatec.common.log;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.apache.log4j.Category;
import org.apache.log4j.Level;

public class CategoryTreeCellRenderer extends DefaultTreeCellRenderer
{

  /**
   * The colour is set before calling super, which takes the foreground from the non-selection
   * colour when the cell is not selected. Values must be DefaultMutableTreeNode instances.
   */
  public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                boolean selected,
                                                boolean expanded,
                                                boolean leaf, int row,
                                                boolean hasFocus)
  {
    Object obj = ( (DefaultMutableTreeNode) value).getUserObject();
    if (obj instanceof Category)
    {
      Category node = (Category) obj;
      applyLevelColor(node);
      super.getTreeCellRendererComponent(tree, value, selected, expanded,
                                         leaf, row, hasFocus);
      // show only the last part of the category name
      String s = node.getName();
      // For example, "SNMP.GET.Request" shows as "Request"; a name without dots is shown whole.
      int ind = s.lastIndexOf('.');
      if (ind >= 0)
        setText( s.substring(ind + 1));
      else
        setText( ( (Category) obj).getName());
    }

    return this;
  }

  private void applyLevelColor(Category c)
  {
    Level level = c.getLevel();
    // A null level means none is set on this category itself, shown black; levels not listed, such
    // as ALL or OFF, show light gray.
    if (level == null)
      setTextNonSelectionColor(Color.black);
    else if (level.equals(Level.WARN))
      setTextNonSelectionColor(Color.yellow);
    else if (level.equals(Level.DEBUG))
      setTextNonSelectionColor(Color.blue);
    else if (level.equals(Level.INFO))
      setTextNonSelectionColor(Color.green);
    else if (level.equals(Level.ERROR))
      setTextNonSelectionColor(Color.orange);
    else if (level.equals(Level.FATAL))
      setTextNonSelectionColor(Color.red);
    else
      setTextNonSelectionColor(Color.lightGray);
  }
}
