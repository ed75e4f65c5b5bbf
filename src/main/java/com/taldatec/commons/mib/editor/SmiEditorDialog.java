package com.taldatec.commons.mib.editor;

import com.taldatec.util.UserConfigFile;
import com.talvador.smi.SmiCompiler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * A modal dialog that edits a MIB file in a {@link SmiEditorPanel}: the text can be
 * checked and imported into the repository through the importer, and saved back to
 * the file.
 */
public class SmiEditorDialog extends JDialog {

    private final SmiEditorPanel editorPanel;
    private final File file;

    /**
     * Creates the dialog and loads the file.
     *
     * @param owner the owning frame.
     * @param width the width of the dialog.
     * @param height the height of the dialog.
     * @param file the MIB file to edit.
     */
    public SmiEditorDialog(JFrame owner, int width, int height, File file) {
        // Modal, so showing the dialog blocks the caller until close() disposes it.
        super(owner, file.getName(), true);
        this.file = file;
        editorPanel = new SmiEditorPanel(owner);
        editorPanel.setSourceName(file.getPath());
        try {
            // ISO-8859-1 maps each byte to one char and back, so a file holding any bytes is saved
            // back unchanged. save() and the compile step in the panel use the same charset.
            editorPanel.setText(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1), 1, 1, 0);
        }
        catch (IOException ex) {
            // The editor starts empty and unchanged, so Close does not ask to save. A later Save
            // writes the empty text to the file.
            editorPanel.setText("", 1, 1, 0);
            JOptionPane.showMessageDialog(owner, "Failed to read '" + file.getPath() + "': " + ex.getMessage(),
                                          "Read Error", JOptionPane.ERROR_MESSAGE);
        }
        JButton saveButton = new JButton("Save");
        saveButton.setToolTipText("Saves the text to " + file.getPath());
        saveButton.addActionListener(e -> save());
        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(e -> close());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(saveButton);
        buttons.add(closeButton);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(editorPanel, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Closing the window goes through close(), so unsaved changes can be kept by cancelling.
        // The default close operation would hide the dialog without asking.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                close();
            }
        });
        setPreferredSize(new Dimension(width, height));
        pack();
    }

    public void setConfig(UserConfigFile config) {
        editorPanel.setConfig(config);
    }

    public void setImporter(SmiCompiler importer) {
        editorPanel.setImporter(importer);
    }

    public void setBackgroundChecksEnabled(boolean enabled) {
        editorPanel.setBackgroundChecksEnabled(enabled);
    }

    /**
     * Writes the text to the file.
     *
     * @return <code>true</code> if the file has been written.
     */
    public boolean save() {
        try {
            Files.write(file.toPath(), editorPanel.getText().getBytes(StandardCharsets.ISO_8859_1));
            // Cleared only after the write succeeded, so a failed write leaves the text marked as
            // changed.
            editorPanel.setSaved();
            return true;
        }
        catch (IOException ex) {
            JOptionPane.showMessageDialog(this, "Failed to write '" + file.getPath() + "': " + ex.getMessage(),
                                          "Write Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }

    /**
     * Closes the dialog; unsaved changes are saved or dropped as the user chooses.
     */
    private void close() {
        if (editorPanel.isChanged()) {
            int choice = JOptionPane.showConfirmDialog(this, "Save the changes to '" + file.getName() + "'?",
                                                       "Unsaved Changes", JOptionPane.YES_NO_CANCEL_OPTION);
            // Closing stops when the user cancels, dismisses the prompt, or answers Yes and the
            // save fails. Answering No disposes the dialog and drops the changes.
            if ((choice == JOptionPane.CANCEL_OPTION) || (choice == JOptionPane.CLOSED_OPTION) ||
                ((choice == JOptionPane.YES_OPTION) && !save())) {
                return;
            }
        }
        dispose();
    }
}
