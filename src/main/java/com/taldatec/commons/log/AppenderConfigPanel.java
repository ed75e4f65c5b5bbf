/*
 * Swing panel that lists SNMP4J log file handlers in a table and lets the user add, edit and
 * remove them through a popup menu. load fills the table from a UserConfigFile; each row holds the
 * handler name, a type label, a category index and a lazily created PropertiesEditor. save writes
 * the surviving names and any editor properties back to the config and deletes the keys of
 * handlers that were removed. updateAppenderConfig rebuilds a category's comma-separated handler
 * list from the table. setConfig must be called before load, editing or saving, and load before
 * save or updateAppenderConfig, because these methods read config and the appenders vector.
 */
package com.taldatec.commons.log;

import com.taldatec.common.PropertiesEditor;
import com.taldatec.common.table.ExtendedListTable;
import com.taldatec.common.table.TableUtils;
import com.taldatec.util.UserConfigFile;
import com.klg.jclass.cell.editors.JCComboBoxCellEditor;
import com.klg.jclass.table.JCCellDisplayEvent;
import com.klg.jclass.table.JCCellDisplayListener;
import com.klg.jclass.table.JCCellStyle;
import com.klg.jclass.table.JCTable;
import com.klg.jclass.table.TablePopupMenu;
import com.klg.jclass.table.data.JCEditableVectorDataSource;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.SimpleFormatter;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class AppenderConfigPanel extends JPanel implements ActionListener, JCCellDisplayListener {

  /**
   * The last, unlabeled column is hidden and holds each row's PropertiesEditor.
   */
  private static final String[] COLUMNS = {"Handler", "Type",
                                           "Category", ""};
  /**
   * Widths are in characters; the hidden editor column gets zero.
   */
  private static final int[] COLUMN_WIDTHS = {15, 8, 10, 0};

  private static final int COL_APPENDER = 0;
  private static final int COL_TYPE = 1;
  private static final int COL_CATEGORY = 2;
  private static final int COL_EDITOR = 3;

  private static final String TYPE_FILE = "java.util.logging.FileHandler";

  /**
   * TYPES and TYPE_CLASSES are parallel arrays: index i pairs a display label with a handler
   * class, and that same index selects the matching block of PROPS.
   */
  private static final String[] TYPES = {"File"};
  private static final String[] TYPE_CLASSES =
      {"java.util.logging.FileHandler"};

  private static final String POPUP_ADD_FILE = "Add File Handler...";
  private static final String POPUP_EDIT = "Edit...";
  private static final String POPUP_REMOVE = "Remove";

  /**
   * The key PREFIX + name holds a handler's class, and PREFIX + name + "." + suffix holds each of
   * its properties.
   */
  private static final String PREFIX = "snmp4j.log.handler.";
  private static final String CFG_APPENDERS = "taldatec.appenders";

  /**
   * For each type there are four parallel rows: key suffixes, editor titles, tooltips and default
   * values.
   */
  private static final String[][][] PROPS = {
      {{"pattern", "count", "limit", "level", "format", "formatter"},
       {"File", "Backup File Count", "File Size Limit", "Threshold",
       "Format", null},
       {"File name pattern (including path) of the log file",
       "The number of previously rolled files to preserve. If set to zero, no "+
       "roll over will occur (file is truncated when max file size is reached)",
       "Maximum file size in bytes.",
       "Events below the threshold value will be ignored (not appended). "+
       "Possible values are 'ALL', 'DEBUG', 'INFO', 'WARN', 'ERROR', 'FATAL', 'OFF'.",
       "The formatter class file", null},
       {"%h/java%u.log", "1", "0", "ALL",
       "%d{dd MMM yyyy HH:mm:ss,SSS} [%p] [%c] %m%n", SimpleFormatter.class.getName()}}
  };

  private BorderLayout borderLayout1 = new BorderLayout();
  private JPanel jPanelButtons = new JPanel();
  private ExtendedListTable table =
      new ExtendedListTable() {

        // Indices 2 and 3 are the Edit and Remove items, following the Add item and separator that
        // the constructor adds, so both are usable only while a row is selected.
        public boolean isPopupAllowed(int x, int y) {
          TablePopupMenu menu = super.getPopupMenu();
          int row = TableUtils.getFirstSelectedRow(AppenderConfigPanel.this.table);
          if (row >= 0) {
            menu.getComponent(2).setEnabled(true);
            menu.getComponent(3).setEnabled(true);
          }
          else {
            menu.getComponent(2).setEnabled(false);
            menu.getComponent(3).setEnabled(false);
          }
          return true;
        }
      };
  /**
   * Row 0 is kept hidden, so handler rows start at index 1 in every loop over the model.
   */
  private JCEditableVectorDataSource model = new JCEditableVectorDataSource();
  private UserConfigFile config;
  /**
   * Handler names as loaded from the config; they are used to detect duplicates and to tell which
   * handlers this panel manages.
   */
  private Vector appenders;
  private LogPreferencesPanel logPreferences;
  /**
   * Names removed in this session; updateAppenderConfig drops them from the lists it preserves.
   */
  private Vector victims = new Vector(2);

  public AppenderConfigPanel(LogPreferencesPanel pref) {
    logPreferences = pref;
    model.setNumColumns(COLUMNS.length);
    model.setColumnLabels(COLUMNS);
    model.setNumRows(5);

    table.setDataSource(model);
    table.setColumnHidden(COL_EDITOR, true);
    // Hides the placeholder row 0, which load keeps when it truncates the model to one row.
    table.setRowHidden(0, true);

    table.setRowLabelDisplay(false);

    table.setPopupMenuEnabled(true);

    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }

    // Add popup menu actions
    TablePopupMenu popup = table.getPopupMenu();
    // The order of these additions fixes the component indices that isPopupAllowed enables and
    // disables.
    popup.addItem(POPUP_ADD_FILE, this);
    popup.add(new JSeparator());
    popup.addItem(POPUP_EDIT, this);
    popup.addItem(POPUP_REMOVE, this);

    setStyle();

    table.addCellDisplayListener(this);
  }

  public void cellDisplay(JCCellDisplayEvent e) {
    // Skips header cells and empty cells, because the category cast below needs a stored number.
    if ((e.getRow() == -1) || (e.getDisplayData() == null)) {
      return;
    }
    switch (e.getColumn()) {
      case COL_CATEGORY:
        // The category column stores an index into the preference categories, with -1 standing for
        // the root.
        int c = ((Number)e.getCellData()).intValue();
        if (c < 0) {
          e.setDisplayData("root");
        }
        else {
          e.setDisplayData(logPreferences.getCategories()[c]);
        }
        ;
        break;
    }
  }
  private void setStyle() {

    JCCellStyle readonly = new JCCellStyle(table.getDefaultCellStyle());
    readonly.setEditable(false);
    JCCellStyle enumStyle = new JCCellStyle(table.getDefaultCellStyle());
    enumStyle.setEditable(true);
    // The combo editor maps display names to stored indices; for categories {"a","b"} it shows
    // {"root","a","b"} and stores {-1,0,1}.
    String[] c = logPreferences.getCategories();
    String[] cats = new String[c.length+1];
    int[] cn = new int[cats.length];
    cats[0] = "root";
    cn[0] = -1;
    for (int i=0; i<c.length; i++) {
      cats[i+1] = c[i];
      cn[i+1] = i;
    }
    enumStyle.setCellEditor(new JCComboBoxCellEditor(cats,
        cn));
    // -997 addresses all data rows of a column
    for (int i = 0; i < COLUMNS.length; i++) {
      table.setCharWidth(i, COLUMN_WIDTHS[i]);
      // Every column except the category column is read-only; the category column gets the
      // editable combo style below.
      if ((i != COL_CATEGORY) && (i != COL_CATEGORY)) {
        table.setCellStyle(JCTable.ALLCELLS, i, readonly);
      }
    }
    table.setCellStyle(JCTable.ALLCELLS, COL_CATEGORY, enumStyle);
  }

  void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    table.setToolTipText(
        "To add, edit, and remove a log handler press right mouse " +
        "button");
    this.add(jPanelButtons, BorderLayout.SOUTH);
    this.add(table, BorderLayout.CENTER);
  }

  /**
   * For name "f1" and type 0 this yields "snmp4j.log.handler.f1.pattern",
   * "snmp4j.log.handler.f1.count", and so on.
   */
  private String[] createKeys(String name, int type) {
    String[] k = new String[PROPS[type][0].length];
    for (int i = 0; i < k.length; i++) {
      k[i] = PREFIX + name + "." + PROPS[type][0][i];
    }
    return k;
  }

  private void initPropsEditor(PropertiesEditor pe, String name, int type) {
    pe.setKeys(createKeys(name, type));
    pe.setTitles(PROPS[type][1]);
    pe.setToolTips(PROPS[type][2]);
    pe.setDefaultValues(PROPS[type][3]);
    pe.setProperties(config.properties);
    // Registers the handler's class under its bare key, so saving the editor also records the
    // type.
    pe.addHiddenProperty(PREFIX + name, TYPE_CLASSES[type]);
  }

  public void actionPerformed(ActionEvent e) {
    int row = TableUtils.getFirstSelectedRow(table);
    int type = 0; // by now we only support file logging
    String name = null;
    if (e.getActionCommand().equals(POPUP_ADD_FILE)) {
      // Asks again until the name is neither loaded nor in the table; Cancel returns without
      // changes.
      do {
        name = JOptionPane.showInputDialog(this, "Name: ",
                                           "Handler Name",
                                           JOptionPane.QUESTION_MESSAGE);
        if (name == null) {
          return;
        }
        if (appenders.contains(name) || isNameInTable(name)) {
          JOptionPane.showMessageDialog(this,
                                        "Handler name '" + name +
                                        "' already used!",
                                        "Invalid Name",
                                        JOptionPane.ERROR_MESSAGE);
          name = null;
        }
      }
      while (name == null);
      // A name removed earlier and now added again must no longer be excluded as removed.
      if (victims.contains(name)) {
        victims.remove(name);
      }
      PropertiesEditor pe = new PropertiesEditor();
      initPropsEditor(pe, name, type);
      if (JOptionPane.showConfirmDialog(this, pe,
                                        "Handler Properties - " + name,
                                        JOptionPane.OK_CANCEL_OPTION,
                                        JOptionPane.PLAIN_MESSAGE,
                                        null) ==
          JOptionPane.OK_OPTION) {
        // A new row goes to the root category (-1) and already carries its editor, so Edit reuses
        // it.
        Vector r = new Vector(COLUMNS.length);
        r.add(name);
        r.add(TYPES[type]);
        r.add(-1);
        r.add(pe);
        // Appends at the end with the name as row label, which save relies on to match rows to
        // loaded handlers.
        model.addRow(Integer.MAX_VALUE, name, r);
      }
    }
    else if (row >= 0) {
      if (e.getActionCommand().equals(POPUP_EDIT)) {
        Properties p = new Properties();
        PropertiesEditor pe;
        name = (String) model.getTableDataItem(row, COL_APPENDER);
        // Rows from load have no editor yet; one is built on the first edit from the config and
        // the row's type label.
        if (model.getTableDataItem(row, COL_EDITOR) == null) {
          pe = new PropertiesEditor();
          for (int i = 0; i < TYPES.length; i++) {
            if (model.getTableDataItem(row, COL_TYPE).equals(TYPES[i])) {
              initPropsEditor(pe, name, i);
            }
          }
          model.setTableDataItem(pe, row, COL_EDITOR);
        }
        else {
          pe = (PropertiesEditor) model.getTableDataItem(row, COL_EDITOR);
        }
        // Takes a snapshot first so Cancel or closing the dialog restores the previous values.
        pe.getProperties(p);
        if (JOptionPane.showConfirmDialog(this, pe,
                                          "Handler Properties - " + name,
                                          JOptionPane.OK_CANCEL_OPTION,
                                          JOptionPane.PLAIN_MESSAGE,
                                          null) !=
            JOptionPane.OK_OPTION) {
          pe.setProperties(p);
        }
      }
      else if (e.getActionCommand().equals(POPUP_REMOVE)) {
        // Names are recorded before the rows are removed, because removal discards them from the
        // model.
        int[] rows = TableUtils.getSelectedRows(table);
        for (int i = 0; i < rows.length; i++) {
          victims.add(model.getTableDataItem(rows[i], COL_APPENDER));
        }
        TableUtils.removeSelectedRows(table, model);
      }
    }
  }

  private boolean isNameInTable(String name) {
    // Starts at 1 to skip the hidden placeholder row.
    for (int i = 1; i < model.getNumRows(); i++) {
      if (name.equals(model.getTableDataItem(i, COL_APPENDER))) {
        return true;
      }
    }
    return false;
  }

  public void setConfig(UserConfigFile config) {
    this.config = config;
  }

  public void load() {
    victims.removeAllElements();
    // Leaves only the hidden row, discarding rows and editors from any earlier load.
    model.setNumRows(1);
    appenders = config.getArray(CFG_APPENDERS);
    Enumeration en = appenders.elements();
    Vector row;
    while (en.hasMoreElements()) {
      String app = (String) en.nextElement();
      row = new Vector(COLUMNS.length);
      row.add(app);
      // Handlers without a class key are skipped, so they never appear in the table.
      String type = config.get(PREFIX + app, null);
      if (type == null) {
        // not a file appender (only file appenders are displayed and
        // can be edited by now).
        continue;
      }
      for (int i = 0; i < TYPE_CLASSES.length; i++) {
        if (type.equals(TYPE_CLASSES[i])) {
          row.add(TYPES[i]);
          break;
        }
      }
      // The type column holds the class name if the class matches no entry in TYPE_CLASSES.
      if (row.size() == COL_TYPE) {
        row.add(type);
      }
      // The row gets three values and no editor, so the editor column stays null until Edit is
      // used.
      row.add(logPreferences.getCategoryOfAppender(app));
      model.addRow(Integer.MAX_VALUE, app, row);
    }
  }

  private void removeAppender(String victim) {
    // Clears the keys of every type, since the row's type is not consulted here.
    for (int i = 0; i < PROPS.length; i++) {
      String[] k = createKeys(victim, i);
      for (int j = 0; j < k.length; j++) {
        config.remove(k[j]);
      }
    }
    config.remove(PREFIX + victim);
  }

  /**
   * Category "" means the root. The result starts with the table handlers assigned to that
   * category, then the given handlers that this panel neither loaded nor removed. Each name gets a
   * leading comma: with f1 in category x and input "console, f1", the result for x is
   * ",f1,console". It is empty when nothing matches.
   */
  public String updateAppenderConfig(String category, String appenders) {
    String cat = null;
    Vector configuredAppenders = new Vector();
    for (int i=1; i<model.getNumRows(); i++) {
      // Index -1 maps to "", matching the root. An index outside the category array leaves cat
      // unchanged.
      int c = ((Number)model.getTableDataItem(i, COL_CATEGORY)).intValue();
      if (c < 0) {
        cat = "";
      }
      else {
        try {
          cat = logPreferences.getCategories()[c];
        }
        catch (Exception e) {
        }
      }
      if ((cat != null) && (cat.equals(category))) {
        configuredAppenders.add(model.getTableDataItem(i, COL_APPENDER));
      }
    }
    StringTokenizer st = new StringTokenizer(appenders, ",", false);
    StringBuffer buf = new StringBuffer();
    Enumeration en = configuredAppenders.elements();
    while (en.hasMoreElements()) {
      buf.append(',');
      buf.append((String)en.nextElement());
    }
    // Tokens are trimmed, so "a, b" yields "a" and "b".
    while (st.hasMoreTokens()) {
      String a = st.nextToken();
      String appender = a.trim();
      if (!this.appenders.contains(appender) &&
          !victims.contains(appender)) {
        buf.append(',');
        buf.append(appender);
      }
    }
    return buf.toString();
  }

  public void save() {
    // Commits a pending cell edit, so a category still being edited is included in the save.
    table.commitEdit(true);
    Enumeration en = appenders.elements();
    while (en.hasMoreElements()) {
      String app = (String) en.nextElement();
      boolean found = false;
      // Matches on row labels, which load and Add set to the handler name.
      for (int i = 1; i < model.getNumRows(); i++) {
        if (model.getTableRowLabel(i).equals(app)) {
          found = true;
          break;
        }
      }
      if (!found) {
        removeAppender(app);
      }
    }
    // Keys of removed handlers are deleted first; then the remaining names are written, and only
    // rows with an editor write their properties.
    Vector v = new Vector(model.getNumRows());
    for (int i = 1; i < model.getNumRows(); i++) {
      v.add(model.getTableDataItem(i, COL_APPENDER));
      PropertiesEditor pe =
          (PropertiesEditor) model.getTableDataItem(i, COL_EDITOR);
      if (pe != null) {
        pe.getProperties(config.properties);
      }
    }
    config.putArray(CFG_APPENDERS, v);
    // After a save, removed names are no longer excluded by updateAppenderConfig.
    victims.removeAllElements();
  }

  public void setAppenders(Vector appenders) {
    this.appenders = appenders;
  }

  public Vector getAppenders() {
    return appenders;
  }

  public void setLogPreferences(LogPreferencesPanel logPreferences) {
    this.logPreferences = logPreferences;
  }

  public LogPreferencesPanel getLogPreferences() {
    return logPreferences;
  }
}
