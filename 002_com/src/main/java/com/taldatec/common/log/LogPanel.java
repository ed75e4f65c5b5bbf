/*
 * Shows log4j logging events in a JClass list table, one row per event with level, logger name and
 * message, and the event time as the row label. log() builds each row and hands it to addLogRow,
 * which changes the model only on the Swing event thread and trims the oldest rows to the
 * maxLogRecords limit. Calls from other threads are queued in pendingRows and drained by one
 * scheduled task. While the Suspend toggle is pressed, events are buffered in pendingEvents and
 * replayed when it is released. Side buttons open a preferences dialog, clear rows, remove a
 * selection or export to a text file, and Ctrl+C copies the selected cells to the clipboard as
 * tab-separated text.
 */
package com.taldatec.common.log;

import com.taldatec.common.StandardDialog;
import com.taldatec.common.StatusBar;
import com.taldatec.common.table.FlexListTable;
import com.taldatec.common.table.TableUtils;
import com.borland.jbcl.layout.VerticalFlowLayout;
import com.klg.jclass.table.JCCellDisplayEvent;
import com.klg.jclass.table.JCCellDisplayListener;
import com.klg.jclass.table.JCCellRange;
import com.klg.jclass.table.JCListTable;
import com.klg.jclass.table.JCTable;
import com.klg.jclass.table.data.JCEditableVectorDataSource;
import com.klg.jclass.table.data.JCVectorDataSource;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.apache.log4j.spi.LoggingEvent;

/**
 * The <code>LogPanel</code> shows logging events in a table.
 */
