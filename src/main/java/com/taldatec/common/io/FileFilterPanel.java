package com.taldatec.common.io;

import com.taldatec.common.FilePanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A source and target chooser panel.
 */
public class FileFilterPanel
        extends JPanel {
    FilePanel filePanel1 = new FilePanel();
    FilePanel filePanel2 = new FilePanel();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JTextField suffix = new JTextField();
    JLabel jLabelSuffix = new JLabel();
    private String suffixName = "suffix";
    private boolean suffixEnabled;
    private JComponent optionsComponent;

    /**
     * Construct an empty file filter panel.
     */
    public FileFilterPanel() {
        this(null);
    }

    /**
     * Construct a FileFilterPanel.
     *
     * @param optionsPanel an options component or null if not needed.
     */
    public FileFilterPanel(JComponent optionsPanel) {
        optionsComponent = optionsPanel;
        // Layout errors are printed and swallowed, so the panel may come out partly built rather
        // than failing construction.
        try {
            jbInit();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Gets the source file panel component.
     *
     * @return the file panel
     */
    public FilePanel getSourceFilePanel() {
        return filePanel1;
    }

    /**
     * Gets the target file panel component.
     *
     * @return the file panel
     */
    public FilePanel getTargetFilePanel() {
        return filePanel2;
    }

    private void jbInit()
            throws Exception {
        this.setLayout(gridBagLayout1);
        jLabelSuffix.setToolTipText("Suffix is required if source and target file/directory equal");
        jLabelSuffix.setText("Path Suffix:");
        filePanel2.setLabelText("Target Path:");
        filePanel1.setLabelText("Source Path:");
        add(filePanel1, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                , GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10),
                0, 0));
        add(filePanel2, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                , GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10),
                0, 0));
        // source panel opens, target panel saves
        filePanel1.setMode(JFileChooser.OPEN_DIALOG);
        // Mode 0 opens the source, mode 1 saves to the target.
        filePanel2.setMode(JFileChooser.SAVE_DIALOG);
        filePanel1.setSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        filePanel2.setSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        // suffixEnabled is never set before this runs, so it is always false here and the suffix
        // row is never added.
        if (suffixEnabled) {
            // Row 2 of the target panel's own grid, below its label and path controls, with the
            // label in column 0.
            filePanel2.add(suffix, new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0
                    , GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10),
                    0, 0));
            filePanel2.add(jLabelSuffix, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                    , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0),
                    0, 0));
        }
        // The optional component takes row 2, under the source and target rows; with null only two
        // rows are laid out.
        if (optionsComponent != null) {
            add(optionsComponent, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
                    , GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10),
                    0, 0));
        }
    }

    /**
     * Gets the source path.
     *
     * @return the source path
     */
    public String getSourcePath() {
        return filePanel1.getPath();
    }

    /**
     * Gets the target path.
     *
     * @return the target path
     */
    public String getTargetPath() {
        return filePanel2.getPath();
    }

    /**
     * Gets the additional path suffix.
     *
     * @return the suffix text
     */
    public String getSuffix() {
        // Returns the text field even when the suffix row is not shown, in which case it is empty.
        return suffix.getText();
    }
}
