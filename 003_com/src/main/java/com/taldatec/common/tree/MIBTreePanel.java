/*
 * A Swing panel that shows a tree table over a MIBTreeModel built from a repository and a module.
 * setTree replaces the model, sets the column widths, then expands paths leading to leaves.
 * getSelectedMIBObject maps the current selection back to its MIB object. Each tree node's user
 * object is expected to be a MIBTreeModel.MIBTreeNode, or the casts fail.
 */
package com.taldatec.common.tree;

import com.taldatec.mib.MIBModule;
import com.taldatec.mib.MIBObject;
import com.taldatec.mib.MIBRepository;
import com.klg.jclass.swing.JCTreeTable;
import com.klg.jclass.util.swing.JCTableColumn;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Enumeration;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class MIBTreePanel extends JPanel {
  BorderLayout borderLayout1 = new BorderLayout();
  JCTreeTable treeTable = new JCTreeTable();
  MIBTreeModel model;
  JScrollPane jScrollPane = new JScrollPane();
  /**
   * Preferred widths by column position. initColumnWidths indexes this array once per column, so
   * the model must have at most four columns.
   */
  private static final int COLUMN_WIDTH[] = { 300, 100, 100, 100 };

  public MIBTreePanel() {
    try {
      // An exception during layout setup is printed, not rethrown, so construction still succeeds.
      jbInit();
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    this.add(jScrollPane, BorderLayout.CENTER);
    jScrollPane.getViewport().add(treeTable, null);
    treeTable.setRootVisible(false);
    // auto resize off
    treeTable.setAutoResizeMode(0);
    treeTable.setShowNodeLines(3);
    treeTable.setShowGrid(true);
    treeTable.setExpandInTreeColumnOnly(true);
    treeTable.setShowHorizontalLines(true);
    treeTable.setScrollsOnExpand(true);
    treeTable.setIntercellSpacing(new Dimension(1, 1));
  }

  private void initColumnWidths() {
    Enumeration columns = treeTable.getColumnModel().getColumns();
    int i = 0;
    while (columns.hasMoreElements()) {
      Object column = columns.nextElement();
      // i advances for every column, so each width stays tied to its position even when a column
      // is skipped.
      if ((column != null) && (column instanceof JCTableColumn)) {
        JCTableColumn tableColumn = (JCTableColumn) column;
        tableColumn.setPreferredWidth(COLUMN_WIDTH[i]);
      }
      i++;
    }
  }

  public void setTree(MIBRepository rep, MIBModule module,
                      boolean registeredOnly) {
    // A new model is created on every call, replacing the old one, and the widths are applied
    // again afterwards.
    model = MIBTreeModel.createModel(rep, module, registeredOnly);
    treeTable.setTreeTableModel(model);
    initColumnWidths();
    // is it possible to expand only the first entry in the table?
    Enumeration en = ( (DefaultMutableTreeNode) treeTable.getTreeTableModel().
                      getRoot()).depthFirstEnumeration();
    // The depth-first enumeration is postorder, so leaves come before their parents. When a leaf
    // with a user object is found, its path is expanded. The inner loop then takes the following
    // nodes that share its parent, so one leaf per sibling group triggers the expansion.
    while (en.hasMoreElements()) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) en.nextElement();
      MIBTreeModel.MIBTreeNode snode = (MIBTreeModel.MIBTreeNode) node.
          getUserObject();
      if ( (snode != null) && node.isLeaf()) {
        // node is a leaf, expand the path leading to it
        treeTable.expandPath(new TreePath(node.getPath()));
        // skip same level as inner leaf or table nodes
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
        if (parent != null) {
          while (en.hasMoreElements()) {
            node = (DefaultMutableTreeNode) en.nextElement();
            if (!parent.equals(node.getParent())) {
              break;
            }
          }
        }

      }
    }

  }

  /**
   * Returns null when nothing is selected; otherwise returns the MIB object of the last node in
   * the selection path.
   */
  public MIBObject getSelectedMIBObject() {
    TreePath path = treeTable.getSelectionPath();
    if (path != null) {
      MIBTreeModel.MIBTreeNode node =
          (MIBTreeModel.MIBTreeNode) ( (DefaultMutableTreeNode)path.
                                      getLastPathComponent()).getUserObject();
      return node.getMIBObject();
    }
    return null;
  }

}
