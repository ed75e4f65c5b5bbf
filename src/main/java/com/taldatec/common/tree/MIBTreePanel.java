/*
 * Shows a MIB repository as a JCTreeTable inside a scroll pane. setTree builds a MIBTreeModel from
 * the repository and module and installs it. It then sizes the columns and walks the tree
 * depth-first to expand the path to each group of leaves. getSelectedMIBObject maps the current
 * selection back to its MIBObject.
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

  public MIBTreePanel() {
    try {
      initComponents();
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  private void initComponents() throws Exception {
    this.setLayout(borderLayout1);
    this.add(jScrollPane, BorderLayout.CENTER);
    jScrollPane.getViewport().add(treeTable);
    // The root is hidden, so its children appear as the top-level rows.
    treeTable.setRootVisible(false);
    // With auto-resize off, the preferred widths set in setColumnWidths are kept, and a wider
    // table scrolls horizontally.
    treeTable.setAutoResizeMode(JCTreeTable.AUTO_RESIZE_OFF);
    treeTable.setShowNodeLines(JCTreeTable.NODE_LINES_USE_PLAF);
    treeTable.setShowGrid(true);
    treeTable.setExpandInTreeColumnOnly(true);
    treeTable.setShowHorizontalLines(true);
    treeTable.setScrollsOnExpand(true);
    treeTable.setIntercellSpacing(new Dimension(1, 1));
  }
  /**
   * Widths are matched to columns by position: the tree column gets 300 pixels and the next three
   * get 100 each.
   */
  private final static int[] COLUMN_WIDTHS = {300, 100, 100, 100};

  private void setColumnWidths() {
    Enumeration columns = treeTable.getColumnModel().getColumns();
    // i advances for every column in model order, including any that are not resized, so it stays
    // aligned with COLUMN_WIDTHS.
    int i = 0;
    while (columns.hasMoreElements()) {
      Object column = columns.nextElement();
      if ((column != null) || (column instanceof JCTableColumn)) {
        JCTableColumn tableColumn = (JCTableColumn) column;
        tableColumn.setPreferredWidth(COLUMN_WIDTHS[i]);
      }
      i++;
    }
  }

  public void setTree(MIBRepository rep, MIBModule module,
                      boolean registeredOnly) {
    model = MIBTreeModel.createModel(rep, module, registeredOnly);
    treeTable.setTreeTableModel(model);
    // Widths are set only after the model is installed, because the columns come from that model.
    setColumnWidths();
    DefaultMutableTreeNode node;
    MIBTreeModel.MIBTreeNode mibNode;
    Enumeration en = ((DefaultMutableTreeNode) treeTable.getTreeTableModel().
                      getRoot()).depthFirstEnumeration();
    // Expand the path of a leaf, then skip the following siblings
    // of that leaf since their parent is already expanded.
    while (en.hasMoreElements()) {
      node = (DefaultMutableTreeNode) en.nextElement();
      mibNode = (MIBTreeModel.MIBTreeNode) node.getUserObject();
      // Nodes without a user object are passed over.
      if (mibNode != null) {
        // The depth-first enumeration visits children before their parent, so the leaves of one
        // parent arrive as a run.
        if (node.isLeaf()) {
          treeTable.expandPath(new TreePath(node.getPath()));
          DefaultMutableTreeNode parent =
              (DefaultMutableTreeNode) node.getParent();
          if (parent != null) {
            // skip all other siblings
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
  }

  public MIBObject getSelectedMIBObject() {
    TreePath path = treeTable.getSelectionPath();
    if (path != null) {
      // Each tree node's user object is a MIBTreeNode wrapping the MIBObject; with no selection
      // the method returns null.
      MIBTreeModel.MIBTreeNode node = (MIBTreeModel.MIBTreeNode)
          ( (DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
      return node.getMIBObject();
    }
    return null;
  }

}
