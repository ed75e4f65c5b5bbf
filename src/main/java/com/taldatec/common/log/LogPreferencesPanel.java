/*
 * Shows the logging categories as a tree, lets the user set each logger's level, and persists
 * those levels and a maximum log record count in a UserConfigFile. load builds the tree with one
 * node per category under a root node for the root logger, nesting a category below an existing
 * node whose name ends with a leading part of its dotted path. Picking a level in the combo box
 * changes the selected logger's level immediately. save writes the root entry, one level key per
 * node and the record count, then reloadConfiguration applies the configuration through LogFactory
 * and re-attaches the local appender.
 */
package com.taldatec.common.log;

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
 * <tt>LogPreferencesPanel</tt> is the
 * log output preferences panel.
 *
 */
public class LogPreferencesPanel
    extends JPanel implements TreeSelectionListener, ItemListener {

  /**
   * Configuration key for the record limit; load reads it with default 100, and save writes the
   * spinner value back as text.
   */
  public static final String CFG_MAX_LOG_RECORDS = "com.taldatec.log.maxrecords";
  /**
   * Draws the tree nodes and supplies the display name shown in the category field; the
   * constructor adds the org.snmp4j name filter.
   */
  private final CategoryTreeCellRenderer categoryTreeCellRenderer = new CategoryTreeCellRenderer();
  BorderLayout borderLayout = new BorderLayout();
  JPanel jPanelCenter = new JPanel();
  JPanel jPanelNorth = new JPanel();
  Border etchedCategoriesBorder;
  TitledBorder categoriesTitledBorder;
  Border categoriesBorder;
  Border outputEtchedBorder;
  TitledBorder outputTitledBorder;
  Border outputBorder;
  GridBagLayout northLayout = new GridBagLayout();
  JLabel jLabelMaxRecords = new JLabel();
  /**
   * Both are replaced on each buildRoot call.
   */
  DefaultTreeModel treeModel;
  DefaultMutableTreeNode root;
  private UserConfigFile config;
  private String[] categories;

  GridLayout centerLayout = new GridLayout();
  JCSpinField maxRecords = new JCSpinField();
  JSplitPane jSplitPane = new JSplitPane();
  JTree tree = new JTree();
  JScrollPane jScrollPane = new JScrollPane();
  JComboBox<Object> jComboBoxPriority = new JComboBox<Object>();
  JLabel jLabelPriority = new JLabel();
  JLabel jLabelChainedPriority = new JLabel();
  JTextField jTextFieldCategory = new JTextField();
  JLabel jLabelCategory = new JLabel();
  JTextField jTextFieldChainedPriority = new JTextField();
  JPanel jPanelSettings = new JPanel();
  GridBagLayout settingsLayout = new GridBagLayout();
  private JPanel externalLoggingPanel = new JPanel();
  private BorderLayout externalLoggingLayout = new BorderLayout();
  private Border externalEtchedBorder;
  private TitledBorder externalLoggingBorder;
  /**
   * java.util.logging handler that reloadConfiguration detaches and then re-attaches on the root
   * logger.
   */
  private LogAppender localAppender;
  private boolean enableExtendedLogging = true;


  /**
   * Leaves config and categories null and does not call load, so load, save and
   * reloadConfiguration depend on the other constructors.
   */
  public LogPreferencesPanel() {
    try {
      jbInit();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public LogPreferencesPanel(UserConfigFile config, String[] categories, LogAppender appender) {
    this(config, categories, appender, true);
  }

  public LogPreferencesPanel(UserConfigFile config, String[] categories, LogAppender appender, boolean extendedLogging) {
    this.config = config;
    this.categories = categories;
    this.localAppender = appender;
    this.enableExtendedLogging = extendedLogging;
    try {
      jbInit();
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    // Items are added before the item listener is attached, so the first addItem, which selects
    // 'none' in the empty combo box, changes no logger.
    jComboBoxPriority.addItem("none");
    jComboBoxPriority.addItem(LogLevel.OFF);
    jComboBoxPriority.addItem(LogLevel.ERROR);
    jComboBoxPriority.addItem(LogLevel.WARN);
    jComboBoxPriority.addItem(LogLevel.INFO);
    jComboBoxPriority.addItem(LogLevel.DEBUG);
    jComboBoxPriority.addItem(LogLevel.TRACE);


    // The tree selection listener is attached only after load has filled the tree.
    load();
    tree.addTreeSelectionListener(this);

    categoryTreeCellRenderer.addNameFilter("org.snmp4j", "SNMP4J");
    tree.setCellRenderer(categoryTreeCellRenderer);
    tree.setShowsRootHandles(true);
    tree.setEditable(false);

    jComboBoxPriority.addItemListener(this);


  }


  /**
   * Only SELECTED events act, applying the chosen level to the logger of the selected node; with
   * no node selected nothing changes.
   */
  public void itemStateChanged(ItemEvent e) {
    if (e.getStateChange() == ItemEvent.SELECTED) {
      DefaultMutableTreeNode n =
          (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
      if (n == null) {
        return;
      }
      LogAdapter c = (LogAdapter) n.getUserObject();
      //"none"
      if (e.getItem() instanceof String) {
        if (LogFactory.getLogFactory().getRootLogger().equals(c)) {
          LogFactory.getLogFactory().getRootLogger().setLogLevel(LogLevel.ERROR);
        } else {
          c.setLogLevel(null);
        }
      } else {
        c.setLogLevel((LogLevel) e.getItem());
      }
    }
  }

  public void valueChanged(TreeSelectionEvent e) {
    // A null lead path means the selection was cleared: the category field is emptied, and the
    // combo box is disabled and reset to 'none'.
    TreePath p = e.getNewLeadSelectionPath();
    if (p == null) {
      jTextFieldCategory.setText(null);
      jComboBoxPriority.setEnabled(false);
      jComboBoxPriority.setSelectedIndex(0);
      return;
    }
    DefaultMutableTreeNode n = (DefaultMutableTreeNode) p.getLastPathComponent();
    LogAdapter c = (LogAdapter) n.getUserObject();

    jTextFieldCategory.setText(categoryTreeCellRenderer.displayName(c));
    // Shows the effective level, which may come from an ancestor, while the combo box shows the
    // logger's own level, or 'none' when that is LogLevel.NONE.
    jTextFieldChainedPriority.setText(c.getEffectiveLogLevel().toString());
    if (c.getLogLevel() != LogLevel.NONE) {
      jComboBoxPriority.setSelectedItem(c.getLogLevel());
    } else {
      jComboBoxPriority.setSelectedItem("none");
    }
    jComboBoxPriority.setEnabled(true);
  }

  private void buildRoot() {
    // Detaches the old tree's nodes before a new root and a new model replace them, so a reload
    // keeps no stale nodes.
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
   * Joins the elements with dots and cuts the trailing one; for example, [org, snmp4j] gives
   * 'org.snmp4j', and an empty list gives an empty string.
   */
  private String pathToString(List<String> path) {
    StringBuilder buf = new StringBuilder();
    for (String element : path) {
      buf.append(element);
      buf.append('.');
    }

    if (buf.length() > 0) {
      return buf.toString().substring(0, buf.length() - 1);
    } else {
      return "";
    }
  }

  /**
   * Places a category under parent. For each child, it tests prefixes of path of length 1 up to
   * size minus 1, and a child whose logger name ends with such a prefix receives the remaining
   * elements recursively. Example: with node org.snmp4j under root, path [org, snmp4j, agent]
   * matches at length 2, and the recursion with [agent] adds org.snmp4j.agent below that node.
   */
  private void addPath(Vector<String> path, String category,
                       DefaultMutableTreeNode parent) {
    boolean found = false;
    for (Enumeration<TreeNode> en = parent.children(); en.hasMoreElements(); ) {
      DefaultMutableTreeNode n = (DefaultMutableTreeNode) en.nextElement();
      for (int i = 1; i < path.size(); i++) {
        String parentPrefix = pathToString(path.subList(0, i));
        if (((LogAdapter) n.getUserObject()).getName().endsWith(parentPrefix)) {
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
    // With no matching child, the full category becomes a new last child of parent; insertNodeInto
    // notifies the tree of the insert.
    if (!found) {
      DefaultMutableTreeNode child =
          new DefaultMutableTreeNode(LogFactory.getLogger(category));
      treeModel.insertNodeInto(child, parent, parent.getChildCount());
    }
  }

  public void load() {
    buildRoot();
    for (String s : categories) {
      // StringTokenizer skips empty tokens, so 'a..b' gives the path [a, b].
      StringTokenizer st = new StringTokenizer(s, ".");
      Vector<String> path = new Vector<String>(st.countTokens() + 1);
      while (st.hasMoreTokens()) {
        path.add(st.nextToken());
      }
      addPath(path, s, root);
    }
    // turn root logging off when no root level is configured
    if ((config.get("log4j.rootCategory", null) == null) &&
        (config.get("log4j.rootLogger", null) == null) &&
        (config.get(LogFactory.getLogFactory().getLoggerConfigPrefix(), null) == null)) {
      LogFactory.getLogFactory().getRootLogger().setLogLevel(LogLevel.OFF);
    }
    // A non-numeric stored value makes Integer.valueOf throw NumberFormatException.
    maxRecords.setValue(Integer.valueOf(config.get(CFG_MAX_LOG_RECORDS, "100")));
  }

  public int getMaxLogRecords() {
    // The value model set up in jbInit is typed Integer.
    return ((Number) maxRecords.getValue()).intValue();
  }

  public void reloadConfiguration() {
    LogFactory.getLogFactory().updateConfiguration(config.properties);
    Logger rootLogger = Logger.getLogger("");
    // Removing the handler before adding it keeps the local appender registered once on the root
    // logger, even when this runs repeatedly.
    rootLogger.removeHandler(localAppender);
    rootLogger.addHandler(localAppender);
  }

  public void cancel() {
    // Reapplies the configuration as last stored, the same step that save ends with, without
    // writing the panel's values.
    reloadConfiguration();
  }

  public void save() {
    // Keeps the appender list that follows the first comma of the old root entry. Example: 'INFO,
    // console' yields ', console', and a root level of DEBUG is then stored as 'DEBUG, console';
    // with no comma, only the level is stored.
    String oldRoot = config.get("log4j.rootLogger", null);
    if (oldRoot == null) {
      oldRoot = config.get("log.rootLogger", "");
    }
    if (oldRoot.indexOf(',') >= 0) {
      oldRoot = oldRoot.substring(oldRoot.indexOf(','));
    } else {
      oldRoot = "";
    }
    config.put("log.rootLogger",
        LogFactory.getLogFactory().getRootLogger().getLogLevel().toString() +
            oldRoot);

    // The old log4j.rootLogger key is dropped, so afterwards only log.rootLogger carries the root
    // entry.
    config.remove("log4j.rootLogger");

    // Stores one "level." key per tree node, including the root. A logger without a level of its
    // own (LogLevel.NONE) stores null for that key.
    for (Enumeration<?> en = root.depthFirstEnumeration(); en.hasMoreElements(); ) {
      DefaultMutableTreeNode n = (DefaultMutableTreeNode) en.nextElement();
      LogAdapter c = (LogAdapter) n.getUserObject();
      if (c.getLogLevel() == LogLevel.NONE) {
        config.put(LogFactory.getLogFactory().getLoggerConfigPrefix() +
            "level." + c.getName(), null);
      } else {
        String old = config.get(
            LogFactory.getLogFactory().getLoggerConfigPrefix() + c.getName(), "");
        if (old.indexOf(',') >= 0) {
          old = old.substring(old.indexOf(','));
        } else {
          old = "";
        }
        config.put(LogFactory.getLogFactory().getLoggerConfigPrefix() + "level." +
            c.getName(),
            c.getLogLevel().toString());
      }
    }
    // Stored as text through string concatenation, which is the form load parses with
    // Integer.valueOf.
    config.put(CFG_MAX_LOG_RECORDS, "" + maxRecords.getValue());

    // Applies the stored values immediately.
    reloadConfiguration();
  }

  void jbInit() throws Exception {
    etchedCategoriesBorder =
        new EtchedBorder(EtchedBorder.RAISED, Color.white,
            new Color(148, 145, 140));
    categoriesTitledBorder =
        new TitledBorder(etchedCategoriesBorder, "Categories");
    categoriesBorder =
        BorderFactory.createCompoundBorder(categoriesTitledBorder,
            BorderFactory.createEmptyBorder(5, 5, 5, 5));
    outputEtchedBorder =
        new EtchedBorder(EtchedBorder.RAISED, Color.white,
            new Color(148, 145, 140));
    outputTitledBorder =
        new TitledBorder(outputEtchedBorder, "Output Properties");
    outputBorder =
        BorderFactory.createCompoundBorder(outputTitledBorder,
            BorderFactory.createEmptyBorder(5, 5, 5, 5));
    externalEtchedBorder =
        new EtchedBorder(EtchedBorder.RAISED, Color.white,
            new Color(148, 145, 140));
    externalLoggingBorder =
        new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, Color.white,
            new Color(148, 145, 140)), "External Logging");
    this.setLayout(borderLayout);
    jPanelCenter.setLayout(centerLayout);
    jPanelCenter.setBorder(categoriesBorder);
    jPanelNorth.setBorder(outputBorder);
    jPanelNorth.setLayout(northLayout);
    jLabelMaxRecords.setText("Maximum number of log records:");
    centerLayout.setColumns(2);
    centerLayout.setHgap(5);
    // The value model starts at Integer 100, matching the default that load uses.
    maxRecords.setDataProperties(new DataProperties(new JCIntegerValidator(null,
        new Integer(0),
        new Integer(Integer.MAX_VALUE),
        null,
        false,
        null,
        new
            Integer(10),
        "#,##0.###;-#,##0.###",
        false,
        false,
        false,
        null,
        new
            Integer(100)),
        new MutableValueModel(Integer.class,
            new Integer("100")),
        new JCInvalidInfo(true, 1, new
            Color(0,
            0, 0,
            255), new
                Color(255,
                255,
                255,
                255))));
    jLabelPriority.setText("Assigned Priority:");
    jLabelChainedPriority.setText("Inherited Priority:");
    jTextFieldCategory.setEnabled(false);
    jTextFieldCategory.setEditable(false);
    jTextFieldCategory.setColumns(20);
    jLabelCategory.setText("Category:");
    jTextFieldChainedPriority.setEnabled(false);
    jTextFieldChainedPriority.setToolTipText(
        "Shows the priority inherited from parent nodes on the path to the root category");
    jPanelSettings.setLayout(settingsLayout);

    externalLoggingPanel.setLayout(externalLoggingLayout);
    externalLoggingPanel.setBorder(externalLoggingBorder);
    this.add(jPanelCenter, BorderLayout.CENTER);
    jPanelCenter.add(jSplitPane, null);
    jSplitPane.add(jScrollPane, JSplitPane.LEFT);
    jSplitPane.add(jPanelSettings, JSplitPane.RIGHT);
    jPanelSettings.add(jLabelCategory,
        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
    jPanelSettings.add(jTextFieldCategory,
        new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
            , GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
    // Weight 1.0 on the last row takes the extra height, keeping the three rows at the top.
    jPanelSettings.add(jLabelPriority,
        new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0
            , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
    jPanelSettings.add(jComboBoxPriority,
        new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
            , GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
    jPanelSettings.add(jLabelChainedPriority,
        new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
    jPanelSettings.add(jTextFieldChainedPriority,
        new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));

    jScrollPane.getViewport().add(tree, null);
    this.add(jPanelNorth, BorderLayout.NORTH);
    jPanelNorth.add(jLabelMaxRecords,
        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 0), 0, 0));
    jPanelNorth.add(maxRecords,
        new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));

    // A divider 150 pixels from the left sets the initial tree width.
    jSplitPane.setDividerLocation(150);

  }


  /**
   * The replaced handler stays on the root logger, because reloadConfiguration removes only the
   * current one.
   */
  public void setLocalAppender(LogAppender localAppender) {
    this.localAppender = localAppender;
  }

  public LogAppender getLocalAppender() {
    return localAppender;
  }

  public String[] getCategories() {
    return categories;
  }

  /**
   * Index -1 checks log4j.rootLogger, and each other index checks log4j.logger plus that category.
   * Entries are split at commas, and each token is trimmed and compared; for example, a root entry
   * of 'INFO, A1' with appender 'A1' returns -1. Returns null when no entry lists the appender.
   */
  public Integer getCategoryOfAppender(String appender) {
    String c;
    for (int i = -1; i < categories.length; i++) {
      c = config.get("log4j.rootLogger", null);
      if (i >= 0) {
        c = config.get("log4j.logger." + categories[i], null);
      }
      if (c != null) {
        StringTokenizer st = new StringTokenizer(c, ",", false);
        while (st.hasMoreTokens()) {
          if (st.nextToken().trim().equals(appender)) {
            return Integer.valueOf(i);
          }
        }
      }
    }
    return null;
  }

  public boolean isEnableExtendedLogging() {
    return enableExtendedLogging;
  }
}
