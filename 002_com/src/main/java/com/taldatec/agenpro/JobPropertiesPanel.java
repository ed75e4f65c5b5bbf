/*
 * Panel for editing free-form job properties as key/value rows in a PropertiesEditor, with Add,
 * Edit and Remove buttons under the table. load copies the parallel agenpro.property.key. and
 * agenpro.property.value. arrays from the user configuration into the editor. save writes the
 * editor's map back as the same two arrays. Wizard listeners are kept in a copy-on-write Vector.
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
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class JobPropertiesPanel
    extends JPanel
{

    BorderLayout borderLayout1 = new BorderLayout();
    private PropertiesEditor propertiesEditor;
    private javax.swing.JButton addButton = new JButton();
    private JButton editButton = new JButton();
    JPanel jPanelPropsButtons = new JPanel();
    TitledBorder titledBorderProps;
    FlowLayout flowLayout1 = new FlowLayout();
    /**
     * Null until the first add; each add or remove installs a fresh copy instead of changing the
     * current Vector, so one already handed out stays unchanged.
     */
    private transient Vector wizardListeners;
    private UserConfigFile userConfig;
    private JButton removeButton = new JButton();

    public JobPropertiesPanel(UserConfigFile userConfig) {
        this.userConfig = userConfig;
        // A failure while building the UI is only printed, and construction still completes.
        try {
            initComponents();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void load() {
        Vector keys = userConfig.getArray("agenpro.property.key.");
        Vector values = userConfig.getArray("agenpro.property.value.");
        // Keys and values pair by index, and pairs past the shorter array are dropped.
        // LinkedHashMap keeps config order; a key listed twice keeps its first position but takes
        // the later value.
        int size = Math.min(keys.size(), values.size());
        Map properties = new LinkedHashMap();
        for (int i=0; i<size; i++) {
            properties.put(keys.get(i), values.get(i));
        }
        propertiesEditor.setProperties(properties);
    }

    public void save() {
        Map properties = propertiesEditor.getProperties();
        // keys[i] and values[i] come from the same map entry, which is the pairing load depends on
        // when reading them back.
        Vector keys = new Vector(properties.size());
        Vector values = new Vector(properties.size());
        for (Iterator it = properties.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            keys.add(entry.getKey());
            values.add(entry.getValue());
        }
        userConfig.putArray("agenpro.property.key.", keys);
        userConfig.putArray("agenpro.property.value.", values);
    }


    public synchronized void removeWizardListener(WizardListener l) {
        // Removing an absent or never-added listener changes nothing.
        if (wizardListeners != null && wizardListeners.contains(l)) {
            Vector v = (Vector) wizardListeners.clone();
            v.removeElement(l);
            wizardListeners = v;
        }
    }

    public synchronized void addWizardListener(WizardListener l) {
        // A listener already present is not added again, and the copy is installed only when
        // something was added.
        Vector v = wizardListeners == null ? new Vector(2) : (Vector) wizardListeners.clone();
        if (!v.contains(l)) {
            v.addElement(l);
            wizardListeners = v;
        }
    }

    private void initComponents() throws Exception {
        this.setLayout(borderLayout1);
        propertiesEditor = new PropertiesEditor(true);
        titledBorderProps = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(148, 145, 140)), "Job Properties");
        jPanelPropsButtons.setLayout(flowLayout1);
        propertiesEditor.setBorder(titledBorderProps);
        // The button row goes inside the editor's south region, under its titled border, not into
        // this panel.
        propertiesEditor.add(jPanelPropsButtons, BorderLayout.SOUTH);
        addButton.setIcon(AgenProFrame.imageNew16);
        addButton.setText("Add New");
        addButton.setToolTipText("Add a new job property");
        addButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonPropsNew_actionPerformed(e);
            }
        });
        editButton.setIcon(AgenProFrame.imageEdit16);
        editButton.setText("Edit...");
        editButton.setToolTipText("Edit the selected job property");
        editButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonPropsEdit_actionPerformed(e);
            }
        });
        removeButton.setIcon(AgenProFrame.imageDelete16);
        removeButton.setText("Remove");
        removeButton.setToolTipText("Remove the selected job property");
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonPropsRemove_actionPerformed(e);
            }
        });
        jPanelPropsButtons.add(addButton, null);
        jPanelPropsButtons.add(editButton, null);
        jPanelPropsButtons.add(removeButton, null);
        this.add(propertiesEditor, BorderLayout.CENTER);
    }

    void jButtonPropsNew_actionPerformed(ActionEvent e) {
        // Adds a row with empty key and value, to be filled in the table or through Edit.
        propertiesEditor.addProperty("", "");
    }

    void jButtonPropsRemove_actionPerformed(ActionEvent e) {
        propertiesEditor.removeSelectedRows();
    }

    void jButtonPropsEdit_actionPerformed(ActionEvent e) {
        String key = propertiesEditor.getSelectedPropertyKey();
        String value = propertiesEditor.getSelectedPropertyValue();
        PropertyEditor editor = new PropertyEditor();
        editor.getPropertyName().setText(key);
        editor.getPropertyValue().setText(value);
        // Sizes the value field for multi-line values: 10 rows by 40 columns.
        editor.getPropertyValue().setRows(10);
        editor.getPropertyValue().setColumns(40);
        int result = JOptionPane.showConfirmDialog(this,
                                                   editor.getPropertyEditorPanel(),
                                                   "Edit Property",
                                                   JOptionPane.OK_CANCEL_OPTION,
                                                   JOptionPane.PLAIN_MESSAGE,
                                                   null);
        // Only OK writes both key and value back to the selected row; Cancel and a closed dialog
        // (CLOSED_OPTION, handled by default) leave it unchanged.
        switch (result) {
            case JOptionPane.OK_OPTION:
                propertiesEditor.setSelectedPropertyKey(editor.
                                                        getPropertyName().
                                                        getText());
                propertiesEditor.setSelectedPropertyValue(editor.
                                                          getPropertyValue().
                                                          getText());
                break;
            case JOptionPane.CANCEL_OPTION:
            default:
                break;
        }
    }

}
