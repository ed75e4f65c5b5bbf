/*
 * Shows log records in a read-only, monospaced text area, with side buttons to edit preferences,
 * clear the log, save it to a text file and suspend logging. Records reach log(), which drops
 * those from AWT, Swing and sun loggers and then either buffers them while suspended or puts them
 * on a queue. processLogQueue drains that queue on the Swing event thread once repainting is
 * enabled and the panel is visible. Each record becomes one tab-aligned line, and the length of
 * each shown line is kept in loggedLines so the oldest text can be cut to keep at most maxrecords
 * lines.
 */
package com.taldatec.common.log;

import com.taldatec.common.StandardDialog;
import com.taldatec.common.StatusBar;
import com.taldatec.util.gui.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.logging.LogRecord;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.snmp4j.log.JavaLogAdapter;

public class LogPanel extends JPanel
    implements LoggingListener
{

    /**
     * Config key holding the last path chosen in the Save as dialog; it presets the file chooser
     * next time.
     */
    public static final String CFG_EXPORT_PATH = "com.taldatec.log.exportPath";
    /**
     * Logger-name prefix that shown lines shorten to "SNMP4J.".
     */
    public static final String FILTER_SNMP4J_PREFIX = "org.snmp4j.";
    /**
     * Toolbar icons are loaded once, when the class initialises, through the current thread's
     * context class loader.
     */
    public static ImageIcon imageProperties16 =
        new ImageIcon(Thread.currentThread().getContextClassLoader().
                      getResource(
                          "toolbarButtonGraphics/general/Properties16.gif"));
    public static ImageIcon imageSaveAs16 = new ImageIcon(Thread.currentThread().getContextClassLoader().
                                                getResource(
                                                    "toolbarButtonGraphics/general/SaveAs16.gif"));
    public static ImageIcon imageDelete16 =
        new ImageIcon(Thread.currentThread().getContextClassLoader().
                      getResource(
                          "toolbarButtonGraphics/general/Delete16.gif"));
    public static ImageIcon imageRemove16 =
        new ImageIcon(Thread.currentThread().getContextClassLoader().
                      getResource(
                          "toolbarButtonGraphics/general/Remove16.gif"));
    public static ImageIcon imageStop16 =
        new ImageIcon(Thread.currentThread().getContextClassLoader().
                      getResource(
                          "toolbarButtonGraphics/general/Stop16.gif"));

    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanelButtons = new JPanel();
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    JButton jButtonPreferences = new JButton();
    JButton jButtonClear = new JButton();
    JButton jButtonSaveAs = new JButton();
    JToggleButton jButtonStop = new JToggleButton();
    JPanel jPanelLogging = new JPanel();
    JTextArea logArea = new JTextArea();
    JScrollPane logScrollPane = new JScrollPane();
    BorderLayout borderLayout2 = new BorderLayout();
    private LogPreferencesPanel prefPanel;
    private JFrame myFrame;
    JButton jButtonDelete = new JButton();
    /**
     * Upper bound on shown lines and on buffered suspended records; 0 makes log() discard
     * everything. It is replaced by the preferences panel's value in setPreferencesPanel and after
     * the Properties dialog closes.
     */
    private int maxrecords = 100;
    private StatusBar statusBar;
    private Properties config;
    /**
     * Records received while suspended, oldest first; guarded by its own monitor.
     */
    private final LinkedList<LogRecord> suspended = new LinkedList<>();
    /**
     * Records waiting to be appended on the event thread; log() takes this lock inside the lock on
     * suspended, so the lock order is suspended, then queued.
     */
    private final LinkedList<LogRecord> queued = new LinkedList<>();
    /**
     * Character length of each line now in logArea, oldest first, newline included; the sum of the
     * first k entries is the offset where line k+1 starts.
     */
    private final Deque<Integer> loggedLines = new ArrayDeque<>(maxrecords);
    /**
     * Written on the event thread by the Suspend toggle and read by whatever thread calls log(),
     * hence volatile.
     */
    private volatile boolean suspend;
    public static final DataFlavor data_flavour = new DataFlavor(String.class, "ExcelTokenizedString");

    /**
     * Exceptions from building the components are printed rather than thrown, so construction
     * still completes.
     */
    public LogPanel(JFrame f,
                    StatusBar statusBar,
                    Properties config)
    {
        this.statusBar = statusBar;
        this.config = config;
        myFrame = f;
        try {
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public JTextArea getLogArea()
    {
        return logArea;
    }

    /**
     * Must be called before the Properties button is used, since the dialog embeds this panel and
     * prefPanel is otherwise null; the panel's record limit is adopted at once.
     */
    public void setPreferencesPanel(LogPreferencesPanel prefPanel)
    {
        this.prefPanel = prefPanel;
        maxrecords = prefPanel.getMaxLogRecords();
        prefPanel.reloadConfiguration();
    }

    public void log(LogRecord e)
    {
        // With a limit of 0, records are neither buffered nor shown.
        if (maxrecords == 0) {
            return;
        }
        // Records from loggers whose names start with java.awt., sun or javax.swing are dropped
        // here.
        if (!passesLogFilter(e)) {
            return;
        }
        // While suspended, records go into a FIFO bounded to maxrecords, and the oldest record is
        // dropped once it overflows. This list is accessed under its own lock.
        synchronized (suspended) {
            if (suspend) {
                suspended.addLast(e);
                if (suspended.size() > maxrecords) {
                    suspended.removeFirst();
                }
            }
            else {
                synchronized (queued) {
                    queued.addLast(e);
                    // Only schedules a drain; if repainting is off or the panel is hidden, the
                    // record stays queued until a later log() call or setRepaintEnabled.
                    processLogQueue();
                }
            }
        }
    }

    private void processLogQueue()
    {
        if (queued.size() > 0 && isRepaintEnabled() && isVisible()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    synchronized (queued) {
                        while (queued.size() > 0) {
                            // Each pass snapshots and empties the queue under its lock, so the
                            // batch is formatted and appended as one string.
                            List<LogRecord> chunk = new ArrayList<>(queued);
                            queued.clear();
                            addQueued(chunk);
                        }
                    }
                }
            });
        }
    }

    /**
     * Formats the batch into one string and records each line's length for later trimming, then
     * appends and trims on the event thread. Called from processLogQueue's Runnable, so it
     * normally takes the direct branch.
     */
    private void addQueued(List<LogRecord> chunk) {
        final StringBuilder logDelta = new StringBuilder();
        for (LogRecord logRecord : chunk) {
            String line = createLogLine(logRecord);
            loggedLines.add(line.length());
            logDelta.append(line);
        }
        if (SwingUtilities.isEventDispatchThread()) {
            logArea.append(logDelta.toString());
            applyLogAreaLimits();
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    logArea.append(logDelta.toString());
                    applyLogAreaLimits();
                }
            });
        }
    }

    /**
     * Matches by plain prefix, so any logger whose name begins with "sun" is dropped as well.
     */
    private boolean passesLogFilter(LogRecord logRecord) {
        String loggerName = logRecord.getLoggerName();
        return !loggerName.startsWith("java.awt.") &&
                !loggerName.startsWith("sun") &&
                !loggerName.startsWith("javax.swing");
    }

    /**
     * Pops line lengths from the front until at most maxrecords remain, then deletes that many
     * characters from the start of the text. Example: maxrecords 2 and lengths [30, 42, 35] pops
     * 30, so the first 30 characters, the oldest line, go. With nothing to drop, end stays 0 and
     * the replace is empty.
     */
    private void applyLogAreaLimits() {
        synchronized (loggedLines) {
            int end = 0;
            while (loggedLines.size() > maxrecords) {
                end+=loggedLines.remove();
            }
            logArea.replaceRange(EMPTY_STRING, 0, end);
        }
    }

    public static final char NEW_LINE_DELIM = '\n';
    public static final char TAB_DELIM = '\t';
    public static final String EMPTY_STRING = "";
    public static final String NEWLINE = String.valueOf(NEW_LINE_DELIM);
    public static final String NULL = "null";
    public static final String TAB = String.valueOf(TAB_DELIM);

    private int maxLogLinePrefix = -1;
    /**
     * Builds "<instant>  <level>TAB<logger>", pads it with tabs so that messages start at a shared
     * column, then adds the trimmed message and a newline. maxLogLinePrefix only grows: a longer
     * prefix is rounded up to the next tab stop, e.g. length 45 with tab size 8 gives 45 + 8 - 5 =
     * 48.
     */
    private String createLogLine(LogRecord row)
    {
        // The level is shown in SNMP4J's level form through JavaLogAdapter.
        String line = row.getInstant().toString() + "  " +
            JavaLogAdapter.fromJavaToSnmp4jLevel(row.getLevel()) +
            TAB + filterLoggerName(row.getLoggerName());
        line = line.trim();
        if (line.length() > maxLogLinePrefix) {
            maxLogLinePrefix = line.length() + logArea.getTabSize() -
                (line.length() % logArea.getTabSize());
        }
        // Example: a prefix of 45 with maxLogLinePrefix 48 asks spaces(4), which yields one tab,
        // moving the message to column 48.
        line += spaces(maxLogLinePrefix - line.length() + 1) +
            row.getMessage().trim() + NEWLINE;
        return line;
    }

    /**
     * Returns a run of tab characters cut from SPACES_80: max(1, n) divided by the tab size, plus
     * one, capped at the string's ten tabs. With tab size 8, n = 4 gives one tab and n = 20 gives
     * three.
     */
    private String spaces(int n) {
        return SPACES_80.substring(0,
                                   Math.min(SPACES_80.length(),
                                            Math.max(1,n) / logArea.getTabSize()+
                                            (((n -1)% logArea.getTabSize())==0 ?
                                             1 : 1)));
    }

    /**
     * For example, org.snmp4j.transport.X becomes SNMP4J.transport.X; other names are returned
     * unchanged.
     */
    private String filterLoggerName(String loggerName) {
        if (loggerName.startsWith(FILTER_SNMP4J_PREFIX)) {
            return "SNMP4J."+loggerName.substring(FILTER_SNMP4J_PREFIX.length());
        }
        return loggerName;
    }

    /**
     * Puts the buttons in a vertical column on the west side and the text area in a scroll pane in
     * the centre; the area is read-only, unwrapped and monospaced so the tab alignment of lines
     * holds.
     */
    void jbInit() throws Exception
    {
        logArea.setEditable(false);
        logArea.setLineWrap(false);
        logArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
        this.setLayout(borderLayout1);
        jPanelButtons.setLayout(verticalFlowLayout1);
        jButtonPreferences.setIcon(imageProperties16);
        jButtonPreferences.setToolTipText(
            "Configure logging priorities and other properties");
        jButtonPreferences.setHorizontalAlignment(SwingConstants.LEFT);
        jButtonPreferences.setText("Properties");
        jButtonPreferences.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                jButtonPreferences_actionPerformed(e);
            }
        });
        jButtonClear.setIcon(imageDelete16);
        jButtonClear.setToolTipText("Clear log");
        jButtonClear.setHorizontalAlignment(SwingConstants.LEFT);
        jButtonClear.setText("Clear");
        jButtonClear.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                jButtonClear_actionPerformed(e);
            }
        });
        jButtonStop.setIcon(imageStop16);
        jButtonStop.setToolTipText("Suspend logging");
        jButtonStop.setHorizontalAlignment(SwingConstants.LEFT);
        jButtonStop.setText("Suspend");
        jButtonStop.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                jButtonStop_actionPerformed(e);
            }
        });
        jButtonSaveAs.setIcon(imageSaveAs16);
        jButtonSaveAs.setToolTipText("Save logging output as text file");
        jButtonSaveAs.setHorizontalAlignment(SwingConstants.LEFT);
        jButtonSaveAs.setText("Save as...");
        jButtonSaveAs.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                jButtonSaveAs_actionPerformed(e);
            }
        });
        jPanelLogging.setLayout(borderLayout2);
        this.add(jPanelButtons, BorderLayout.WEST);
        jPanelButtons.add(jButtonPreferences, null);
        jPanelButtons.add(jButtonClear, null);
        jPanelButtons.add(jButtonSaveAs, null);
        jPanelButtons.add(new JSeparator());
        jPanelButtons.add(jButtonStop, null);
        logScrollPane.getViewport().add(logArea);
        logScrollPane.setVerticalScrollBarPolicy(JScrollPane.
            VERTICAL_SCROLLBAR_ALWAYS);
        jPanelLogging.add(logScrollPane, java.awt.BorderLayout.CENTER);
        this.add(jPanelLogging, BorderLayout.CENTER);
    }

    /**
     * Shows the preferences panel in a StandardDialog whose OK saves the panel and whose Cancel
     * discards its changes.
     */
    void jButtonPreferences_actionPerformed(ActionEvent e)
    {
        StandardDialog sd = new StandardDialog(myFrame, "Logging Properties", true, true) {

            public boolean cancel()
            {
                prefPanel.cancel();
                return true;
            }

            public boolean ok()
            {
                prefPanel.save();
                return true;
            }
        };
        sd.setCenterPanel(prefPanel);

        sd.setLocationRelativeTo(myFrame);
        sd.setVisible(true);
        // Re-read after setVisible returns; a new limit takes effect at the next append, when
        // applyLogAreaLimits trims to it.
        maxrecords = prefPanel.getMaxLogRecords();
    }

    /**
     * Text and line lengths are cleared together; a stale length would make the next trim cut into
     * newer lines.
     */
    void jButtonClear_actionPerformed(ActionEvent e)
    {
        logArea.setText("");
        loggedLines.clear();
    }

    void jButtonStop_actionPerformed(ActionEvent event)
    {
        boolean old = suspend;
        suspend = jButtonStop.isSelected();
        // Only on the change from suspended to running are buffered records replayed through
        // log(); as suspend is now false they go to the queue after passing the limit and filter
        // checks again. The monitor is reentrant, so log() can take it again.
        if (old && !suspend) {
            // suspend just deactivated, add records as if they would be
            // logged
            synchronized (suspended) {
                Iterator it = suspended.iterator();

                while (it.hasNext()) {
                    LogRecord e = (LogRecord) it.next();
                    this.log(e);
                }
                suspended.clear();
            }
        }
    }

    void jButtonSaveAs_actionPerformed(ActionEvent e)
    {
        JFileChooser fc = new JFileChooser();
        fc.setSelectedFile(new File(config.getProperty(CFG_EXPORT_PATH, "")));
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            // The chosen path is stored in config before the overwrite check, so it is kept even
            // if the user then declines.
            config.put(CFG_EXPORT_PATH, fc.getSelectedFile().getPath());
            if (fc.getSelectedFile().exists()) {
                Object[] options = { "Yes", "No" };
                int n = JOptionPane.showOptionDialog(this,
                    "File already exists. Overwrite it?", "Confirm Overwrite",
                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
                    null, options, options[1]);
                // Only an explicit "Yes" overwrites. "No" or closing the dialog aborts.
                if (n != JOptionPane.YES_OPTION) {
                    return;
                }
            }
            // Write failures are reported in the status bar instead of being thrown.
            try {
                saveToFile(fc.getSelectedFile());
                statusBar.setMessage(
                    "Log records written to " + fc.getSelectedFile().getPath());
            }
            catch (IOException iox) {
                statusBar.setMessage(
                    "Cannot write file " + fc.getSelectedFile() + ": " +
                    iox.getMessage());
            }
        }
    }

    /**
     * Writes logArea's current text, so only the lines still shown after trimming, not suspended
     * or queued records.
     */
    public synchronized void saveToFile(File f) throws IOException
    {
        BufferedWriter os = new BufferedWriter(new FileWriter(f));
        logArea.write(os);
        os.flush();
        os.close();
    }

    public boolean isRepaintEnabled()
    {
        return isRepaintEnabled;
    }

    private Clipboard clip_board;
    private int upper_row_bound;
    private int upper_col_bound;
    private StringSelection string_selection;
    private Collection selection;

    /**
     * Starts false, so records only wait in queued until setRepaintEnabled(true) is called.
     */
    private boolean isRepaintEnabled;
    /**
     * Ten tab characters, the most that spaces() can return.
     */
    private static final String SPACES_80 =
        "\t\t\t\t" +
        "\t\t\t\t" +
        "\t\t";

    /**
     * Turning repainting on also drains whatever was queued while it was off; turning it off
     * leaves later records queued.
     */
    public void setRepaintEnabled(boolean repaintEnabled)
    {
        isRepaintEnabled = repaintEnabled;
        processLogQueue();
    }
}
