/*
 * Shows a dialog that edits user preferences held in a UserConfigFile: the font size and coloring
 * of the SMI view, the split direction, the MIB repository path and whether to ask before
 * overwriting a file, plus look-and-feel settings through an embedded panel. The constructor
 * stores the config, builds the components in jbInit and then copies stored values into the
 * controls with init. Save writes the control values back under the same keys init reads, asks the
 * look-and-feel panel to save, records SAVE and disposes the dialog. Cancel records CANCEL,
 * reloads the controls from the config and disposes. Callers read getResult once the dialog has
 * closed.
 */
package com.taldatec.agenpro;

import com.taldatec.common.lf.LookAndFeelConfigPanel;
import com.taldatec.util.UserConfigFile;
import com.borland.jbcl.layout.VerticalFlowLayout;
import com.klg.jclass.table.data.JCEditableVectorDataSource;
import com.klg.jclass.table.data.JCVectorDataSource;
import com.klg.jclass.util.value.JCValueEvent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class PreferencesDialog
        extends JDialog {

    // constants
    public static final int SAVE = 0;
    public static final int CANCEL = 1;

    // panel stuff
    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    JPanel jPanel2 = new JPanel();
    Border border1;
    JPanel jPanel3 = new JPanel();
    JButton jButtonSave = new JButton();
    FlowLayout flowLayout1 = new FlowLayout();
    JButton jButtonCancel = new JButton();
    Border border2;
    Border border3;
    Border border4;

    // config stuff
    private UserConfigFile config;
    private Frame ownerFrame;
    /**
     * Starts as CANCEL, so closing the window without pressing either button leaves CANCEL on
     * first use. A later close keeps whatever the last button press stored.
     */
    private int result = CANCEL;
    JTabbedPane jTabbedPane1 = new JTabbedPane();
    JPanel jPanelRep = new JPanel();
    JPanel jPanel4 = new JPanel();
    JPanel jPanel5 = new JPanel();
    BorderLayout borderLayout4 = new BorderLayout();
    JLabel jLabelRepPath = new JLabel();
    JTextField jTextFieldRepPath = new JTextField();
    JButton jButtonEdit = new JButton();
    Border border5;
    Border border6;
    DefaultListModel targetModel = new DefaultListModel();
    Border border7;
    Border border8;
    TitledBorder titledBorder1;
    private JCVectorDataSource vectorDataSource;
    private JCEditableVectorDataSource editableDataSource;
    Border border9;
    JPanel jPanelGeneral = new JPanel();
    JPanel jPanel12 = new JPanel();
    BorderLayout borderLayout12 = new BorderLayout();
    JCheckBox askOverwriteFile = new JCheckBox();
    GridBagLayout gridBagLayout6 = new GridBagLayout();
    JPanel jPanel13 = new JPanel();
    JCheckBox jCheckBoxHtml = new JCheckBox();
    JLabel jLabelFontSize = new JLabel();
    JSlider jSliderFonSize = new JSlider();
    GridBagLayout gridBagLayout7 = new GridBagLayout();
    Border border10;
    TitledBorder titledBorder2;
    Border border11;
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    Border border12;
    TitledBorder titledBorder3;
    Border border13;
    GridBagLayout gridBagLayout9 = new GridBagLayout();
    JCheckBox jCheckBoxSplit = new JCheckBox();
    Border border14;
    TitledBorder titledBorder4;
    Border border15;
    TitledBorder titledBorder5;
    Border border16;
    /**
     * Shares the dialog's config and adds its own row on the General tab. Save calls its save
     * method, so its settings are stored together with the dialog's own keys.
     */
    LookAndFeelConfigPanel lookAndFeel = new LookAndFeelConfigPanel();

    /**
     * Creates the dialog, builds its components and fills them with the
     * values from the given config.
     *
     * @param config a UserConfigFile
     * @param frame  a Frame
     * @param title  a String
     * @param modal  a boolean
     */
    public PreferencesDialog(UserConfigFile config, Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        // set options
        ownerFrame = frame;
        // The config must be set before init runs, since init reads from it; the default
        // constructor passes null, so init then leaves the controls at their built defaults.
        setConfig(config);
        // The panel receives the same config reference, which is null when the default constructor
        // is used.
        lookAndFeel.setConfig(config);
        // A failure while building the components is only printed. init still runs, so the dialog
        // may show with a partial layout.
        try {
            jbInit();
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Runs after jbInit, so the values loaded from the config replace the built-in defaults,
        // such as the slider's initial 3.
        init();
    }

    /**
     * initializes the panel with values from config
     */
    public void init() {
        // Without a config, every control keeps the state jbInit gave it.
        if (config == null) {
            return;
        }
        // The stored text is parsed as an int, and text that is not a number throws
        // NumberFormatException. The slider's model keeps the value within 1 to 8, so a stored
        // "12" shows as 8.
        jSliderFonSize.setValue(Integer.valueOf(config.get("agenpro.NodeViewFontSize", "3")));
        jTextFieldRepPath.setText(config.get("agenpro.RepositoryPath", "mibrepository"));
        // Boolean.valueOf gives true only for "true" in any case; any other stored text unchecks
        // the box.
        jCheckBoxHtml.setSelected(Boolean.valueOf(config.get("agenpro.ColoredSMI", "true")).booleanValue());
        jCheckBoxSplit.setSelected(Boolean.valueOf(config.get("agenpro.VerticalSplit", "true")).booleanValue());
        askOverwriteFile.setSelected(readAskBeforeOverwrite());
    }

    /**
     * The default constructor is always non modal and has no config.
     */
    public PreferencesDialog() {
        // Passing a null config leaves the controls at the defaults set in jbInit; init can be
        // called again once a config is set.
        this(null, null, "", false);
    }

    /**
     * Defaults to true when the key is absent. The config must be non-null here.
     */
    private boolean readAskBeforeOverwrite() {
        return Boolean.valueOf(config.get("agenpro.AskBeforeOverwritingFile", "true")).booleanValue();
    }

    /**
     * Builds the borders and layouts, wires the three buttons to their handlers and lays out three
     * tabs: Persistency, View and General. Save is the root pane's default button, so pressing
     * Enter in the dialog triggers a save.
     */
    void jbInit()
            throws Exception {
        border1 = new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(142, 142, 142));
        border2 = BorderFactory.createEmptyBorder(10, 10, 10, 10);
        border3 = BorderFactory.createEmptyBorder(10, 20, 10, 20);
        border4 = BorderFactory.createEmptyBorder(20, 20, 10, 20);
        border5 = BorderFactory.createEmptyBorder(10, 10, 10, 10);
        border6 = BorderFactory.createEmptyBorder(15, 10, 10, 10);
        border7 = BorderFactory.createEmptyBorder(10, 10, 10, 10);
        border8 = new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(148, 145, 140));
        titledBorder1 = new TitledBorder(border8, "SNMPv3 Security Parameters");
        border9 = BorderFactory.createEmptyBorder(10, 10, 10, 10);
        border10 = new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(148, 145, 140));
        titledBorder2 = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(148, 145, 140)), "MIB Repository");
        border11 = BorderFactory.createCompoundBorder(titledBorder2, BorderFactory.createEmptyBorder(10, 10, 10, 10));
        border12 = new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(148, 145, 140));
        titledBorder3 = new TitledBorder(border12, "Alarm History");
        border13 = BorderFactory.createCompoundBorder(titledBorder3, BorderFactory.createEmptyBorder(10, 10, 10, 10));
        border14 = new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(148, 145, 140));
        titledBorder4 = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(148, 145, 140)), "Structure of Management Information (SMI) View");
        border15 = new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(148, 145, 140));
        titledBorder5 = new TitledBorder(border15, "General");
        border16 = BorderFactory.createCompoundBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(148, 145, 140)), "Actions On New Trap"), BorderFactory.createEmptyBorder(5, 5, 5, 5));
        panel1.setLayout(borderLayout1);
        jPanel1.setLayout(borderLayout2);
        jPanel2.setBorder(border1);
        // A thin panel with an etched border sits above the button row and acts as a separator
        // line.
        jPanel2.setPreferredSize(new Dimension(14, 2));
        jButtonSave.setText("Save");
        jButtonSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonSave_actionPerformed(e);
            }
        });
        jPanel3.setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.RIGHT);
        flowLayout1.setHgap(10);
        flowLayout1.setVgap(10);
        jButtonCancel.setText("Cancel");
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonCancel_actionPerformed(e);
            }
        });
        jPanelRep.setLayout(verticalFlowLayout1);
        jPanelRep.setBorder(border4);
        jPanel4.setLayout(gridBagLayout9);
        jPanel4.setBorder(border3);
        jPanel5.setLayout(borderLayout4);
        jLabelRepPath.setText("MIB Repository Path:");
        // Read-only, so the path can change only through the Edit button's directory chooser.
        jTextFieldRepPath.setEditable(false);
        jTextFieldRepPath.setColumns(20);
        jButtonEdit.setText("Edit");
        jButtonEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonEdit_actionPerformed(e);
            }
        });
        borderLayout4.setHgap(10);
        borderLayout4.setVgap(10);
        jPanelGeneral.setLayout(borderLayout12);
        askOverwriteFile.setText("Ask before overwriting a file");
        jPanel12.setLayout(gridBagLayout6);
        jCheckBoxHtml.setToolTipText("");
        jCheckBoxHtml.setText("Colored view of SMI text");
        jLabelFontSize.setText("Font size of SMI view:");
        // The value 3 is set while the slider still has its default range; it stays valid once the
        // range is narrowed to 1 to 8 below.
        jSliderFonSize.setValue(3);
        jSliderFonSize.setMaximum(8);
        jSliderFonSize.setMinimum(1);
        jSliderFonSize.setMajorTickSpacing(1);
        jSliderFonSize.setPaintLabels(true);
        jPanel13.setLayout(gridBagLayout7);
        jPanel5.setBorder(border11);
        jCheckBoxSplit.setText("Split view vertically");
        jPanel13.setBorder(titledBorder4);
        getContentPane().add(panel1);
        panel1.add(jPanel1, BorderLayout.SOUTH);
        jPanel1.add(jPanel2, BorderLayout.NORTH);
        jPanel1.add(jPanel3, BorderLayout.CENTER);
        jPanel3.add(jButtonSave, null);
        jPanel3.add(jButtonCancel, null);
        panel1.add(jTabbedPane1, BorderLayout.CENTER);
        jTabbedPane1.add(jPanelRep, "Persistency");
        jPanelRep.add(jPanel5, null);
        jPanel5.add(jLabelRepPath, BorderLayout.NORTH);
        jPanel5.add(jTextFieldRepPath, BorderLayout.CENTER);
        jPanel5.add(jButtonEdit, BorderLayout.EAST);
        jTabbedPane1.add(jPanel4, "View");
        // The SMI group sits in grid row 2 with weighty 1.0, so it takes the tab's spare height
        // and keeps the split checkbox in row 1 at its natural height.
        jPanel4.add(jPanel13, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        jPanel13.add(jSliderFonSize, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
        jPanel13.add(jLabelFontSize, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
        // Spans both columns so the checkbox lines up under the label and slider row.
        jPanel13.add(jCheckBoxHtml, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
        jPanel4.add(jCheckBoxSplit, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 20, 10), 0, 0));
        jTabbedPane1.add(jPanelGeneral, "General");
        jPanelGeneral.add(jPanel12, BorderLayout.NORTH);
        jPanel12.add(askOverwriteFile, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 20, 0, 10), 0, 0));
        // Row 0 places the look-and-feel panel above the overwrite checkbox in row 1.
        jPanel12.add(lookAndFeel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 10, 5), 0, 0));
        this.getRootPane().setDefaultButton(jButtonSave);
    }

    /**
     * Opens a directories-only chooser and copies the chosen path into the text field; cancelling
     * the chooser leaves the field unchanged. Nothing is written to the config until Save is
     * pressed.
     */
    void jButtonEdit_actionPerformed(ActionEvent evt) {
        JFileChooser fileChooser = new JFileChooser();
        // Starts from the stored path rather than the field's current text, so a second Edit
        // before saving opens at the stored location again. A null config throws here.
        fileChooser.setSelectedFile(new File(config.get("agenpro.RepositoryPath", "mibrepository")));
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // This local result is separate from the dialog's result field.
        int result = fileChooser.showOpenDialog(ownerFrame);
        if (result == JFileChooser.APPROVE_OPTION) {
            jTextFieldRepPath.setText(fileChooser.getSelectedFile().getPath());
        }
    }

    /**
     * sets the current config file
     *
     * @param config a UserConfigFile
     */
    public void setConfig(UserConfigFile config) {
        this.config = config;
    }

    /**
     * returns the current config file
     *
     * @return a UserConfigFile
     */
    public UserConfigFile getConfig() {
        return config;
    }

    /**
     * Each value is written in the form init parses back: the slider as decimal text, for example
     * "5", and each checkbox as "true" or "false". The config must be non-null.
     */
    void jButtonSave_actionPerformed(ActionEvent e) {
        // save options to config
        config.put("agenpro.NodeViewFontSize", "" + jSliderFonSize.getValue());
        config.put("agenpro.RepositoryPath", jTextFieldRepPath.getText());
        config.put("agenpro.ColoredSMI", new Boolean(jCheckBoxHtml.isSelected()).toString());
        config.put("agenpro.VerticalSplit", new Boolean(jCheckBoxSplit.isSelected()).toString());
        config.put("agenpro.AskBeforeOverwritingFile", new Boolean(askOverwriteFile.isSelected()).toString());
        lookAndFeel.save();

        // Set only after every put and the look-and-feel save have returned, so an exception
        // before this point leaves the previous result.
        result = SAVE;

        // close dialog
        dispose();
    }

    /**
     * Reloading from the config throws away unsaved edits, so reopening the same dialog shows the
     * stored values instead of the abandoned ones.
     */
    void jButtonCancel_actionPerformed(ActionEvent e) {
        // reset all values to config values
        result = CANCEL;
        init();
        // close dialog
        dispose();
    }

    /**
     * Meaningful after the dialog has closed; see the SAVE and CANCEL constants.
     */
    public int getResult() {
        return result;
    }

    public void valueChanged(JCValueEvent evt) {
    }

}
