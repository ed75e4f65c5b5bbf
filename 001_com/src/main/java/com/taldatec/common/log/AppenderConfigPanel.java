/*
 * Shows the log4j appenders kept in a user config file as a table, and lets the user add, edit and
 * remove them from a popup menu. load() reads the list of appender names and each appender's class
 * key into table rows. actionPerformed() opens a PropertiesEditor dialog for an appender and keeps
 * that editor in the hidden fourth column. save() copies those editors back into
 * config.properties, drops the keys of appenders no longer in the table and rewrites the name
 * list. setConfig() must run before load(), and load() or setAppenders() before the menu actions,
 * updateAppenderConfig() or save(), since these use the config and the appenders list.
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
import com.klg.jclass.table.TablePopupMenu;
import com.klg.jclass.table.data.JCEditableVectorDataSource;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class AppenderConfigPanel
    extends JPanel
    implements ActionListener, JCCellDisplayListener
{

    /**
     * Column 3 has no label and zero width. It holds each row's PropertiesEditor and is hidden in
     * the constructor.
     */
    private static final String[] COLUMN_NAMES =
        new String[] {"Appender", "Type", "Category", ""};
    private static final int[] COLUMN_WIDTHS =
        new int[] {15, 8, 10, 0};
    private static final int COLUMN_APPENDER = 0;
    private static final int COLUMN_TYPE = 1;
    private static final int COLUMN_CATEGORY = 2;
    private static final int COLUMN_PROPERTIES = 3;

    private static final String SMTP_APPENDER_CLASS = "org.apache.log4j.net.SMTPAppender";
    private static final String AUTH_SMTP_APPENDER_CLASS =
        "org.apache.log4j.net.AuthSMTPAppender";
    private static final String FILE_APPENDER_CLASS =
        "org.apache.log4j.RollingFileAppender";

    /**
     * TYPE_NAMES, TYPE_CLASSES and PROPERTY_TABLES share one index: 0 is plain email, 1 is email
     * with authentication and 2 is rolling file. actionPerformed() uses the same numbers for its
     * type value.
     */
    private static final String[] TYPE_NAMES =
        new String[] {"Email", "Auth-Email", "File"};
    private static final String[] TYPE_CLASSES =
        new String[] {SMTP_APPENDER_CLASS,
                      AUTH_SMTP_APPENDER_CLASS,
                      FILE_APPENDER_CLASS};

    private static final String MENU_ADD_EMAIL = "Add Email Appender...";
    private static final String MENU_ADD_AUTH_EMAIL = "Add Email Appender (with Authentication)...";
    private static final String MENU_ADD_FILE = "Add File Appender...";
    private static final String MENU_EDIT = "Edit...";
    private static final String MENU_REMOVE = "Remove";

    // DO NOT CHANGE!
    private static final String APPENDER_PREFIX = "log4j.appender.";
    /**
     * Config key whose array value lists the appender names that this panel manages.
     */
    private static final String APPENDERS_KEY = "taldatec.appenders";

    /**
     * Each property table has four parallel rows: key suffixes appended to log4j.appender.<name>.,
     * display titles, tool tips and default values. setupEditor() passes all four to a
     * PropertiesEditor.
     */
    private static final String[][] FILE_PROPERTIES =
        new String[][] {
        {"File",
         "MaxBackupIndex", "MaxFileSize",
         "Threshold",
         "layout.ConversionPattern",
         "layout"},
        {"File",
         "Maximum Backup Index",
         "Maximum File Size",
         "Threshold",
         "Conversion Pattern",
         null},
        {"File name (including path) of the log file",
         "The number of previously rolled files to preserve. If set to zero, no roll over will occur (file is truncated when max file size is reached)",
         "Maximum file size in bytes. Value can be specified with suffixes like 'KB', 'MB', or 'GB'.",
         "Events below the threshold value will be ignored (not appended). Possible values are 'ALL', 'DEBUG', 'INFO', 'WARN', 'ERROR', 'FATAL', 'OFF'.",
         "The conversion pattern which may be composed of: %p=priority, %m=message, %d=date, %r=relative time, %c=category",
         null},
                        {"${user.home}/mibexplorer.log",
                        "0",
                        "1MB", "ALL",
                        "%d{dd MMM yyyy HH:mm:ss,SSS} [%p] [%c] %m%n",
                        "org.apache.log4j.PatternLayout"}
    };

    private static final String[][] SMTP_PROPERTIES =
        new String[][] {
        { "SMTPHost",
          "To",
          "From",
          "Subject",
          "BufferSize",
          "Threshold",
          "layout"
         },
         { "SMTP Host",
           "To", "From",
           "Subject",
           "Buffer Size",
           "Threshold",
           null },
         { "SMTP host where email should be sent to",
           "To email address",
           "From email address",
           "Subject of the email",
           "Number of log events to buffer between two email trigger events (priority >= ERROR)",
           "Events below the threshold value will be ignored (not appended). Possible values are 'ALL', 'DEBUG', 'INFO', 'WARN', 'ERROR', 'FATAL', 'OFF'.",
           null
          },
          {"", "", "", "MIB Explorer Log Event",
          "100",
          "INFO",
          "com.taldatec.common.log.HTMLLayout"
         }
    };

    private static final String[][] AUTH_SMTP_PROPERTIES =
        new String[][] {
        { "SMTPHost",
          "User",
          "Password",
          "To",
          "From",
          "Subject",
          "BufferSize",
          "Threshold",
          "layout",
          "Password.encrypted",
         },
         { "SMTP Host",
           "User",
           "Password",
           "To", "From",
           "Subject",
           "Buffer Size",
           "Threshold",
           null,
           null },
         { "SMTP host where email should be sent to",
           "User name to be used to authenticate at the SMTP host",
           "Password to be used to authenticate at the SMTP host.",
           "To email address",
           "From email address",
           "Subject of the email",
           "Number of log events to buffer between two email trigger events (priority >= ERROR)",
           "Events below the threshold value will be ignored (not appended). Possible values are 'ALL', 'DEBUG', 'INFO', 'WARN', 'ERROR', 'FATAL', 'OFF'.",
           null,
           null },
           { "",
             "",
             "",
             "",
             "",
             "MIB Explorer Log Event",
             "100",
             "INFO",
             "com.taldatec.common.log.HTMLLayout",
             "true",
          },
    };

    /**
     * Must stay in the same order as TYPE_NAMES and TYPE_CLASSES, because one type index selects
     * from all three.
     */
    private static final String[][][] PROPERTY_TABLES =
        new String[][][] {SMTP_PROPERTIES, AUTH_SMTP_PROPERTIES, FILE_PROPERTIES};

    private BorderLayout layout = new BorderLayout();
    private JPanel southPanel = new JPanel();
    private ExtendedListTable table =
        new ExtendedListTable()
    {
        // Runs each time the popup opens. The entries at positions 3 and 4 are enabled only while
        // a row is selected, and the popup itself is always allowed.
        public boolean isPopupAllowed(int x, int y)
        {
            TablePopupMenu menu = super.getPopupMenu();
            int row = TableUtils.getFirstSelectedRow(AppenderConfigPanel.this.table);
            if (row >= 0) {
                menu.getComponent(3).setEnabled(true);
                menu.getComponent(4).setEnabled(true);
            }
            else {
                menu.getComponent(3).setEnabled(false);
                menu.getComponent(4).setEnabled(false);
            }
            return true;
        }
    };
    private JCEditableVectorDataSource dataSource =
        new JCEditableVectorDataSource();
    private UserConfigFile config;
    /**
     * Appender names read from APPENDERS_KEY. New names are checked against this list, and save()
     * compares it with the table to find deleted appenders.
     */
    private Vector appenders;
    private LogPreferencesPanel logPreferences;
    /**
     * Names removed in this session and not added back. updateAppenderConfig() leaves them out,
     * and load() and save() clear the list.
     */
    private Vector removedAppenders = new Vector(2);

    public AppenderConfigPanel(LogPreferencesPanel pref)
    {
        this.logPreferences = pref;
        dataSource.setNumColumns(COLUMN_NAMES.length);
        dataSource.setColumnLabels(COLUMN_NAMES);

        dataSource.setNumRows(5);
        table.setDataSource(dataSource);
        table.setColumnHidden(COLUMN_PROPERTIES, true);
        // Row 0 is hidden and never holds an appender. load() resets the table to this one row,
        // and every loop over rows starts at 1.
        table.setRowHidden(0, true);
        table.setRowLabelDisplay(false);
        table.setPopupMenuEnabled(true);
        try {
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        // The entries are added in this order, and isPopupAllowed() relies on their positions.
        TablePopupMenu popup = table.getPopupMenu();
        popup.addItem(MENU_ADD_FILE, this);
        popup.addItem(MENU_ADD_EMAIL, this);
        popup.addItem(MENU_ADD_AUTH_EMAIL, this);
        popup.add(new JSeparator());
        popup.addItem(MENU_EDIT, this);
        popup.addItem(MENU_REMOVE, this);

        initCellStyles();
        table.addCellDisplayListener(this);
    }

    /**
     * Replaces the stored category index with a name for display: -1 shows as root, and any other
     * index selects from logPreferences.getCategories(). Header cells (row -1) and empty cells are
     * left as they are.
     */
    public void cellDisplay(JCCellDisplayEvent e)
    {
        if ((e.getRow() ==-1) ||
            (e.getDisplayData() == null)) return;

        switch (e.getColumn()) {
            case COLUMN_CATEGORY: {
                int c = ( (Number) e.getCellData()).intValue();
                if (c < 0) {
                    e.setDisplayData("root");
                    return;
                }
                e.setDisplayData(logPreferences.getCategories()[c]);
                break;
            }

        }
    }



    /**
     * Makes every column read-only except the category column, which gets a combo editor, and sets
     * each column's width in characters.
     */
    private void initCellStyles()
    {
        JCCellStyle readonly = new JCCellStyle(table.getDefaultCellStyle());
        readonly.setEditable(false);

        JCCellStyle enumStyle = new JCCellStyle(table.getDefaultCellStyle());
        enumStyle.setEditable(true);
        // The combo list has one extra leading entry. For categories {"Explorer","Discoverer"} the
        // labels are {"root","Explorer","Discoverer"} and the stored values are {-1,0,1}, which is
        // what cellDisplay() decodes.
        String[]  c = logPreferences.getCategories();
        String[] cats = new String[c.length+1];
        int[] cn = new int[cats.length];
        cats[0] = "root";
        cn[0] = -1;
        for (int i=0; i<c.length; i++) {
            cats[i+1] = c[i];
            cn[i+1] = i;
        }
        enumStyle.setCellEditor(new JCComboBoxCellEditor(cats, cn));

        // -997 addresses all rows of a column
        for (int i = 0; i < COLUMN_NAMES.length; i++) {
            table.setCharWidth(i, COLUMN_WIDTHS[i]);
            if ((i != COLUMN_CATEGORY) && (i != COLUMN_CATEGORY)) {
                table.setCellStyle(-997, i, readonly);
            }
        }
        // Set after the loop, so the category column ends up with the editable combo style.
        table.setCellStyle(-997, COLUMN_CATEGORY, enumStyle);
    }

    void jbInit() throws Exception
    {
        this.setLayout(layout);
        table.setToolTipText("To add, edit, and remove log appenders press right mouse button");
        this.add(southPanel, BorderLayout.SOUTH);
        this.add(table, BorderLayout.CENTER);
    }

    /**
     * Builds the full config keys for one appender and type. For name "mail" and type 0 the first
     * key is log4j.appender.mail.SMTPHost.
     */
    private String[] getPropertyKeys(String name, int type)
    {
        String[] k = new String[PROPERTY_TABLES[type][0].length];
        for (int i=0; i<k.length; i++) {
            k[i] = APPENDER_PREFIX + name + "." + PROPERTY_TABLES[type][0][i];
        }
        return k;
    }

    /**
     * Points the editor at the shared config.properties and registers log4j.appender.<name>, with
     * the type's class name, as a hidden property.
     */
    private void setupEditor(PropertiesEditor pe, String name, int type)
    {
        pe.setKeys(getPropertyKeys(name, type));
        pe.setTitles(PROPERTY_TABLES[type][1]);
        pe.setToolTips(PROPERTY_TABLES[type][2]);
        pe.setDefaultValues(PROPERTY_TABLES[type][3]);
        pe.setProperties(config.properties);
        pe.addHiddenProperty(APPENDER_PREFIX + name, TYPE_CLASSES[type]);
    }

    /**
     * Dispatches on the popup entry's label. Add asks for a name until it is unused, shows a new
     * editor and adds a row only on OK. Edit reuses the row's editor or builds one. Remove deletes
     * every selected row.
     */
    public void actionPerformed(ActionEvent e)
    {
        int row = TableUtils.getFirstSelectedRow(table);
        String name;
        // Stays 0 (plain email) unless the file or authenticated email entry was chosen.
        int type = 0;
        PropertiesEditor pe;
        if (e.getActionCommand().equals(MENU_ADD_EMAIL) ||
            e.getActionCommand().equals(MENU_ADD_AUTH_EMAIL) ||
            e.getActionCommand().equals(MENU_ADD_FILE) )
        {
            if (e.getActionCommand().equals(MENU_ADD_FILE)) {
                type = 2;
            }
            else if (e.getActionCommand().equals(MENU_ADD_AUTH_EMAIL)) {
                type = 1;
            }
            do {
                name =
                    JOptionPane.showInputDialog(this, "Name: ", "Appender Name",
                                              JOptionPane.QUESTION_MESSAGE);
                // A cancelled name dialog returns null, which ends the action without adding
                // anything.
                if (name == null) {
                    return;
                }
                // The name is checked against the list read by load(). A clash resets name to
                // null, so the loop asks again.
                if (appenders.contains(name)) {
                    JOptionPane.showMessageDialog(this,
                                              "Appender name '" + name+"' already used!",
                                              "Invalid Name",
                                              JOptionPane.ERROR_MESSAGE);
                    name = null;
                }
            }
            while (name == null);
            // A name removed earlier in this session comes off the removed list, so
            // updateAppenderConfig() includes it again.
            if (removedAppenders.contains(name)) {
                removedAppenders.remove(name);
            }
            pe = new PropertiesEditor();
            setupEditor(pe, name, type);
            // 0 is JOptionPane.OK_OPTION. On cancel the new editor is discarded and no row is
            // added.
            if (JOptionPane.showConfirmDialog(this, pe,
                                              "Appender Properties - " + name,
                                              JOptionPane.OK_CANCEL_OPTION,
                                              JOptionPane.PLAIN_MESSAGE) == 0) {
                Vector rowData = new Vector(COLUMN_NAMES.length);
                rowData.add(name);
                rowData.add(TYPE_NAMES[type]);
                // A new appender starts in the root category (-1).
                rowData.add(new Integer(-1));
                rowData.add(pe);
                // The name also becomes the row label, which save() uses to find the appenders
                // still present.
                dataSource.addRow(Integer.MAX_VALUE, name,
                                  rowData);
            }
        }
        else if ((row >= 0) && (e.getActionCommand().equals(MENU_EDIT))) {
            Properties p = new Properties();
            name = (String) dataSource.getTableDataItem(row, COLUMN_APPENDER);
            // Rows created by load() have no editor yet. One is built on first edit by matching
            // the shown type name against TYPE_NAMES, then cached in the hidden column.
            if (dataSource.getTableDataItem(row, COLUMN_PROPERTIES) == null) {
                pe = new PropertiesEditor();
                for (int i = 0; i < TYPE_NAMES.length; i++) {
                    if (dataSource.getTableDataItem(row, COLUMN_TYPE).equals(
                        TYPE_NAMES[i])) {
                        setupEditor(pe, name, i);
                    }
                }
                dataSource.setTableDataItem(pe, row, COLUMN_PROPERTIES);
            }
            else {
                pe = (PropertiesEditor) dataSource.getTableDataItem(row,
                    COLUMN_PROPERTIES);
            }
            // Snapshots the current values so that cancelling or closing the dialog can roll back
            // the edits made in it.
            pe.getProperties(p);
            if (JOptionPane.showConfirmDialog(this, pe,
                                              "Appender Properties - " + name,
                                              JOptionPane.OK_CANCEL_OPTION,
                                              JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
                pe.setProperties(p); // take back changed properties
            }
        }
        else if ((row >= 0) && (e.getActionCommand().equals(MENU_REMOVE))) {
            // Names are collected first, because removeSelectedRows() changes the rows being read.
            int[] rows = TableUtils.getSelectedRows(table);
            for (int i=0; i < rows.length; i++) {
                removedAppenders.add(dataSource.getTableDataItem(rows[i], COLUMN_APPENDER));
            }
            TableUtils.removeSelectedRows(table, dataSource);
        }
    }

    public void setConfig(UserConfigFile config)
    {
        this.config = config;
    }

    /**
     * Rebuilds the table from config: each listed appender gets a row of name, type name and
     * category index, with no editor until it is first edited. An appender without a class key is
     * skipped, so it gets no row.
     */
    public void load()
    {
        removedAppenders.removeAllElements();
        dataSource.setNumRows(1);
        appenders = config.getArray(APPENDERS_KEY);
        Enumeration en = appenders.elements();
        while (en.hasMoreElements()) {
            String app = (String) en.nextElement();
            Vector row = new Vector(COLUMN_NAMES.length);
            row.add(app);
            String type = config.get(APPENDER_PREFIX + app, null);
            if (type == null) {
                continue;
            }
            for (int i=0; i<TYPE_CLASSES.length; i++) {
                if (type.equals(TYPE_CLASSES[i])) {
                    row.add(TYPE_NAMES[i]);
                    break;
                }
            }
            // The type column holds the class name if the class matches no entry in TYPE_CLASSES.
            if (row.size() == COLUMN_TYPE) {
                row.add(type);
            }
            row.add(logPreferences.getCategoryOfAppender(app));
            dataSource.addRow(Integer.MAX_VALUE, app, row);
        }
    }

    /**
     * Deletes the keys of every property table, not only the appender's own type, and then the
     * class key.
     */
    private void removeAppender(String victim)
    {
        for (int i=0; i<PROPERTY_TABLES.length; i++) {
            String[] k = getPropertyKeys(victim, i);
            for (int j=0; j<k.length; j++) {
                config.remove(k[j]);
            }
        }
        config.remove(APPENDER_PREFIX+victim);
    }

    /**
     * Builds the appender list for one category. First come the table appenders whose category
     * decodes to that name, then each token of the given comma list that is neither a managed
     * appender nor removed in this session. Every entry gets a leading comma, so a non-empty
     * result starts with one. Example: category root, table rows A (root) and B (index 0), loaded
     * names [A,B] and input "stdout, B" give ",A,stdout".
     */
    public String updateAppenderConfig(String category, String appenders)
    {
        String cat = null;
        Vector configuredAppenders = new Vector();
        for (int i=1; i<dataSource.getNumRows(); i++) {
            int c = ((Number) dataSource.getTableDataItem(i, COLUMN_CATEGORY)).intValue();
            if (c < 0) {
                cat = "root";
            }
            else {
                try {
                    cat = logPreferences.getCategories()[c];
                }
                catch (Exception ex) {}
            }
            if ((cat != null) && (cat.equals(category))) {
                configuredAppenders.add(dataSource.getTableDataItem(i, COLUMN_APPENDER));
            }
        }

        StringTokenizer st = new StringTokenizer(appenders, ",", false);
        StringBuffer buf = new StringBuffer();
        Enumeration en = configuredAppenders.elements();
        while (en.hasMoreElements()) {
            buf.append(',');
            buf.append((String) en.nextElement());
        }

        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            // Tokens are trimmed before comparison, so a space after a comma still matches a known
            // name.
            String appender = token.trim();
            if (!this.appenders.contains(appender) && !removedAppenders.contains(appender)) {
                buf.append(',');
                buf.append(appender);
            }
        }

        return buf.toString();
    }

    /**
     * Commits any pending cell edit first, so the data source holds it before it is read. Then it
     * removes the config keys of loaded appenders whose row is gone and writes out the remaining
     * rows.
     */
    public void save()
    {
        table.commitEdit(true);
        Enumeration en = appenders.elements();
        while (en.hasMoreElements()) {
            String app = (String) en.nextElement();
            boolean found = false;
            // Rows are matched by row label, which is the appender name set when the row was
            // added.
            for (int i=1; i<dataSource.getNumRows(); i++) {
                if (dataSource.getTableRowLabel(i).equals(app)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                removeAppender(app);
            }
        }

        Vector v = new Vector(dataSource.getNumRows());
        PropertiesEditor pe;
        for (int i=1; i<dataSource.getNumRows(); i++) {
            v.add(dataSource.getTableDataItem(i, COLUMN_APPENDER));
            pe = (PropertiesEditor) dataSource.getTableDataItem(i, COLUMN_PROPERTIES);
            if (pe != null) {
                // Each editor writes its values into the shared config.properties. Rows never
                // edited have no editor and keep their existing keys.
                pe.getProperties(config.properties);
            }
        }
        // The stored list follows the table's row order.
        config.putArray(APPENDERS_KEY, v);
        removedAppenders.removeAllElements();
    }

    public void setAppenders(Vector appenders)
    {
        this.appenders = appenders;
    }

    public Vector getAppenders()
    {
        return appenders;
    }

    public void setLogPreferences(LogPreferencesPanel logPreferences)
    {
        this.logPreferences = logPreferences;
    }

    public LogPreferencesPanel getLogPreferences()
    {
        return logPreferences;
    }


}
