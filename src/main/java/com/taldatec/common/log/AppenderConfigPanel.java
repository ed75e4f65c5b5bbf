/*
 * Swing panel that lists java.util.logging file handlers in a table and lets the user add, edit
 * and remove them from a right-click menu. Each handler's settings are stored as properties under
 * snmp4j.log.handler.<name>. load reads the handler names from the config array into rows 1
 * onward, and row 0 stays hidden; each row's PropertiesEditor is created lazily and kept in the
 * hidden fourth column. Changes stay in the table and the editors until save, which deletes the
 * keys of loaded handlers no longer listed, writes each editor's values back and stores the new
 * name list. setConfig must come before load, add or edit, since all three read config.
 */
package com.taldatec.common.log;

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

/**
 * The <code>AppenderConfigPanel</code> allows to edit appenders (handlers) for
 * logging.
 *
 */
public class AppenderConfigPanel extends JPanel implements ActionListener, JCCellDisplayListener {

    /**
     * The fourth, unlabeled column is hidden and holds the row's PropertiesEditor, or null until
     * the row is first edited.
     */
    private static final String[] COLUMNS = {
        "Handler", "Type", "Category", ""
    };
    /**
     * Widths in characters, applied per column by setCharWidth in setStyle.
     */
    private static final int[] COLUMN_WIDTHS = {
        15, 8, 10, 0
    };
    /**
     * Indexes into each row vector; load and the add action build rows in exactly this order.
     */
    private static final int COL_APPENDER = 0;
    private static final int COL_TYPE = 1;
    private static final int COL_CATEGORY = 2;
    private static final int COL_EDITOR = 3;

    private static final String TYPE_FILE =
            "java.util.logging.FileHandler";

    /**
     * TYPES and TYPE_CLASSES are parallel: index i pairs a display label with a handler class, and
     * the same i selects the property set in PROPS.
     */
    private static final String[] TYPES = {"File"};
    private static final String[] TYPE_CLASSES = {TYPE_FILE};

    private static final String POPUP_ADD_FILE = "Add File Handler...";
    private static final String POPUP_EDIT = "Edit...";
    private static final String POPUP_REMOVE = "Remove";

    /**
     * The handler's class is stored under PREFIX + name, and each of its settings under PREFIX +
     * name + "." + suffix.
     */
    private static final String PREFIX = "snmp4j.log.handler.";
    private static final String CFG_APPENDERS = "taldatec.appenders";

    /**
     * Row 0 holds key suffixes, row 1 titles, row 2 tooltips and row 3 default values, one column
     * per setting; the formatter setting has no title or tooltip.
     */
    private static final String[][] ROLLING_FILE_PROPS = {
        {
            "pattern", "count", "limit", "level", "format", "formatter"
        },
        {
            "File", "Backup File Count", "File Size Limit", "Threshold",
            "Format", null
        },
        {
            "File name pattern (including path) of the log file",
            "The number of previously rolled files to preserve. If set to zero, no roll "
            + "over will occur (file is truncated when max file size is reached)",
            "Maximum file size in bytes.",
            "Events below the threshold value will be ignored (not appended). Possible values are 'ALL', 'DEBUG', 'INFO', "
            + "'WARN', 'ERROR', 'FATAL', 'OFF'.",
            "The formatter class file",
            null
        },
        {
            "%h/java%u.log", "1", "0", "ALL", "%d{dd MMM yyyy HH:mm:ss,SSS} [%p] [%c] %m%n",
            SimpleFormatter.class.getName()
        }
    };
    private static final String[][][] PROPS = {ROLLING_FILE_PROPS};

