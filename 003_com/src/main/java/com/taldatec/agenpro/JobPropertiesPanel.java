/*
 * Lets the user keep an ordered list of job key/value properties in a table, backed by indexed key
 * and value arrays in the user config file. The constructor builds the table, a row of Add, Edit
 * and Remove buttons, and a selection listener. load() fills the table from the config and save()
 * writes the table back, so load should run before the user edits and save after. Add and Edit
 * both open a modal dialog that writes its result into the selected row, and Edit and Remove are
 * enabled only while a row is selected. Wizard listeners are kept in a copy-on-write vector.
 */
package com.taldatec.agenpro;

import com.taldatec.common.PropertiesEditor;
import com.taldatec.common.WizardListener;
import com.taldatec.commons.ui.PropertyEditor;
import com.taldatec.util.UserConfigFile;
import com.klg.jclass.table.JCSelectEvent;
import com.klg.jclass.table.JCSelectListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class JobPropertiesPanel extends JPanel {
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
   * The only store this panel uses: load reads it and save writes it.
   */
  private final UserConfigFile config;

  /**
   * Errors from jbInit are printed, not thrown, so construction still returns a panel even if the
   * layout was only partly built.
   */
  public JobPropertiesPanel(UserConfigFile config) {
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
    propertiesEditor = new PropertiesEditor(true);
    border = new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED,
        this.getBackground(), new Color(148, 145, 140)), "Job Properties");
    buttonPanel.setLayout(buttonLayout);
    propertiesEditor.setBorder(border);
    // The button row goes into the editor's own south area, so it sits inside the titled border.
    propertiesEditor.add(buttonPanel, BorderLayout.SOUTH);
    addButton.setIcon(AgenProFrame.imageNew16);
    addButton.setText("Add New");
    addButton.setToolTipText("Add a new job property");
    addButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        addNew(e);
      }

    });
    editButton.setIcon(AgenProFrame.imageEdit16);
    editButton.setText("Edit...");
    editButton.setToolTipText("Edit the selected job property");
    editButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        // This check means a click with no row selected opens no dialog.
        if (propertiesEditor.isPropertySelected()) {
          editProperty();
        }
      }

    });
    removeButton.setIcon(AgenProFrame.imageDelete16);
    removeButton.setText("Remove");
    removeButton.setToolTipText("Remove the selected job property");
    removeButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        removeSelected();
      }

    });
    buttonPanel.add(addButton, null);
    buttonPanel.add(editButton, null);
    buttonPanel.add(removeButton, null);
    this.add(propertiesEditor, BorderLayout.CENTER);
    propertiesEditor.addSelectionListener(new JCSelectListener() {

      public void beforeSelect(JCSelectEvent jcHeaderSelectEvent) {
      }

      public void select(JCSelectEvent jcHeaderSelectEvent) {
      }

      // Button states are recomputed after each selection change.
      public void afterSelect(JCSelectEvent jcHeaderSelectEvent) {
        updateButtonStates();
      }

    });
    // Sets the starting enabled state, because no selection event has fired yet.
    updateButtonStates();
  }

  public void load() {
    Vector keys = config.getArray("agenpro.property.key.");
    Vector values = config.getArray("agenpro.property.value.");
    // Keys and values are paired by index, and extra entries in the longer array are dropped: 3
    // keys and 2 values load 2 properties.
    int count = Math.min(keys.size(), values.size());
    // A LinkedHashMap keeps the config order in the table. A repeated key keeps its first position
    // but takes the later value.
    Map map = new LinkedHashMap();
    for (int i=0; i<count; i++) {
      map.put((String)keys.get(i), (String)values.get(i));
    }
    propertiesEditor.setProperties(map);
  }

  public void save() {
    Map properties = propertiesEditor.getProperties();
    // Both vectors are filled in the same pass, so element i of keys pairs with element i of
    // values, which is the pairing load expects.
    Vector keys = new Vector(properties.size());
    Vector values = new Vector(properties.size());
    for (Iterator it = properties.entrySet().iterator(); it.hasNext();) {
      Map.Entry e = (Map.Entry) it.next();
      keys.add(e.getKey());
      values.add(e.getValue());
    }
    config.putArray("agenpro.property.key.", keys);
    config.putArray("agenpro.property.value.", values);
  }

  public synchronized void removeWizardListener(WizardListener l) {
    // Copy-on-write: the vector is cloned, changed and swapped in, so code holding the old vector
    // sees it unchanged. Removing a listener that is not registered does nothing.
    if ( (wizardListeners != null) && wizardListeners.contains(l)) {
      Vector v = (Vector)wizardListeners.clone();
      v.removeElement(l);
      wizardListeners = v;
    }
  }

  public synchronized void addWizardListener(WizardListener l) {
    Vector v = wizardListeners == null ? new Vector(2) :
        (Vector)wizardListeners.clone();
    // A listener that is already present is not added twice, and the field is replaced only when a
    // listener was added.
    if (!v.contains(l)) {
      v.addElement(l);
      wizardListeners = v;
    }
  }

  private void updateButtonStates() {
    editButton.setEnabled(propertiesEditor.isPropertySelected());
    removeButton.setEnabled(propertiesEditor.isPropertySelected());
  }

  /**
   * Appends an empty row, then opens the edit dialog on the selected row. If the dialog is
   * cancelled, the empty row stays.
   */
  final void addNew(ActionEvent e) {
    propertiesEditor.addProperty("", "");
    editProperty();
    updateButtonStates();
  }

  final void removeSelected() {
    propertiesEditor.removeSelectedRows();
    updateButtonStates();
  }

  final void editProperty() {
    String name = propertiesEditor.getSelectedPropertyKey();
    String value = propertiesEditor.getSelectedPropertyValue();
    PropertyEditor editor = new PropertyEditor();
    editor.getPropertyName().setText(name);
    editor.getPropertyValue().setText(value);
    // A value field of 10 rows and 40 columns leaves room for long or multi-line values.
    editor.getPropertyValue().setRows(10);
    editor.getPropertyValue().setColumns(40);
    int result = JOptionPane.showConfirmDialog(this,
                                               editor.getPropertyEditorPanel(),
        "Edit Property",
        JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
    // OK copies both fields into the selected row. Cancel, or any other result such as closing the
    // dialog, changes nothing.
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
    // Recomputes the button states once the dialog has closed.
    updateButtonStates();
  }

}
