/*
 * Lets the user keep mappings from existing code IDs to refactored code IDs in a two-column table
 * stored in the user config file. load() passes the raw entries under the map prefix through
 * Job.userCodeMappings and shows the result. save() clears that prefix and rewrites every table
 * row as a numbered key=value entry. Add and Edit open a modal dialog that writes into the
 * selected row, and Remove deletes the selected rows. Wizard listeners are held in a copy-on-write
 * vector.
 */
package com.taldatec.agenpro;

import com.taldatec.common.PropertiesEditor;
import com.taldatec.common.WizardListener;
import com.taldatec.commons.ui.PropertyEditor;
import com.taldatec.util.UserConfigFile;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class MappingPropertiesPanel extends JPanel {
  private BorderLayout layout = new BorderLayout();

  private PropertiesEditor propertiesEditor;
  private JButton addButton = new JButton();
  private JButton editButton = new JButton();
  private JButton removeButton = new JButton();
  private JPanel buttonPanel = new JPanel();
  private TitledBorder border;
  private FlowLayout buttonLayout = new FlowLayout();
  //multicast event support
  private transient Vector wizardListeners;
  /**
   * The config that load reads from and save rewrites.
   */
  private UserConfigFile config;

  /**
   * Errors from jbInit are printed, not thrown, so the panel may be only partly built.
   */
  public MappingPropertiesPanel(UserConfigFile config) {
    this.config = config;
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.setLayout(layout);
    // The two strings are the column headers for the key and value columns.
    propertiesEditor = new PropertiesEditor(true,"Existing Code ID", "Refactored Code ID");
    border = new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED,
        this.getBackground(), new Color(148, 145, 140)), "User Code ID Mappings");
    buttonPanel.setLayout(buttonLayout);
    propertiesEditor.setBorder(border);
    // The button row goes into the editor's south area, inside the titled border.
    propertiesEditor.add(buttonPanel, BorderLayout.SOUTH);
    addButton.setIcon(AgenProFrame.imageNew16);
    addButton.setText("Add New");
    addButton.setToolTipText("Add a new mapping");
    addButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        addNew(e);
      }

    });
    editButton.setIcon(AgenProFrame.imageEdit16);
    editButton.setText("Edit...");
    editButton.setToolTipText("Edit the selected mapping");
    editButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        editMapping();
      }

    });
    removeButton.setIcon(AgenProFrame.imageDelete16);
    removeButton.setText("Remove");
    removeButton.setToolTipText("Remove the selected mapping");
    removeButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        removeSelected();
      }

    });
    buttonPanel.add(addButton, null);
    buttonPanel.add(editButton, null);
    buttonPanel.add(removeButton, null);
    this.add(propertiesEditor, BorderLayout.CENTER);
  }

  public void load() {
    // Job.userCodeMappings turns the raw entries under the prefix into the key-to-value map the
    // table shows.
    Map m = Job.userCodeMappings(config.getRawMap("agenpro.map.code."), false);
    propertiesEditor.setProperties(m);
  }

  public void save() {
    Map properties = propertiesEditor.getProperties();
    // Clearing the prefix first keeps stale entries from a longer earlier list from surviving:
    // with 3 mappings saved before and 2 now, index 2 would otherwise remain.
    config.removeAll("agenpro.map.code.");
    int index = 0;
    for (Iterator it = properties.entrySet().iterator(); it.hasNext();) {
      Map.Entry e = (Map.Entry) it.next();
      // Indices start at 0 and follow table order, and each entry is stored as existing=new, so
      // mapping A to B becomes "A=B" under agenpro.map.code.0.
      config.put("agenpro.map.code."+(index++), (String)e.getKey()+"="+(String)e.getValue());
    }
  }

  public synchronized void removeWizardListener(WizardListener l) {
    // Copy-on-write: the old vector is left untouched for any code still holding it. Removing an
    // unregistered listener does nothing.
    if ((wizardListeners != null) && wizardListeners.contains(l)) {
      Vector v = (Vector) wizardListeners.clone();
      v.removeElement(l);
      wizardListeners = v;
    }
  }

  public synchronized void addWizardListener(WizardListener l) {
    Vector v = wizardListeners == null ? new Vector(2)
        : (Vector) wizardListeners.clone();
    // Duplicates are ignored, and the field is replaced only when a listener was added.
    if (!v.contains(l)) {
      v.addElement(l);
      wizardListeners = v;
    }
  }

  /**
   * Appends an empty mapping row, then opens the edit dialog on the selected row. If the dialog is
   * cancelled, the empty row stays.
   */
  final void addNew(ActionEvent e) {
    propertiesEditor.addProperty("", "");
    editMapping();
  }

  final void removeSelected() {
    propertiesEditor.removeSelectedRows();
  }

  final void editMapping() {
    // The Edit button is off while the modal dialog is open and is turned back on at the end,
    // whatever the outcome.
    editButton.setEnabled(false);
    String name = propertiesEditor.getSelectedPropertyKey();
    String value = propertiesEditor.getSelectedPropertyValue();
    PropertyEditor editor = new PropertyEditor();
    editor.getPropertyName().setText(name);
    editor.getPropertyValue().setText(value);
    // A single-row value field, since a code ID is one line.
    editor.getPropertyValue().setRows(1);
    editor.getPropertyValue().setColumns(40);
    editor.setPropertyNameLabel("Existing Code ID:");
    editor.setPropertyValueLabel("New Code ID:");
    int result = JOptionPane.showConfirmDialog(this,
                                               editor.getPropertyEditorPanel(),
        "Edit Mapping",
        JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
    // OK writes both fields into the selected row. Cancel or closing the dialog changes nothing.
    switch (result) {
      case JOptionPane.OK_OPTION: {
        propertiesEditor.setSelectedPropertyKey(editor.getPropertyName().
                                                getText());
        propertiesEditor.setSelectedPropertyValue(editor.getPropertyValue()
            .getText());
        break;
      }
      case JOptionPane.CANCEL_OPTION: {
        break;
      }
    }
    editButton.setEnabled(true);
  }

}