public class LogPanel
    extends JPanel
    implements JCCellDisplayListener, LoggingListener, ActionListener {

    /**
     * Config key for the last export file; Save as reads it to preselect a file in the chooser and
     * writes the chosen path back.
     */
    public static final String CFG_EXPORT_PATH = "com.taldatec.log.exportPath";
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss:SSS";
    /**
     * Shared by cellDisplay and saveToFile, so the screen and the exported file use the same
     * millisecond timestamp pattern.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);

    /**
     * The order must match the order in which log() fills each row vector; addLogRow and
     * saveToFile read the message as column 2.
     */
    private static final String[] columnLabels = {
        "Priority", "Category", "Message"};

    /**
     * Button icons are loaded as classpath resources through the context class loader when the
     * class is initialised.
     */
    public static ImageIcon imageProperties16 = new ImageIcon(Thread.currentThread().
        getContextClassLoader()
        .getResource("toolbarButtonGraphics/general/Properties16.gif"));
    public static ImageIcon imageSaveAs16 = new ImageIcon(Thread.currentThread().
        getContextClassLoader()
        .getResource("toolbarButtonGraphics/general/SaveAs16.gif"));
    public static ImageIcon imageDelete16 = new ImageIcon(Thread.currentThread().
        getContextClassLoader()
        .getResource("toolbarButtonGraphics/general/Delete16.gif"));
    public static ImageIcon imageRemove16 = new ImageIcon(Thread.currentThread().
        getContextClassLoader()
        .getResource("toolbarButtonGraphics/general/Remove16.gif"));
    public static ImageIcon imageStop16 = new ImageIcon(Thread.currentThread().
        getContextClassLoader()
        .getResource("toolbarButtonGraphics/general/Stop16.gif"));

    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanelButtons = new JPanel();
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    JButton jButtonPreferences = new JButton();
    JButton jButtonClear = new JButton();
    JButton jButtonSaveAs = new JButton();
    JToggleButton jButtonStop = new JToggleButton();
    JPanel jPanelLogging = new JPanel();
    JCListTable table = new FlexListTable();
    /**
     * Rows carry the event Date as their row label and the three column values as a Vector.
     */
    JCEditableVectorDataSource model = new JCEditableVectorDataSource();
    BorderLayout borderLayout2 = new BorderLayout();
    private LogPreferencesPanel preferencesPanel;
    private JFrame parentFrame;
    JButton jButtonDelete = new JButton();
    /**
     * Row limit for the table and for the suspend buffer; 0 makes log() discard every event. The
     * preferences panel replaces the default when it is attached and after each dialog.
     */
    private int maxLogRecords = 100;
    private StatusBar statusBar;
    private Properties config;
    /**
     * Holds events that arrive while suspended; addLogRow and setRepaintEnabled also use it as
     * their lock.
     */
    private LinkedList pendingEvents = new LinkedList();
    /**
     * Rows built off the event thread waiting for the scheduled drain; each entry is an Object[]
     * of the row Vector and its Date.
     */
    private LinkedList pendingRows = new LinkedList();
    private boolean suspended;
    public final static char NEW_LINE_DELIM = '\n';
    public final static char TAB_DELIM = '\t';
    public final static String EMPTY_STRING = "";
    public final static String NEWLINE = "\n";
    public final static String NULL = "null";
    public final static String TAB = "\t";
    public final static DataFlavor data_flavour = new DataFlavor(
        java.lang.String.class, "ExcelTokenizedString");
    private Clipboard clipboard;
    /**
     * Written by normalizeRange and read as the inclusive loop bounds in copySelectionToClipBoard,
     * so normalizeRange must run on each range before its cells are read.
     */
    private int endRange, endCol;
    private StringSelection stringSelection;
    private Collection selectedCells;

    public LogPanel(JFrame f, StatusBar statusBar, Properties config) {
        this.statusBar = statusBar;
        this.config = config;
        parentFrame = f;
        model.setColumnLabels(columnLabels);
        model.setNumRows(0);
        model.setNumColumns(columnLabels.length);
        table.setDataSource(model);
        table.setColumnLabelDisplay(true);
        table.setRowLabelDisplay(true);
        table.setVariableEstimateCount(5);
        table.setCharWidth(0, 8);
        // -1 addresses the row label column
        table.setCharWidth(-1, 13);
        table.setPixelWidth(1, 33002);
        table.setCharWidth(2, 400);
        table.addCellDisplayListener(this);
        table.setVertSBTrack(1);
        table.getSelectionModel().setSelectionPolicy(2);
        table.getDefaultCellStyle().setEditable(false);

        // Ctrl+C on the focused table reaches actionPerformed with the command "copy".
        KeyStroke copy = KeyStroke.getKeyStroke(KeyEvent.VK_C,
                                                KeyEvent.CTRL_MASK,
                                                false);
        table.registerKeyboardAction(this, "copy", copy,
                                     JComponent.WHEN_FOCUSED);

        // Errors while building the buttons are only printed, so the panel is still constructed.
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public JCTable getTable() {
        return table;
    }

    /**
     * Must be called before the Properties button is used, since that handler dereferences
     * preferencesPanel; it also adopts the panel's row limit.
     */
    public void setPreferencesPanel(LogPreferencesPanel prefPanel) {
        this.preferencesPanel = prefPanel;
        this.maxLogRecords = prefPanel.getMaxLogRecords();
        prefPanel.reloadConfiguration();
    }

    /**
     * Replaces Date cell values with dateFormat text; other values display unchanged.
     */
    public void cellDisplay(JCCellDisplayEvent e) {
        if ( (e.getCellData() != null) &&
            (e.getCellData() instanceof Date)) {
            String display = dateFormat.format( (Date) e.getCellData());
            e.setDisplayData(display);
        }
    }

    /**
     * Puts a range into top-left to bottom-right order and clamps its end to the data. For example
     * start_row 5, end_row 2, start_column -1 becomes rows 2 to 5 from column 0; with 10 model
     * rows an end_row of 20 gives endRange 9.
     */
    private void normalizeRange(JCCellRange range) {
        // if start_row == -1 table was selected
        if (range.start_row == -1) {
            range.start_row = 0;
        }
        // if start_column == -1 table was selected
        if (range.start_column == -1) {
            range.start_column = 0;
        }
        // swap cells to select from left to right and top to bottom
        if (range.start_row > range.end_row) {
            int temp_row = range.start_row;
            range.start_row = range.end_row;
            range.end_row = temp_row;
        }
        if (range.start_column > range.end_column) {
            int temp_col = range.start_column;
            range.start_column = range.end_column;
            range.end_column = temp_col;
        }

        // copy row and column values to member variables for global access
        endRange = range.end_row;
        endCol = range.end_column;
        // check if copy range extends data region
        if (endRange > model.getNumRows()) {
             endRange = model.getNumRows() - 1;
        }
        if (endCol > model.getNumColumns()) {
             endCol = model.getNumColumns() - 1;
        }

    }

    /**
     *        method to copy cell content and place onto Clipboard.
     *        (operates when crtl_c key pressed)
     */
    public void  copySelectionToClipBoard() {
        // For each selected range, walks rows then columns, putting a tab between cells and a
        // newline after the last column, so a 2 by 2 selection of a, b, c, d yields
        // "a\tb\nc\td\n". Tabs and newlines inside cells become spaces so they do not split cells
        // or rows. A NullPointerException, for example from a missing cell value, ends the copy
        // with a beep.
        int column;
        int row;
        JCCellRange range = null;
        String copy_value = null;
        StringBuffer buffer = new StringBuffer();
        try {
            selectedCells = table.getSelectedCells();
            for (Iterator iterator = selectedCells.iterator(); iterator.hasNext(); ) {
                range = (JCCellRange)iterator.next();
                normalizeRange(range);
                for (row = range.start_row; row <= endRange; row++) {
                    for (column = range.start_column; column <= endCol; column++) {
                        // build string of row values to place on Clipboard
                        copy_value = table.getDataView().getObject(row, column).toString();
                        if (copy_value == null) {
                            copy_value = EMPTY_STRING;
                        } else {
                            copy_value = copy_value.replace(TAB_DELIM, ' ');
                            copy_value = copy_value.replace(NEW_LINE_DELIM, ' ');
                        }
                        if (copy_value != NULL) {
                            buffer.append(copy_value);
                            if (column < endCol) {buffer.append(TAB);}
                            if (column == endCol) {buffer.append(NEWLINE);}
                        }
                    }
                }
            }
            // set buffer contents into internal String container
            stringSelection = new StringSelection(buffer.toString());
            // set cell content on clipboard
            clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            // The selection object is passed as its own clipboard owner.
            clipboard.setContents(stringSelection, stringSelection);
        } catch (NullPointerException e) {
            Toolkit.getDefaultToolkit().beep();
        }
        // The clipboard keeps its own reference, so the field is cleared after each copy.
        stringSelection = null;
    }

    /**
     * Routes one event to the suspend buffer or the table; nothing is recorded when the limit is
     * 0.
     */
    public void log(LoggingEvent e) {
        if (maxLogRecords == 0) return;
        if (suspended) {
            pendingEvents.addLast(e);
            // Keeps only the newest events: with a limit of 100, the 101st buffered event pushes
            // out the oldest.
            if (pendingEvents.size() > maxLogRecords) {
                pendingEvents.removeFirst();
            }
        } else {
            Vector row = new Vector(3);
            row.addElement(e.getLevel());
            row.addElement(e.getLoggerName());
            String renderedMessage = e.getRenderedMessage();
            if (renderedMessage == null) {
                renderedMessage = "Nullpointer Exception";
            }
            // Tabs in the message become line breaks, so addLogRow sizes the row height and
            // saveToFile indents them as separate lines.
            String s = renderedMessage.replace('\t', '\n');
            row.addElement(s);
            final Date date = new Date(e.timeStamp);
            // Off the event thread with repaint enabled, rows are batched; on the event thread, or
            // with repaint disabled, addLogRow is called directly and reschedules itself if
            // needed.
            if (!SwingUtilities.isEventDispatchThread() &&
                table.isRepaintEnabled()) {
                synchronized (pendingRows) {
                    pendingRows.addLast(new Object[] {row, date});
                    // Only the add that makes the queue non-empty schedules a drain, so a burst of
                    // events from worker threads costs one invokeLater; the drain empties the
                    // whole queue under the same lock.
                    if (pendingRows.size() == 1) {
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                synchronized (pendingRows) {
                                    boolean isRepaint = table.isRepaintEnabled();
                                    while (pendingRows.size() > 0) {
                                        Object r[] = (Object[]) pendingRows.removeFirst();
                                        addLogRow( (Vector) r[0],
                                                  (Date) r[1]);
                                    }
                                    // After the batch, scrolls to the newest row if repaint was
                                    // enabled when the drain began.
                                    if (isRepaint) {
                                        table.traverse(model.getNumRows() - 1, 0,
                                            false, false);
                                    }
                                }
                            }
                        });
                    }
                }
            } else {
                addLogRow(row, date);
            }
        }
    }

    /**
     * Appends one row on the event thread; from any other thread it reposts itself with
     * invokeLater, so the model is only changed on the event thread.
     */
    private void addLogRow(Vector row, Date date) {
        if (SwingUtilities.isEventDispatchThread()) {
            synchronized (pendingEvents) {
                // Rows above the limit are deleted from the top, counting from row 0: 105 rows
                // with a limit of 100 gives diff 5 and removes the five oldest before the append.
                int diff = model.getNumRows() - maxLogRecords;
                if (diff >= 0) {
                    // remove old entries
                    model.deleteRows(0, diff);
                }
                // Integer.MAX_VALUE appends at the end, with the Date as row label, which
                // saveToFile later reads back.
                if (model.addRow(Integer.MAX_VALUE, date, row)) {
                    // fix cell size for multi-line messages
                    StringTokenizer st = new StringTokenizer( (String) row.get(2),
                        "\n");
                    // A message of "a\nb\nc" counts 3 lines, and that row is given a height of 3
                    // characters so every line shows.
                    int numLines = st.countTokens();
                    if (numLines > 1) {
                        table.setCharHeight(model.getNumRows() - 1,
                                            st.countTokens());
                    }
                }
                // Keeps the newest row in view while painting is on.
                if (table.isRepaintEnabled()) {
                    table.traverse(model.getNumRows() - 1, 0, false, false);
                }
            }
        } else {
            // invoke later
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    addLogRow(row, date);
                }
            });
        }
    }

    public JCVectorDataSource getDataSource() {
        return model;
    }

    /**
     * Lays out a vertical button column on the west and the table in the centre; each button
     * forwards to its own handler below.
     */
    void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        jPanelButtons.setLayout(verticalFlowLayout1);
        jButtonPreferences.setIcon(imageProperties16);
        jButtonPreferences.setToolTipText(
            "Configure logging priorities and other properties");
        jButtonPreferences.setHorizontalAlignment(SwingConstants.LEFT);
        jButtonPreferences.setText("Properties");
        jButtonPreferences.addActionListener(new
                                             java.awt.event.ActionListener() {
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
        jButtonDelete.setIcon(imageRemove16);
        jButtonDelete.setToolTipText("Remove selected entries");
        jButtonDelete.setHorizontalAlignment(SwingConstants.LEFT);
        jButtonDelete.setText("Remove");
        jButtonDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonDelete_actionPerformed(e);
            }
        });
        this.add(jPanelButtons, BorderLayout.WEST);
        jPanelButtons.add(jButtonPreferences, null);
        jPanelButtons.add(jButtonClear, null);
        jPanelButtons.add(jButtonDelete, null);

        jPanelButtons.add(jButtonSaveAs, null);
        JSeparator sep = new JSeparator();
        jPanelButtons.add(sep);
        jPanelButtons.add(jButtonStop, null);
        this.add(jPanelLogging, BorderLayout.CENTER);
        jPanelLogging.add(table, BorderLayout.CENTER);
    }

    /**
     * The dialog's OK and Cancel delegate to the preferences panel; the limit is re-read after
     * setVisible returns so later rows use any saved value.
     */
    void jButtonPreferences_actionPerformed(ActionEvent e) {
        StandardDialog sd = new StandardDialog(parentFrame,
            "Logging Properties", true, true) {
            public boolean cancel() {
                preferencesPanel.cancel();
                return true;
            }

            public boolean ok() {
                preferencesPanel.save();
                return true;
            }
        };
        sd.setCenterPanel(preferencesPanel);
        sd.setLocationRelativeTo(parentFrame);
        sd.setVisible(true);
        maxLogRecords = preferencesPanel.getMaxLogRecords();
    }

    /**
     * Removes every table row; the suspend buffer and the pending row queue are left as they are.
     */
    void jButtonClear_actionPerformed(ActionEvent e) {
        model.setNumRows(0);
    }

    /**
     * Replays only on the change from suspended to running. suspended is already false by then, so
     * each log(e) goes to the table instead of back into the buffer, and the buffer is emptied
     * afterwards.
     */
    void jButtonStop_actionPerformed(ActionEvent event) {
        boolean old = suspended;
        suspended = jButtonStop.isSelected();
        if (old && !suspended) {
            Iterator it = pendingEvents.iterator();
            while (it.hasNext()) {
                LoggingEvent e = (LoggingEvent) it.next();
                log(e);
            }
            pendingEvents.clear();
        }
    }

    void jButtonSaveAs_actionPerformed(ActionEvent e) {
        JFileChooser fc = new JFileChooser();
        fc.setSelectedFile(new File(config.getProperty(CFG_EXPORT_PATH, "")));
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            // The chosen path is stored before the overwrite question, so it is remembered even if
            // the user declines.
            config.put(CFG_EXPORT_PATH, fc.getSelectedFile().getPath());
            if (fc.getSelectedFile().exists()) {
                Object options[] = {
                    "Yes", "No"
                };
                int n = JOptionPane.showOptionDialog(this,
                                                     "File already exists. Overwrite it?",
                                                     "Confirm Overwrite", JOptionPane.YES_NO_OPTION,
                                                     JOptionPane.QUESTION_MESSAGE,
                                                     null, options, options[1]);
                if (n != JOptionPane.YES_OPTION) {
                    return;
                }
            }
            try {
                // The status text uses "One record" for exactly one row and the number otherwise.
                int n = saveToFile(fc.getSelectedFile());
                if (n != 1) {
                    statusBar.setMessage("" + n + " records written to " +
                                         fc.getSelectedFile().getPath());
                } else {
                    statusBar.setMessage("One record written to " +
                                         fc.getSelectedFile().getPath());
                }
            } catch (IOException iox) {
                statusBar.setMessage("Cannot write file " +
                                     fc.getSelectedFile() + ": " +
                                     iox.getMessage());
            }
        }
    }

    /**
     * Writes each row as timestamp, level and logger separated by spaces, then a tab and the
     * message. Each further message line is preceded by as many spaces as that prefix and a tab,
     * so with a 40 character prefix every continuation line starts with 40 spaces and a tab and
     * lines up under the first. Returns the number of rows written.
     */
    public synchronized int saveToFile(File f) throws IOException {
        BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(
            f));
        for (int i = 0; i < model.getNumRows(); i++) {
            StringBuffer buf = new StringBuffer();
            String d = dateFormat.format( (Date) model.getTableRowLabel(i));
            buf.append(d);
            buf.append(" ");
            buf.append(model.getTableDataItem(i, 0).toString());
            buf.append(" ");
            buf.append(model.getTableDataItem(i, 1).toString());
            buf.append(" ");
            int plen = buf.length();
            buf.append('\t');
            String s = model.getTableDataItem(i, 2).toString();
            StringTokenizer st = new StringTokenizer(s, "\n");
            while (st.hasMoreTokens()) {
                buf.append(st.nextToken());
                buf.append('\n');
                if (st.hasMoreTokens()) {
                    for (int j = 0; j < plen; j++) {
                        buf.append(' ');
                    }
                    buf.append('\t');
                }
            }
            // Bytes come from the platform default charset.
            os.write(buf.toString().getBytes());
        }
        os.flush();
        os.close();
        return model.getNumRows();
    }

    /**
     * Turning repaint back on happens under the same lock addLogRow holds, so re-enabling and the
     * scroll to the last row do not interleave with a row being added; both branches scroll only
     * when enabling.
     */
    public void setRepaintEnabled(boolean repaint) {
        if (!table.isRepaintEnabled() && repaint) {
            synchronized (pendingEvents) {
                table.setRepaintEnabled(repaint);
                if (repaint) {
                    table.traverse(model.getNumRows() - 1, 0, false, false);
                }
            }
        } else {
            table.setRepaintEnabled(repaint);
            if (repaint) {
                table.traverse(model.getNumRows() - 1, 0, false, false);
            }
        }
    }

    void jButtonDelete_actionPerformed(ActionEvent e) {
        Collection c = table.getSelectedCells();
        if (c == null) return;
        JCCellRange r[] = new JCCellRange[c.size()];
        c.toArray(r);
        for (int i = 0; i < r.length; i++) {
            TableUtils.setRangeAfterCopy(r[i]); // sort range
        }

        // Only the first range is removed, with an inclusive count: rows 3 to 5 give deleteRows(3,
        // 3).
        model.deleteRows(r[0].start_row, r[0].end_row - r[0].start_row + 1);
    }

    /**
     * Receives the Ctrl+C keyboard action registered in the constructor; commands other than
     * "copy" are only printed.
     */
    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        System.out.println("ACRION:"+cmd);
        if (cmd.equals("copy")) {
            copySelectionToClipBoard();
        }
    }
}
