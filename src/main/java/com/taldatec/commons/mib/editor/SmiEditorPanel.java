package com.taldatec.commons.mib.editor;

import com.taldatec.common.smi.editor.LineNumberRowHeaderView;
import com.taldatec.common.smi.editor.SmiContext;
import com.taldatec.common.smi.editor.SmiEditorKit;
import com.taldatec.commons.ui.JTextComponentFindAction;
import com.taldatec.commons.ui.PopupFindAction;
import com.taldatec.mib.event.MIBModuleEvent;
import com.taldatec.mib.event.MIBModuleListener;
import com.taldatec.util.Regex;
import com.taldatec.util.UserConfigFile;
import com.talvador.smi.CompilationResult;
import com.talvador.smi.NamedInputStream;
import com.talvador.smi.SmiCompiler;
import com.talvador.smi.SmiError;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Element;
import javax.swing.text.Highlighter;

/**
 * An editor for SMI (MIB module) text with syntax highlighting, line numbers and the
 * list of the compiler's errors. With an importer (the MIB compiler) the text can be
 * checked (without storing anything) and imported into the repository; with background
 * checks enabled the text is checked a moment after each change.
 * Rows and columns are counted from 1, as the compiler reports them.
 */
public class SmiEditorPanel extends JPanel {

    private static final Highlighter.HighlightPainter ERROR_PAINTER =
        new DefaultHighlighter.DefaultHighlightPainter(new Color(255, 190, 190));
    private static final Highlighter.HighlightPainter MATCH_PAINTER =
        new DefaultHighlighter.DefaultHighlightPainter(new Color(255, 255, 128));
    private static final int BACKGROUND_CHECK_DELAY = 1500;

    private final JFrame frame;
    private final JEditorPane editor = new JEditorPane();
    private final SmiEditorKit editorKit = new SmiEditorKit();
    private final JList<SmiError> errorList = new JList<SmiError>();
    private final JLabel statusLabel = new JLabel(" ");
    private final JButton checkButton = new JButton("Check");
    private final JButton importButton = new JButton("Import");
    private final JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    private final Timer backgroundCheck;

    private SmiCompiler importer;
    private String sourceName = "SMI text";
    private boolean backgroundChecksEnabled;
    private boolean changed;
    private boolean checking;

    public SmiEditorPanel(JFrame frame) {
        super(new BorderLayout());
        this.frame = frame;
        editor.setEditorKit(editorKit);
        editor.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        JScrollPane editorScrollPane = new JScrollPane(editor);
        editorScrollPane.setRowHeaderView(new LineNumberRowHeaderView(editor));
        PopupFindAction.installActions(editor, new Action[] { new JTextComponentFindAction(false) });

        errorList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        errorList.setCellRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList<?> list, Object value, int index,
                                                          boolean isSelected, boolean cellHasFocus) {
                return super.getListCellRendererComponent(list, toString((SmiError) value), index,
                                                          isSelected, cellHasFocus);
            }

