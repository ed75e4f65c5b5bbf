/*
 * Swing panel that lets the user edit free-form job properties as a key/value table. It keeps them
 * in the UserConfigFile as two parallel arrays, agenpro.property.key. and agenpro.property.value.,
 * matched by index. load fills the PropertiesEditor from the configuration and save writes the
 * table back. Between those calls, the Add, Edit and Remove buttons act on the editor's rows.
 * Wizard listeners are kept in a copy-on-write Vector guarded by the panel's monitor.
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
    private BorderLayout layout = new BorderLayout();
    private PropertiesEditor propertiesEditor;
    private JButton addButton = new JButton();
    private JButton editButton = new JButton();
    private JButton removeButton = new JButton();
    private JPanel buttonPanel = new JPanel();
    private TitledBorder titledBorder;
    private FlowLayout buttonLayout = new FlowLayout();
    /**
     * Replaced by the add and remove methods rather than changed in place; null until the first
     * listener is added, and transient so serialization leaves it out.
     */
    private transient Vector wizardListeners;
    private UserConfigFile config;

    public JobPropertiesPanel(UserConfigFile config)
    {
        this.config = config;
        // If any setup step throws, the stack trace is printed and the panel keeps whatever was
        // built up to that point.
        try {
            setLayout(layout);
            propertiesEditor = new PropertiesEditor(true);
            titledBorder = new TitledBorder(new
                    EtchedBorder(EtchedBorder.RAISED, this.getBackground(),
                    new Color(148, 145, 140)), "Job Properties");
            buttonPanel.setLayout(buttonLayout);
            propertiesEditor.setBorder(titledBorder);
            // The button row is added to the editor itself rather than to this panel.
            propertiesEditor.add(buttonPanel, BorderLayout.SOUTH);
            addButton.setIcon(AgenProFrame.imageNew16);
            addButton.setText("Add New");
            addButton.setToolTipText("Add a new job property");
            addButton.addActionListener(new ActionListener()
            {
                public final void actionPerformed(ActionEvent e)
                {
                    JobPropertiesPanel.this.addNewProperty();
                }
            });
            editButton.setIcon(AgenProFrame.imageEdit16);
            editButton.setText("Edit...");
            editButton.setToolTipText("Edit the selected job property");
            editButton.addActionListener(new ActionListener()
            {
                public final void actionPerformed(ActionEvent e)
                {
                    JobPropertiesPanel.this.editProperty();
                }
            });
            removeButton.setIcon(AgenProFrame.imageDelete16);
            removeButton.setText("Remove");
            removeButton.setToolTipText("Remove the selected job property");
            removeButton.addActionListener(new ActionListener()
            {
                public final void actionPerformed(ActionEvent e)
                {
                    JobPropertiesPanel.this.removeSelectedProperties();
                }
            });
            buttonPanel.add(addButton,null);
            buttonPanel.add(editButton,null);
            buttonPanel.add(removeButton,null);
            this.add(propertiesEditor, BorderLayout.CENTER);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pairs keys and values by index up to the shorter array, so 3 keys and 2 values give 2
     * properties; with a repeated key the later value wins while the first position is kept.
     */
    public void load()
    {
        Vector<String> keys = config.getArray("agenpro.property.key.");
        Vector<String> values = config.getArray("agenpro.property.value.");
        int count = Math.min(keys.size(), values.size());
        Map<String, String> mp = new LinkedHashMap<>();
        for (int i=0; i<count; i++) {
            mp.put(keys.get(i), values.get(i));
        }
        propertiesEditor.setProperties(mp);
    }

    /**
     * Writes keys and values in the same entry order, so on load each index pairs a key with its
     * own value again.
     */
    public void save()
    {
        Map<String, String> properties = propertiesEditor.getProperties();
        Vector<String> keys = new Vector<>(properties.size());
        Vector<String> values = new Vector<>(properties.size());
        for (Map.Entry<String, String> e : properties.entrySet()) {
            keys.add(e.getKey());
            values.add(e.getValue());
        }
        config.putArray("agenpro.property.key.", keys);
        config.putArray("agenpro.property.value.", values);
    }

    /**
     * Removes by cloning and swapping the Vector, so a caller already holding the old Vector sees
     * it unchanged; removing a listener that is absent, or from a list never created, does
     * nothing.
     */
    public synchronized void removeWizardListener(WizardListener l)
    {
        Vector tmp;
        if (wizardListeners != null && wizardListeners.contains(l)) {
            tmp = (Vector) wizardListeners.clone();
            tmp.removeElement(l);
            wizardListeners = tmp;
        }
    }

    /**
     * Copies the list before adding and publishes the copy only when the listener was not already
     * present, so duplicate adds are ignored.
     */
    public synchronized void addWizardListener(WizardListener l)
    {
        Vector localVector;
        if (wizardListeners == null) {
            localVector = new Vector(2);
        }
        else {
            localVector = (Vector) wizardListeners.clone();
        }
        if (!localVector.contains(l)) {
            localVector.addElement(l);
            wizardListeners = localVector;
        }
    }

    final void addNewProperty()
    {
        // Adds an empty row for the user to fill in within the table.
        propertiesEditor.addProperty("","");
    }

    final void removeSelectedProperties()
    {
        propertiesEditor.removeSelectedRows();
    }

    /**
     * Prefills a dialog with the selected key and value, using a 10-row text area so multi-line
     * values fit; only OK writes both back to the selected row, while Cancel or closing the dialog
     * changes nothing.
     */
    final void editProperty()
    {
        String propertyName = propertiesEditor.getSelectedPropertyKey();
        String propertyValue = propertiesEditor.getSelectedPropertyValue();
        PropertyEditor editor = new PropertyEditor();
        editor.getPropertyName().setText(propertyName);
        editor.getPropertyValue().setText(propertyValue);
        editor.getPropertyValue().setRows(10);
        editor.getPropertyValue().setColumns(40);
        int res = JOptionPane.showConfirmDialog(this,
                editor.getPropertyEditorPanel(),
                "Edit Property",
                JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE,
                null);

        switch(res) {
            case JOptionPane.OK_OPTION:
                propertiesEditor.setSelectedPropertyKey(editor.getPropertyName().getText());
                propertiesEditor.setSelectedPropertyValue(editor.getPropertyValue().getText());
                break;
            default:
        }
    }

}
