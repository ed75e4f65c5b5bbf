/*
 * A Swing panel for viewing and editing per-category log levels through the SNMP4J LogFactory,
 * backed by a UserConfigFile. load builds a tree of nodes, each holding a LogAdapter, from the
 * dotted category names. Selecting a node fills the read-only fields and the priority combo box,
 * and a combo box choice sets that logger's level at once. save writes the levels and the record
 * limit into the config and reapplies it, while cancel reapplies the stored config. load, save and
 * getCategoryOfAppender read config and categories, which only the argument constructors set.
 */
package com.taldatec.commons.log;

import com.taldatec.util.UserConfigFile;
import com.klg.jclass.field.DataProperties;
import com.klg.jclass.field.JCInvalidInfo;
import com.klg.jclass.field.JCSpinField;
import com.klg.jclass.field.validate.JCIntegerValidator;
import com.klg.jclass.util.value.MutableValueModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Logger;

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
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.snmp4j.log.LogAdapter;
import org.snmp4j.log.LogFactory;
import org.snmp4j.log.LogLevel;

/**
 * Implements a category/priority dependent log level settings.<p>
 * This class manages the root logger and the named loggers of the
 * logging configuration.
 *
 */
public class LogPreferencesPanel
    extends JPanel
    implements TreeSelectionListener, ItemListener
{
  /**
   * Config key for the record limit shown in the spin field; load falls back to "100" when the key
   * is absent.
   */
  public static final String CFG_MAX_LOG_RECORDS = "com.taldatec.log.maxrecords";

  private final CategoryTreeCellRenderer categoryTreeCellRenderer =
      new CategoryTreeCellRenderer();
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
   * buildRoot replaces both the model and root on each load, and every node's user object is a
   * LogAdapter, which the casts in the listeners and in save rely on.
   */
  DefaultTreeModel treeModel;

  DefaultMutableTreeNode root;
  private UserConfigFile config;
  private String[] categories;

  GridLayout gridLayout1 = new GridLayout();
  JCSpinField maxRecords = new JCSpinField();

  //splits category tree and settings
  JSplitPane jSplitPane = new JSplitPane();

  //category tree
  JTree tree = new JTree();
  JScrollPane jScrollPane = new JScrollPane();
  JComboBox<Object> jComboBoxPriority = new JComboBox<Object>();
  JLabel jLabelPriority = new JLabel();
  JLabel jLabelChainedPriority = new JLabel();
  JTextField jTextFieldCategory = new JTextField();
  JLabel jLabelCategory = new JLabel();
  JTextField jTextFieldChainedPriority = new JTextField();
  JPanel jPanelSettings = new JPanel();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  private JPanel jPanel1 = new JPanel();
  private BorderLayout borderLayout2 = new BorderLayout();
  private Border border5;
  private TitledBorder titledBorder3;
  /**
   * Registered as a handler on the java.util.logging root logger by reloadConfiguration, so
   * LogAppender must be a java.util.logging.Handler.
   */
  private LogAppender localAppender;
  /**
   * Only stored here and reported by isEnableExtendedLogging.
   */
  private boolean enableExtendedLogging = true;

  /**
   * Builds the layout only: the combo box stays empty, the tree is not filled and config stays
   * null.
   */
  public LogPreferencesPanel()
  {
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public LogPreferencesPanel(UserConfigFile config, String[] categories,
                             LogAppender appender)
  {
    this( config, categories, appender, true );
  }

  /**
   * The fields are set before load, which reads config and categories. The ItemListener is
   * attached last, so the selection of "none" that the first addItem makes, and any selection made
   * during load, never reach itemStateChanged.
   */
  public LogPreferencesPanel(UserConfigFile config, String[] categories,
                             LogAppender appender,
                             boolean extendedLogging)
  {
    this.config = config;
    this.categories = categories;
    this.localAppender = appender;
    this.enableExtendedLogging = extendedLogging;
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    // "none" is the only String item, at index 0, and stands for "no assigned level";
    // itemStateChanged tells it apart from the LogLevel items by type.
    jComboBoxPriority.addItem("none");
    jComboBoxPriority.addItem(LogLevel.OFF);
    jComboBoxPriority.addItem(LogLevel.ERROR);
    jComboBoxPriority.addItem(LogLevel.WARN);
    jComboBoxPriority.addItem(LogLevel.INFO);
    jComboBoxPriority.addItem(LogLevel.DEBUG);
    jComboBoxPriority.addItem(LogLevel.TRACE);

    //fill the tree
    load();

    //setup the tree
    tree.addTreeSelectionListener(this);
    categoryTreeCellRenderer.addNameFilter("org.snmp4j", "SNMP4J");
    tree.setCellRenderer(categoryTreeCellRenderer);
    tree.setShowsRootHandles(true);
    tree.setEditable(false);
    jComboBoxPriority.addItemListener(this);
  }

  /**
   * Changes the live logger only, not the config, so cancel can undo it by reapplying the stored
   * config. The programmatic setSelectedItem in valueChanged also arrives here and writes the
   * displayed level back to the same logger.
   */
  public void itemStateChanged(ItemEvent e)
  {
    // A combo change fires a DESELECTED event for the old item as well; only the new selection is
    // acted on.
    if (e.getStateChange() == ItemEvent.SELECTED) {
      DefaultMutableTreeNode n =
          (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
      if (n == null) {
        return;
      }
      LogAdapter c = (LogAdapter)n.getUserObject();
      if (e.getItem() instanceof String) {
        // The root logger is never left without a level: choosing "none" for it sets ERROR
        // instead, which save depends on when it calls getLogLevel().toString() on the root.
        if (LogFactory.getLogFactory().getRootLogger().equals(c)) {
          LogFactory.getLogFactory().getRootLogger().setLogLevel(LogLevel.ERROR);
        }
        else {
          c.setLogLevel(null);
        }
      }
      else {
        c.setLogLevel((LogLevel)e.getItem());
      }
    }
  }

  // Implementation of TreeSelectionListener:
  public void valueChanged(TreeSelectionEvent e)
  {
    //get selected category
    TreePath p = e.getNewLeadSelectionPath();
    // When the selection is cleared, resetting to index 0 still fires itemStateChanged, but there
    // the tree has no selected node, so no logger is touched.
    if (p == null) {
      jTextFieldCategory.setText(null);
      jComboBoxPriority.setEnabled(false);
      jComboBoxPriority.setSelectedIndex(0);
      return;
    }
    DefaultMutableTreeNode n =
        (DefaultMutableTreeNode)p.getLastPathComponent();
    LogAdapter c = (LogAdapter)n.getUserObject();
    //set text fields and drop down selection
    jTextFieldCategory.setText(categoryTreeCellRenderer.displayName(c));
    // The effective level is the one the logger inherits along its path to the root, shown
    // read-only beside the directly assigned level.
    jTextFieldChainedPriority.setText((c.getEffectiveLogLevel() != null) ?
                                      c.getEffectiveLogLevel().toString() : null);
    if (c.getLogLevel() != null) {
      jComboBoxPriority.setSelectedItem(c.getLogLevel());
    }
    else {
      jComboBoxPriority.setSelectedItem("none");
    }
    jComboBoxPriority.setEnabled(true);
  }

  /**
   * Detaches the old nodes and installs a fresh model whose only node is the root logger; addPath
   * then inserts through treeModel so the JTree is notified.
   */
  private void buildRoot()
  {
    if (root != null) {
      root.removeAllChildren();
    }
    root = new DefaultMutableTreeNode(LogFactory.getLogFactory().getRootLogger());
    treeModel = new DefaultTreeModel(root, false);
    tree.setModel(treeModel);
    tree.setFont(tree.getFont().deriveFont(Font.BOLD));
    tree.treeDidChange();
  }

  /**
   * Joins tokens with dots and drops the trailing one, e.g. [org, snmp4j] gives "org.snmp4j", and
   * an empty list gives "".
   */
  private String pathToString(List<String> path)
  {
    StringBuilder buf = new StringBuilder();
    for (String element : path) {
      buf.append(element);
      buf.append('.');
    }
    if (buf.length() > 0) {
      return buf.toString().substring(0, buf.length() - 1);
    }
    return "";
  }

  /**
   * Places category under the deepest existing node whose logger name ends with a leading prefix
   * of the remaining tokens, consuming those tokens from path as it descends. Example: with
   * "org.snmp4j" already under root, "org.snmp4j.agent" gives [org, snmp4j, agent]; prefix
   * "org.snmp4j" matches at i=2, leaving [agent], and the recursion adds the node under
   * org.snmp4j. A parent category must be loaded before its children, or they land beside it.
   */
  private void addPath(Vector<String> path, String category,
                       DefaultMutableTreeNode parent)
  {
    boolean found = false;
    Enumeration<TreeNode> en = parent.children();
    while (en.hasMoreElements()) {
      DefaultMutableTreeNode n = (DefaultMutableTreeNode)en.nextElement();
      // i stops before path.size(), so the full path never matches an existing node; a node whose
      // name equals the whole category is not reused.
      for (int i = 1; i < path.size(); i++) {
        String parentPrefix = pathToString(path.subList(0, i));
        // endsWith rather than equals because nodes hold full logger names while path holds only
        // the tokens left after earlier levels were removed.
        if (((LogAdapter)n.getUserObject()).getName().endsWith(parentPrefix)) {
          found = true;
          int r = i;
          while (r-- > 0) {
            path.remove(0);
          }
          if (path.size() > 0) {
            addPath(path, category, n);
          }
          break;
        }
      }
    }
    if (!found) {
      // The new node always carries the full category name, whatever depth it is inserted at.
      DefaultMutableTreeNode child =
          new DefaultMutableTreeNode(LogFactory.getLogger(category));
      treeModel.insertNodeInto(child, parent, parent.getChildCount());
    }
  }

  /**
   * Rebuilds the tree from categories, replacing any previous tree, then sets the root level and
   * the record limit from the config.
   */
  public void load()
  {
    //fill tree from top level category
    buildRoot();

    for (String s : categories) {
      StringTokenizer st = new StringTokenizer(s, ".");
      // Each category is split on dots into a mutable token list that addPath consumes.
      Vector<String> path = new Vector<String>(st.countTokens() + 1);
      while (st.hasMoreTokens()) {
        path.add(st.nextToken());
      }
      addPath(path, s, root);
    }
    //set default priority to OFF
    if ((config.get("log4j.rootCategory", null) == null) &&
        (config.get("log4j.rootLogger", null) == null) &&
        (config.get(LogFactory.getLogFactory().getLoggerConfigPrefix(), null) == null)) {
      LogFactory.getLogFactory().getRootLogger().setLogLevel(LogLevel.OFF);
    }
    // A value under CFG_MAX_LOG_RECORDS that is not an integer makes the Integer constructor throw
    // NumberFormatException.
    maxRecords.setValue(new Integer(config.get(
        CFG_MAX_LOG_RECORDS, "100")));
  }

  public int getMaxLogRecords()
  {
    // The spin field's value model holds an Integer, so the cast to Number holds for values set by
    // load and by the field.
    return ((Number)maxRecords.getValue()).intValue();
  }

  /**
   * Reloads the logger configuration with the infos from the config
   * file.
   */
  public void reloadConfiguration()
  {
    // Pushes the whole property set into the logging configuration, then adds localAppender to the
    // java.util.logging root logger (name "").
    LogFactory.getLogFactory().updateConfiguration(config.properties);
    Logger.getLogger("").addHandler(localAppender);
  }

  /**
   * Discards changes by reloading the stored configuration.
   */
  public void cancel()
  {
    reloadConfiguration();
  }

  /**
   * Stores the log configuration in its configuration file.
   */
  public void save()
  {
    //set root category
    String oldRoot = config.get("log4j.rootLogger", null);
    if (oldRoot == null) {
      oldRoot = config.get("log.rootLogger", "");
    }
    if (oldRoot.indexOf(',') >= 0) {
      oldRoot = oldRoot.substring(oldRoot.indexOf(','));
    }
    else {
      oldRoot = "";
    }
    config.put("log.rootLogger",
               LogFactory.getLogFactory().getRootLogger().getLogLevel().toString() +
               oldRoot);
    // After saving, the root entry exists only under log.rootLogger.
    config.remove("log4j.rootLogger");
    // The depth-first walk reaches the root node too, so the root logger also gets a per-logger
    // level entry.
    Enumeration en = root.depthFirstEnumeration();
    while (en.hasMoreElements()) {
      DefaultMutableTreeNode n = (DefaultMutableTreeNode)en.nextElement();
      LogAdapter c = (LogAdapter)n.getUserObject();
      if (c.getLogLevel() == null) {
        config.put(LogFactory.getLogFactory().getLoggerConfigPrefix() +
                   "level." + c.getName(),
                   null);
      }
      else {
        String old =
            config.get(LogFactory.getLogFactory().getLoggerConfigPrefix() +
                       c.getName(), "");
        if (old.indexOf(',') >= 0) {
          old = old.substring(old.indexOf(','));
        }
        else {
          old = "";
        }
        // The key is the logger prefix, "level." and the logger's full name, and the value is the
        // level's string form.
        config.put(LogFactory.getLogFactory().getLoggerConfigPrefix() + "level." +
                   c.getName(),
                   c.getLogLevel().toString());
      }
    }

    // store maximum number of log records
    config.put(CFG_MAX_LOG_RECORDS, "" + maxRecords.getValue());
    // apply the stored configuration
    reloadConfiguration();
  }

  void jbInit() throws Exception
  {
    border1 = new EtchedBorder(EtchedBorder.RAISED,
                               Color.white, new Color(148, 145, 140));
    titledBorder1 = new TitledBorder(border1, "Categories");
    border2 = BorderFactory.createCompoundBorder(titledBorder1,
        BorderFactory.createEmptyBorder(5, 5, 5, 5));
    border3 = new EtchedBorder(EtchedBorder.RAISED,
                               Color.white, new Color(148, 145, 140));
    titledBorder2 = new TitledBorder(border3, "Output Properties");
    border4 = BorderFactory.createCompoundBorder(titledBorder2,
        BorderFactory.createEmptyBorder(5, 5, 5, 5));
    border5 = new EtchedBorder(EtchedBorder.RAISED,
                               Color.white, new Color(148, 145, 140));
    titledBorder3 = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,
        Color.white, new Color(148, 145, 140)), "External Logging");
    this.setLayout(borderLayout1);
    jPanelCenter.setLayout(gridLayout1);
    jPanelCenter.setBorder(border2);
    jPanelNorth.setBorder(border4);
    jPanelNorth.setLayout(gridBagLayout2);
    jLabelMaxRecords.setText("Maximum number of log records:");
    gridLayout1.setColumns(2);
    gridLayout1.setHgap(5);
    // Integer entry whose value model starts at 100, matching load's default.
    maxRecords.setDataProperties(new DataProperties(
        new JCIntegerValidator(null, new Integer(0),
                               new Integer(Integer.MAX_VALUE), null, false,
                               null, new Integer(10), "#,##0.###;-#,##0.###",
                               false, false, false, null, new Integer(100)),
        new MutableValueModel(Integer.class, new Integer("100")),
        new JCInvalidInfo(true, 1, new Color(0, 0, 0, 255),
                          new Color(255, 255, 255, 255))));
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
    jPanel1.setLayout(borderLayout2);
    jPanel1.setBorder(titledBorder3);
    // Split pane: the category tree on the left, the settings grid on the right.
    this.add(jPanelCenter, java.awt.BorderLayout.CENTER);
    jPanelCenter.add(jSplitPane, null);
    jSplitPane.add(jScrollPane, JSplitPane.LEFT);
    jSplitPane.add(jPanelSettings, JSplitPane.RIGHT);

    // The settings grid is category (row 0), inherited priority (row 1) and assigned priority (row
    // 2); the weighty of 1.0 on row 2 takes the extra height, so the rows stay at the top.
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
    this.add(jPanelNorth, java.awt.BorderLayout.NORTH);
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
    // Gives the tree side an initial width of 150 pixels.
    jSplitPane.setDividerLocation(150);
  }

  /**
   * Takes effect at the next reloadConfiguration, which registers the handler it holds.
   */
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
   * Returns -1 if the log4j.rootLogger value lists the appender, otherwise the index of the first
   * category whose "log4j.logger.<category>" value lists it, or null. Example: with
   * log4j.rootLogger "INFO, A1", asking for "A1" returns -1.
   */
  public Integer getCategoryOfAppender(String appender)
  {
    String c = config.get("log4j.rootLogger", null);
    for (int i = -1; i < categories.length; i++) {
      if (i >= 0) {
        c = config.get("log4j.logger." + categories[i], null);
      }
      if (c != null) {
        // Entries are comma-separated and trimmed; the first token is the level, which is compared
        // like any appender name.
        StringTokenizer st = new StringTokenizer(c, ",", false);
        while (st.hasMoreTokens()) {
          if (st.nextToken().trim().equals(appender)) {
            return i;
          }
        }
      }
    }
    return null;
  }

  public boolean isEnableExtendedLogging()
  {
    return enableExtendedLogging;
  }
}