    private BorderLayout borderLayout1 = new BorderLayout();
    private JPanel jPanelButtons = new JPanel();
    /**
     * Edit and Remove are popup components 2 and 3, after Add at 0 and the separator at 1 in the
     * order the constructor adds them; they are enabled only while a row is selected, and the
     * popup itself is always allowed.
     */
    private ExtendedListTable table = new ExtendedListTable() {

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
    private JCEditableVectorDataSource model =
            new JCEditableVectorDataSource();
    private UserConfigFile config;
    /**
     * Names read by load; used to reject duplicate names, to find deleted handlers in save and to
     * filter tokens in updateAppenderConfig.
     */
    private Vector appenders;
    private LogPreferencesPanel logPreferences;
    /**
     * Names of rows removed since the last load or save, so updateAppenderConfig can drop them
     * from a category's list.
     */
    private Vector victims = new Vector(2);

    public AppenderConfigPanel(LogPreferencesPanel pref) {
        logPreferences = pref;
        model.setNumColumns(COLUMNS.length);
        model.setColumnLabels(COLUMNS);
        model.setNumRows(5);
        table.setDataSource(model);
        table.setColumnHidden(COL_EDITOR, true);
        // Row 0 stays hidden, so every loop over data rows starts at index 1.
        table.setRowHidden(0, true);
        table.setRowLabelDisplay(false);
        table.setPopupMenuEnabled(true);
        try {
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        // Keep this order of items, because isPopupAllowed enables and disables them by position.
        TablePopupMenu popup = table.getPopupMenu();
        popup.addItem(POPUP_ADD_FILE, this);
        popup.add(new JSeparator());
        popup.addItem(POPUP_EDIT, this);
        popup.addItem(POPUP_REMOVE, this);
        // setStyle reads the category list from logPreferences, so the constructor needs a
        // non-null panel.
        setStyle();
        table.addCellDisplayListener(this);
    }

    /**
     * The category cell stores an Integer index into logPreferences' categories, with -1 meaning
     * root; this turns it into the name shown.
     */
    public void cellDisplay(JCCellDisplayEvent e) {
        if ((e.getRow() == -1) || (e.getDisplayData() == null)) {
            return;
        }
        switch (e.getColumn()) {
            case COL_CATEGORY: {
                int categoryIndex = ((Number) e.getCellData()).intValue();
                if (categoryIndex < 0) {
                    e.setDisplayData("root");
                }
                else {
                    e.setDisplayData(logPreferences.getCategories()[categoryIndex]);
                }
            }
            break;
        } // switch
    }

    /**
     * Builds a combo editor whose labels map to stored indexes. For example, categories
     * {"MIB","SNMP"} give labels root, MIB, SNMP with values -1, 0, 1. Every other column is
     * read-only.
     */
    private void setStyle() {
        JCCellStyle readonly = new JCCellStyle(table.getDefaultCellStyle());
        readonly.setEditable(false);
        JCCellStyle enumStyle = new JCCellStyle(table.getDefaultCellStyle());
        enumStyle.setEditable(true);
        String[] categories = logPreferences.getCategories();
        String[] cats = new String[categories.length + 1];
        int[] catNumbers = new int[cats.length];
        cats[0] = "root";
        catNumbers[0] = -1;
        for (int i = 0; i < categories.length; i++) {
            cats[i + 1] = categories[i];
            catNumbers[i + 1] = i;
        }
        enumStyle.setCellEditor(new JCComboBoxCellEditor(cats, catNumbers));
        for (int i = 0; i < COLUMNS.length; i++) {
            table.setCharWidth(i, COLUMN_WIDTHS[i]);
            if ((i != COL_CATEGORY) && (i != 2)) {
                table.setCellStyle(JCTable.ALLCELLS, i, readonly);
            }
        }
        table.setCellStyle(JCTable.ALLCELLS, COL_CATEGORY, enumStyle);
    }

    void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        table.setToolTipText("To add, edit, and remove a log handler press right mouse button");
        this.add(jPanelButtons, BorderLayout.SOUTH);
        this.add(table, BorderLayout.CENTER);
    }

    /**
     * For example, name "file1" with type 0 yields six keys from
     * "snmp4j.log.handler.file1.pattern" to "snmp4j.log.handler.file1.formatter".
     */
    private String[] createKeys(String name, int type) {
        String[] keys = new String[PROPS[type][0].length];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = PREFIX + name + "." + PROPS[type][0][i];
        }
        return keys;
    }

