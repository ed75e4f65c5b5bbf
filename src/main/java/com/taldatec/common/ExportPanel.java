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

/**
 * Panel for MIB export.
 */
public class ExportPanel extends JPanel implements JCTableDataListener,
        ActionListener
{
    /**
     * Format flags tested with bitwise AND against the options passed to the constructor. HTML and
     * Plain Text are always offered and have no flag.
     */
    public static final int XML = 1;
    public static final int PDF = 2;
    public static final int XSD = 4;
    public static final int OID_MAPPING = 8;
    
    BorderLayout borderLayout1 = new BorderLayout();
    ShufflePanel shufflePanel = new ShufflePanel();
    JPanel jPanelSettings = new JPanel();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JRadioButton jRadioButtonHTML = new JRadioButton();
    Border border1;
    TitledBorder titledBorder1;
    JSlider jSliderTabs = new JSlider();
    JLabel jLabelTabs = new JLabel();
    /**
     * One shared single-column header for both tables. The trailing spaces affect the label's text
     * only.
     */
    private static String[] HEADER = {"MIB Module     "};
    private JCVectorDataSource modelLeft = new JCVectorDataSource();
    private JCVectorDataSource modelRight = new JCVectorDataSource();
    private Vector result = null;
    private StandardDialog standardDialog;
    JPanel jPanelDestination = new JPanel();
    Border border2;
    TitledBorder titledBorder2;
    JLabel jLabelDest = new JLabel();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    JTextField jTextFieldDest = new JTextField();
    JButton jButtonChoose = new JButton();
    private String exportPath;
    JCheckBox jCheckBoxUseSpaces = new JCheckBox();
    JCheckBox jCheckBoxAppendOrigFilename = new JCheckBox();
    JRadioButton jRadioButtonPlainText = new JRadioButton();
    ButtonGroup buttonGroupOutputType = new ButtonGroup();
    JRadioButton jRadioButtonXML = new JRadioButton();
    JRadioButton jRadioButtonXSD = new JRadioButton();
    JRadioButton jRadioButtonPDF = new JRadioButton();
    JRadioButton jRadioButtonOID = new JRadioButton();
    private int options;
    JTextField jTextFieldXSDPrefix = new JTextField();
    JLabel jLabelURLPrefix = new JLabel();
    private String origFileNameSeparator = "_";

    /**
     * Create a new ExportPanel with XML export.
     * @param modules
     */
    public ExportPanel(Vector modules)
    {
        // Defaults to offering only XML besides the always-present formats.
        this(modules, XML);
    }

    /**
     * Construct a new ExportPanel with the given options.
     * @param modules a java.util.Vector
     * @param options an int
     */
    public ExportPanel(Vector modules, int options)
    {
        // Uses "_" as the separator for appending the original file name.
        this(modules, options, "_");
    }

    /**
     * Construct a new ExportPanel with the given options.
     * @param modules a java.util.Vector
     * @param options an int
     * @param origFileNameSeparator the string to use to separate the original
     * file name from the MIB name when originla file name should be appended
     * to the MIB name.
     */
    public ExportPanel(Vector modules, int options, String origFileNameSeparator)
    {
        // The format bits are read only by jbInit to decide which radio buttons to add, so they
        // must be set before jbInit runs.
        this.options = options;
        // Shown in the "append original file name" checkbox label and returned by
        // getOrigFileNameSeparator.
        this.origFileNameSeparator = origFileNameSeparator;

        modelLeft.setNumColumns(1);
        modelLeft.setNumRows(0);
        modelLeft.setColumnLabels(HEADER);
        modelRight.setNumColumns(1);
        modelRight.setNumRows(0);
        modelRight.setColumnLabels(HEADER);

        // add this object as a table data listener
        modelRight.addTableDataListener(this);

        shufflePanel.setLeftData(modelLeft);
        shufflePanel.setRightData(modelRight);
        shufflePanel.getLeftTable().setVisibleColumns(1);
        shufflePanel.getRightTable().setVisibleColumns(1);


        // Every module starts in the left "Available MIBs" table, one single-cell row each.
        // Integer.MAX_VALUE as the row position appends, keeping the input order.
        for (int i=0; i<modules.size(); i++) {
            Vector v = new Vector(1);
            v.addElement(modules.elementAt(i));
            // A null row label is passed, so rows carry no label.
            modelLeft.addRow(java.lang.Integer.MAX_VALUE, null, v);
        }
        try
        {
            // Any failure while building the components is printed and swallowed, so the panel may
            // be only partly laid out.
            jbInit();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        // Pressing Enter in the destination field re-runs the button check. Edits without Enter do
        // not.
        jTextFieldDest.addActionListener(this);
        // Sets the initial button state. It has no effect here because no dialog is attached yet.
        checkButtons();
    }

    void jbInit() throws Exception
    {
        border1 = BorderFactory.createEmptyBorder();
        titledBorder1 = new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED,
                Color.white, new Color(148, 145, 140)),
                "Options");
        border2 = new EtchedBorder(EtchedBorder.LOWERED,
                Color.white, new Color(148, 145, 140));
        titledBorder2 = new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED,
                Color.white, new Color(148, 145, 140)),
                "Export Destination");
        this.setLayout(borderLayout1);
        jPanelSettings.setLayout(gridBagLayout1);
        jRadioButtonHTML.setText("HTML");
        jRadioButtonHTML.setToolTipText("Export MIBs as HTML files");
        jPanelSettings.setBorder(titledBorder1);
        jLabelTabs.setText("TAB size:");
        jSliderTabs.setMajorTickSpacing(1);
        jSliderTabs.setPaintLabels(true);
        // Tab size ranges from 2 to 8 in steps of 1 and snaps to whole values.
        jSliderTabs.setMinimum(2);
        jSliderTabs.setPaintTicks(true);
        jSliderTabs.setMaximum(8);
        jSliderTabs.setSnapToTicks(true);
        // The slider starts disabled and is enabled only while "use spaces" is checked.
        jSliderTabs.setEnabled(false);
        shufflePanel.setLeftTitle("Available MIBs");
        shufflePanel.setRightTitle("Export");
        jPanelDestination.setBorder(titledBorder2);
        jPanelDestination.setLayout(gridBagLayout2);
        jLabelDest.setText("Directory:");
        jButtonChoose.setText("Choose...");
        jButtonChoose.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonChoose_actionPerformed(e);
            }
        });

        jCheckBoxUseSpaces.setText("Use below number of spaces instead tabulators");
        jCheckBoxUseSpaces.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                jCheckBoxUseSpaces_itemStateChanged(e);
            }
        });
        jCheckBoxAppendOrigFilename.setText(
                "Append original file name separated with '" + origFileNameSeparator +
                "'");
        jCheckBoxAppendOrigFilename.setToolTipText(
                "Prerequisite: MIB compiler stores original file name. See MIB Compiler settings");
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
        // The destination can be chosen only through the Choose button or setExportPath, never
        // typed.
        jTextFieldDest.setEnabled(false);
        // Default prefix shown for XSD export. getURLPrefixXSD returns whatever the field holds,
        // with no check for the trailing '/'.
        jTextFieldXSDPrefix.setText("http://www.schemas.example/mibs/xsd/");
        jLabelURLPrefix.setText("Domain Prefix:");
        this.add(shufflePanel, BorderLayout.CENTER);
        this.add(jPanelSettings, BorderLayout.NORTH);
        jPanelSettings.add(jRadioButtonHTML, new GridBagConstraints(1, 1, 1, 1,
                0.0,
                0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 10, 0, 10), 0, 0));
        jPanelSettings.add(jSliderTabs, new GridBagConstraints(1, 8, 3, 1, 1.0,
                0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(10, 10, 10, 10), 0, 0));
        jPanelSettings.add(jLabelTabs, new GridBagConstraints(0, 7, 1, 2, 0.0,
                0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(10, 10, 10, 10), 0, 0));
        jPanelSettings.add(jCheckBoxAppendOrigFilename,
                new GridBagConstraints(1, 6, 3, 1, 1.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(5, 10, 5, 10), 0, 0));
        jPanelSettings.add(jCheckBoxUseSpaces, new GridBagConstraints(1, 7, 3, 1,
                1.0,
                0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(5, 10, 5, 10), 0, 0));
        jPanelSettings.add(jRadioButtonPlainText,
                new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(10, 10, 5, 10), 0, 0));
        // A format's radio button is added only if its bit is set. Buttons left out still join the
        // button group but are never shown, so they stay unselected.
        if ((options & XML) > 0)
        {
            jPanelSettings.add(jRadioButtonXML,
                    new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                            GridBagConstraints.WEST,
                            GridBagConstraints.NONE,
                            new Insets(5, 10, 5, 10), 0, 0));
        }
        // The XSD choice brings its prefix label and text field into the same grid row, 3.
        if ((options & XSD) > 0)
        {
            jPanelSettings.add(jRadioButtonXSD,
                    new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                            GridBagConstraints.WEST,
                            GridBagConstraints.NONE,
                            new Insets(5, 10, 5, 10), 0, 0));
            jPanelSettings.add(jTextFieldXSDPrefix,
                    new GridBagConstraints(3, 3, 1, 1, 1.0, 0.0,
                            GridBagConstraints.CENTER,
                            GridBagConstraints.HORIZONTAL,
                            new Insets(5, 5, 5, 10), 0, 0));
            jPanelSettings.add(jLabelURLPrefix,
                    new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,
                            GridBagConstraints.EAST,
                            GridBagConstraints.NONE,
                            new Insets(5, 10, 5, 5), 0, 0));
        }
        if ((options & PDF) > 0)
        {
            jPanelSettings.add(jRadioButtonPDF,
                    new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
                            GridBagConstraints.WEST, GridBagConstraints.NONE,
                            new Insets(5, 10, 5, 10), 0, 0));
        }
        if ((options & OID_MAPPING) > 0)
        {
            jPanelSettings.add(jRadioButtonOID,
                    new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
                            GridBagConstraints.WEST, GridBagConstraints.NONE,
                            new Insets(5, 10, 5, 10), 0, 0));
        }
        this.add(jPanelDestination, BorderLayout.SOUTH);
        jPanelDestination.add(jLabelDest, new GridBagConstraints(0, 0, 1, 1, 0.0,
                0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(10, 10, 10, 0), 0, 0));
        jPanelDestination.add(jTextFieldDest, new GridBagConstraints(1, 0, 1, 1,
                1.0,
                0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL,
                new Insets(10, 10, 10, 10), 0, 0));
        jPanelDestination.add(jButtonChoose, new GridBagConstraints(2, 0, 1, 1,
                0.0,
                0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(10, 10, 10, 10), 0, 0));

        // Grouping makes the format choices exclusive. Plain Text is preselected, so exactly one
        // is always selected.
        buttonGroupOutputType.add(jRadioButtonPlainText);
        buttonGroupOutputType.add(jRadioButtonHTML);
        buttonGroupOutputType.add(jRadioButtonXML);
        buttonGroupOutputType.add(jRadioButtonXSD);
        buttonGroupOutputType.add(jRadioButtonPDF);
        buttonGroupOutputType.add(jRadioButtonOID);
        jTextFieldXSDPrefix.setToolTipText(
                "The URL prefix to use for schema references. Note: The prefix has to end with a '/'!");
    }

    void jButtonChoose_actionPerformed(ActionEvent e)
    {
        JFileChooser fc = new JFileChooser();
        // Starts the chooser at the previously chosen path, if there is one.
        if (exportPath != null)
            fc.setSelectedFile(new File(exportPath));
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
        {
            File f = fc.getSelectedFile();
            // A selection that is not an existing directory is ignored. Path, field and buttons
            // stay unchanged.
            if (f.isDirectory())
            {
                jTextFieldDest.setText(f.getPath());
                // The field and exportPath are updated together so the text shown matches what
                // getExportPath returns.
                exportPath = f.getPath();
                checkButtons();
            }
        }
    }

    /**
     * Set the export path destination to the given path.
     * @param newExportPath a new export path
     */
    public void setExportPath(String newExportPath)
    {
        // Unlike the chooser, this does not check that the path is a directory and does not update
        // the dialog buttons. That happens on the next table change or setDialog.
        exportPath = newExportPath;
        jTextFieldDest.setText(exportPath);
    }

    /**
     * Returns the currently selected export path.
     * @return a String containing the path where to export MIBs
     */
    public String getExportPath()
    {
        return exportPath;
    }

    /**
     * Returns a boolean indicating whether the selected MIBs should be exported
     * in HTML.
     * @return a boolean
     */
    public boolean isHTML()
    {
        return jRadioButtonHTML.isSelected();
    }

    /**
     * Returns a boolean indicating whether the selected MIBs should be exported
     * in XML.
     * @return a boolean
     */
    public boolean isXML()
    {
        return jRadioButtonXML.isSelected();
    }

    /**
     * Returns a boolean indicating whether the selected MIBs should be exported
     * in XML Schema (XSD).
     * @return a boolean
     */
    public boolean isXSD()
    {
        return jRadioButtonXSD.isSelected();
    }

    /**
     * Returns a boolean indicating whether the selected MIBs should be exported
     * in PDF.
     * @return a boolean
     */
    public boolean isPDF()
    {
        return jRadioButtonPDF.isSelected();
    }

    /**
     * Returns a boolean indicating whether the selected MIBs should be exported
     * in OID to object name mapping.
     * @return a boolean
     */
    public boolean isOIDMapping()
    {
        return jRadioButtonOID.isSelected();
    }

    /**
    * Should the original filename be appended to the MIB names?
    * @return a boolean.
    */
    public boolean isAppendOrigFilename()
    {
        return jCheckBoxAppendOrigFilename.isSelected();
    }

    /**
     * Returns the TAB size to use.
     * @return an int
     */
    public int getTabSize()
    {
        // Value is 8 unless "use spaces" is checked and the slider was moved.
        return jSliderTabs.getValue();
    }

    /**
     * Get the URL prefix to use for referencing XML or XSD documents. The prefix
     * should end with a '/'.
     * @return a String
     */
    public String getURLPrefixXSD()
    {
        return jTextFieldXSDPrefix.getText();
    }

    /**
     * Set the URL prefix to use for referencing XML or XSD documents. The prefix
     * has to end with a '/'.
     * @param prefix a String
     */
    public void setURLPrefixXSD(String prefix)
    {
        jTextFieldXSDPrefix.setText(prefix);
    }

    /**
     * Returns the selected module names as a string vector.
     * @return a Vector with all selected module names
     */
    public Vector getModules()
    {
        // The capacity is only a size hint. The returned vector holds one element fewer than the
        // table has rows.
        Vector v = new Vector(modelRight.getNumRows() + 1);
        // Collects column 0 of the export table, starting from row 1.
        for (int i = 1; i < modelRight.getNumRows(); i++)
        {
            v.addElement(modelRight.getTableDataItem(i, 0));
        }
        return v;
    }

    void jCheckBoxUseSpaces_itemStateChanged(ItemEvent e)
    {
        // Unchecking "use spaces" disables the slider and resets it to 8, so getTabSize returns 8
        // whenever spaces are not in use.
        if (e.getStateChange() == ItemEvent.DESELECTED)
        {
            jSliderTabs.setEnabled(false);
            jSliderTabs.setValue(8);
        }
        else
        {
            jSliderTabs.setEnabled(true);
        }
    }

    /**
     * Should spaces (TAB size many) be used instead of tabulators?
     * @return a boolean
     */
    public boolean isUseSpaces()
    {
        return jCheckBoxUseSpaces.isSelected();
    }

    /**
     * Set the standard dialog.
     * @param standardDialog a StandardDialog
     */
    public void setDialog(StandardDialog standardDialog)
    {
        this.standardDialog = standardDialog;
        checkButtons();
    }

    /**
     * Get the standard dialog used by this panel.
     * @return a StandardDialog
     */
    public StandardDialog getDialog()
    {
        return standardDialog;
    }

    /**
     * Get the MIB selection table.
     * @return a JCTable
     */
    public JCTable getSelectionTable()
    {
        // This is the left table of available modules, not the export list.
        return shufflePanel.getLeftTable();
    }

    /**
     * Called after every change to the export table, the destination field or the chosen
     * directory, so the dialog buttons follow the current state.
     */
    private void checkButtons()
    {
        // Until setDialog is called there are no buttons to update, so the check does nothing.
        // setDialog runs it again once a dialog is attached.
        if (standardDialog != null)
        {
            try
            {
                // new File(null) throws NullPointerException, so an unset export path falls into
                // the catch below and disables both buttons.
                File f = new File(getExportPath());
                // OK and Apply are enabled only when the export table holds more than one row and
                // the path names an existing directory.
                boolean ok = modelRight.getNumRows()>1 && f.isDirectory();
                standardDialog.setOkButtonEnabled(ok);
                standardDialog.setApplyButtonEnabled(ok);
            }
            catch (NullPointerException ex)
            {
                standardDialog.setOkButtonEnabled(false);
                standardDialog.setApplyButtonEnabled(false);
            }
        }
    }

    /**
     * Invoked when an action occurs on the destination text field.
     * @param e the object describing the event
     */
    public void actionPerformed(ActionEvent e)
    {
        checkButtons();
    }

    /**
     * Invoked when the data of the export table changes.
     * @param e the object describing the event
     */
    public void dataChanged(JCTableDataEvent e)
    {
        checkButtons();
    }

    /**
     * Get the options for export.
     * @return an int
     */
    public int getOptions()
    {
        return options;
    }

    /**
     * Returns the original file name separator.
     * @return a String
     */
    public String getOrigFileNameSeparator()
    {
        return origFileNameSeparator;
    }
}
