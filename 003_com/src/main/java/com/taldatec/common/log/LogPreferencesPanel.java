/*
 * A Swing panel that shows log4j loggers as a tree built from dotted category names, lets the user
 * give the selected logger a level, and writes levels and appender lists back to a UserConfigFile.
 * The full constructor lays out the widgets, fills the level combo box, then calls load, which
 * builds the tree and configures log4j from the stored properties. Selecting a node fills the
 * detail fields, and choosing a combo entry sets the level on the live logger at once. save writes
 * log4j.rootLogger and log4j.logger.* keys, with AppenderConfigPanel rewriting each appender
 * suffix, and then reconfigures log4j; cancel only reconfigures from the stored properties.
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
        extends JPanel
        implements TreeSelectionListener, ItemListener {

    /**
     * Configuration key for the maximum number of log records.
     */
    public static final String CFG_MAX_LOG_RECORDS =
            "com.taldatec.log.maxrecords";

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
    DefaultTreeModel treeModel;
    /**
     * Tree node whose user object is the log4j root logger; buildRoot replaces it on every load.
     */
    DefaultMutableTreeNode root;
    private UserConfigFile config;
    /**
     * Dotted logger names shown in the tree; their array order also gives the indexes returned by
     * getCategoryOfAppender.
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
    private JPanel jPanel1 = new JPanel();
    private AppenderConfigPanel appenderConfigPanel1;
    private BorderLayout borderLayout2 = new BorderLayout();
    private Border border5;
    private TitledBorder titledBorder3;
    /**
     * Appender added back to the root logger after every reconfiguration, because resetting log4j
     * detaches it.
     */
    private LogAppender localAppender;

    /**
     * Read only by jbInit, so it must be set before jbInit runs; the no-argument constructor keeps
     * true.
     */
    private boolean enableExtendedLogging = true;

    /**
     * Builds only the layout: config and categories stay null, the combo box stays empty and no
     * tree is loaded.
     */
    public LogPreferencesPanel() {
        // Created before jbInit because jbInit may add it to the external logging panel.
        appenderConfigPanel1 = new AppenderConfigPanel(this);
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public LogPreferencesPanel(UserConfigFile config, String[] categories,
                               LogAppender appender) {
        this(config, categories, appender, true);
    }

    public LogPreferencesPanel(UserConfigFile config, String[] categories,
                               LogAppender appender, boolean extendedLogging) {
        this.config = config;
        this.categories = categories;
        localAppender = appender;
        // Assigned before jbInit so the layout sees the caller's choice about the external logging
        // area.
        enableExtendedLogging = extendedLogging;
        appenderConfigPanel1 = new AppenderConfigPanel(this);
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The "none" string sits at index 0: valueChanged resets to index 0 when nothing is
        // selected, and itemStateChanged treats a String item as clearing the level.
        jComboBoxPriority.addItem("none");
        jComboBoxPriority.addItem(Level.OFF);
        jComboBoxPriority.addItem(Level.FATAL);
        jComboBoxPriority.addItem(Level.ERROR);
        jComboBoxPriority.addItem(Level.WARN);
        jComboBoxPriority.addItem(Level.INFO);
        jComboBoxPriority.addItem(Level.DEBUG);

        // Listeners are added only after load, so building the tree and selecting combo items
        // during setup fire neither handler.
        load();

        tree.addTreeSelectionListener(this);
        tree.setCellRenderer(new CategoryTreeCellRenderer());
        tree.setShowsRootHandles(true);
        tree.setEditable(false);
        jComboBoxPriority.addItemListener(this);
    }

    /**
     * Applies a combo selection straight to the live logger of the selected tree node, before any
     * save. Selections made by valueChanged also land here and just set the level already shown.
     */
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            DefaultMutableTreeNode n =
                    (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
            // Nothing is selected when valueChanged resets the combo to index 0, so that reset
            // changes no logger.
            if (n == null) {
                return;
            }
            Logger c = (Logger) n.getUserObject();
            if (e.getItem() instanceof String) {
                // The root keeps a level because save calls getLevel().toString() on it; choosing
                // "none" on the root gives FATAL, while on any other logger it clears the level so
                // the parent's level applies.
                if (Logger.getRootLogger().equals(c)) {
                    c.setLevel(Level.FATAL);
                }
                else {
                    c.setLevel(null);
                }
            }
            else {
                c.setLevel((Level) e.getItem());
            }
        }
    }

    /**
     * Shows the selected logger's name, its effective level (its own or the nearest ancestor's)
     * and its own level, or "none" when it has none.
     */
    public void valueChanged(TreeSelectionEvent e) {
        TreePath p = e.getNewLeadSelectionPath();
        if (p == null) {
            jTextFieldCategory.setText(null);
            jComboBoxPriority.setEnabled(false);
            jComboBoxPriority.setSelectedIndex(0);
            return;
        }
        DefaultMutableTreeNode n =
                (DefaultMutableTreeNode) p.getLastPathComponent();
        Category c = (Category) n.getUserObject();
        jTextFieldCategory.setText(c.getName());
        // The effective level comes from log4j's hierarchy, so it can differ from the combo when
        // the logger has no level of its own.
        jTextFieldChainedPriority.setText(c.getEffectiveLevel().toString());
        if (c.getLevel() != null) {
            jComboBoxPriority.setSelectedItem(c.getLevel());
        }
        else {
            jComboBoxPriority.setSelectedItem("none");
        }
        jComboBoxPriority.setEnabled(true);
    }

    /**
     * Clears the old tree and gives the JTree a fresh model, so calling load again does not
     * duplicate nodes.
     */
    private void buildRoot() {
        if (root != null) {
            root.removeAllChildren();
        }
        root = new DefaultMutableTreeNode(Logger.getRootLogger());
        treeModel = new DefaultTreeModel(root, false);
        tree.setModel(treeModel);
        tree.treeDidChange();
    }

    /**
     * Joins path elements with dots, e.g. [com, taldatec] gives "com.taldatec".
     */
    private String pathToString(Vector path) {
        StringBuffer buf = new StringBuffer();
        Enumeration en = path.elements();
        while (en.hasMoreElements()) {
            buf.append(en.nextElement());
            if (en.hasMoreElements()) {
                buf.append('.');
            }
        }
        return buf.toString();
    }

    /**
     * Walks one name element per tree level: a child whose logger name ends with the first element
     * consumes that element and the search goes on below it. If no child matches, a node for the
     * full category is added under the current parent. Example: categories "com" then "com.a":
     * "com" goes under root; for "com.a" the child "com" matches, leaving [a], and "com.a" is
     * added under "com". If "com.a" came first it would sit directly under root, so nesting needs
     * parents to appear earlier in the array.
     */
    private void addPath(Vector path, String category,
                         DefaultMutableTreeNode parent) {
        boolean found = false;
        Enumeration en = parent.children();
        while (en.hasMoreElements()) {
            DefaultMutableTreeNode n =
                    (DefaultMutableTreeNode) en.nextElement();
            if (((Category) n.getUserObject()).getName().
                    endsWith(path.firstElement().toString())) {
                found = true;
                path.removeElementAt(0);
                // An empty path means the category already has a node, so a duplicate name adds
                // nothing.
                if (path.size() > 0) {
                    addPath(path, category, n);
                }
                break;
            }
        }
        if (!found) {
            DefaultMutableTreeNode child =
                    new DefaultMutableTreeNode(Logger.getLogger(category));
            // Inserting through the model notifies the JTree, unlike adding to the node directly.
            treeModel.insertNodeInto(child, parent, parent.getChildCount());
        }
    }

    public void load() {
        buildRoot();
        // Each category is split on dots into a path and merged into the tree from the root.
        for (int i = 0; i < categories.length; i++) {
            String s = categories[i];
            StringTokenizer st = new StringTokenizer(s, ".");
            Vector path = new Vector(st.countTokens() + 1);
            while (st.hasMoreTokens()) {
                path.addElement(st.nextToken());
            }
            addPath(path, s, root);
        }
        // set up log4j configuration and get back filtered user properties
        Hashtable h = PropertiesEditor.filterProperties(config.properties);
        PropertyConfigurator.configure(config.properties);
        // The returned entries are put back into config.properties after log4j has read them.
        config.properties.putAll(h);
        // suppress logging when no config available
        if (config.get("log4j.rootCategory", null) == null &&
                config.get("log4j.rootLogger", null) == null) {
            Logger.getRootLogger().setLevel(Level.OFF);
        }
        // The stored text defaults to "100" when the key is absent; a non-numeric stored value
        // makes new Integer throw NumberFormatException out of load.
        maxRecords.setValue(new Integer(config.get(CFG_MAX_LOG_RECORDS,
                "100")));
        // setup appender configuration
        appenderConfigPanel1.setConfig(config);
        appenderConfigPanel1.load();
    }

    public int getMaxLogRecords() {
        // The spin field's value model holds Integer values, so the Number cast holds for values
        // it stores.
        return ((Number) maxRecords.getValue()).intValue();
    }

    /**
     * Resets log4j, which drops every appender, applies the stored properties the same way as
     * load, and then re-attaches the local appender so in-panel logging keeps working.
     */
    public void reloadConfiguration() {
        BasicConfigurator.resetConfiguration();
        Hashtable h = PropertiesEditor.filterProperties(config.properties);
        PropertyConfigurator.configure(config.properties);
        config.properties.putAll(h);
        Logger.getRootLogger().addAppender(localAppender);
    }

    /**
     * Level changes made through the combo are discarded by rebuilding log4j from the stored
     * properties, which only save writes.
     */
    public void cancel() {
        reloadConfiguration();
    }

    public void save() {
        // determine the appender list of the root logger
        String oldRoot = config.get("log4j.rootCategory", null);
        if (oldRoot == null) {
            oldRoot = config.get("log4j.rootLogger", "");
        }
        if (oldRoot.indexOf(',') >= 0) {
            oldRoot = oldRoot.substring(oldRoot.indexOf(','));
        }
        else {
            oldRoot = "";
        }
        // save appender config for this root logger
        if (appenderConfigPanel1 != null) {
            oldRoot = appenderConfigPanel1.updateAppenderConfig("root", oldRoot);
        }
        // The live root level plus the appender suffix becomes the new value, e.g. "INFO, A1, A2";
        // the rootCategory key is then removed so only rootLogger remains for load to check.
        config.put("log4j.rootLogger", Logger.getRootLogger().getLevel().
                toString() + oldRoot);
        config.remove("log4j.rootCategory");
        // save logger levels
        Enumeration en = root.depthFirstEnumeration();
        while (en.hasMoreElements()) {
            DefaultMutableTreeNode n =
                    (DefaultMutableTreeNode) en.nextElement();
            Category c = (Category) n.getUserObject();
            if (c.getName().equals("root")) {
                continue;
            }
            // A logger without its own level is written as INHERITED plus its appenders, keeping
            // the appender list while the level comes from the parent; with no appenders left the
            // key is given null.
            if (c.getLevel() == null) {
                String old = config.get("log4j.logger." + c.getName(), "");
                old = old.indexOf(',') >= 0 ? old.substring(old.indexOf(',')) : "";
                old = appenderConfigPanel1.updateAppenderConfig(c.
                        getName(), old);
                if (old.length() == 0) {
                    config.put("log4j.logger." + c.getName(), null);
                }
                else {
                    config.put("log4j.logger." + c.getName(), "INHERITED" +
                            old);
                }
            }
            else {
                // A logger with its own level keeps its old appender suffix, updated by the
                // appender panel, after the new level, e.g. "WARN, A1".
                String old = config.get("log4j.logger." + c.getName(), "");
                if (old.indexOf(',') >= 0) {
                    old = old.substring(old.indexOf(','));
                }
                else {
                    old = "";
                }
                old = appenderConfigPanel1.updateAppenderConfig(c.getName(),
                        old);
                config.put("log4j.logger." + c.getName(), c.getLevel().
                        toString() + old);
            }
        }
        // Stored as text, which load parses back with new Integer.
        config.put(CFG_MAX_LOG_RECORDS, "" + maxRecords.getValue());
        // save appender config
        appenderConfigPanel1.save();
        reloadConfiguration();
    }

    void jbInit() throws Exception {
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
        border5 = new EtchedBorder(EtchedBorder.RAISED, Color.white, new
                Color(148, 145, 140));
        titledBorder3 = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,
                Color.white, new Color(148, 145, 140)), "External Logging");
        setLayout(borderLayout1);
        jPanelCenter.setLayout(gridLayout1);
        jPanelCenter.setBorder(border2);
        jPanelNorth.setBorder(border4);
        jPanelNorth.setLayout(gridBagLayout2);
        jLabelMaxRecords.setText("Maximum number of log records:");
        gridLayout1.setColumns(2);
        gridLayout1.setHgap(5);
        // The spin field accepts 0 to Integer.MAX_VALUE, and its value model starts at 100, the
        // same default load uses.
        maxRecords.setDataProperties(new DataProperties(
                new JCIntegerValidator(null, new Integer(0),
                new Integer(Integer.MAX_VALUE), null, false, null,
                new Integer(10), "#,##0.###;-#,##0.###", false, false, false,
                null, new Integer(100)),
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

        add(jPanelCenter, java.awt.BorderLayout.CENTER);
        jPanelCenter.add(jSplitPane, null);
        jSplitPane.add(jScrollPane, JSplitPane.LEFT);
        jSplitPane.add(jPanelSettings, JSplitPane.RIGHT);
        jPanelSettings.add(jLabelCategory, new GridBagConstraints(0, 0, 1, 1,
                0.0, 0.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(10, 10, 10, 10), 0, 0));
        jPanelSettings.add(jTextFieldCategory, new GridBagConstraints(1, 0, 1, 1,
                1.0, 0.0
                , GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                new Insets(10, 10, 10, 10), 0, 0));
        jPanelSettings.add(jLabelPriority, new GridBagConstraints(0, 2, 1, 1, 0.0
                , 1.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(10, 10, 10, 10), 0, 0));
        jPanelSettings.add(jComboBoxPriority, new GridBagConstraints(1, 2, 1, 1,
                1.0, 0.0
                , GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                new Insets(10, 10, 10, 10), 0, 0));
        jPanelSettings.add(jLabelChainedPriority, new GridBagConstraints(0, 1, 1, 1,
                0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(10, 10, 10, 10), 0, 0));
        jPanelSettings.add(jTextFieldChainedPriority, new GridBagConstraints(1, 1, 1, 1
                , 1.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(10, 10, 10, 10), 0, 0));
        jScrollPane.getViewport().add(tree, null);
        add(jPanelNorth, java.awt.BorderLayout.NORTH);
        jPanelNorth.add(jLabelMaxRecords, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(10, 10, 10, 0), 0, 0));
        jPanelNorth.add(maxRecords, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(10, 10, 10, 10), 0, 0));

        // The appender panel is shown only when extended logging is on; otherwise it is created
        // but never added.
        if (isEnableExtendedLogging()) {
            add(jPanel1, BorderLayout.SOUTH);
            jPanel1.add(appenderConfigPanel1, BorderLayout.CENTER);
        }
        // Gives the category tree on the left 150 pixels of the split pane.
        jSplitPane.setDividerLocation(150);
    }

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
     * Searches the stored properties, not live log4j state, for the logger whose comma list names
     * the appender. Index -1 stands for the root logger, 0 and up for positions in categories, and
     * null means no match. Example: with log4j.rootLogger "INFO, A1", asking for "A1" trims the
     * token " A1" and returns -1. The root is checked first, so an appender listed on both the
     * root and a category returns -1.
     */
    public Integer getCategoryOfAppender(String appender) {
        String c;
        for (int i = -1; i < categories.length; i++) {
            if (i < 0) {
                c = config.get("log4j.rootLogger", null);
            }
            else {
                c = config.get("log4j.logger." + categories[i], null);
            }
            // A missing key means that logger has no stored appender list and is skipped.
            if (c == null) {
                continue;
            }
            StringTokenizer st = new StringTokenizer(c, ",", false);
            while (st.hasMoreTokens()) {
                if (st.nextToken().trim().equals(appender)) {
                    return new Integer(i);
                }
            }
        }
        return null;
    }

    public boolean isEnableExtendedLogging() {
        return enableExtendedLogging;
    }
}