    /**
     * Binds the editor to the live config properties so existing values appear; the hidden
     * property records the handler class under PREFIX + name.
     */
    private void initPropsEditor(PropertiesEditor pe, String name, int type) {
        pe.setKeys(createKeys(name, type));
        pe.setTitles(PROPS[type][1]);
        pe.setToolTips(PROPS[type][2]);
        pe.setDefaultValues(PROPS[type][3]);
        pe.setProperties(config.properties);
        pe.addHiddenProperty(PREFIX + name, TYPE_CLASSES[type]);
    }

    public void actionPerformed(ActionEvent e) {
        int row = TableUtils.getFirstSelectedRow(table);
        int type = 0;
        if (e.getActionCommand().equals(POPUP_ADD_FILE)) {
            String name;
            // Asks again until the name is neither in the loaded list nor in the table; cancelling the dialog
            // aborts without adding anything.
            do {
                name =
                        JOptionPane.showInputDialog(this, "Name: ",
                        "Handler Name",
                        JOptionPane.QUESTION_MESSAGE);
                if (name == null) {
                    return;
                }
                if (appenders.contains(name) || isNameInTable(name)) {
                    JOptionPane.showMessageDialog(this,
                            "Handler name '" + name + "' already used!",
                            "Invalid Name",
                            JOptionPane.ERROR_MESSAGE);
                    name = null;
                }
            }
            while (name == null);
            // Re-adding a name that was removed in this session takes it out of the removed set,
            // so updateAppenderConfig no longer filters it.
            if (victims.contains(name)) {
                victims.remove(name);
            }
            PropertiesEditor pe = new PropertiesEditor();
            initPropsEditor(pe, name, type);
            if (JOptionPane.showConfirmDialog(this, pe,
                    "Handler Properties - " + name,
                    JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.PLAIN_MESSAGE, null) ==
                    JOptionPane.OK_OPTION) {
                // The row is only created on OK. Its category starts at -1 (root), and its editor
                // is kept so save writes the values later.
                Vector rowData = new Vector(COLUMNS.length);
                rowData.add(name);
                rowData.add(TYPES[type]);
                rowData.add(Integer.valueOf(-1));
                rowData.add(pe);
                // The name also becomes the row label, which save compares against the loaded
                // names.
                model.addRow(Integer.
                        MAX_VALUE, name, rowData);

            }
        }
        else if ((row >= 0) && (e.getActionCommand().equals(POPUP_EDIT))) {
            // Takes a snapshot of the editor's values before the dialog so that Cancel or closing
            // the dialog can restore them.
            Properties props = new Properties();
            String name = (String) model.getTableDataItem(row, COL_APPENDER);
            PropertiesEditor pe;
            // Rows from load have no editor until their first edit; it is created here and stored
            // so save picks up its values.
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
            pe.getProperties(props);
            if (JOptionPane.showConfirmDialog(this, pe,
                    "Handler Properties - " + name,
                    JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.PLAIN_MESSAGE, null) !=
                    JOptionPane.OK_OPTION) {
                // Cancel or close puts the snapshot back into the editor, undoing changes made in
                // the dialog.
                pe.setProperties(props);
            }

        }
        else if ((row >= 0) && (e.getActionCommand().equals(POPUP_REMOVE))) {
            // Names are recorded before the rows are removed, while the indexes still point at
            // them.
            int[] rows = TableUtils.getSelectedRows(table);
            for (int i = 0; i < rows.length; i++) {
                victims.add(model.getTableDataItem(rows[i], COL_APPENDER));
            }
            TableUtils.removeSelectedRows(table, model);
        }
    }

    public void setConfig(UserConfigFile config) {
        this.config = config;
    }

