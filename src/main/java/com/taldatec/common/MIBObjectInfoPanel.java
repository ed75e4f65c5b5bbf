/*
 * Read-only panel that shows a MIB object's name, printable OID, OID path and effective syntax in
 * a header, above an HTML editor pane titled Definition. The constructor fills the header once
 * from the object and repository passed in. setObject and setRepository only store values, and the
 * editor pane is exposed through getEditorPane for callers to fill.
 */
package com.taldatec.common;

import com.taldatec.mib.MIBObject;
import com.taldatec.mib.MIBObjectType;
import com.taldatec.mib.MIBRepository;
import com.taldatec.mib.MIBTextualConvention;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class MIBObjectInfoPanel extends JPanel {
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanelHeader = new JPanel();
    JScrollPane jScrollPane = new JScrollPane();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JLabel jLabelName = new JLabel();
    JTextField jTextFieldName = new JTextField();
    JLabel jLabelOID = new JLabel();
    JTextField jTextFieldOID = new JTextField();
    JLabel jLabelPath = new JLabel();
    JLabel jLabelType = new JLabel();
    /**
     * Created empty as HTML and never filled in this class; content comes through getEditorPane.
     */
    JEditorPane jEditorPane = new JEditorPane("text/html", "");
    Border border1;
    TitledBorder titledBorder1;
    Border border2;
    private MIBObject object;
    private MIBRepository rep;
    /**
     * Lists the path components of the object's OID in reverse order, with the last component
     * selected.
     */
    JComboBox jComboBoxPath = new JComboBox();
    JScrollPane jScrollPane1 = new JScrollPane();
    JTextArea jTextAreaType = new JTextArea();

    /**
     * The repository argument is not stored in the rep field; getRepository returns null until
     * setRepository is called. Both arguments are used right away when object is given, so a null
     * repository throws here; a null object leaves the fields empty.
     */
    public MIBObjectInfoPanel(MIBRepository rep, MIBObject object) {
        this.object = object;
        // A failure while building the widgets is printed, and construction still continues with
        // whatever parts were laid out.
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (object == null) {
            return;
        }
        jTextFieldName.setText(object.getName());
        jTextFieldOID.setText(object.getPrintableOid());

        // Each dot-separated token is inserted at index 0, so the order is reversed: a path
        // "a.b.c" gives the items c, b, a. The path must yield at least one token, because
        // selecting index 0 in an empty combo box throws.
        StringTokenizer st = new StringTokenizer(rep.getPath(object.getOid(), true), ".");
        while (st.hasMoreTokens()) {
            jComboBoxPath.insertItemAt(st.nextToken(), 0);
        }

        jComboBoxPath.setSelectedIndex(0);

        if (object instanceof MIBObjectType) {
            // The object's declared syntax is first resolved to its effective textual convention
            // in the repository. That convention's syntax is then rendered and flattened into the
            // type area.
            MIBTextualConvention tc = rep.getEffectiveSyntax(((MIBObjectType) object).getSyntax());
            String s = tc.getSyntax().toSMI(1, rep, null, "\n");
            jTextAreaType.setText(MIBObject.getFlatString(s));
        }
    }

    /**
     * Passing null, null makes the main constructor build the widgets and leave them empty.
     */
    public MIBObjectInfoPanel() {
        this(null, null);
    }

    /**
     * Labels sit in grid column 0 and values in column 1, and only the syntax area (weight 1 both
     * ways) absorbs extra header space. The editor pane, in a Definition border with a 5-pixel
     * inner margin, fills the rest of the panel.
     */
    private void jbInit() throws Exception {
        border1 = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));
        titledBorder1 = new TitledBorder(border1, "Definition");
        border2 = BorderFactory.createCompoundBorder(titledBorder1, BorderFactory.createEmptyBorder(5, 5, 5, 5));
        this.setLayout(borderLayout1);
        jPanelHeader.setLayout(gridBagLayout1);
        jLabelName.setText("Name:");
        jTextFieldName.setEditable(false);
        jTextFieldName.setColumns(40);
        jLabelOID.setText("OID:");
        jTextFieldOID.setEditable(false);
        jLabelPath.setText("Path:");
        jLabelType.setText("Effective Syntax:");
        jEditorPane.setEditable(false);
        jScrollPane.setBorder(border2);
        jScrollPane.setPreferredSize(new Dimension(300, 250));
        jTextAreaType.setToolTipText("");
        jTextAreaType.setEditable(false);
        jTextAreaType.setWrapStyleWord(true);
        jTextAreaType.setLineWrap(true);
        this.add(jPanelHeader, BorderLayout.NORTH);
        jPanelHeader.add(jLabelName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
        jPanelHeader.add(jTextFieldName, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
        jPanelHeader.add(jLabelOID, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
        jPanelHeader.add(jTextFieldOID, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
        jPanelHeader.add(jLabelPath, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
        jPanelHeader.add(jLabelType, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 20, 10), 0, 0));
        jPanelHeader.add(jComboBoxPath, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
        jPanelHeader.add(jScrollPane1, new GridBagConstraints(1, 3, 1, 1, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
        jScrollPane1.getViewport().add(jTextAreaType, null);
        this.add(jScrollPane, BorderLayout.CENTER);
        jScrollPane.getViewport().add(jEditorPane, null);
    }

    /**
     * Only stores the object; the fields already shown are not refreshed.
     */
    public void setObject(MIBObject newObject) {
        this.object = newObject;
    }

    public MIBObject getObject() {
        return object;
    }

    /**
     * Sets the field that getRepository returns, which the constructor leaves unset; nothing on
     * screen changes.
     */
    public void setRepository(MIBRepository newRep) {
        this.rep = newRep;
    }

    public MIBRepository getRepository() {
        return rep;
    }

    public JEditorPane getEditorPane() {
        return jEditorPane;
    }

    public JScrollPane getScrollPane() {
        return jScrollPane;
    }
}
