/*
 * Renders log4j category tree nodes in a text colour chosen from the category's own level, and
 * shows only the last segment of the dotted category name.
 */
package com.taldatec.common.log;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.apache.log4j.Category;
import org.apache.log4j.Level;

public class CategoryTreeCellRenderer
    extends DefaultTreeCellRenderer
{

    public CategoryTreeCellRenderer()
    {
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value,
        boolean selected, boolean expanded, boolean leaf, int row,
        boolean hasFocus)
    {
        // Every node must be a DefaultMutableTreeNode, or this cast fails.
        Object obj = ((DefaultMutableTreeNode) value).getUserObject();
        if (obj instanceof Category) {
            Category node = (Category) obj;
            // The colour is set before calling super, so the parent renderer applies it to this
            // cell.
            applyLevelColor(node);
            super.getTreeCellRendererComponent(tree, value, selected, expanded,
                                               leaf, row, hasFocus);
            // The text is replaced after super sets it from the node. "SNMP.GET.Request" shows as
            // "Request", and a name without a dot is shown whole.
            String s = node.getName();
          int ind = s.lastIndexOf('.');
          if (ind >= 0) {
              setText(s.substring(ind + 1));
          }
          else {
              setText(node.getName());
          }
        }
        return this;
    }

    /**
     * Only the unselected text colour changes. A null level, meaning the category sets none of its
     * own, gives black; a level not listed here, such as ALL or OFF, gives light gray.
     */
    private void applyLevelColor(Category c)
    {
        Level level = c.getLevel();
        if (level == null) {
            setTextNonSelectionColor(Color.black);
        }
        else if (level.equals(Level.WARN)) {
            setTextNonSelectionColor(Color.yellow);
        }
        else if (level.equals(Level.DEBUG)) {
            setTextNonSelectionColor(Color.blue);
        }
        else if (level.equals(Level.INFO)) {
            setTextNonSelectionColor(Color.green);
        }
        else if (level.equals(Level.ERROR)) {
            setTextNonSelectionColor(Color.orange);
        }
        else if (level.equals(Level.FATAL)) {
            setTextNonSelectionColor(Color.red);
        }
        else {
           setTextNonSelectionColor(Color.lightGray);
        }
    }
}
