/*
 * Lets the user add, edit and remove log4j appenders in a table and writes them back into a
 * UserConfigFile. setConfig must be called first; load() then fills the table from the stored
 * appender list and each appender's class key. save() later deletes the config keys of loaded
 * appenders that are no longer in the table, copies each row's PropertiesEditor values into the
 * config properties and stores the new name list. Each row holds a name, a type label, a category
 * index and a hidden PropertiesEditor, created when the row is added or first edited.
 * updateAppenderConfig rebuilds one category's appender list from the table's category column.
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

/**
 * Table of the log4j appenders named under the "taldatec.appenders" key, each with its type and the
 * category it is attached to. Edits stay in the table and a per-row PropertiesEditor until save()
 * writes them into the config.
 */
public class AppenderConfigPanel
  extends JPanel
  implements ActionListener, JCCellDisplayListener
{
    /**
     * Column headers; the empty fourth header belongs to the hidden column that stores each row's
     * PropertiesEditor.
     */
    private static final String COLUMN_NAMES[] =
    {
        "Appender", "Type", "Category",  ""
    };
    /**
     * Character widths passed to setCharWidth for each column in order; the hidden column gets 0.
     */
    private static final int COLUMN_WIDTHS[] =
    {
        15, 8, 10, 0
    };

    private static final int APPENDER_COLUMN = 0;
    private static final int TYPE_COLUMN = 1;
    private static final int CATEGORY_COLUMN = 2;
    private static final int HIDDEN_COLUMN = 3;

    private static final String SMTP_APPENDER_CLASS =
        "org.apache.log4j.net.SMTPAppender";
    private static final String AUTH_SMTP_APPENDER_CLASS =
        "org.apache.log4j.net.AuthSMTPAppender";
    private static final String FILE_APPENDER_CLASS =
        "org.apache.log4j.RollingFileAppender";

    /**
     * TYPE_NAMES, TYPE_CLASSES and PROPERTIES_BY_TYPE share one index: 0 email, 1 authenticated
     * email, 2 rolling file. actionPerformed picks the index from the menu item, and load maps a
     * stored class name back to it.
     */
    private static final String TYPE_NAMES[] =
    {"Email", "Auth-Email", "File"};
    private static final String TYPE_CLASSES[] =
    {
        SMTP_APPENDER_CLASS, AUTH_SMTP_APPENDER_CLASS, FILE_APPENDER_CLASS
    };

    private static final String ADD_EMAIL_TITLE = "Add Email Appender...";
    private static final String ADD_AUTH_EMAIL_TITLE =
        "Add Email Appender (with Authentication)...";
    private static final String ADD_FILE_TITLE = "Add File Appender...";
    private static final String EDIT_TITLE = "Edit...";
    private static final String REMOVE_TITLE = "Remove";

    private static final String LOG4J_APPENDER_PREFIX = "log4j.appender.";
    private static final String APPENDERS_KEY = "taldatec.appenders";

    /**
     * Four parallel rows per appender type, aligned by position: key suffixes appended to
     * "log4j.appender.<name>.", display titles, tool tips and default values. The "layout" entry
     * gets a fixed class default but no title or tool tip.
     */
    private static final String FILE_PROPERTIES[][] =
    {
        {"File", "MaxBackupIndex", "MaxFileSize", "Threshold",
         "layout.ConversionPattern", "layout"},
        {"File", "Maximum Backup Index", "Maximum File Size", "Threshold",
         "Conversion Pattern", null},
        {"File name (including path) of the log file",
         "The number of previously rolled files to preserve. If set to zero, "+
         "no roll over will occur (file is truncated when max file size is"+
         " reached)",
         "Maximum file size in bytes. Value can be specified with suffixes"+
         " like 'KB', 'MB', or 'GB'.",
         "Events below the threshold value will be ignored"+
         " (not appended). Possible values are 'ALL', 'DEBUG', 'INFO', 'WARN'"+
         ", 'ERROR', 'FATAL', 'OFF'.",
         "The conversion pattern which may be composed of: %p=priority, "+
         "%m=message, %d=date, %r=relative time, %c=category",
         null},
        {"${user.home}/mibexplorer.log", "0", "1MB", "ALL", "%d{dd MMM yyyy HH:mm:ss,SSS} [%p] [%c] %m%n", "org.apache.log4j.PatternLayout"}
    };

    private static final String SMTP_PROPERTIES[][] =
    {
        {"SMTPHost", "To", "From", "Subject", "BufferSize", "Threshold", "layout"},
        {"SMTP Host", "To", "From", "Subject", "Buffer Size", "Threshold", null},
        {
            "SMTP host where email should be sent to", "To email address",
            "From email address", "Subject of the email", "Number of log events"+
            " to buffer between two email trigger events (priority >= ERROR)",
            "Events below the threshold value will be ignored"+
            " (not appended). Possible values are 'ALL', 'DEBUG', 'INFO', 'WARN'"+
            ", 'ERROR', 'FATAL', 'OFF'.",
            null
        },
        {
            "", "", "", "MIB Explorer Log Event", "100", "INFO", "com.taldatec.common.log.HTMLLayout"
        }
    };

    /**
     * Like SMTP_PROPERTIES but with user and password entries, plus a trailing
     * "Password.encrypted" key that defaults to "true" and has no title either.
     */
    private static final String AUTH_SMTP_PROPERTIES[][] =
    {
        {
            "SMTPHost", "User", "Password", "To", "From", "Subject",
            "BufferSize", "Threshold", "layout", "Password.encrypted"
        },
        {
            "SMTP Host", "User", "Password", "To", "From", "Subject",
            "Buffer Size", "Threshold", null, null
        },
        {
            "SMTP host where email should be sent to",
            "User name to be used to authenticate at the SMTP host",
            "Password to be used to authenticate at the SMTP host.",
            "To email address", "From email address", "Subject of the email",
            "Number of log events to buffer between two email trigger"+
            " events (priority >= ERROR)",
            "Events below the threshold value will be ignored"+
            " (not appended). Possible values are 'ALL', 'DEBUG', 'INFO', 'WARN'"+
            ", 'ERROR', 'FATAL', 'OFF'.",
            null, null
        },
        {
            "", "", "", "", "", "MIB Explorer Log Event", "100", "INFO", "com.taldatec.common.log.HTMLLayout", "true"
        }
    };

    /**
     * Indexed first by type, then by row (0 keys, 1 titles, 2 tool tips, 3 defaults), then by
     * property position.
     */
    private static final String PROPERTIES_BY_TYPE[][][] =
    {
        SMTP_PROPERTIES,
        AUTH_SMTP_PROPERTIES,
        FILE_PROPERTIES
    };

    private BorderLayout layout = new BorderLayout();
    private JPanel southPanel = new JPanel();
    private ExtendedListTable appenderTable =
        new ExtendedListTable()
        {
            // Runs before the popup opens; enables the popup components at positions 3 and 4 only
            // while a row is selected, and always allows the popup.
            public boolean isPopupAllowed(int x, int y)
            {
                TablePopupMenu menu = super.getPopupMenu();
                int row = TableUtils.getFirstSelectedRow(appenderTable);
                if (row >= 0)
                {
                    menu.getComponent(3).setEnabled(true);
                    menu.getComponent(4).setEnabled(true);
                } else
                {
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
     * Names read from the config by load(); save() compares them with the table to find deletions,
     * and updateAppenderConfig uses them to tell names this panel manages from other tokens.
     */
    private Vector appenders;
    private LogPreferencesPanel logPreferences;
    /**
     * Names removed through the popup since the last load or save; updateAppenderConfig leaves
     * them out of category lists.
     */
    private Vector removedAppenders = new Vector(2);

    /**
     * The preferences panel must already supply categories here, because initCellStyles reads them
     * during construction.
     */
    public AppenderConfigPanel(LogPreferencesPanel pref)
    {
        this.logPreferences = pref;

        dataSource.setNumColumns(COLUMN_NAMES.length);
        dataSource.setColumnLabels(COLUMN_NAMES);
        dataSource.setNumRows(5);
        appenderTable.setDataSource(dataSource);
        appenderTable.setColumnHidden(HIDDEN_COLUMN, true);
        // Row 0 is hidden and never holds an appender; load() trims the table back to this single
        // row, and every loop over rows starts at 1.
        appenderTable.setRowHidden(0, true);
        appenderTable.setRowLabelDisplay(false);
        appenderTable.setPopupMenuEnabled(true);
        try
        {
            jbInit();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        // init popup menu
        TablePopupMenu popup = appenderTable.getPopupMenu();
        // Every item routes to actionPerformed, which dispatches on the item title.
        popup.addItem(ADD_FILE_TITLE, this);
        popup.addItem(ADD_EMAIL_TITLE, this);
        popup.addItem(ADD_AUTH_EMAIL_TITLE, this);
        popup.add(new JSeparator());
        popup.addItem(EDIT_TITLE, this);
        popup.addItem(REMOVE_TITLE, this);
        initCellStyles();
        appenderTable.addCellDisplayListener(this);
    }
    
    /**
     * Turns the stored category index into text: -1 shows "root", and any other value indexes
     * logPreferences.getCategories(). Header cells (row -1) and cells without display data are
     * left unchanged.
     */
    public void cellDisplay(JCCellDisplayEvent e)
    {
        if (e.getRow() == -1 || e.getDisplayData() == null)
        {
            return;
        }
        switch (e.getColumn())
        {
            case CATEGORY_COLUMN:
                int c = ((Number)e.getCellData()).intValue();
                if (c < 0)
                {
                    e.setDisplayData("root");
                } else
                {
                    e.setDisplayData(logPreferences.getCategories()[c]);
                }
                break;
        }
    }

    private void initCellStyles()
    {
        JCCellStyle readonly =
            new JCCellStyle(appenderTable.getDefaultCellStyle());
        readonly.setEditable(false);
        JCCellStyle enumStyle =
            new JCCellStyle(appenderTable.getDefaultCellStyle());
        enumStyle.setEditable(true);

        // The combo pairs names with stored values: "root" maps to -1, then the category at i maps
        // to i; for example, categories {"SNMP","MIB"} give values {-1,0,1}.
        String categories[] = logPreferences.getCategories();
        String cats[] = new String[categories.length + 1];
        int cn[] = new int[cats.length];
        cats[0] = "root";
        cn[0] = -1;
        for (int i = 0; i < categories.length; i++)
        {
            cats[i + 1] = categories[i];
            cn[i + 1] = i;
        }
        enumStyle.setCellEditor(new JCComboBoxCellEditor(cats, cn));

        // -997 addresses all rows of the given column
        for (int i = 0; i < COLUMN_NAMES.length; i++)
        {
            appenderTable.setCharWidth(i, COLUMN_WIDTHS[i]);
            // Only the category column stays editable; name, type and hidden columns are
            // read-only.
            if (i != CATEGORY_COLUMN)
            {
                appenderTable.setCellStyle(-997, i, readonly);
            }
        }
        appenderTable.setCellStyle(-997, CATEGORY_COLUMN, enumStyle);

    }

    void jbInit() throws Exception
    {
        this.setLayout(layout);
        appenderTable.setToolTipText(
            "To add, edit, and remove log appenders press right mouse button");
        this.add(southPanel, BorderLayout.SOUTH);
        this.add(appenderTable, BorderLayout.CENTER);
    }

    /**
     * Builds the full property keys for one appender: name "mail" with type 2 gives
     * "log4j.appender.mail.File", "log4j.appender.mail.MaxBackupIndex" and so on, one per suffix
     * in that type's key row.
     */
    private String[] buildKeys(String name, int type)
    {
        String keys[] = new String[PROPERTIES_BY_TYPE[type][0].length];
        for (int i = 0; i < keys.length; i++)
        {
            keys[i] = LOG4J_APPENDER_PREFIX+name+"."+PROPERTIES_BY_TYPE[type][0][i];
        }
        return keys;
    }

    private void setupPropertiesEditor(PropertiesEditor pe, String name,
                                       int type)
    {
        pe.setKeys(buildKeys(name, type));
        pe.setTitles(PROPERTIES_BY_TYPE[type][1]);
        pe.setToolTips(PROPERTIES_BY_TYPE[type][2]);
        pe.setDefaultValues(PROPERTIES_BY_TYPE[type][3]);
        // Needs setConfig to have run; the editor reads current values from the shared config
        // properties.
        pe.setProperties(config.properties);
        // The bare "log4j.appender.<name>" key carries the appender class, which load() later
        // reads to tell the type.
        pe.addHiddenProperty(LOG4J_APPENDER_PREFIX+name, TYPE_CLASSES[type]);
    }

    public void actionPerformed(ActionEvent e)
    {
        int row = TableUtils.getFirstSelectedRow(appenderTable);
        // Type 0 stays unless the command is the file or authenticated email item.
        int type = 0; // email
        if (e.getActionCommand().equals(ADD_EMAIL_TITLE) ||
            e.getActionCommand().equals(ADD_AUTH_EMAIL_TITLE) ||
            e.getActionCommand().equals(ADD_FILE_TITLE))
        {
            if (e.getActionCommand().equals(ADD_FILE_TITLE))
            {
                type = 2;
            } else
            if (e.getActionCommand().equals(ADD_AUTH_EMAIL_TITLE))
            {
                type = 1;
            }
            String name;
            // Repeats until the user cancels (a null name returns at once) or enters a name not in
            // the loaded list.
            do
            {
                name = JOptionPane.showInputDialog(this, "Name: ",
                                                   "Appender Name",
                                                   JOptionPane.QUESTION_MESSAGE);
                if (name == null)
                {
                    return;
                }
                if (appenders.contains(name))
                {
                    JOptionPane.showMessageDialog(this,
                        "Appender name '" +
                                                  name + "' already used!",
                                                  "Invalid Name",
                                                  JOptionPane.ERROR_MESSAGE);

                    name = null;
                }
            } while (name == null);
            // adding removed previously?
            if (removedAppenders.contains(name))
            {
                removedAppenders.remove(name);
            }
            PropertiesEditor pe = new PropertiesEditor();
            setupPropertiesEditor(pe, name, type);
            // Cancelling discards the editor and adds no row; nothing reaches the config until
            // save().
            if (JOptionPane.showConfirmDialog(this, pe,
                                              "Appender Properties - " + name,
                                              JOptionPane.OK_CANCEL_OPTION,
                                              JOptionPane.PLAIN_MESSAGE,
                                              null) ==
                JOptionPane.OK_OPTION)
            {
                Vector r = new Vector(COLUMN_NAMES.length);
                r.add(name);
                r.add(TYPE_NAMES[type]);
                // A new row starts in the root category (-1) and carries its editor in the hidden
                // column.
                r.add(new Integer( -1));
                r.add(pe);
                // The name is also the row label, and save() matches loaded appenders against
                // these labels.
                dataSource.addRow(Integer.MAX_VALUE, name, r);
            }
        } else if (row >= 0 && e.getActionCommand().equals(EDIT_TITLE))
        {
            Properties p = new Properties();
            String name = (String)dataSource.getTableDataItem(row, APPENDER_COLUMN);
            PropertiesEditor pe;
            // Rows loaded from the config have no editor yet; one is built on first edit, set up
            // for the type whose label matches the type column, and kept in the row for save().
            if (dataSource.getTableDataItem(row, HIDDEN_COLUMN) == null)
            {
                // add the properties editor for the properties to edit
                pe = new PropertiesEditor();
                for (int i = 0; i < TYPE_NAMES.length; i++)
                {
                    if (dataSource.getTableDataItem(row, TYPE_COLUMN).
                        equals(TYPE_NAMES[i]))
                    {
                        setupPropertiesEditor(pe, name, i);
                    }
                }
                dataSource.setTableDataItem(pe, row, HIDDEN_COLUMN);
            } else
            {
                pe = (PropertiesEditor)dataSource.getTableDataItem(row,
                    HIDDEN_COLUMN);
            }
            // Snapshot of the editor's values, taken before the dialog can change them.
            pe.getProperties(p);
            // restore the previous values when the dialog is cancelled or closed
            if (JOptionPane.showConfirmDialog(this, pe,
                                              "Appender Properties - " + name,
                                              JOptionPane.OK_CANCEL_OPTION,
                                              JOptionPane.PLAIN_MESSAGE,
                                              null) !=
                JOptionPane.OK_OPTION)
            {
                pe.setProperties(p);
            }
        } else if (row >= 0 && e.getActionCommand().equals(REMOVE_TITLE))
        {
            // keep track of removed appenders
            int[] rows = TableUtils.getSelectedRows(appenderTable);
            // Names are recorded before the rows are removed, while they can still be read.
            for (int i = 0; i < rows.length; i++)
            {
                removedAppenders.add(dataSource.getTableDataItem(rows[i],
                    APPENDER_COLUMN));
            }
            TableUtils.removeSelectedRows(appenderTable, dataSource);
        }
    }

    public void setConfig(UserConfigFile config)
    {
        this.config = config;
    }

    /**
     * Requires setConfig first. Clears pending removals, drops every row except the hidden row 0,
     * and adds one row per listed appender.
     */
    public void load()
    {
        removedAppenders.removeAllElements();

        dataSource.setNumRows(1);

        appenders = config.getArray(APPENDERS_KEY);
        Enumeration en = appenders.elements();
        while (en.hasMoreElements())
        {
            String app = (String)en.nextElement();
            Vector row = new Vector(COLUMN_NAMES.length);
            row.add(app);
            String type = config.get(LOG4J_APPENDER_PREFIX+app, null);
            if (type == null)
            {
                // Names without a class key get no row.
                continue;
            }
            for (int i = 0; i < TYPE_CLASSES.length; i++)
            {
                if (type.equals(TYPE_CLASSES[i]))
                {
                    row.add(TYPE_NAMES[i]);
                    break;
                }
            }
            // The type column holds the class name if the class matches no entry in TYPE_CLASSES.
            if (row.size() == TYPE_COLUMN)
            {
                row.add(type);
            }
            // get category
            row.add(logPreferences.getCategoryOfAppender(app));
            dataSource.addRow(Integer.MAX_VALUE, app, row);
        }
    }

    /**
     * Deletes every key that any of the three types could use, because the stored type is not
     * checked, then the class key.
     */
    private void removeAppenderConfig(String victim)
    {
        // remove all properties belonging to appender
        for (int i = 0; i < PROPERTIES_BY_TYPE.length; i++)
        {
            String k[] = buildKeys(victim, i);
            for (int j = 0; j < k.length; j++)
            {
                config.remove(k[j]);
            }
        }
        config.remove(LOG4J_APPENDER_PREFIX+victim);
    }

    /**
     * Returns a list in which each entry is preceded by a comma: first the table appenders whose
     * category matches, then tokens from the given list that are neither loaded nor removed
     * appenders. Example: table rows a(root) and b(category 0), category "root", appenders "INFO,
     * x, a" give ",a,INFO,x"; a comes from the table, INFO and x are kept, and the token a is
     * skipped as a loaded name.
     */
    public String updateAppenderConfig(String category, String appenders)
    {
        String cat = null;
        Vector configuredAppenders = new Vector();
        // collect the appenders assigned to the category in the table
        for (int i = 1; i < dataSource.getNumRows(); i++)
        {
            int c = ((Number)dataSource.getTableDataItem(i, CATEGORY_COLUMN)).intValue();
            if (c < 0)
            {
                cat = "root";
            } else
            {
                try
                {
                    cat = logPreferences.getCategories()[c];
                }
                catch (Exception ex)
                {
                }
            }
            if (cat != null)
            {
                if (cat.equals(category))
                {
                    configuredAppenders.add(dataSource.getTableDataItem(i, APPENDER_COLUMN));
                }
            }
        }
        // Tokens are trimmed before they are compared, so spaces after commas don't matter.
        StringTokenizer st = new StringTokenizer(appenders, ",", false);
        StringBuffer buf = new StringBuffer();
        Enumeration en = configuredAppenders.elements();
        while (en.hasMoreElements())
        {
            buf.append(',');
            buf.append((String)en.nextElement());
        }
        while (st.hasMoreTokens())
        {
            String a = st.nextToken();
            a = a.trim();
            if (!this.appenders.contains(a) &&
                !removedAppenders.contains(a))
            {
                buf.append(',');
                buf.append(a);
            }
        }
        return buf.toString();
    }

    /**
     * Requires load() to have run, since the loaded name list drives the deletion check.
     */
    public void save()
    {
        // Flushes any cell edit in progress so category changes reach the data source before it is
        // read.
        appenderTable.commitEdit(true);
        // check for added and removed appenders
        Enumeration en = appenders.elements();
        while (en.hasMoreElements())
        {
            String app = (String)en.nextElement();
            boolean found = false;
            // find in table
            for (int i = 1; i < dataSource.getNumRows(); i++)
            {
                if (dataSource.getTableRowLabel(i).equals(app))
                {
                    found = true;
                    break;
                }
            }
            if (!found)
            {
                // appender was removed -> remove from configuration
                removeAppenderConfig(app);
            }
        }
        // get appenders from table
        Vector v = new Vector(dataSource.getNumRows());
        // Rows never added or edited have no editor, so their properties stay as they already are
        // in the config.
        for (int i = 1; i < dataSource.getNumRows(); i++)
        {
            v.add(dataSource.getTableDataItem(i, APPENDER_COLUMN));
            PropertiesEditor pe =
                (PropertiesEditor)dataSource.getTableDataItem(i, HIDDEN_COLUMN);
            if (pe != null)
            {
                pe.getProperties(config.properties);
            }
        }
        // The stored list follows table row order.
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
