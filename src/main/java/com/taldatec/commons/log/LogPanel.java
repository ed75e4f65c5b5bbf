/*
 * Shows log records in a read-only scrolling text area, with buttons for preferences, clearing,
 * saving and suspending, plus an instant-search bar. Records arrive through log, possibly from any
 * thread, and pass a logger-name filter. While suspension is on they go to the suspended list;
 * otherwise they go to the queued list, which processLogQueue drains on the Swing event thread
 * once repainting is enabled and the panel is visible. addQueued formats each record with
 * createLogLine and stores each line's length in loggedLines, so applyLogAreaLimits can cut the
 * oldest text once more than maxrecords lines are shown. setPreferencesPanel must be called before
 * the Properties button is used, because the dialog and the record limit both come from that
 * panel.
 */
package com.taldatec.commons.log;

import com.taldatec.common.StandardDialog;
import com.taldatec.common.StatusBar;
import com.taldatec.commons.ui.InstantSearchListener;
import com.taldatec.commons.ui.InstantSearchPanel;
import com.taldatec.util.Regex;
import com.taldatec.util.gui.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.logging.LogRecord;

import javax.swing.BorderFactory;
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
import javax.swing.border.EtchedBorder;
import javax.swing.text.BadLocationException;

import org.snmp4j.log.JavaLogAdapter;

/**
 * LogPanel is a scrolling log area with search support.
 *
 *
 */
public class LogPanel extends JPanel implements LoggingListener, InstantSearchListener {

    /**
     * Configuration key that stores the last chosen save path and prefills the save dialog.
     */
    public static final String CFG_EXPORT_PATH = "com.taldatec.log.exportPath";
    /**
     * Logger names with this prefix are shown with 'SNMP4J.' instead; see filterLoggerName.
     */
    public static final String FILTER_SNMP4J_PREFIX = "org.snmp4j.";
    /**
     * Toolbar icons, resolved through the context class loader when the class is initialized.
     */
    public static ImageIcon imageProperties16 = new ImageIcon(java.lang.Thread.currentThread().getContextClassLoader().getResource("toolbarButtonGraphics/general/Properties16.gif"));
    public static ImageIcon imageSaveAs16 = new ImageIcon(java.lang.Thread.currentThread().getContextClassLoader().getResource("toolbarButtonGraphics/general/SaveAs16.gif"));
    public static ImageIcon imageDelete16 = new ImageIcon(java.lang.Thread.currentThread().getContextClassLoader().getResource("toolbarButtonGraphics/general/Delete16.gif"));
    public static ImageIcon imageRemove16 = new ImageIcon(java.lang.Thread.currentThread().getContextClassLoader().getResource("toolbarButtonGraphics/general/Remove16.gif"));
    public static ImageIcon imageStop16 = new ImageIcon(java.lang.Thread.currentThread().getContextClassLoader().getResource("toolbarButtonGraphics/general/Stop16.gif"));

    public static final char NEW_LINE_DELIM = 0xA;
    public static final char TAB_DELIM = 0x9;
    public static final String EMPTY_STRING = "";
    public static final String NEWLINE = new String(new char[]{ '\n' });
    public static final String NULL = EMPTY_STRING+"null";
    public static final String TAB = new String(new char[]{ '\t' });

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
     * Maximum number of lines kept in the area and of records held while suspended; 0 makes log
     * drop everything. Replaced by the value from the preferences panel.
     */
    private int maxrecords = 100;
    private StatusBar statusBar;
    private Properties config;
    /**
     * Records held while logging is suspended; this list is also the outer lock in log, taken
     * before queued.
     */
    private final LinkedList<LogRecord> suspended = new LinkedList<LogRecord>();
    /**
     * Records waiting for the event thread to append them, guarded by their own monitor.
     */
    private final LinkedList<LogRecord> queued = new LinkedList<LogRecord>();
    /**
     * Length of each line appended to the area, oldest first; the sum of the leading entries is
     * the number of characters to cut from the start of the text.
     */
    private final Deque<Integer> loggedLines = new ArrayDeque<Integer>(maxrecords);
    /**
     * Written by the Suspend toggle on the event thread and read by log on any thread, hence
     * volatile.
     */
    private volatile boolean suspend;
    private boolean isRepaintEnabled;
    private InstantSearchPanel instantSearchPanel;
    private Regex lastSearchExpression;
    /**
     * Holds ten tab characters, so the padding between prefix and message is at most ten tabs.
     */
    private static final String SPACES_80 = "\t\t\t\t\t\t\t\t\t\t";
    /**
     * Widest prefix column seen so far, rounded up to a tab stop; it starts at -1 so the first
     * line sets it, and it never shrinks.
     */
    private int maxLogLinePrefix = -1;

