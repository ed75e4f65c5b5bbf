/*
 * Builds a preferences editor: a tree of PreferencesItem nodes on the left and, on the right, a
 * title, a description and a CardLayout of each item's panel. addItem inserts a node and registers
 * its panel under a card name built from the short titles on its path. Selecting a node in the
 * tree shows that card and its texts. load, save and isOK walk every node in the tree and delegate
 * to each item.
 */
package com.taldatec.common;

import com.taldatec.util.UserConfigFile;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class PreferencesPanel 
extends JPanel implements TreeSelectionListener
{
  
  BorderLayout borderLayout1 = new BorderLayout();
  JTree tree = new JTree();
  JPanel content = new JPanel();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JLabel title = new JLabel();
  Border border1 = 
    BorderFactory.createMatteBorder(0,0,1,0,SystemColor.controlText);
  CardLayout optionsLayout = new CardLayout();
  JPanel options = new JPanel();
  /**
   * The root's user object stays null. It is hidden and skipped by load, save, isOK and getID.
   */
  DefaultMutableTreeNode root = new DefaultMutableTreeNode();
  DefaultTreeModel model = new DefaultTreeModel(root);
  JTextArea description = new JTextArea();
  
  public PreferencesPanel()
  {
    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    tree.setModel(model);
    tree.setCellRenderer(new PreferenceItemRenderer());
    tree.setEditable(false);
    tree.setRootVisible(false);
    tree.addTreeSelectionListener(this);
  }
  
  /**
   * Returns the first node, in depth-first postorder, whose user object equals item. Returns null
   * if there is none.
   */
  private DefaultMutableTreeNode getNode(PreferencesItem item)
  {
    Enumeration en = root.depthFirstEnumeration();
    while (en.hasMoreElements())
    {
      DefaultMutableTreeNode n = (DefaultMutableTreeNode)en.nextElement();
      Object o = n.getUserObject();
      if (item.equals(o))
        return n;
    }
    return null;
  }
  
  private String getID(PreferencesItem item)
  {
    Enumeration en = root.depthFirstEnumeration();
    while (en.hasMoreElements())
    {
      DefaultMutableTreeNode n = (DefaultMutableTreeNode)en.nextElement();
      Object o = n.getUserObject();
      if (item.equals(o))
        return getID(n);
    }
    return null;
  }
  
  /**
   * Joins the non-null short titles from the root down, each followed by "/". For example,
   * "Display" under "General" gives "General/Display/". The result is used as the card name, so it
   * must be unique among the items.
   */
  private String getID(DefaultMutableTreeNode node)
  {
    Object[] path = node.getUserObjectPath();
    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < path.length; i++)
    {
      if (path[i] != null)
        buf.append(((PreferencesItem)path[i]).getShortTitle() + "/");
    }
    return buf.toString();
  }
  
  public void addItem(PreferencesItem item, PreferencesItem parent)
  {
    DefaultMutableTreeNode parentNode = null;
    // A parent that is null or not found in the tree puts the item at the top level under the
    // root.
    if (parent != null)
    {
      Enumeration en = root.depthFirstEnumeration();
      while (en.hasMoreElements())
      {
        DefaultMutableTreeNode n = (DefaultMutableTreeNode)en.nextElement();
        Object o = n.getUserObject();
        if (parent.equals(o))
        {
          parentNode = n;
          break;
        }
      }
      if (parentNode == null)
        parentNode = root;
    }
    else parentNode = root;
    DefaultMutableTreeNode node =
      new DefaultMutableTreeNode(item);
    // The node is appended as the last child through the model, so the tree is notified and
    // redraws.
    model.insertNodeInto(node, parentNode, parentNode.getChildCount());
    options.add(item.getPanel(), getID(node));
    TreePath path = new TreePath(parentNode.getPath());
    // Expands the parent so the new child is visible.
    tree.expandPath(path);
  }

  public void load(UserConfigFile config)
  {
    // Postorder enumeration visits children before their parents and the root last.
    Enumeration en = root.depthFirstEnumeration();
    while (en.hasMoreElements())
    {
      DefaultMutableTreeNode n = (DefaultMutableTreeNode)en.nextElement();
      PreferencesItem item = (PreferencesItem)n.getUserObject();
      if (item != null)
        item.loadProperties(config);
    }
  }

  public void save(UserConfigFile config)
  {
    Enumeration en = root.depthFirstEnumeration();
    while (en.hasMoreElements())
    {
      DefaultMutableTreeNode n = (DefaultMutableTreeNode)en.nextElement();
      PreferencesItem item = (PreferencesItem)n.getUserObject();
      if (item != null)
        item.saveProperties(config);
    }
  }
  
  /**
   * Returns false at the first item whose isOK is false, so items after it are not checked. With
   * no items it returns true.
   */
  public boolean isOK()
  {
    Enumeration en = root.depthFirstEnumeration();
    while (en.hasMoreElements())
    {
      DefaultMutableTreeNode n = (DefaultMutableTreeNode)en.nextElement();
      PreferencesItem item = (PreferencesItem)n.getUserObject();
      if (item != null)
        if (!item.isOK()) return false;
    }
    return true;
  }
  
  private void jbInit() throws Exception
  {
    this.setLayout(borderLayout1);
    content.setLayout(gridBagLayout1);
    title.setBorder(border1);
    title.setText("Title");
    options.setLayout(optionsLayout);
    options.setPreferredSize(new Dimension(600, 450));
    // The description is disabled, but its text colour is set to its normal foreground, so it
    // reads like a label with wrapped text.
    description.setBackground(UIManager.getColor("Panel.background"));
    description.setEnabled(false);
    description.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 12));
    description.setDisabledTextColor(description.getForeground());
    description.setEditable(false);
    description.setLineWrap(true);
    description.setWrapStyleWord(true);
    this.add(tree, BorderLayout.WEST);
    this.add(content, BorderLayout.CENTER);
    // Grid rows are title (0), description (1) and options (2). Only options has weighty 1.0, so
    // it takes all extra height.
    content.add(title, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
    content.add(options, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
    content.add(description,
          new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
          ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
    tree.setShowsRootHandles(true);
  }
  
  public void setSelectedItem(PreferencesItem item)
  {
    DefaultMutableTreeNode node = getNode(item);
    // Unknown items are ignored. A found node is selected, which fires valueChanged.
    if (node != null)
      tree.setSelectionPaths(new TreePath[] { new TreePath(node.getPath()) });
  }

  public void valueChanged(TreeSelectionEvent e)
  {
    TreePath p = e.getNewLeadSelectionPath();
    // The new lead path is null when the selection is cleared, and the shown card is then kept.
    if (p == null) return;
    DefaultMutableTreeNode node =
      (DefaultMutableTreeNode)p.getLastPathComponent();
    PreferencesItem item =
      (PreferencesItem)node.getUserObject();
    // Uses the same path ID as addItem, so the card registered for this node is shown.
    optionsLayout.show(options, getID(node));
    title.setText(item.getTitle());
    description.setText(item.getDescription());
  }
  
  class PreferenceItemRenderer
  extends DefaultTreeCellRenderer
  {
    
    public PreferenceItemRenderer()
    {
      super();
    }
    
    public Component getTreeCellRendererComponent(JTree tree,
                                    Object value,
                                    boolean isSelected,
                                    boolean expanded,
                                    boolean leaf,
                                    int row,
                                    boolean hasFocus)
    {
      Object obj = ((DefaultMutableTreeNode)value).getUserObject();
      super.getTreeCellRendererComponent(tree, value, isSelected, expanded,
                                         leaf, row, hasFocus);

      // Non-item nodes, such as the null-object root, are labelled "Preferences".
      if (obj instanceof PreferencesItem)
      {
        PreferencesItem item = (PreferencesItem)obj;
        setText(item.getShortTitle());
        setToolTipText(item.getTooltip());
      }
      else setText("Preferences");
      return this;
    }
    
  }  
  
}
