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

/**
 * This class implements the panel for detailed information about
 * MIB objects.
 *
 * @see com.taldatec.mib.MIBObject
 */
public class MIBObjectInfoPanel extends JPanel {
  /**
   * Layout and widget fields keep package access and are configured in jbInit(), which only the
   * two-argument constructor calls.
   */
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
   * The pane is created with the HTML content type, so text set on it is rendered as HTML. Only
   * getEditorPane() exposes it for filling.
   */
  JEditorPane jEditorPane = new JEditorPane("text/html", "");
  Border border1;
  TitledBorder titledBorder1;
  Border border2;
  private MIBObject mibObject;
  private MIBRepository repository;
  JComboBox jComboBoxPath = new JComboBox();
  JScrollPane jScrollPane1 = new JScrollPane();
  JTextArea jTextAreaType = new JTextArea();

  /**
   * Creates a new MIBObjectInfoPanel without any context.
   */
  public MIBObjectInfoPanel() {
    // Both arguments are null here. The two-argument constructor builds the widgets and leaves
    // them empty when no object is given.
    this(null, null);
  }

  /**
   * Creates a new instance.
   *
   * @param rep    the MIBRepository used to resolve the path and the
   *               effective syntax of the object.
   * @param object the MIBObject for which the information is returned.
   */

  public MIBObjectInfoPanel(MIBRepository rep, MIBObject object) {
    // jbInit() runs before any field is filled. If it throws, the exception is only printed, and
    // the fields below are still set on a partly built panel.
    mibObject = object;
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    if (object == null) {
      return;
    }

    // write name and oid
    jTextFieldName.setText(object.getName());
    jTextFieldOID.setText(object.getPrintableOid());

    // list the path elements in reverse order
    StringTokenizer st =
        new StringTokenizer(rep.getPath(object.getOid(), true), ".");
    // Each token is inserted at index 0, so the combo lists the path in reverse. For "iso.org.dod"
    // it shows dod, org, iso, with the last path element at index 0.
    while (st.hasMoreTokens()) {
      //noinspection unchecked
      jComboBoxPath.insertItemAt(st.nextToken(), 0);
    }
    // Selects the element closest to the object. An empty path leaves the combo without items for
    // this index.
    jComboBoxPath.setSelectedIndex(0);
    // Only object types have a syntax. For any other object the effective syntax area stays empty.
    if (object instanceof MIBObjectType) {
      MIBTextualConvention tc =
          rep.getEffectiveSyntax(((MIBObjectType) object).getSyntax());
      // Renders the fully resolved syntax as SMI text with newline separators. getFlatString then
      // turns it into the text shown in the wrapping area.
      String s = tc.getSyntax().toSMI(1, rep, null, "\n");
      jTextAreaType.setText(MIBObject.getFlatString(s));
    }
  }

  /**
   * Builds the header grid and the scrolling definition pane. Labels sit in column 0 and values in
   * column 1. Rows are 0 name, 1 OID, 2 path and 3 effective syntax.
   */
  private void jbInit() throws Exception {
    border1 = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));
    titledBorder1 = new TitledBorder(border1, "Definition");
    border2 = BorderFactory.createCompoundBorder(titledBorder1,
            BorderFactory.createEmptyBorder(5,5,5,5));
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
    jPanelHeader.add(
      jLabelName,  new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
    jPanelHeader.add(
      jTextFieldName,  new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
    jPanelHeader.add(
      jLabelOID, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
    jPanelHeader.add(
      jTextFieldOID, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
    jPanelHeader.add(
      jLabelPath, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
    jPanelHeader.add(
      jLabelType,  new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 20, 10), 0, 0));
    jPanelHeader.add(
      jComboBoxPath, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
    // Only the syntax area has vertical weight 1.0 and fills both ways, so extra header height
    // goes to it.
    jPanelHeader.add(
      jScrollPane1, new GridBagConstraints(1, 3, 1, 1, 1.0, 1.0
        ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
    jScrollPane1.getViewport().add(
      jTextAreaType, null);
    this.add(jScrollPane, BorderLayout.CENTER);
    jScrollPane.getViewport().add(jEditorPane, null);

  }

  /**
   * Set a new MIBObject for this panel.
   *
   * @param newObject the new MIBObject
   */
  public void setObject(MIBObject newObject) {
    // Only stores the reference. The name, OID, path and syntax fields keep what the constructor
    // wrote.
    mibObject = newObject;
  }

  /**
   * Get current MIBObject
   *
   * @return the current MIBObject
   */
  public MIBObject getObject() {
    return mibObject;
  }

  /**
   * The repository of the current MIB Object
   *
   * @param newRep the new MIBRepository.
   */
  public void setRepository(MIBRepository newRep) {
    // Only stores the reference. The constructor uses its own repository argument and does not
    // read this field.
    repository = newRep;
  }

  /**
   * Return the current MIBRepository used for the current object.
   *
   * @return the current MIBRepository
   */
  public MIBRepository getRepository() {
    return repository;
  }

  /**
   * Return the reference to the editor pane
   *
   * @return the reference to the editor pane.
   */
  public JEditorPane getEditorPane() {
    return jEditorPane;
  }

  /**
   * Return the reference to the scroll pane
   *
   * @return the reference to the scroll pane.
   */
  public JScrollPane getScrollPane() {
    return jScrollPane;
  }

}
