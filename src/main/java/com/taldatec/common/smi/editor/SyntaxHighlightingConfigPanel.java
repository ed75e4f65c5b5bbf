/*
 * A Swing panel for editing syntax-highlighting options, with a tree of style categories on the
 * left and a card area on the right. The tree is filled from SmiContext.getDefaultStyles(), so
 * each child of the "Options" root holds one FontStyle. Selecting a child shows the font-style
 * card loaded with that node's style. Selecting the root shows the general card, which holds the
 * enable checkbox and the defaults button. Each selection change first writes the editor's current
 * style back to the node being left. Callers push styles in with setFontStyles and read them back
 * with getFontStyles.
 */
package com.taldatec.common.smi.editor;

import com.taldatec.common.font.FontStyle;
import com.taldatec.common.font.FontStylePanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * A panel to configure the MIB file editor syntax highlighting options.
 */
public class SyntaxHighlightingConfigPanel
    extends JPanel
    implements TreeSelectionListener {
  private BorderLayout layout = new BorderLayout();
  private JTree tree = new JTree();
  private DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(
      "Options");
  private DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);
  private JPanel fontStyleCard = new JPanel();
  private JPanel cardPanel = new JPanel();
  private JPanel generalPanel = new JPanel();
  private GridBagLayout fontStyleLayout = new GridBagLayout();
  private JLabel fontStyleHeader = new JLabel();
  private JLabel generalHeader;
  private FontStylePanel fontStylePanel = new FontStylePanel();
  private CardLayout cardLayout = new CardLayout();
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  JCheckBox enabled = new JCheckBox();
  private static final String GENERAL_CARD = "General";
  javax.swing.JLabel jLabelDefaults = new JLabel();
  javax.swing.JButton jButtonDefaults = new JButton();

  /**
   * The tree nodes are built first, then the layout. The selection listener is attached last, so
   * building the panel fires no valueChanged.
   */
  public SyntaxHighlightingConfigPanel() {
    populateTree();
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    // Starts on the general card, because no tree node is selected yet.
    cardLayout.show(cardPanel, GENERAL_CARD);
    tree.addTreeSelectionListener(this);
  }

  private void populateTree() {
    // Child i receives the i-th default style. setFontStyles and getFontStyles rely on this
    // position order matching STYLE_CLASS_NAMES.
    Vector v = SmiContext.getDefaultStyles();
    for (int i = 0; i < v.size(); i++) {
      FontStyle fs = (FontStyle) v.elementAt(i);
      DefaultMutableTreeNode node = new DefaultMutableTreeNode(fs);
      treeModel.insertNodeInto(node, rootNode, i);
    }
  }

  void jbInit() throws Exception {
    this.setLayout(layout);
    tree.setModel(treeModel);
    fontStyleCard.setLayout(fontStyleLayout);
    generalHeader = new JLabel("General Options");
    generalHeader.setHorizontalAlignment(SwingConstants.LEFT);
    generalHeader.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0,
        Color.black));
    generalPanel.setLayout(gridBagLayout2);
    enabled.setHorizontalTextPosition(SwingConstants.TRAILING);
    enabled.setText("Enable syntax highlighting in MIB file editor");
    jLabelDefaults.setText("Set default colors and text styles:");
    // set action listener
    jButtonDefaults.setText("Set Defaults");
    jButtonDefaults.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonDefaults_actionPerformed(e);
      }
    });
    // General card grid: the header and the checkbox each span both columns, in rows 0 and 1. In
    // row 2, the defaults label sits in column 0, and the button is placed in column 1 at the end
    // of this method.
    generalPanel.add(generalHeader,
    new GridBagConstraints(0, 0, 2, 1, 1.0, 0.1
        , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
        new Insets(10, 10, 0, 10), 0, 0));
    generalPanel.add(enabled,
                     new GridBagConstraints(0, 1, 2, 1, 1.0, 0.1
        , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
        new Insets(10, 10, 0, 10), 0, 0));
    // add set defaults label
    generalPanel.add(jLabelDefaults, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.8
        ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        new Insets(10, 10, 10, 0), 0, 0));
    fontStyleHeader.setText("Font Style For Selected Category");
    fontStyleHeader.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0,
        Color.black));
    this.add(tree, BorderLayout.WEST);
    cardPanel.setLayout(cardLayout);
    cardPanel.add(generalPanel, GENERAL_CARD);
    // The card name "FontStyle" must match the string valueChanged passes to cardLayout.show.
    cardPanel.add(fontStyleCard, "FontStyle");
    this.add(cardPanel, BorderLayout.CENTER);
    fontStyleCard.add(fontStyleHeader, new GridBagConstraints(0, 0, 1, 1, 1.0,
        0.1
        , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
        new Insets(10, 10, 10, 10), 0, 0));
    fontStyleCard.add(fontStylePanel, new GridBagConstraints(0, 1, 1, 1, 0.8,
        1.0
        , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
        new Insets(10, 10, 10, 10), 0, 0));
    // add set defaults button
    generalPanel.add(jButtonDefaults, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.8
        ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        new Insets(5, 10, 5, 10), 0, 0));
  }

  /**
   * Styles are assigned by position, stopping at whichever is shorter, v or STYLE_CLASS_NAMES.
   * Each style's name is overwritten with the class name for its index. For example, with 3 names
   * and 5 styles, only the first 3 nodes change. The root must already have that many children, or
   * getChildAt throws.
   */
  public final void setFontStyles(Vector v) {
    for (int i = 0; i < v.size() && i < SmiContext.STYLE_CLASS_NAMES.length; i++) {
      FontStyle fs = (FontStyle) v.elementAt(i);
      fs.setName(SmiContext.STYLE_CLASS_NAMES[i]);
      ( (DefaultMutableTreeNode) rootNode.getChildAt(i)).setUserObject(fs);
    }
  }

  /**
   * Clearing the selection first fires valueChanged for the selected node, which stores the
   * editor's pending style in that node before the nodes are read.
   */
  public final Vector getFontStyles() {
    tree.clearSelection();
    // The user objects are returned in tree order, which is the same order setFontStyles assigns
    // them.
    Vector v = new Vector(rootNode.getChildCount());
    for (int i = 0; i < rootNode.getChildCount(); i++) {
      v.add( ( (DefaultMutableTreeNode) rootNode.getChildAt(i)).getUserObject());
    }
    return v;
  }

  // implements javax.swing.event.TreeSelectionListener
  public void valueChanged(TreeSelectionEvent e) {
    DefaultMutableTreeNode node;
    // The old lead path is the node being left. The panel's edited style replaces that node's user
    // object but keeps the node's name. When the node left is the root, its user object is a
    // String, so the cast throws and nothing is stored.
    TreePath p = e.getOldLeadSelectionPath();
    if (p != null) {
      try {
        node = (DefaultMutableTreeNode) p.getLastPathComponent();
        FontStyle fs = fontStylePanel.getFontStyle();
        fs.setName( ( (FontStyle) node.getUserObject()).getName());
        node.setUserObject(fs);
      }
      catch (ClassCastException ccex) {
        // seems general options selected
      }
    }
    // show new option panel
    try {
      // A null new path means the selection was cleared, for example by getFontStyles. The current
      // card then stays as it is.
      p = e.getNewLeadSelectionPath();
      if (p == null) {
        return;
      }
      node = (DefaultMutableTreeNode) p.getLastPathComponent();
      // For the root, this cast throws ClassCastException, and the handler below switches to the
      // general card.
      FontStyle fs = (FontStyle) node.getUserObject();
      fontStylePanel.setFontStyle(fs);
      cardLayout.show(cardPanel, "FontStyle");
    }
    catch (ClassCastException ex) {
      cardLayout.show(cardPanel, GENERAL_CARD);
    }
  }

  public void setSyntaxHighlighting(boolean syntaxHighlighting) {
    enabled.setSelected(syntaxHighlighting);
  }

  public boolean isSyntaxHighlighting() {
    return enabled.isSelected();
  }
  /** Redisplays panels with the default settings. */
  void jButtonDefaults_actionPerformed(ActionEvent e) {
    // The defaults replace the node styles by position. The style already loaded in the editor
    // panel is not reloaded here.
    setFontStyles(SmiContext.getDefaultStyles());
  }

}
