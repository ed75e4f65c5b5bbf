/*
 * A Swing panel for viewing and editing log4j logger levels kept in a UserConfigFile. Building it
 * with a config creates a JTree whose root node holds the log4j root logger and whose other nodes
 * hold the Logger for each given category name, and then load() applies the stored properties to
 * log4j. Selecting a node shows its name and levels, and choosing an entry in the priority combo
 * sets the level on the live Logger at once. save() writes every node's level and appender list
 * back as log4j.rootLogger and log4j.logger.* properties and then rebuilds log4j from them.
 * cancel() rebuilds log4j from the stored properties as they are, so level changes made in the
 * combo are lost.
 */
package com.taldatec.common.log;

import com.taldatec.common.PropertiesEditor;
import com.taldatec.util.UserConfigFile;
import com.klg.jclass.field.DataProperties;
import com.klg.jclass.field.JCInvalidInfo;
import com.klg.jclass.field.JCSpinField;
import com.klg.jclass.field.validate.JCIntegerValidator;
import com.klg.jclass.util.value.MutableValueModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Category;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class LogPreferencesPanel
    extends JPanel implements TreeSelectionListener, ItemListener
{
  /**
   * Config key holding the record limit shown in the spin field; load() falls back to "100" when
   * it is absent.
   */
  public static final String CFG_MAX_LOG_RECORDS = "com.taldatec.log.maxrecords";
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanelCenter = new JPanel();
  JPanel jPanelNorth = new JPanel();
  Border border1;
  TitledBorder titledBorder1;
  Border border2;
  Border border3;
  TitledBorder titledBorder2;
  Border border4;
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  JLabel jLabelMaxRecords = new JLabel();
  /**
   * Recreated by every resetTree() call, so addCategory must insert through the current model for
   * the tree to show the new nodes.
   */
  DefaultTreeModel treeModel;
  /**
   * Its user object is always Logger.getRootLogger(); every other node holds the Logger for one
   * category name.
   */
  DefaultMutableTreeNode root;
  /**
   * Source and target of all log4j properties; the no-arg constructor leaves it null.
   */
  private UserConfigFile config;
  /**
   * Dotted logger names to show in the tree. A parent name must come before its children to be
   * nested under them (see addCategory).
   */
  private String[] categories;

  GridLayout gridLayout1 = new GridLayout();
  JCSpinField maxRecords = new JCSpinField();
  JSplitPane jSplitPane = new JSplitPane();
  JTree tree = new JTree();
  JScrollPane jScrollPane = new JScrollPane();
  JComboBox jComboBoxPriority = new JComboBox();
  JLabel jLabelPriority = new JLabel();
  JLabel jLabelChainedPriority = new JLabel();
  JTextField jTextFieldCategory = new JTextField();
  JLabel jLabelCategory = new JLabel();
  JTextField jTextFieldChainedPriority = new JTextField();
  JPanel jPanelSettings = new JPanel();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  private JPanel externalLoggingPanel = new JPanel();
  /**
   * Created in every constructor before jbInit(), because jbInit() may add it to the south area.
   */
  private AppenderConfigPanel appenderConfigPanel;
  private BorderLayout externalLoggingLayout = new BorderLayout();
  private Border externalLoggingBorder;
  private TitledBorder externalLoggingTitledBorder;
  /**
   * Re-attached to the root logger after each reloadConfiguration(), since resetting log4j
   * detaches it.
   */
  private LogAppender localAppender;
  /**
   * Decides whether jbInit() adds the external logging area. The 4-arg constructor sets it before
   * jbInit() runs so that it takes effect.
   */
  private boolean extendedLogging = true;

  /**
   * Builds only the layout. It sets no config or categories, fills no combo items and does not
   * call load().
   */
  public LogPreferencesPanel()
  {
    appenderConfigPanel = new AppenderConfigPanel(this);
    try {
      jbInit();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  public LogPreferencesPanel(UserConfigFile config, String[] categories, LogAppender appender)
  {
    this(config, categories, appender, true);
  }

  /**
   * The combo items are added after jbInit() and before the listeners, and the listeners are
   * registered only after load(), so filling and loading fire no level changes.
   */
  public LogPreferencesPanel(UserConfigFile config, String[] categories, LogAppender appender, boolean extendedLogging)
  {
    this.config = config;
    this.categories = categories;
    this.localAppender = appender;
    this.extendedLogging = extendedLogging;
    appenderConfigPanel = new AppenderConfigPanel(this);
    try {
      jbInit();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
    // Index 0 is the "none" string, which valueChanged selects when no node is selected and
    // itemStateChanged treats as "no assigned level".
    jComboBoxPriority.addItem("none");
    jComboBoxPriority.addItem(Level.OFF);
    jComboBoxPriority.addItem(Level.FATAL);
    jComboBoxPriority.addItem(Level.ERROR);
    jComboBoxPriority.addItem(Level.WARN);
    jComboBoxPriority.addItem(Level.INFO);
    jComboBoxPriority.addItem(Level.DEBUG);
    load();
    tree.addTreeSelectionListener(this);
    tree.setCellRenderer(new CategoryTreeCellRenderer());
    tree.setShowsRootHandles(true);
    tree.setEditable(false);
    jComboBoxPriority.addItemListener(this);
  }

  /**
   * Applies the chosen combo entry to the Logger of the selected node. Only SELECTED events count,
   * so the matching DESELECTED event for the old item does nothing.
   */
  public void itemStateChanged(ItemEvent e)
  {
    if (e.getStateChange() == ItemEvent.SELECTED) {
      DefaultMutableTreeNode n = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
      if (n == null) {
        return;
      }
      Logger c = (Logger)n.getUserObject();
      // "none" clears the level so the logger inherits it. The root has no parent to inherit from,
      // so it gets FATAL instead of null.
      if (e.getItem() instanceof String) {
        if (Logger.getRootLogger().equals(c)) {
          c.setLevel(Level.FATAL);
        }
        else {
          c.setLevel(null);
        }
      }
      else {
        c.setLevel((Level)e.getItem());
      }
    }
  }

  /**
   * Shows the category name, its effective (inherited) level and its own level for the new lead
   * selection. Setting the combo here fires itemStateChanged, which writes back the level the
   * logger already has.
   */
  public void valueChanged(TreeSelectionEvent e)
  {
    TreePath p = e.getNewLeadSelectionPath();
    // With no selection, itemStateChanged returns early because the tree has no selected node, so
    // resetting the combo to "none" changes no logger.
    if (p == null) {
      jTextFieldCategory.setText(null);
      jComboBoxPriority.setEnabled(false);
      jComboBoxPriority.setSelectedIndex(0);
      return;
    }
    DefaultMutableTreeNode n =
        (DefaultMutableTreeNode)p.getLastPathComponent();
    Category c = (Category)n.getUserObject();
    jTextFieldCategory.setText(c.getName());
    jTextFieldChainedPriority.setText(c.getEffectiveLevel().toString());
    if (c.getLevel() != null) {
      jComboBoxPriority.setSelectedItem(c.getLevel());
    }
    else {
      jComboBoxPriority.setSelectedItem("none");
    }
    jComboBoxPriority.setEnabled(true);
  }

  private void resetTree()
  {
    if (root != null) {
      root.removeAllChildren();
    }
    root = new DefaultMutableTreeNode(Logger.getRootLogger());
    treeModel = new DefaultTreeModel(root, false);
    tree.setModel(treeModel);
    tree.treeDidChange();
  }

  /**
   * Joins the elements with dots; for example a vector of "a", "b", "c" gives "a.b.c", and an
   * empty vector gives "".
   */
  private String joinPath(Vector path)
  {
    StringBuffer buf = new StringBuffer();
    for (Enumeration en = path.elements(); en.hasMoreElements(); ) {
      buf.append(en.nextElement());
      if (en.hasMoreElements()) {
        buf.append('.');
      }
    }
    return buf.toString();
  }

  /**
   * Consumes path, the remaining dot segments of category, and walks down from parent. It descends
   * into a child whose full logger name ends with the first segment. If no child matches, it
   * inserts a node for the full name under the deepest match, so missing intermediate levels get
   * no node of their own. For categories "a" then "a.b.c", "a" goes under root and "a.b.c" under
   * "a"; in the reverse order both end up under root.
   */
  private void addCategory(Vector path, String category,
                           DefaultMutableTreeNode parent)
  {
    boolean found = false;
    for (Enumeration en = parent.children(); en.hasMoreElements(); ) {
      DefaultMutableTreeNode n = (DefaultMutableTreeNode)en.nextElement();
      // path must hold at least one segment here whenever parent has children, or firstElement()
      // throws.
      if (((Category)n.getUserObject()).getName().
          endsWith(path.firstElement().toString())) {
        found = true;
        path.removeElementAt(0);
        // When the path runs out on a matching node, the category counts as already present and
        // nothing is inserted.
        if (path.size() > 0) {
          addCategory(path, category, n);
        }
        break;
      }
    }
    if (!found) {
      DefaultMutableTreeNode child =
          new DefaultMutableTreeNode(Logger.getLogger(category));
      treeModel.insertNodeInto(child, parent, parent.getChildCount());
    }
  }

  /**
   * Call order matters: the tree is rebuilt first, then log4j is configured, so the Loggers held
   * by the nodes pick up the stored levels.
   */
  public void load()
  {
    resetTree();
    for (int i = 0; i < categories.length; i++) {
      String s = categories[i];
      StringTokenizer st = new StringTokenizer(s, ".");
      Vector path = new Vector(st.countTokens() + 1);
      while (st.hasMoreTokens()) {
        path.addElement(st.nextToken());
      }
      addCategory(path, s, root);
    }
    // The entries returned by filterProperties are set aside before log4j reads config.properties
    // and are put back into it afterwards.
    Hashtable h = PropertiesEditor.filterProperties(config.properties);
    PropertyConfigurator.configure(config.properties);
    config.properties.putAll(h);
    // With no root entry in either the old or the new key, logging starts switched off rather than
    // at log4j's default root level.
    if ((config.get("log4j.rootCategory", null) == null) &&
        (config.get("log4j.rootLogger", null) == null)) {
      Logger.getRootLogger().setLevel(Level.OFF);
    }
    // Throws NumberFormatException if the stored value is not a plain integer.
    maxRecords.setValue(new Integer(config.get(CFG_MAX_LOG_RECORDS, "100")));
    appenderConfigPanel.setConfig(config);
    appenderConfigPanel.load();
  }

  /**
   * The value model holds an Integer (see jbInit), so the Number cast holds.
   */
  public int getMaxLogRecords()
  {
    return ( (Number) maxRecords.getValue()).intValue();
  }

  /**
   * Resets log4j, removing its appenders and levels, then applies config.properties using the same
   * set-aside and restore order as load().
   */
  public void reloadConfiguration()
  {
    BasicConfigurator.resetConfiguration();
    Hashtable h = PropertiesEditor.filterProperties(config.properties);
    PropertyConfigurator.configure(config.properties);
    config.properties.putAll(h);
    Logger.getRootLogger().addAppender(localAppender);
  }

  /**
   * Discards level changes made through the combo by rebuilding log4j from the properties as last
   * saved.
   */
  public void cancel()
  {
    reloadConfiguration();
  }

  /**
   * Stored logger values have the form "LEVEL, appender, ...". For each logger the part from the
   * first comma is kept as the appender suffix, passed through AppenderConfigPanel, and written
   * after the current level.
   */
  public void save()
  {
    String oldRoot = config.get("log4j.rootCategory", null);
    if (oldRoot == null) {
      oldRoot = config.get("log4j.rootLogger", "");
    }
    // For example "INFO, A1, A2" keeps ", A1, A2"; a value with no comma keeps "".
    if (oldRoot.indexOf(',') >= 0) {
      oldRoot = oldRoot.substring(oldRoot.indexOf(','));
    }
    else {
      oldRoot = "";
    }
    if (appenderConfigPanel != null) {
      oldRoot = appenderConfigPanel.updateAppenderConfig("root", oldRoot);
    }

    // Writes the newer key (for example "DEBUG, A1, A2") and removes the older rootCategory key so
    // that only one root entry remains.
    config.put("log4j.rootLogger",
               Logger.getRootLogger().getLevel().toString() + oldRoot);
    config.remove("log4j.rootCategory");
    // The root node is skipped by its log4j name "root", since it was already written above.
    for (Enumeration en = root.depthFirstEnumeration(); en.hasMoreElements(); ) {
      DefaultMutableTreeNode n = (DefaultMutableTreeNode)en.nextElement();
      Category c = (Category)n.getUserObject();
      if (c.getName().equals("root")) {
        continue;
      }
      // Loggers without their own level get no stored suffix; only what AppenderConfigPanel
      // returns for them is kept.
      if (c.getLevel() == null) {
        String old = appenderConfigPanel.updateAppenderConfig(c.getName(), "");
        // With no appenders the entry is put as null; otherwise "INHERITED" tells log4j to take
        // the parent's level, for example "INHERITED, F".
        if (old.length() == 0) {
          config.put("log4j.logger." + c.getName(), null);
        }
        else {
          config.put("log4j.logger." + c.getName(), "INHERITED" + old);
        }
      }
      else {
        String old = config.get("log4j.logger." + c.getName(), "");
        if (old.indexOf(',') >= 0) {
          old = old.substring(old.indexOf(','));
        }
        else {
          old = "";
        }
        old = appenderConfigPanel.updateAppenderConfig(c.getName(), old);
        config.put("log4j.logger." + c.getName(), c.getLevel().toString() + old);
      }
    }
    // Stored as the spin field value's text, for example "100". The final reload applies all
    // written properties to the live loggers.
    config.put(CFG_MAX_LOG_RECORDS, "" + maxRecords.getValue());
    appenderConfigPanel.save();
    reloadConfiguration();
  }

  /**
   * Builds the static layout: the record limit row at the top, a split pane in the centre with the
   * tree on the left and the settings on the right, and the external logging area at the bottom
   * only when extendedLogging is set.
   */
  void jbInit() throws Exception
  {
    border1 = new EtchedBorder(EtchedBorder.RAISED, Color.white,
                               new Color(148, 145, 140));
    titledBorder1 = new TitledBorder(border1, "Categories");
    border2 = BorderFactory.createCompoundBorder(titledBorder1,
        BorderFactory.createEmptyBorder(5, 5, 5, 5));
    border3 = new EtchedBorder(EtchedBorder.RAISED, Color.white,
                               new Color(148, 145, 140));
    titledBorder2 = new TitledBorder(border3, "Output Properties");
    border4 = BorderFactory.createCompoundBorder(titledBorder2,
        BorderFactory.createEmptyBorder(5, 5, 5, 5));
    externalLoggingBorder =
        new EtchedBorder(EtchedBorder.RAISED, Color.white,
                         new Color(148, 145, 140));
    externalLoggingTitledBorder =
        new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, Color.white,
        new Color(148, 145, 140)), "External Logging");
    this.setLayout(borderLayout1);
    jPanelCenter.setLayout(gridLayout1);
    jPanelCenter.setBorder(border2);
    jPanelNorth.setBorder(border4);
    jPanelNorth.setLayout(gridBagLayout2);
    jLabelMaxRecords.setText("Maximum number of log records:");
    gridLayout1.setColumns(2);
    gridLayout1.setHgap(5);
    // The value model holds Integer values starting at 100, matching the default used by load().
    maxRecords.setDataProperties(new DataProperties(new JCIntegerValidator(null, new Integer(0), new Integer(Integer.MAX_VALUE), null, false, null, new Integer(10), "#,##0.###;-#,##0.###", false, false, false, null, new Integer(100)), new MutableValueModel(Integer.class, new Integer("100")), new JCInvalidInfo(true, 1, new Color(0, 0, 0, 255), new Color(255, 255, 255, 255))));
    jLabelPriority.setText("Assigned Priority:");
    jLabelChainedPriority.setText("Inherited Priority:");
    jTextFieldCategory.setEnabled(false);
    jTextFieldCategory.setEditable(false);
    jTextFieldCategory.setColumns(20);
    jLabelCategory.setText("Category:");
    jTextFieldChainedPriority.setEnabled(false);
    jTextFieldChainedPriority.setToolTipText(
        "Shows the priority inherited from parent nodes on the path to the root category");
    jPanelSettings.setLayout(gridBagLayout1);
    externalLoggingPanel.setLayout(externalLoggingLayout);
    externalLoggingPanel.setBorder(externalLoggingTitledBorder);
    this.add(jPanelCenter, BorderLayout.CENTER);
    jPanelCenter.add(jSplitPane, null);
    jSplitPane.add(jScrollPane, JSplitPane.LEFT);
    jSplitPane.add(jPanelSettings, JSplitPane.RIGHT);
    jPanelSettings.add(jLabelCategory,
                       new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                              , GridBagConstraints.NORTHWEST,
                                              GridBagConstraints.NONE,
                                              new Insets(10, 10, 10, 10), 0,
                                              0));
    jPanelSettings.add(jTextFieldCategory,
                       new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                                              , GridBagConstraints.NORTH,
                                              GridBagConstraints.HORIZONTAL,
                                              new Insets(10, 10, 10, 10), 0,
                                              0));
    // This label's vertical weight of 1.0 takes up the spare height, so the three settings rows
    // stay at the top. The rows are category (0), inherited priority (1) and assigned priority
    // (2).
    jPanelSettings.add(jLabelPriority,
                       new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0
                                              , GridBagConstraints.NORTHWEST,
                                              GridBagConstraints.NONE,
                                              new Insets(10, 10, 10, 10), 0,
                                              0));
    jPanelSettings.add(jComboBoxPriority,
                       new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
                                              , GridBagConstraints.NORTH,
                                              GridBagConstraints.HORIZONTAL,
                                              new Insets(10, 10, 10, 10), 0,
                                              0));
    jPanelSettings.add(jLabelChainedPriority,
                       new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                                              , GridBagConstraints.WEST,
                                              GridBagConstraints.NONE,
                                              new Insets(10, 10, 10, 10), 0,
                                              0));
    jPanelSettings.add(jTextFieldChainedPriority,
                       new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
                                              , GridBagConstraints.CENTER,
                                              GridBagConstraints.HORIZONTAL,
                                              new Insets(10, 10, 10, 10), 0,
                                              0));
    jScrollPane.getViewport().add(tree, null);
    this.add(jPanelNorth, BorderLayout.NORTH);
    jPanelNorth.add(jLabelMaxRecords,
                    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                           , GridBagConstraints.WEST,
                                           GridBagConstraints.NONE,
                                           new Insets(10, 10, 10, 0), 0, 0));
    jPanelNorth.add(maxRecords,
                    new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                                           , GridBagConstraints.CENTER,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(10, 10, 10, 10), 0, 0));
    if (isEnableExtendedLogging()) {
      this.add(externalLoggingPanel, BorderLayout.SOUTH);
      externalLoggingPanel.add(appenderConfigPanel, BorderLayout.CENTER);
    }
    jSplitPane.setDividerLocation(150);
  }

  public void setLocalAppender(LogAppender localAppender)
  {
    this.localAppender = localAppender;
  }

  public LogAppender getLocalAppender()
  {
    return localAppender;
  }

  public String[] getCategories()
  {
    return categories;
  }

  /**
   * Returns the categories index of the first logger whose value lists the appender name as one of
   * its comma-separated tokens, or null when none does. The root is checked first, so an appender
   * on both the root and a category gives -1. For example, with "INFO, A1" on the root and "DEBUG,
   * F" on categories[0], asking for "F" returns 0.
   */
  public Integer getCategoryOfAppender(String appender)
  {
    // index -1 stands for the root logger
    String c = config.get("log4j.rootLogger", null);
    for (int i = -1; i < categories.length; i++) {
      if (i >= 0) {
        c = config.get("log4j.logger." + categories[i], null);
      }
      // Loggers with no stored entry are skipped. Tokens are trimmed, so "INFO, F" matches "F".
      if (c != null) {
        StringTokenizer st = new StringTokenizer(c, ",", false);
        while (st.hasMoreTokens()) {
          if (st.nextToken().trim().equals(appender)) {
            return new Integer(i);
          }
        }
      }
    }
    return null;
  }

  /**
   * Returns the flag given at construction, or true for the constructors that do not take one.
   */
  public boolean isEnableExtendedLogging()
  {
    return extendedLogging;
  }
}