    /**
     * Clears the removed set and cuts the table back to the hidden row 0 before refilling from
     * config.
     */
    public void load() {
        victims.removeAllElements();
        model.setNumRows(1);
        appenders = config.getArray(CFG_APPENDERS);
        Enumeration enumeration = appenders.elements();
        while (enumeration.hasMoreElements()) {
            String app = (String) enumeration.nextElement();
            Vector row = new Vector(COLUMNS.length);
            row.add(app);
            String type = config.get(PREFIX + app, null);
            // A name without a class entry gets no row. It stays in appenders, so save treats it
            // as removed and deletes its keys.
            if (type == null) {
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
            row.add(logPreferences.getCategoryOfAppender(app));
            model.addRow(Integer.MAX_VALUE, app, row);
        }
    }

    private boolean isNameInTable(String name) {
        // Starts at 1 to skip the hidden row 0.
        for (int i = 1; i < model.getNumRows(); i++) {
            if (name.equals(model.getTableDataItem(i, COL_APPENDER))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the keys of every property set, not just the row's type, and then the class key.
     */
    private void removeAppender(String victim) {
        for (int i = 0; i < PROPS.length; i++) {
            String[] keys = createKeys(victim, i);
            for (int j = 0; j < keys.length; j++) {
                config.remove(keys[j]);
            }
        }
        config.remove(PREFIX + victim);
    }

    /**
     * Collects the table rows whose category matches category ("" matches root rows) and appends
     * tokens from appenders that are neither loaded nor removed. Each name is preceded by a comma.
     * For example, category "", rows A(root) and B(MIB), loaded names {A, C} and appenders "X, A,
     * C" give ",A,X".
     */
    public String updateAppenderConfig(String category, String appenders) {
        String cat = null;
        Vector configuredAppenders = new Vector();
        for (int i = 1; i < model.getNumRows(); i++) {
            int categoryIndex = ((Number) model.getTableDataItem(i, COL_CATEGORY)).
                    intValue();
            if (categoryIndex < 0) {
                cat = "";
            }
            else {
                try {
                    cat = logPreferences.getCategories()[categoryIndex];
                }
                catch (Exception ex) {
                    // unknown category index leaves cat unchanged
                }
            }
            if ((cat != null) && (cat.equals(category))) {
                configuredAppenders.add(model.getTableDataItem(i, COL_APPENDER));
            }
        }
        StringTokenizer tokenizer = new StringTokenizer(appenders, ",", false);
        StringBuffer buf = new StringBuffer();
        Enumeration enumeration = configuredAppenders.elements();
        while (enumeration.hasMoreElements()) {
            buf.append(',');
            buf.append((String) enumeration.nextElement());
        }
        // Tokens are trimmed before checking. Names this panel loaded are dropped here, because
        // matching rows were already added from the table.
        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();
            String appender = token.trim();
            if (!this.appenders.contains(appender) &&
                    !victims.contains(appender)) {
                buf.append(',');
                buf.append(appender);
            }
        }
        return buf.toString();
    }

    /**
     * Commits any open cell edit first, so a pending category choice is in the model before it is
     * read.
     */
    public void save() {
        table.commitEdit(true);
        // remove old            appender
        Enumeration enumeration = appenders.elements();
        while (enumeration.hasMoreElements()) {
            String app = (String) enumeration.nextElement();
            boolean found = false;
            // Matches by row label, which load and the add action set to the handler name.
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
        Vector values = new Vector(model.getNumRows());
        // remaining appenders
        for (int i = 1; i < model.getNumRows(); i++) {
            values.add(model.getTableDataItem(i, COL_APPENDER));
            // update properties
            PropertiesEditor pe = (PropertiesEditor) model.getTableDataItem(i,
                    COL_EDITOR);
            // Rows never edited have no editor, and their existing config values are left as they
            // are.
            if (pe != null) {
                pe.getProperties(config.properties);
            }
        }
        // The new name list replaces the stored array, and the removed set is cleared because the
        // deletions are now written.
        config.putArray(CFG_APPENDERS, values);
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
