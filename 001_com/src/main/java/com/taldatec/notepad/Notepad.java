package com.taldatec.notepad;

import com.taldatec.common.smi.editor.SmiContext;
import com.taldatec.common.smi.editor.SmiEditorKit;
import com.taldatec.repository.DefaultRepositoryManager;
import com.taldatec.smiparser.ModuleInfo;
import com.taldatec.smiparser.SMIParseException;
import com.taldatec.util.UserConfigFile;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Element;
import javax.swing.text.Highlighter;

/**
 * A dialog that shows a MIB file at the place of a parse error, lets the user mend the
 * text, save it and import the file again through a {@link MIBImporter}.
 */
public class Notepad extends JDialog {

    private static final Highlighter.HighlightPainter NAME_PAINTER =
        new DefaultHighlighter.DefaultHighlightPainter(new Color(255, 190, 190));

    private final File file;
    private final JEditorPane editor = new JEditorPane();
    private final SmiEditorKit editorKit = new SmiEditorKit();
    private final JLabel errorLabel = new JLabel(" ");
    private final JButton importButton = new JButton("Import");
    private MIBImporter importer;
    private int parserMode;
    private boolean lookupEnabled;

    /**
     * Opens a file at its start.
     */
    public Notepad(JFrame frame, File file) {
        super(frame, file.getName());
        this.file = file;
        editor.setEditorKit(editorKit);
        editor.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        try {
            editor.setText(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1));
        }
        catch (IOException ex) {
            errorLabel.setText("Failed to read " + file.getPath() + ": " + ex.getMessage());
        }
        editor.setCaretPosition(0);
        JButton saveButton = new JButton("Save");
        saveButton.addActionListener(e -> save());
        importButton.setEnabled(false);
        importButton.addActionListener(e -> importText());
        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(saveButton);
        buttons.add(importButton);
        buttons.add(closeButton);
        JPanel south = new JPanel(new BorderLayout());
        south.add(errorLabel, BorderLayout.CENTER);
        south.add(buttons, BorderLayout.EAST);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(editor), BorderLayout.CENTER);
        getContentPane().add(south, BorderLayout.SOUTH);
        setPreferredSize(new Dimension(800, 600));
        pack();
    }

    /**
     * Opens a file at a line and column (from 1).
     */
    public Notepad(JFrame frame, File file, int line, int column) {
        this(frame, file, line, column, 1);
    }

    /**
     * Opens a file and selects <code>length</code> characters from a line and column (from 1).
     */
    public Notepad(JFrame frame, File file, int line, int column, int length) {
        this(frame, file);
        select(line, column, length);
    }

    /**
     * Opens a file at the first occurrence of a text (for example the name of an object
     * the error is about).
     */
    public Notepad(JFrame frame, File file, String text) {
        this(frame, file);
        int pos = editor.getText().indexOf(text);
        if (pos >= 0) {
            editor.setCaretPosition(pos);
            editor.moveCaretPosition(pos + text.length());
        }
    }

    private void select(int line, int column, int length) {
        Element root = editor.getDocument().getDefaultRootElement();
        Element row = root.getElement(Math.min(Math.max(line - 1, 0), root.getElementCount() - 1));
        int start = Math.min(row.getStartOffset() + Math.max(column - 1, 0), editor.getDocument().getLength());
        editor.setCaretPosition(start);
        editor.moveCaretPosition(Math.min(start + Math.max(length, 0), editor.getDocument().getLength()));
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
     * Sets the importer that imports the edited text; without one the text can only be saved.
     */
    public void setImporter(MIBImporter importer) {
        this.importer = importer;
        importButton.setEnabled(importer != null);
    }

    /**
     * Sets the parser mode the text is imported with.
     */
    public void setParserMode(int parserMode) {
        this.parserMode = parserMode;
    }

    /**
     * Sets whether the names a parse error is about are looked up in the text and marked.
     */
    public void setLookupEnabled(boolean lookupEnabled) {
        this.lookupEnabled = lookupEnabled;
    }

    /**
     * Shows a parse error of the text; <code>null</code> clears it.
     */
    public void setError(SMIParseException pex) {
        Highlighter highlighter = editor.getHighlighter();
        for (Highlighter.Highlight h : highlighter.getHighlights()) {
            if (h.getPainter() == NAME_PAINTER) {
                highlighter.removeHighlight(h);
            }
        }
        if (pex == null) {
            errorLabel.setText(" ");
            return;
        }
        errorLabel.setText(DefaultRepositoryManager.getErrorText(pex));
        errorLabel.setToolTipText(errorLabel.getText());
        if (lookupEnabled && (pex.objects != null)) {
            String text = editor.getText();
            for (Iterator it = pex.objects.iterator(); it.hasNext(); ) {
                String name = String.valueOf(it.next());
                for (int pos = text.indexOf(name); (pos >= 0) && (name.length() > 0);
                     pos = text.indexOf(name, pos + name.length())) {
                    try {
                        highlighter.addHighlight(pos, pos + name.length(), NAME_PAINTER);
                    }
                    catch (BadLocationException ex) {
                        // text changed meanwhile
                    }
                }
            }
        }
    }

    /**
     * Writes the text to the file.
     * @return <code>true</code> if the file has been written.
     */
    public boolean save() {
        try {
            Files.write(file.toPath(), editor.getText().getBytes(StandardCharsets.ISO_8859_1));
            return true;
        }
        catch (IOException ex) {
            JOptionPane.showMessageDialog(this, "Failed to write " + file.getPath() + ": " + ex.getMessage(),
                                          "Write Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }

    /**
     * Saves the text and imports the file through the importer, showing the result.
     */
    private void importText() {
        if (!save()) {
            return;
        }
        try {
            ModuleInfo[] modules = importer.importMIB(this, file, parserMode);
            setError(null);
            StringBuilder names = new StringBuilder();
            for (int i = 0; (modules != null) && (i < modules.length); i++) {
                names.append((i > 0) ? ", " : "").append(modules[i].getModuleName());
            }
            errorLabel.setText("Imported " + names + ".");
        }
        catch (SMIParseException pex) {
            setError(pex);
            if (pex.fileError != null) {
                select(pex.fileError.getLine(), pex.fileError.getColumn(),
                       (pex.fileError.getFoundTokenImage() != null) ? pex.fileError.getFoundTokenImage().length() : 1);
            }
        }
        catch (IOException ex) {
            JOptionPane.showMessageDialog(this, "Import failed: " + ex.getMessage(),
                                          "Import Error", JOptionPane.ERROR_MESSAGE);
        }
    }
}
