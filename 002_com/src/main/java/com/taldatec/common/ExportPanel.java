/*
 * Collects the settings for exporting MIB modules: which modules, which output format, tab and
 * file name options, and a destination directory, which the host reads back through the getters.
 * Modules start in the left table of a ShufflePanel, and the modules chosen for export are read
 * from exportData on the right. The options bit mask decides which optional format radio buttons
 * are laid out, while Plain Text and HTML always appear. Changes to exportData, the directory
 * chooser and setDialog all run updateButtons, which enables the attached StandardDialog's OK and
 * Apply buttons only when exportData has more than one row and the path is an existing directory.
 */
package com.taldatec.common;

import com.klg.jclass.table.JCTable;
import com.klg.jclass.table.JCTableDataEvent;
import com.klg.jclass.table.JCTableDataListener;
import com.klg.jclass.table.data.JCVectorDataSource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class ExportPanel
    extends JPanel
    implements JCTableDataListener, ActionListener {

    /**
     * Bit flags for the options mask, combined with |; for example, XML | PDF = 3 lays out the XML
     * and PDF buttons but neither XSD nor OID mapping.
     */
    public static final int XML = 1;
    public static final int PDF = 2;
    public static final int XSD = 4;
    public static final int OID_MAPPING = 8;

    BorderLayout              borderLayout1        = new BorderLayout();
    ShufflePanel              shufflePanel         = new ShufflePanel();
    JPanel                    jPanelSettings       = new JPanel();
    GridBagLayout             gridBagLayout1       = new GridBagLayout();
    JRadioButton              jRadioButtonHTML     = new JRadioButton();
    Border                    border1;
    TitledBorder              titledBorder1;
    JSlider                   jSliderTabs          = new JSlider();
    JLabel                    jLabelTabs           = new JLabel();
    private static String[]   columnLabels         = { "MIB Module     " };
    /**
     * Left-hand data of shufflePanel, filled by the constructor with every module passed in.
     */
    private JCVectorDataSource availableData        = new JCVectorDataSource();
    /**
     * Right-hand data of shufflePanel; getModules and updateButtons read it, and this panel
     * listens to it so each change re-runs updateButtons.
     */
    private JCVectorDataSource exportData           = new JCVectorDataSource();
    private Vector            moduleList           = null;
    private StandardDialog    dialog;
    JPanel                    jPanelDestination    = new JPanel();
    Border border2;
    TitledBorder              titledBorder2;
    JLabel                    jLabelDest           = new JLabel();
    GridBagLayout             gridBagLayout2       = new GridBagLayout();
    JTextField                jTextFieldDest       = new JTextField();
    JButton                   jButtonChoose        = new JButton();
    /**
     * Destination directory, null until chosen or set; updateButtons treats null as invalid.
     */
    private String            exportPath;
    JCheckBox                 jCheckBoxUseSpaces   = new JCheckBox();
    JCheckBox                 jCheckBoxAppendOrigFilename = new JCheckBox();
    JRadioButton              jRadioButtonPlainText = new JRadioButton();
    ButtonGroup               buttonGroupOutputType = new ButtonGroup();
    JRadioButton              jRadioButtonXML      = new JRadioButton();
    JRadioButton              jRadioButtonXSD      = new JRadioButton();
    JRadioButton              jRadioButtonPDF      = new JRadioButton();
    JRadioButton              jRadioButtonOID = new JRadioButton();
    /**
     * Format bit mask from the constructor; jbInit lays out an optional format button only when
     * its bit is set.
     */
    private int               options;
    JTextField jTextFieldXSDPrefix = new JTextField();
    JLabel jLabelURLPrefix = new JLabel();

    /**
     * Shown in the label of the append-original-file-name checkbox and returned by
     * getOrigFileNameSeparator; the shorter constructors pass "_".
     */
    private String origFileNameSeparator = "_";

    /**
     * Offers XML as the only optional format.
     */
    public ExportPanel(Vector modules) {
        this(modules, XML);
    }

    public ExportPanel(Vector modules, int options)
    {
        this(modules, options, "_");
    }

    /**
     * Gives both data sources one column and no rows, registers the listener on exportData and
     * hands them to shufflePanel, then fills the left side before building the widgets; a failure
     * in jbInit is printed, not thrown.
     */
    public ExportPanel(Vector modules, int options, String origFileNameSeparator) {
        this.options = options;
        this.origFileNameSeparator = origFileNameSeparator;
        availableData.setNumColumns(1);
        availableData.setNumRows(0);
        availableData.setColumnLabels(columnLabels);
        exportData.setNumColumns(1);
        exportData.setNumRows(0);
        exportData.setColumnLabels(columnLabels);
        exportData.addTableDataListener(this);

        shufflePanel.setLeftData(availableData);
        shufflePanel.setRightData(exportData);
        shufflePanel.getLeftTable().setVisibleColumns(1);
        shufflePanel.getRightTable().setVisibleColumns(1);

        // Each module becomes a one-column row, with Integer.MAX_VALUE passed as the insert
        // position.
        for (int i = 0; i < modules.size(); i++) {
            Vector v = new Vector(1);
            v.addElement(modules.elementAt(i));
            availableData.addRow(Integer.MAX_VALUE, null, v);
        }
        try {
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        // Pressing Enter in the destination field re-checks the buttons, but jbInit disables that
        // field, so the path normally comes from the chooser or setExportPath.
        jTextFieldDest.addActionListener(this);
        // Does nothing until a dialog is attached; setDialog repeats the check.
        updateButtons();

    }

    /**
     * Builds the borders, labels and tooltips, then places everything with GridBag. In
     * jPanelSettings, rows 0 to 5 hold Plain Text, HTML, XML, XSD (with its prefix label and field
     * in columns 2 and 3), PDF and OID. Row 6 holds the append checkbox, row 7 the spaces checkbox
     * and row 8 the slider, with the TAB size label spanning rows 7 and 8 in column 0.
     */
    void jbInit() throws Exception {
        border1 = BorderFactory.createEmptyBorder();
        titledBorder1 = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,
            Color.white, new Color(148, 145, 140)), "Options");
        border2 = new EtchedBorder(EtchedBorder.RAISED,
            Color.white, new Color(148, 145, 140));
        titledBorder2 = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,
            Color.white, new Color(148, 145, 140)), "Export Destination");
        this.setLayout(borderLayout1);
        jPanelSettings.setLayout(gridBagLayout1);
        jRadioButtonHTML.setText("HTML");
        jRadioButtonHTML.setToolTipText("Export MIBs as HTML files");
        jPanelSettings.setBorder(titledBorder1);
        jLabelTabs.setText("TAB size:");
        jSliderTabs.setMajorTickSpacing(1);
        jSliderTabs.setPaintLabels(true);
        // Tab sizes run from 2 to 8 in steps of 1, and the slider stays disabled until the spaces
        // checkbox is ticked.
        jSliderTabs.setMinimum(2);
        jSliderTabs.setPaintTicks(true);
        jSliderTabs.setMaximum(8);
        jSliderTabs.setSnapToTicks(true);
        jSliderTabs.setEnabled(false);
        shufflePanel.setLeftTitle("Available MIBs");
        shufflePanel.setRightTitle("Export");
        jPanelDestination.setBorder(titledBorder2);
        jPanelDestination.setLayout(gridBagLayout2);
        jLabelDest.setText("Directory:");
        jButtonChoose.setText("Choose...");
        jButtonChoose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonChoose_actionPerformed(e);
            }
        });
        jCheckBoxUseSpaces.setText("Use below number of spaces instead tabulators");
        jCheckBoxUseSpaces.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                jCheckBoxUseSpaces_itemStateChanged(e);
            }
        });
        jCheckBoxAppendOrigFilename.setText("Append original file name separated with '" + origFileNameSeparator + "'");
        jCheckBoxAppendOrigFilename.setToolTipText("Prerequisite: MIB compiler stores original file name. See MIB Compiler settings");
        // Plain Text is selected from the start, so some format is chosen even if the user touches
        // nothing.
        jRadioButtonPlainText.setSelected(true);
        jRadioButtonPlainText.setText("Plain Text");
        jRadioButtonPlainText.setToolTipText("Export MIBs as plain text SMI format");
        jRadioButtonXML.setText("XML (SMI DTD 0.1)");
        jRadioButtonXML.setToolTipText("Export MIBs as XML files using SMI DTD v0.1");
        jRadioButtonXSD.setText("XSD");
        jRadioButtonXSD.setToolTipText("Export MIBs as XML Schema files");
        jRadioButtonPDF.setText("PDF");
        jRadioButtonPDF.setToolTipText("Export MIBs as PDF files");
        jRadioButtonOID.setText("OID to object name mapping");
        jRadioButtonOID.setToolTipText("Export MIBs as OID=NAME text files");
        // The path cannot be typed here; only the chooser or setExportPath fills it.
        jTextFieldDest.setEnabled(false);
        jTextFieldXSDPrefix.setText("http://www.xsd-export.example/mibs/xsd/");
        jLabelURLPrefix.setText("Domain Prefix:");
        this.add(shufflePanel, BorderLayout.CENTER);
        this.add(jPanelSettings, BorderLayout.NORTH);
        jPanelSettings.add(jRadioButtonHTML,
                           new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                                                  , GridBagConstraints.WEST,
                                                  GridBagConstraints.NONE,
                                                  new Insets(0, 10, 0, 10), 0,
                                                  0));
        jPanelSettings.add(jSliderTabs,
                           new GridBagConstraints(1, 8, 3, 1, 1.0, 0.0
                                                  , GridBagConstraints.WEST,
                                                  GridBagConstraints.NONE,
                                                  new Insets(10, 10, 10, 10), 0,
                                                  0));
        jPanelSettings.add(jLabelTabs,
                           new GridBagConstraints(0, 7, 1, 2, 0.0, 0.0
                                                  , GridBagConstraints.WEST,
                                                  GridBagConstraints.NONE,
                                                  new Insets(10, 10, 10, 10), 0,
                                                  0));
        jPanelSettings.add(jCheckBoxAppendOrigFilename,
                           new GridBagConstraints(1, 6, 3, 1, 1.0, 0.0
                                                  , GridBagConstraints.WEST,
                                                  GridBagConstraints.HORIZONTAL,
                                                  new Insets(5, 10, 5, 10), 0,
                                                  0));
        jPanelSettings.add(jCheckBoxUseSpaces,
                           new GridBagConstraints(1, 7, 3, 1, 1.0, 0.0
                                                  , GridBagConstraints.WEST,
                                                  GridBagConstraints.HORIZONTAL,
                                                  new Insets(5, 10, 5, 10), 0,
                                                  0));
        jPanelSettings.add(jRadioButtonPlainText,
                           new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                                                  , GridBagConstraints.WEST,
                                                  GridBagConstraints.NONE,
                                                  new Insets(10, 10, 5, 10), 0,
                                                  0));
        // A clear bit keeps the button out of the layout, but the button still joins the button
        // group below.
        if ((options & XML) > 0) {
            jPanelSettings.add(jRadioButtonXML,
                new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(5, 10, 5, 10), 0, 0));
        }
        // XSD also brings the domain prefix label and text field into row 3.
        if ((options & XSD) > 0) {
            jPanelSettings.add(jRadioButtonXSD,
                new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(5, 10, 5, 10), 0, 0));
            jPanelSettings.add(jTextFieldXSDPrefix,
                               new GridBagConstraints(3, 3, 1, 1, 1.0, 0.0
                                                      , GridBagConstraints.CENTER,
                                                      GridBagConstraints.HORIZONTAL,
                                                      new Insets(5, 5, 5, 10),
                                                      0, 0));
            jPanelSettings.add(jLabelURLPrefix,
                               new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
                                                      , GridBagConstraints.EAST,
                                                      GridBagConstraints.NONE,
                                                      new Insets(5, 10, 5, 5),
                                                      0, 0));

        }
        if ((options & PDF) > 0) {
            jPanelSettings.add(jRadioButtonPDF,
                new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(5, 10, 5, 10), 0, 0));
        }
        if ((options & OID_MAPPING) > 0) {
            jPanelSettings.add(jRadioButtonOID,
                new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(5, 10, 5, 10), 0, 0));
        }

        this.add(jPanelDestination, BorderLayout.SOUTH);
        jPanelDestination.add(jLabelDest,
                              new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                                     , GridBagConstraints.WEST,
                                                     GridBagConstraints.NONE,
                                                     new Insets(10, 10, 10, 0), 0,
                                                     0));
        jPanelDestination.add(jTextFieldDest,
                              new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                                                     , GridBagConstraints.CENTER,
                                                     GridBagConstraints.HORIZONTAL,
                                                     new Insets(10, 10, 10, 10), 0,
                                                     0));
        jPanelDestination.add(jButtonChoose,
                              new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                                                     , GridBagConstraints.CENTER,
                                                     GridBagConstraints.NONE,
                                                     new Insets(10, 10, 10, 10), 0,
                                                     0));
        // All six format buttons share one group, so at most one is selected and at most one isX
        // getter returns true.
        buttonGroupOutputType.add(jRadioButtonPlainText);
        buttonGroupOutputType.add(jRadioButtonHTML);
        buttonGroupOutputType.add(jRadioButtonXML);
        buttonGroupOutputType.add(jRadioButtonXSD);
        buttonGroupOutputType.add(jRadioButtonPDF);
        buttonGroupOutputType.add(jRadioButtonOID);

      jTextFieldXSDPrefix.setToolTipText("The URL prefix to use for schema references. Note: The prefix has to end with a '/'!");
    }

    /**
     * Opens the chooser at the current path if there is one and accepts only a selection that is
     * an existing directory. If accepted, it updates the field, exportPath and the buttons;
     * cancelling changes nothing.
     */
    void jButtonChoose_actionPerformed(ActionEvent e) {
        JFileChooser fc = new JFileChooser();
        if (exportPath != null) {
            fc.setSelectedFile(new File(exportPath));
        }
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            File f = fc.getSelectedFile();
            if (f.isDirectory()) {
                jTextFieldDest.setText(f.getPath());
                exportPath = f.getPath();
                updateButtons();
            }
        }
    }

    /**
     * Sets the path and the field text only; the OK and Apply state is recomputed on the next
     * updateButtons call, for example from setDialog.
     */
    public void setExportPath(String newExportPath) {
        exportPath = newExportPath;
        jTextFieldDest.setText(exportPath);
    }

    public String getExportPath() {
        return exportPath;
    }

    public boolean isHTML() {
        return jRadioButtonHTML.isSelected();
    }

    public boolean isXML() {
        return jRadioButtonXML.isSelected();
    }

    public boolean isXSD() {
        return jRadioButtonXSD.isSelected();
    }

    public boolean isPDF() {
        return jRadioButtonPDF.isSelected();
    }

    public boolean isOIDMapping() {
        return jRadioButtonOID.isSelected();
    }

    public boolean isAppendOrigFilename()
    {
        return jCheckBoxAppendOrigFilename.isSelected();
    }

    /**
     * A value from 2 to 8, reset to 8 whenever the spaces checkbox is cleared.
     */
    public int getTabSize() {
        return jSliderTabs.getValue();
    }

    /**
     * Returned as typed; this method does not check for the trailing '/' that the tooltip asks
     * for.
     */
    public String getURLPrefixXSD()
    {
        return jTextFieldXSDPrefix.getText();
    }

    public void setURLPrefixXSD(String prefix)
    {
        jTextFieldXSDPrefix.setText(prefix);
    }

    /**
     * Copies column 0 of exportData starting at row 1, so a source with n rows yields n - 1
     * modules, which matches updateButtons needing more than one row; n + 1 is only a capacity
     * hint.
     */
    public Vector getModules() {
        Vector v = new Vector(exportData.getNumRows() + 1);
        for (int i = 1; i < exportData.getNumRows(); i++) {
            v.addElement(exportData.getTableDataItem(i, 0));
        }
        return v;
    }

    /**
     * Clearing the checkbox disables the slider and sets it back to 8, so getTabSize reads 8 when
     * spaces are off; ticking it only enables the slider.
     */
    void jCheckBoxUseSpaces_itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.DESELECTED) {
            jSliderTabs.setEnabled(false);
            jSliderTabs.setValue(8);
        }
        else {
            jSliderTabs.setEnabled(true);
        }
    }

    public boolean isUseSpaces() {
        return jCheckBoxUseSpaces.isSelected();
    }

    /**
     * Attaching the dialog sets its OK and Apply state at once, because updateButtons does nothing
     * while dialog is null.
     */
    public void setDialog(StandardDialog standardDialog) {
        dialog = standardDialog;
        updateButtons();
    }

    public StandardDialog getDialog() {
        return dialog;
    }

    public JCTable getSelectionTable() {
        return shufflePanel.getLeftTable();
    }

    /**
     * Enables OK and Apply together only when exportData has more than one row and exportPath
     * names an existing directory. A null exportPath makes new File throw NullPointerException,
     * which is caught and disables both buttons.
     */
    private void updateButtons() {
        if (dialog != null) {
            try {
                File f = new File(getExportPath());
                boolean ok = (exportData.getNumRows() > 1) && (f.isDirectory());
                dialog.setOkButtonEnabled(ok);
                dialog.setApplyButtonEnabled(ok);
            } catch (NullPointerException ex) {
                dialog.setOkButtonEnabled(false);
                dialog.setApplyButtonEnabled(false);
            }
        }
    }

    /**
     * Runs when Enter is pressed in the destination field.
     */
    public void actionPerformed(ActionEvent e) {
        updateButtons();
    }

    /**
     * Runs on every change to exportData, which keeps OK and Apply in step with the modules picked
     * for export.
     */
    public void dataChanged(JCTableDataEvent e) {
        updateButtons();
    }

    /**
     * The constructor's bit mask, for example 5 for XML | XSD.
     */
    public int getOptions()
    {
        return options;
    }

    public String getOrigFileNameSeparator()
    {
        return origFileNameSeparator;
    }
}