            private String toString(SmiError error) {
                return error.getRow() + ":" + error.getColumn() + ": " + error.getMessage();
            }
        });
        errorList.addListSelectionListener(e -> {
            SmiError error = errorList.getSelectedValue();
            if (!e.getValueIsAdjusting() && (error != null)) {
                selectError(error);
            }
        });

        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        checkButton.setToolTipText("Checks the SMI text without storing it");
        importButton.setToolTipText("Compiles the SMI text into the MIB repository");
        checkButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                checkText(false);
            }
        });
        importButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                importText();
            }
        });
        toolBar.add(checkButton);
        toolBar.add(importButton);
        toolBar.addSeparator();
        toolBar.add(statusLabel);
        updateButtons();

        splitPane.setTopComponent(editorScrollPane);
        splitPane.setBottomComponent(new JScrollPane(errorList));
        splitPane.setResizeWeight(0.85);
        add(toolBar, BorderLayout.NORTH);
        add(splitPane, BorderLayout.CENTER);

        backgroundCheck = new Timer(BACKGROUND_CHECK_DELAY, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                checkText(true);
            }
        });
        backgroundCheck.setRepeats(false);
        editor.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                textChanged();
            }

            public void removeUpdate(DocumentEvent e) {
                textChanged();
            }

            public void changedUpdate(DocumentEvent e) {
            }
        });
        editor.addCaretListener(e -> updateStatus());
    }

    /**
     * Applies the SMI syntax highlighting settings of the configuration.
     */
    public void setConfig(UserConfigFile config) {
        SmiContext context = editorKit.getStylePreferences(editor.getForeground());
        context.setSyntaxHighlighting(SmiContext.loadSyntaxHighlighting(config));
        context.setStyles(SmiContext.getStyles(config));
        editor.repaint();
    }

    /**
     * Sets the compiler that checks and imports the text.
     */
    public void setImporter(SmiCompiler importer) {
        this.importer = importer;
        updateButtons();
    }

    public void setBackgroundChecksEnabled(boolean backgroundChecksEnabled) {
        this.backgroundChecksEnabled = backgroundChecksEnabled;
        if (!backgroundChecksEnabled) {
            backgroundCheck.stop();
        }
    }

    /**
     * Sets the name under which the text is given to the compiler (a file path).
     */
    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    /**
     * Shows a text and selects <code>sel</code> characters from the given position.
     *
     * @param text the SMI text.
     * @param row the row (from 1) of the caret.
     * @param col the column (from 1) of the caret.
     * @param sel the number of characters to select.
     */
    public void setText(String text, int row, int col, int sel) {
        backgroundCheck.stop();
        editor.setText(text);
        editor.getHighlighter().removeAllHighlights();
        errorList.setListData(new SmiError[0]);
        int start = getOffset(row, col);
        int end = Math.min(start + Math.max(sel, 0), editor.getDocument().getLength());
        editor.setCaretPosition(start);
        editor.moveCaretPosition(end);
        changed = false;
        updateStatus();
    }

    public String getText() {
        return editor.getText();
    }

    /**
     * Returns whether the text has been edited since it was set or saved.
     */
    public boolean isChanged() {
        return changed;
    }

    /**
     * Records that the text has been saved.
     */
    public void setSaved() {
        changed = false;
    }

    /**
     * Shows the errors of a compilation of this text: they are listed below the text
     * and marked in it.
     *
     * @param result the compilation result of the text (<code>null</code> clears the errors).
     * @param selectError if <code>true</code>, the caret moves to an error.
     * @param error the error to move to; <code>null</code> moves to the first error.
     */
    public void setErrors(CompilationResult result, boolean selectError, SmiError error) {
        List<SmiError> errors = ((result != null) && result.hasErrors()) ?
            result.getSmiErrorList() : Collections.<SmiError>emptyList();
        Highlighter highlighter = editor.getHighlighter();
        for (Highlighter.Highlight h : highlighter.getHighlights()) {
            if (h.getPainter() == ERROR_PAINTER) {
                highlighter.removeHighlight(h);
            }
        }
        for (SmiError e : errors) {
            int start = getOffset(e.getRow(), e.getColumn());
            int end = (e.getEndRow() > 0) ? getOffset(e.getEndRow(), e.getEndColumn() + 1) :
                start + ((e.getDefectiveText() != null) ? e.getDefectiveText().length() : 1);
            try {
                highlighter.addHighlight(start, Math.max(Math.min(end, editor.getDocument().getLength()), start),
                                         ERROR_PAINTER);
            }
            catch (BadLocationException ex) {
                // error outside the text: listed only
            }
        }
        errorList.setListData(errors.toArray(new SmiError[0]));
        if (selectError && !errors.isEmpty()) {
            errorList.setSelectedValue((error != null) ? error : errors.get(0), true);
        }
        updateStatus();
    }

    private void selectError(SmiError error) {
        int start = getOffset(error.getRow(), error.getColumn());
        int length = (error.getDefectiveText() != null) ? error.getDefectiveText().length() : 1;
        editor.setCaretPosition(start);
        editor.moveCaretPosition(Math.min(start + length, editor.getDocument().getLength()));
        editor.requestFocusInWindow();
    }

    /**
     * Returns the text offset of a row and column (from 1), limited to the text.
     */
    private int getOffset(int row, int col) {
        Element root = editor.getDocument().getDefaultRootElement();
        int index = Math.min(Math.max(row - 1, 0), root.getElementCount() - 1);
        Element line = root.getElement(index);
        int offset = line.getStartOffset() + Math.max(col - 1, 0);
        return Math.min(offset, Math.max(line.getEndOffset() - 1, line.getStartOffset()));
    }

    private void textChanged() {
        changed = true;
        if (backgroundChecksEnabled && (importer != null)) {
            backgroundCheck.restart();
        }
    }

    private void updateButtons() {
        checkButton.setEnabled(importer != null);
        importButton.setEnabled(importer != null);
    }

    private void updateStatus() {
        int position = editor.getCaretPosition();
        Element root = editor.getDocument().getDefaultRootElement();
        int row = root.getElementIndex(position);
        int col = position - root.getElement(row).getStartOffset();
        int errors = errorList.getModel().getSize();
        statusLabel.setText((row + 1) + ":" + (col + 1) +
                            ((errors > 0) ? "   " + errors + ((errors == 1) ? " error" : " errors") : ""));
    }

    /**
     * Compiles the text without storing it and shows the errors.
     *
     * @param background <code>true</code> for a background check, which leaves the caret
     *    where it is and reports nothing else.
     */
    public void checkText(final boolean background) {
        if ((importer == null) || checking) {
            return;
        }
        final String text = editor.getText();
        checking = true;
        Thread checker = new Thread(() -> {
            try {
                final List<CompilationResult> results =
                    compile(text, SmiCompiler.TargetMode.dryRun);
                SwingUtilities.invokeLater(() -> {
                    checking = false;
                    // a check of an older text is not shown
                    if (text.equals(editor.getText())) {
                        CompilationResult result = results.isEmpty() ? null : results.get(0);
                        setErrors(result, !background, null);
                        if (!background && ((result == null) || !result.hasErrors())) {
                            statusLabel.setText("No errors found.");
                        }
                    }
                });
            }
            catch (IOException | RuntimeException ex) {
                SwingUtilities.invokeLater(() -> {
                    checking = false;
                    if (!background) {
                        showError("Check failed", ex);
                    }
                });
            }
        }, "SMI-Check");
        checker.setDaemon(true);
        checker.start();
    }

    /**
     * Compiles the text into the repository (overwriting modules of the same name) and
     * shows the errors, if any. A frame that is a {@link MIBModuleListener} is told of the
     * imported modules (UPDATE), so that it shows them.
     *
     * @return <code>true</code> if the text was imported without errors.
     */
    public boolean importText() {
        if (importer == null) {
            return false;
        }
        backgroundCheck.stop();
        try {
            List<CompilationResult> results = compile(editor.getText(),
                                                      SmiCompiler.TargetMode.storeIntoRepositoryAndLoad);
            CompilationResult result = results.isEmpty() ? null : results.get(0);
            setErrors(result, true, null);
            if ((result != null) && result.hasErrors()) {
                JOptionPane.showMessageDialog(frame, "The MIB text has " + result.getSmiErrorList().size() +
                                              " error(s) and has not been imported.", "Import Failed",
                                              JOptionPane.ERROR_MESSAGE);
                return false;
            }
            statusLabel.setText("Imported " +
                                ((result != null) ? String.join(", ", result.getModuleNames()) : "") + ".");
            if (frame instanceof MIBModuleListener) {
                ((MIBModuleListener) frame).moduleEvent(
                    new MIBModuleEvent(this, CompilationResult.getModuleNames(results), MIBModuleEvent.UPDATE));
            }
            return true;
        }
        catch (IOException ex) {
            showError("Import failed", ex);
            return false;
        }
    }

    private List<CompilationResult> compile(String text, SmiCompiler.TargetMode targetMode) throws IOException {
        NamedInputStream in = new NamedInputStream(sourceName,
            new ByteArrayInputStream(text.getBytes(StandardCharsets.ISO_8859_1)));
        return importer.compile(new NamedInputStream[] { in }, null, targetMode,
                                SmiCompiler.OverwriteMode.overwriteAlways,
                                SmiCompiler.Strictness.standard);
    }

    private void showError(String title, Exception ex) {
        JOptionPane.showMessageDialog(frame, title + ": " + ex.getMessage(), title,
                                      JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Marks all matches of a regular expression in a text pane and scrolls to the first.
     * A <code>null</code> expression only removes the marks.
     *
     * @param regex a regular expression or <code>null</code>.
     * @param pane a text pane.
     */
    public static void highlightMatches(Regex regex, JEditorPane pane) {
        Highlighter highlighter = pane.getHighlighter();
        for (Highlighter.Highlight h : highlighter.getHighlights()) {
            if (h.getPainter() == MATCH_PAINTER) {
                highlighter.removeHighlight(h);
            }
        }
        if (regex == null) {
            return;
        }
        try {
            String text = pane.getDocument().getText(0, pane.getDocument().getLength());
            List<int[]> matches = regex.allMatchPositions(text);
            for (int[] match : matches) {
                if (match[1] > match[0]) {
                    highlighter.addHighlight(match[0], match[1], MATCH_PAINTER);
                }
            }
            if (!matches.isEmpty()) {
                pane.setCaretPosition(matches.get(0)[0]);
            }
        }
        catch (BadLocationException ex) {
            // the text changed meanwhile: nothing to mark
        }
    }

    /**
     * Returns the compiler log as text: a line per compiled file with its modules and
     * error count, followed by a line per error.
     *
     * @param results the compilation results.
     * @return the log text.
     */
    public static String getCompilerLogText(List<CompilationResult> results) {
        StringBuilder buf = new StringBuilder();
        String nl = System.lineSeparator();
        for (CompilationResult result : results) {
            List<SmiError> errors = result.hasErrors() ? result.getSmiErrorList() : Collections.<SmiError>emptyList();
            buf.append(result.getFileName());
            if (result.getZipFileName() != null) {
                buf.append(" (").append(result.getZipFileName()).append(")");
            }
            buf.append(": ");
            if (result.getModuleNames() != null && !result.getModuleNames().isEmpty()) {
                buf.append(String.join(", ", result.getModuleNames())).append(", ");
            }
            buf.append(errors.size()).append((errors.size() == 1) ? " error" : " errors").append(nl);
            for (SmiError error : errors) {
                buf.append("  ").append(error.getRow()).append(':').append(error.getColumn());
                if (error.getModuleName() != null) {
                    buf.append(" [").append(error.getModuleName()).append(']');
                }
                buf.append(" (").append(error.getErrorNumber()).append(") ");
                buf.append(error.getMessage()).append(nl);
            }
        }
        return buf.toString();
    }
}