    //Construct the panel
    public LogPanel(JFrame frame, StatusBar statusBar, Properties config) {
        this.statusBar = statusBar;
        this.config = config;
        myFrame = frame;
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public JTextArea getLogArea() {
        return logArea;
    }

    public void setPreferencesPanel(LogPreferencesPanel prefPanel) {
        this.prefPanel = prefPanel;
        // The record limit is taken from the panel at once, so it applies before the preferences
        // dialog is ever opened.
        this.maxrecords = prefPanel.getMaxLogRecords();
        prefPanel.reloadConfiguration();
    }

    public void log(final LogRecord record) {
        if (maxrecords == 0) {
            return;
        }
        if (!passesLogFilter(record)) {
            return;
        }
        // While suspended, only the newest maxrecords records are kept and the oldest ones are
        // dropped. The suspended list is accessed under its own lock.
        synchronized (suspended) {
            if (suspend) { // hold in suspended area
                suspended.addLast(record);
                if (suspended.size() > maxrecords) {
                    suspended.removeFirst();
                }
            } else {
                // Locks are taken in the order suspended, then queued; the drain runnable takes
                // queued alone.
                synchronized (queued) {
                    queued.addLast(record);
                    processLogQueue();
                }
            }
        }
    }

    private void processLogQueue() {
        // If repainting is off or the panel is hidden, records stay in queued until a later log
        // call or setRepaintEnabled runs this again.
        if (queued.size() > 0 && isRepaintEnabled() && isVisible()) {
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    synchronized (queued) {
                        while (queued.size() > 0) {
                            // A copy is taken and the shared list cleared, so addQueued works on a
                            // private snapshot while the queued lock is still held.
                            List<LogRecord> chunk = new ArrayList<LogRecord>(queued);
                            queued.clear();
                            addQueued(chunk);
                        }
                    }
                }
            });
        }
    }

    private void addQueued(List<LogRecord> chunk) {
        StringBuilder logDelta = new StringBuilder();
        for (LogRecord logRecord : chunk) {
            String line = createLogLine(logRecord);
            // Each line's exact length is stored because applyLogAreaLimits removes text by
            // summing these lengths from the front.
            loggedLines.add(line.length());
            logDelta.append(line);
        }
        // The drain runnable already runs on the event thread, so the append normally happens
        // directly; otherwise it is posted there.
        if (SwingUtilities.isEventDispatchThread()) {
            logArea.append(logDelta.toString());
            applyLogAreaLimits();
        } else {
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    logArea.append(logDelta.toString());
                    applyLogAreaLimits();
                }
            });
        }
    }

    private boolean passesLogFilter(LogRecord logRecord) {
        String loggerName = logRecord.getLoggerName();
        // Records from loggers starting with these prefixes are dropped; 'sun' has no dot, so
        // every name beginning with those letters is excluded.
        return !loggerName.startsWith("java.awt.") &&
                !loggerName.startsWith("sun") &&
                !loggerName.startsWith("javax.swing");
    }

    private void applyLogAreaLimits() {
        synchronized (loggedLines) {
            int end = 0;
            // Example: with maxrecords 100 and 103 stored lengths, the three oldest, say 50, 60
            // and 70, add up to end 180, and characters 0 to 180 are removed. With no excess, end
            // stays 0 and the replace removes nothing.
            while (loggedLines.size() > maxrecords) {
                end += loggedLines.remove();
            }
            logArea.replaceRange(EMPTY_STRING, 0, end);
        }
    }

    private String createLogLine(LogRecord record) {
        // The prefix is the record's timestamp, two spaces, its level mapped to SNMP4J's level by
        // JavaLogAdapter, a tab, and the shortened logger name.
        String line = record.getInstant().toString() + "  " +
                JavaLogAdapter.fromJavaToSnmp4jLevel(record.getLevel()) +
                TAB + filterLoggerName(record.getLoggerName());
        // align tabs
        line = line.trim();
        // When a prefix is longer than the current column, the column moves to the next tab stop
        // past it: with tab size 8 and a 45-character prefix it becomes 45 + 8 - 5 = 48.
        if (line.length() > maxLogLinePrefix) {
            maxLogLinePrefix = line.length() +
                    logArea.getTabSize() -
                    line.length() % logArea.getTabSize();
        }
        // Padding is computed from the gap to the column plus one; for the 45-character prefix
        // above, spaces(4) returns 4 / 8 + 1 = 1 tab. The message is trimmed and the line ends
        // with a newline.
        line = line + spaces(maxLogLinePrefix - line.length() + 1) +
                record.getMessage().trim() + NEWLINE;
        return line;
    }

    private String spaces(int count) {
        // Returns count divided by the tab size, plus one, in tabs, capped at the length of
        // SPACES_80; a count below 1 is treated as 1, so at least one tab is returned.
        return SPACES_80.substring(0,
                Math.min(SPACES_80.length(), (Math.max(1, count))/logArea.getTabSize()+
                (((count-1)%logArea.getTabSize())==0 ? 1 : 1)));
    }

    private String filterLoggerName(String loggerName) {
        // For example 'org.snmp4j.transport' becomes 'SNMP4J.transport'; 'org.snmp4j' itself has
        // no trailing dot and is left as it is.
        if (loggerName.startsWith(FILTER_SNMP4J_PREFIX)) {
            return "SNMP4J." + loggerName.substring(FILTER_SNMP4J_PREFIX.length());
        }
        return loggerName;
    }

    //Component initialization
    void jbInit() throws Exception {
        // The search bar reports to this panel through search and searchAgain.
        instantSearchPanel = new InstantSearchPanel(this, 10);

        logArea.setEditable(false);
        logArea.setLineWrap(false);
        // A monospaced font keeps the tab-aligned columns built in createLogLine in line.
        logArea.setFont(new java.awt.Font("Monospaced", 0, 12));
        this.setLayout(borderLayout1);
        jPanelButtons.setLayout(verticalFlowLayout1);
        jButtonPreferences.setIcon(imageProperties16);
        jButtonPreferences.setToolTipText("Configure logging priorities and other properties");
        jButtonPreferences.setHorizontalAlignment(SwingConstants.LEFT);
        jButtonPreferences.setText("Properties");
        jButtonPreferences.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonPreferences_actionPerformed(e);
            }
        });
        jButtonClear.setIcon(imageDelete16);
        jButtonClear.setToolTipText("Clear log");
        jButtonClear.setHorizontalAlignment(SwingConstants.LEFT);
        jButtonClear.setText("Clear");
        jButtonClear.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonClear_actionPerformed(e);
            }
        });
        jButtonStop.setIcon(imageStop16);
        jButtonStop.setToolTipText("Suspend logging");
        jButtonStop.setHorizontalAlignment(SwingConstants.LEFT);
        jButtonStop.setText("Suspend");
        jButtonStop.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonStop_actionPerformed(e);
            }
        });
        jButtonSaveAs.setIcon(imageSaveAs16);
        jButtonSaveAs.setToolTipText("Save logging output as text file");
        jButtonSaveAs.setHorizontalAlignment(SwingConstants.LEFT);
        jButtonSaveAs.setText("Save as...");
        jButtonSaveAs.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonSaveAs_actionPerformed(e);
            }
        });
        jPanelLogging.setLayout(borderLayout2);
        // Buttons form a column on the left; the log area, with the search bar below it, fills the
        // center.
        this.add(jPanelButtons, BorderLayout.WEST);
        jPanelButtons.add(jButtonPreferences, null);
        jPanelButtons.add(jButtonClear, null);
        jPanelButtons.add(jButtonSaveAs, null);
        jPanelButtons.add(new JSeparator());
        jPanelButtons.add(jButtonStop, null);
        logScrollPane.getViewport().add(logArea);
        logScrollPane.setVerticalScrollBarPolicy(
                JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        jPanelLogging.add(instantSearchPanel.getPanel(), BorderLayout.SOUTH);
        jPanelLogging.add(logScrollPane, BorderLayout.CENTER);
        jPanelLogging.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        this.add(jPanelLogging, BorderLayout.CENTER);
    }

    void jButtonPreferences_actionPerformed(ActionEvent e) {
        // ok saves the preferences panel, and cancel discards its edits, both through the panel
        // itself.
        StandardDialog sd = new StandardDialog(myFrame, "Logging Properties", true, true) {

            public boolean cancel() {
                prefPanel.cancel();
                return true;
            }

            public boolean ok() {
                prefPanel.save();
                return true;
            }
        };
        sd.setCenterPanel(prefPanel);
        sd.setLocationRelativeTo(myFrame);
        sd.setVisible(true);
        // The limit is read again after setVisible returns, so a changed value affects later
        // records and the next trim.
        maxrecords = prefPanel.getMaxLogRecords();
    }

    void jButtonClear_actionPerformed(ActionEvent e) {
        logArea.setText(EMPTY_STRING);
        // The area text and the line lengths are cleared together; otherwise applyLogAreaLimits
        // would cut by the lengths of lines no longer shown.
        loggedLines.clear();
    }

    void jButtonStop_actionPerformed(ActionEvent event) {
        boolean old = suspend;
        // The toggle's selected state is the suspension flag.
        suspend = jButtonStop.isSelected();
        // send messages out
        if (old && !suspend) {
            // suspend is already false, so each replayed record goes through log into the queue in
            // its original order and passes the filter again. Holding the suspended lock makes
            // concurrent log calls wait until the replay ends, so new records follow the held
            // ones.
            synchronized (suspended) {
                Iterator it = suspended.iterator();
                while (it.hasNext()) {
                    LogRecord e = (LogRecord)it.next();
                    log(e);
                }
                suspended.clear();
            }
        }
    }

    void jButtonSaveAs_actionPerformed(ActionEvent e) {
        JFileChooser fc = new JFileChooser();
        fc.setSelectedFile(new File(config.getProperty(CFG_EXPORT_PATH, EMPTY_STRING)));
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            // The chosen path is remembered even if the user then declines to overwrite the file.
            config.put(CFG_EXPORT_PATH, fc.getSelectedFile().getPath());
            if (fc.getSelectedFile().exists()) {
                Object[] options = {"Yes", "No"};
                int choice = JOptionPane.showOptionDialog(this,
                        "File already exists. Overwrite it?",
                        "Confirm Overwrite",
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE,
                        null,
                        options,
                        options[1]);
                // Index 0 is "Yes". "No" or closing the dialog (-1) aborts.
                if (choice != JOptionPane.YES_OPTION) {
                    return;
                }
            }
            try {
                saveToFile(fc.getSelectedFile());
                statusBar.setMessage("Log records written to " + fc.getSelectedFile().getPath());
            } catch (IOException iox) {
                statusBar.setMessage("Cannot write file " + fc.getSelectedFile() + ": " + iox.getMessage());
            }
        }
    }

    public synchronized void saveToFile(File f) throws IOException {
        BufferedWriter os = new BufferedWriter(new FileWriter(f));
        // Writes the current text of the area, so only lines still shown after trimming are saved.
        logArea.write(os);
        os.flush();
        os.close();
    }


    public boolean isRepaintEnabled() {
        return isRepaintEnabled;
    }

    public void setRepaintEnabled(boolean repaintEnabled) {
        isRepaintEnabled = repaintEnabled;
        // Enabling repaint flushes any records that built up in queued while it was off.
        processLogQueue();
    }

    @Override
    public boolean search(String text, InstantSearchListener.Direction direction, boolean caseSensitive) {
        // Resetting the selection to offset 0 makes a fresh downward search start at the top of
        // the text instead of after the last match.
        logArea.setSelectionStart(0);
        logArea.setSelectionEnd(0);
        return searchAgain(text, direction, caseSensitive);
    }

    @Override
    public boolean searchAgain(String text, InstantSearchListener.Direction direction, boolean caseSensitive) {
        // Blank or null text finds nothing. The expression is compiled again on every call and
        // kept in lastSearchExpression.
        if (text != null && text.trim().length() != 0) {
            lastSearchExpression = new Regex();
            String s = text;
            if (!caseSensitive) {
                // A case-insensitive search prepends the inline '(?i)' flag; an expression that
                // fails to compile returns false.
                s = "(?i)" + s;
            }
            try {
                lastSearchExpression.compile(s);
                return selectNextMatch(lastSearchExpression, logArea, direction);
            } catch (ParseException pex) {
                return false;
            }
        }
        return false;
    }

    public static boolean selectNextMatch(final Regex regex, final JTextArea textComponent,
                                          final InstantSearchListener.Direction direction) {
        try {
            if (regex == null || textComponent == null || textComponent.getDocument().getLength() <= 0) {
                return false;
            }
            try {
                // Every direction except up searches from the end of the current selection to the
                // end of the text; up searches from 0 through one character past the selection
                // start.
                int offset = ((InstantSearchListener.Direction.up!=direction &&
                        textComponent.getSelectionEnd() >= 0) ? textComponent.getSelectionEnd() : 0);
                int endPos = textComponent.getDocument().getLength();
                if (InstantSearchListener.Direction.up==direction && textComponent.getSelectionStart() >= 0) {
                    endPos = textComponent.getSelectionStart()+1;
                }
                // Match positions are relative to the extracted slice, so offset is added back
                // before selecting.
                final List<int[]> matches = regex.allMatchPositions(
                        textComponent.getDocument().getText(offset, endPos-offset),
                        (direction==InstantSearchListener.Direction.down) ? 1 : 0);
                if (matches.isEmpty()) {
                    return false;
                }
                // The selection is made later on the event thread, so true is returned before it
                // is visible. Down picks the first match after the old selection; any other
                // direction picks the last match before it. Example: in 500 characters of text
                // with selection 120 to 130, a down search takes the slice 130 to 500, and a slice
                // match at 5 to 9 selects 135 to 139.
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        textComponent.getCaret().setSelectionVisible(true);
                        if (InstantSearchListener.Direction.down==direction) {
                            textComponent.setCaretPosition(matches.get(0)[0]+offset);
                            textComponent.moveCaretPosition(matches.get(0)[1]+offset);
                        } else {
                            textComponent.setCaretPosition(matches.get(matches.size()-1)[0]+offset);
                            textComponent.moveCaretPosition(matches.get(matches.size()-1)[1]+offset);
                        }
                    }
                });
                return true;
            } catch (BadLocationException e) {
                e.printStackTrace();
            }
            return false;
        } catch (NullPointerException npx) {
            npx.printStackTrace();
            return false;
        }
    }

}
