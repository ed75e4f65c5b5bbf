package com.taldatec.notepad;

import com.taldatec.commons.mib.editor.SmiEditorPanel;
import com.taldatec.smiparser.SMIParseException;
import com.taldatec.util.UserConfigFile;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * An editor window for one MIB file. It opens at a position of the file or
 * at the first occurrence of a text. Saving writes the file and, when an
 * importer is set, imports it again.
 *
 */
public class Notepad extends JDialog {

    private final File file;
    private final SmiEditorPanel editorPanel;
    private final JLabel errorLabel = new JLabel(" ");
    private MIBImporter importer;
    private int parserMode;
    private boolean lookupEnabled;

    public Notepad(JFrame frame, File file) {
        this(frame, file, 1, 1, 0);
    }

    public Notepad(JFrame frame, File file, int line, int column) {
        this(frame, file, line, column, 0);
    }

    /**
     * Opens the file with <code>length</code> characters selected from the
     * given line and column (both from 1).
     */
    public Notepad(JFrame frame, File file, int line, int column, int length) {
        super(frame, file.getName(), false);
        this.file = file;
        editorPanel = new SmiEditorPanel(frame);
        editorPanel.setSourceName(file.getPath());
        String text = "";
        try {
            // ISO-8859-1 maps every byte to one character and back, so the bytes read here are
            // written back unchanged by save.
            text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        }
        catch (IOException ex) {
            // After a read failure the editor still opens, with empty text.
            JOptionPane.showMessageDialog(frame, "Failed to read '" + file.getPath() + "': " + ex.getMessage(),
                                          "Read Error", JOptionPane.ERROR_MESSAGE);
        }
        editorPanel.setText(text, line, column, length);
        JButton saveButton = new JButton("Save");
        saveButton.addActionListener(e -> save());
        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(saveButton);
        buttons.add(closeButton);
        JPanel south = new JPanel(new BorderLayout());
        south.add(errorLabel, BorderLayout.CENTER);
        south.add(buttons, BorderLayout.EAST);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(editorPanel, BorderLayout.CENTER);
        getContentPane().add(south, BorderLayout.SOUTH);
        setPreferredSize(new Dimension(800, 600));
        pack();
    }

    /**
     * Opens the file with the first occurrence of <code>search</code>
     * selected, or at its start if the text does not occur.
     */
    public Notepad(JFrame frame, File file, String search) {
        this(frame, file);
        String text = editorPanel.getText();
        // A null search gives -1, so the file stays at its start.
        int pos = (search == null) ? -1 : text.indexOf(search);
        if (pos >= 0) {
            int line = 1;
            int lineStart = 0;
            for (int i = 0; i < pos; i++) {
                if (text.charAt(i) == '\n') {
                    line++;
                    lineStart = i + 1;
                }
            }
            editorPanel.setText(text, line, pos - lineStart + 1, search.length());
        }
    }

    public void setConfig(UserConfigFile config) {
        editorPanel.setConfig(config);
    }

    public void setImporter(MIBImporter importer) {
        this.importer = importer;
    }

    /**
     * Shows the message of the parse error below the text.
     */
    public void setError(SMIParseException error) {
        // A single space rather than an empty string keeps the label's height. A null message
        // shows as "null".
        errorLabel.setText((error == null) ? " " : String.valueOf(error.getMessage()));
    }

    /**
     * Sets the mode passed to the importer when the saved file is imported.
     */
    public void setParserMode(int parserMode) {
        this.parserMode = parserMode;
    }

    public void setLookupEnabled(boolean lookupEnabled) {
        this.lookupEnabled = lookupEnabled;
    }

    public boolean isLookupEnabled() {
        return lookupEnabled;
    }

    /**
     * Writes the text to the file and imports it with the importer, if any.
     *
     * @return <code>true</code> if the file has been written and imported.
     */
    public boolean save() {
        try {
            // The file is written before the import, so the text on disk is kept even when the
            // import fails.
            Files.write(file.toPath(), editorPanel.getText().getBytes(StandardCharsets.ISO_8859_1));
            editorPanel.setSaved();
            if (importer != null) {
                importer.importMIB(this, file, parserMode);
            }
            // Reached only when the write and any import succeeded.
            setError(null);
            return true;
        }
        catch (SMIParseException pex) {
            // A parse error leaves the written file in place and is shown in errorLabel, and save
            // then returns false.
            setError(pex);
        }
        catch (IOException ex) {
            JOptionPane.showMessageDialog(this, "Failed to write '" + file.getPath() + "': " + ex.getMessage(),
                                          "Write Error", JOptionPane.ERROR_MESSAGE);
        }
        return false;
    }
}
