/*
 * Builds a Swing form for one generation job: an execution type chosen from three radio buttons,
 * paths to a generation, file-name and optional selection template, and input and output
 * directories. Each Edit button opens a shared file chooser seeded with the field's current text,
 * and writes the chosen path back only when the user approves. Callers fill the form through the
 * setters, read it through the getters, and can call isEditValid to check that the required fields
 * are non-blank before using the values. The selection template controls are switched on and off
 * as the By Selection radio gains or loses selection.
 */
package com.taldatec.agenpro;

import com.taldatec.util.ExampleFileFilter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class TemplatePanel extends JPanel
{
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JLabel jLabelMainTemplate = new JLabel();
    JTextField mainTemplate = new JTextField();
    JButton jButtonMainTemplate = new JButton();
    JLabel jLabelFileTemplate = new JLabel();
    JTextField fileTemplate = new JTextField();
    JButton jButtonEditFileTemplate = new JButton();
    JLabel jLabelInput = new JLabel();
    JTextField input = new JTextField();
    JButton jButtonEditInput = new JButton();
    JLabel jLabelOutput = new JLabel();
    JTextField output = new JTextField();
    JButton jButtonEditOutput = new JButton();
    /**
     * Shared by the generation, file-name and selection template buttons, so it keeps the last
     * chosen directory between them; jbInit restricts it to files with the vm extension.
     */
    JFileChooser templateChooser = new JFileChooser();
    /**
     * Shared by the input and output buttons; jbInit limits it to directories and shows hidden
     * files.
     */
    JFileChooser dirChooser = new JFileChooser();
    ExampleFileFilter templateFilter = new ExampleFileFilter();
    /**
     * Used only by getMyFrame and setMyFrame here; the dialogs are parented to the panel itself,
     * not to this frame.
     */
    private JFrame myFrame;
    JLabel jLabelExecution = new JLabel();
    private JRadioButton perModuleRadio = new JRadioButton();
    private JRadioButton onceRadio = new JRadioButton();
    /**
     * Holds all three execution radios so that selecting one deselects the others; until
     * setExecution or a click selects one, none is selected.
     */
    private ButtonGroup executionGroup = new ButtonGroup();
    private JLabel jLabelSelectionTemplate = new JLabel();
    private JTextField selectionTemplate = new JTextField();
    private JButton jButtonEditSelectionTemplate = new JButton();
    private JRadioButton perSelectionRadio = new JRadioButton();

    /**
     * Keeps the given frame, which may be null, and builds the components; an exception from
     * jbInit is printed and swallowed, so the panel can come back only partly built.
     */
    public TemplatePanel(JFrame parent)
    {
        myFrame = parent;

        try
        {
            jbInit();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the panel with no frame.
     */
    public TemplatePanel()
    {
        this(null);
    }

    /**
     * Sets texts, tool tips and listeners, then lays out a grid: row 0 holds the Execution Type
     * label and the three radios in columns 1 to 3, rows 1 to 4 hold label, field and Edit button
     * for the generation template, file-name template, input and output directories, and row 5
     * holds the selection template.
     */
    void jbInit() throws Exception
    {
        jLabelMainTemplate.setToolTipText("");
        jLabelMainTemplate.setText("Generation Template:");
        this.setLayout(gridBagLayout1);
        mainTemplate.setToolTipText("Path to the generation template file");
        mainTemplate.setColumns(25);
        jButtonMainTemplate.setText("Edit...");
        jButtonMainTemplate.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonMainTemplate_actionPerformed(e);
            }
        });
        jLabelFileTemplate.setText("File Name Template:");
        fileTemplate.setToolTipText("Path to template for file name generation");
        jButtonEditFileTemplate.setText("Edit...");
        jButtonEditFileTemplate.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonEditFileTemplate_actionPerformed(e);
            }
        });
        jLabelInput.setText("Input Directory:");
        input.setToolTipText("Directory with input files (can be same as output directory)");
        jButtonEditInput.setText("Edit...");
        jButtonEditInput.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonEditInput_actionPerformed(e);
            }
        });
        jLabelOutput.setText("Output Directory:");
        output.setToolTipText("Directory for output files");
        jButtonEditOutput.setText("Edit...");
        jButtonEditOutput.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonEditOutput_actionPerformed(e);
            }
        });
        // The input and output buttons both use this chooser, so these settings apply to both.
        dirChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        dirChooser.setFileHidingEnabled(false);
        templateFilter.setDescription("Velocity Templates");
        templateFilter.addExtension("vm");
        templateChooser.setFileFilter(templateFilter);
        jLabelExecution.setToolTipText("Specifies the job type");
        jLabelExecution.setText("Execution Type:");
        perModuleRadio.setToolTipText(
            "Execute this job for each MIB module in the module set");
        perModuleRadio.setText("For Each MIB Module");
        onceRadio.setToolTipText(
            "Execute this job only once per code generation");
        onceRadio.setText("Once");
        jLabelSelectionTemplate.setToolTipText(
            "Optional selection template that outputs a list of objects to generate an output file for");
        jLabelSelectionTemplate.setText("Selection Template:");
        jButtonEditSelectionTemplate.setText("Edit...");
        jButtonEditSelectionTemplate.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonEditSelectionTemplate_actionPerformed(e);
            }
        });
        selectionTemplate.setToolTipText("Optional selection template ");
        perSelectionRadio.setText("By Selection");
        perSelectionRadio.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                perSelection_itemStateChanged(e);
            }
        });
        // Fields span columns 1 to 3 with weightx 1.0 so they take the spare width, while labels
        // and buttons keep their preferred size.
        this.add(jLabelMainTemplate,
                 new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                        new Insets(10, 10, 5, 5), 0, 0));
        this.add(mainTemplate,
                 new GridBagConstraints(1, 1, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                        new Insets(10, 5, 10, 5), 0, 0));
        this.add(jButtonMainTemplate,
                 new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                        new Insets(10, 5, 10, 10), 0, 0));
        this.add(jLabelFileTemplate,
                 new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                        new Insets(10, 10, 10, 5), 0, 0));
        this.add(fileTemplate,
                 new GridBagConstraints(1, 2, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                        new Insets(10, 5, 10, 5), 0, 0));
        this.add(jButtonEditFileTemplate,
                 new GridBagConstraints(4, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                        new Insets(10, 5, 10, 10), 0, 0));
        this.add(jLabelInput,
                 new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                        new Insets(10, 10, 0, 5), 0, 0));
        this.add(input,
                 new GridBagConstraints(1, 3, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                        new Insets(10, 5, 5, 5), 0, 0));
        this.add(jButtonEditInput,
                 new GridBagConstraints(4, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                        new Insets(10, 5, 5, 10), 0, 0));
        this.add(jLabelOutput,
                 new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                        new Insets(5, 10, 10, 5), 0, 0));
        this.add(output,
                 new GridBagConstraints(1, 4, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                        new Insets(5, 5, 10, 5), 0, 0));
        this.add(jButtonEditOutput,
                 new GridBagConstraints(4, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                        new Insets(5, 5, 10, 10), 0, 0));
        this.add(jLabelExecution,
                 new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                        new Insets(10, 10, 10, 10), 0, 0));
        this.add(perModuleRadio,
                 new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                        new Insets(5, 5, 5, 5), 0, 0));
        this.add(onceRadio,
                 new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                        new Insets(5, 5, 5, 5), 0, 0));
        this.add(jLabelSelectionTemplate,
                 new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                        new Insets(10, 10, 10, 10), 0, 0));
        // Grouping makes the three radios mutually exclusive; the group is what sends DESELECTED
        // to perSelectionRadio when another radio is picked.
        executionGroup.add(perModuleRadio);
        executionGroup.add(onceRadio);
        executionGroup.add(perSelectionRadio);
        // Unlike the other fields this one has weightx 0.0: it fills its three columns
        // horizontally but adds no weight of its own.
        this.add(selectionTemplate,
                 new GridBagConstraints(1, 5, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                        new Insets(10, 5, 10, 5), 0, 0));
        this.add(jButtonEditSelectionTemplate,
                 new GridBagConstraints(4, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                        new Insets(10, 10, 10, 10), 0, 0));
        this.add(perSelectionRadio,
                 new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                        new Insets(5, 5, 5, 5), 0, 0));
    }

    public void setMainTemplate(String path)
    {
        this.mainTemplate.setText(path);
    }

    public String getMainTemplate()
    {
        return this.mainTemplate.getText();
    }

    public void setFileTemplate(String path)
    {
        this.fileTemplate.setText(path);
    }

    public String getFileTemplate()
    {
        return this.fileTemplate.getText();
    }

    public String getSelectionTemplate()
    {
        return this.selectionTemplate.getText();
    }

    public void setSelectionTemplate(String path)
    {
        this.selectionTemplate.setText(path);
    }

    public void setInputDir(String dir)
    {
        this.input.setText(dir);
    }

    /**
     * Maps a null text to an empty string so callers never get null.
     */
    public String getInputDir()
    {
        if (input.getText() == null)
        {
            return "";
        }
        return input.getText();
    }

    public void setOutputDir(String dir)
    {
        this.output.setText(dir);
    }

    /**
     * Requires the output directory, file-name template and generation template to be non-blank
     * after trimming, and the selection template too when By Selection is selected; the input
     * directory is not checked. Each null test comes before its trim, so the && chain stops before
     * trim could be called on null. Example: output "out", both templates set, By Selection
     * selected and selection template "  " gives false; with Once selected the same values give
     * true.
     */
    public boolean isEditValid()
    {
        return ((this.output.getText() != null) &&
                (output.getText().trim().length() > 0) &&
                (this.fileTemplate.getText() != null) &&
                (fileTemplate.getText().trim().length() > 0) &&
                (this.mainTemplate.getText() != null) &&
                (mainTemplate.getText().trim().length() > 0) &&
                !((this.perSelectionRadio.isSelected()) &&
                  ((this.selectionTemplate.getText() == null) ||
                   (selectionTemplate.getText().trim().length() <= 0))));
    }

    /**
     * Same null-to-empty mapping as getInputDir.
     */
    public String getOutputDir()
    {
        if (output.getText() == null)
        {
            return "";
        }
        return output.getText();
    }

    // 0 = once, 1 = for each MIB module, 2 = by selection
    public void setExecution(int type)
    {
        // A code other than 0, 1 or 2 matches no case and leaves the current selection unchanged.
        switch (type)
        {
            case 0:
                this.onceRadio.setSelected(true);
                break;
            case 1:
                this.perModuleRadio.setSelected(true);
                break;
            case 2:
                this.perSelectionRadio.setSelected(true);
                break;
        }
    }

    /**
     * Reads the group back as the codes setExecution takes; when neither Once nor For Each MIB
     * Module is selected, including when no radio is selected yet, it returns 2.
     */
    public int getExecution()
    {
        if (onceRadio.isSelected())
        {
            return 0;
        }
        if (perModuleRadio.isSelected())
        {
            return 1;
        }
        else
        {
            return 2;
        }
    }

    /**
     * Seeds the shared template chooser with the current path only when the field is non-blank, so
     * an empty field leaves the chooser where it last was; a cancelled dialog leaves the field
     * unchanged.
     */
    void jButtonMainTemplate_actionPerformed(ActionEvent e)
    {
        if ((this.mainTemplate.getText() != null) &&
            (this.mainTemplate.getText().trim().length() > 0))
        {
            this.templateChooser.setSelectedFile(new File(this.mainTemplate.
                getText()));
        }
        if (this.templateChooser.showOpenDialog(this) == JFileChooser.
            APPROVE_OPTION)
        {
            this.mainTemplate.setText(templateChooser.getSelectedFile().
                                      getPath());
        }
    }

    /**
     * Same flow as jButtonMainTemplate_actionPerformed, for the file-name template field.
     */
    void jButtonEditFileTemplate_actionPerformed(ActionEvent e)
    {
        if ((this.fileTemplate.getText() != null) &&
            (this.fileTemplate.getText().trim().length() > 0))
        {
            this.templateChooser.setSelectedFile(new File(this.fileTemplate.
                getText()));
        }
        if (this.templateChooser.showOpenDialog(this) == JFileChooser.
            APPROVE_OPTION)
        {
            this.fileTemplate.setText(templateChooser.getSelectedFile().
                                      getPath());
        }
    }

    /**
     * Opens the directory chooser seeded with the current input directory if it is non-blank, and
     * stores the chosen directory path on approval.
     */
    void jButtonEditInput_actionPerformed(ActionEvent e)
    {
        if ((this.input.getText() != null) &&
            (this.input.getText().trim().length() > 0))
        {
            this.dirChooser.setSelectedFile(new File(this.input.getText()));
        }
        if (this.dirChooser.showOpenDialog(this) == JFileChooser.
            APPROVE_OPTION)
        {
            this.input.setText(dirChooser.getSelectedFile().getPath());
        }
    }

    /**
     * Same as jButtonEditInput_actionPerformed for the output field, but shows a save dialog
     * rather than an open dialog.
     */
    void jButtonEditOutput_actionPerformed(ActionEvent e)
    {
        if ((this.output.getText() != null) &&
            (this.output.getText().trim().length() > 0))
        {
            this.dirChooser.setSelectedFile(new File(this.output.getText()));
        }
        if (this.dirChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
        {
            this.output.setText(dirChooser.getSelectedFile().getPath());
        }
    }

    public void setMyFrame(JFrame myFrame)
    {
        this.myFrame = myFrame;
    }

    public JFrame getMyFrame()
    {
        return myFrame;
    }

    /**
     * Same flow as the other template buttons, for the selection template field, using the shared
     * template chooser.
     */
    void jButtonEditSelectionTemplate_actionPerformed(ActionEvent e)
    {
        if ((this.selectionTemplate.getText() != null) &&
            (this.selectionTemplate.getText().trim().length() > 0))
        {
            this.templateChooser.setSelectedFile(new File(this.selectionTemplate.
                getText()));
        }
        if (this.templateChooser.showOpenDialog(this) == JFileChooser.
            APPROVE_OPTION)
        {
            this.selectionTemplate.setText(templateChooser.getSelectedFile().
                                      getPath());
        }
    }

    /**
     * Runs only when perSelectionRadio's own state changes: SELECTED enables the selection
     * template field and its button, DESELECTED disables both. For example, picking Once while By
     * Selection is selected makes the group deselect By Selection, which disables them; the
     * controls start enabled until the first such change.
     */
    void perSelection_itemStateChanged(ItemEvent e)
    {
        if (e.getStateChange() == ItemEvent.SELECTED)
        {
            this.selectionTemplate.setEnabled(true);
            this.jButtonEditSelectionTemplate.setEnabled(true);
        }
        else
        {
            this.selectionTemplate.setEnabled(false);
            this.jButtonEditSelectionTemplate.setEnabled(false);
        }
    }
}
