/*
 * Lays out a Swing panel with two stacked FilePanel path pickers, labelled source and target, and
 * an optional caller-supplied component in a third row. Callers read the chosen paths back through
 * getSourcePath and getTargetPath, or get the FilePanel instances to configure them further. Both
 * pickers accept files and directories. The suffix field and its label are added inside the target
 * picker only when showSuffix is true at the time jbInit runs.
 */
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

public class FileFilterPanel extends JPanel
{
    FilePanel filePanel1 = new FilePanel();
    FilePanel filePanel2 = new FilePanel();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JTextField suffix = new JTextField();
    JLabel jLabelSuffix = new JLabel();
    private String suffixName = "suffix";
    private boolean showSuffix = false;
    private JComponent optionsPanel;

    public FileFilterPanel() {
        this(null);
    }

    /**
     * The options component is stored before jbInit runs because jbInit uses it to decide whether
     * to add a third row; null leaves only the two path rows. An exception during layout is
     * printed, not rethrown, so construction still completes with a partly built panel.
     */
    public FileFilterPanel(JComponent optionsPanel)
    {
        super();
        this.optionsPanel = optionsPanel;
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public FilePanel getSourceFilePanel()
    {
        return filePanel1;
    }

    public FilePanel getTargetFilePanel()
    {
        return filePanel2;
    }

    private void jbInit() throws Exception
    {
        setLayout(gridBagLayout1);
        jLabelSuffix.setToolTipText(
            "Suffix is required if source and target file/directory equal");
        jLabelSuffix.setText("Path Suffix:");
        filePanel2.setLabelText("Target Path:");
        filePanel1.setLabelText("Source Path:");
        // Both picker rows get horizontal weight 1.0 so they stretch to the panel width, and
        // vertical weight 0.0 so extra height is not given to them.
        add(filePanel1,
            new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                                   , GridBagConstraints.NORTH,
                                   GridBagConstraints.HORIZONTAL,
                                   new Insets(10, 10, 10, 10), 0, 0));
        add(filePanel2,
            new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                                   , GridBagConstraints.NORTH,
                                   GridBagConstraints.HORIZONTAL,
                                   new Insets(10, 10, 10, 10), 0, 0));
        filePanel1.setMode(0);
        filePanel2.setMode(1);
        filePanel1.setSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        filePanel2.setSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        // The constraints passed here go to the target picker's own layout, putting the label in
        // column 0 and the field in column 1 of its grid row 2.
        if (showSuffix) {
          filePanel2.add(suffix,
              new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0
                                     , GridBagConstraints.NORTH,
                                     GridBagConstraints.BOTH,
                                     new Insets(10, 10, 10, 10), 0, 0));
          filePanel2.add(jLabelSuffix,
              new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                                     , GridBagConstraints.CENTER,
                                     GridBagConstraints.NONE,
                                     new Insets(0, 0, 0, 0), 0, 0));
        }
        // The options component takes grid row 2 of this panel, directly below the two pickers.
        if (optionsPanel != null) {
          this.add(optionsPanel,
                   new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
                                          , GridBagConstraints.NORTH,
                                          GridBagConstraints.HORIZONTAL,
                                          new Insets(10, 10, 10, 10), 0, 0));
        }
    }

    public String getSourcePath()
    {
        return filePanel1.getPath();
    }

    public String getTargetPath()
    {
        return filePanel2.getPath();
    }

    /**
     * Returns the field's text whether or not the field was added to the layout.
     */
    public String getSuffix()
    {
        return suffix.getText();
    }
}
