/*
 * Swing panel for editing user code ID mappings, each pairing an existing code ID with its
 * refactored ID. The configuration keeps them as numbered agenpro.map.code.N entries whose value
 * is existing=refactored. load parses these through Job.userCodeMappings without reversing, and
 * save rewrites them from the table. Job.getJobs reads the same entries reversed, keyed by the
 * refactored ID. Add, Edit and Remove act on the PropertiesEditor rows, and wizard listeners are
 * held in a copy-on-write Vector.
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
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class MappingPropertiesPanel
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
     * Swapped for a fresh copy by the add and remove methods; null until the first listener is
     * added.
     */
    private transient Vector wizardListeners;
    private UserConfigFile config;

    public MappingPropertiesPanel(UserConfigFile config)
    {
        this.config = config;
        // If any setup step throws, the stack trace is printed and the panel keeps what was built
        // so far.
        try {
            setLayout(layout);
            // The first column is the key, the existing code ID; the second is the value, the
            // refactored code ID.
            propertiesEditor = new PropertiesEditor(true,"Existing Code ID", "Refactored Code ID");
            titledBorder = new TitledBorder(new
                    EtchedBorder(EtchedBorder.RAISED, this.getBackground(),
                    new Color(148, 145, 140)), "User Code ID Mappings");
            buttonPanel.setLayout(buttonLayout);
            propertiesEditor.setBorder(titledBorder);
            propertiesEditor.add(buttonPanel, BorderLayout.SOUTH);
            addButton.setIcon(AgenProFrame.imageNew16);
            addButton.setText("Add New");
            addButton.setToolTipText("Add a new mapping");
            addButton.addActionListener(new ActionListener()
            {
                public final void actionPerformed(ActionEvent e)
                {
                    MappingPropertiesPanel.this.addNewMapping();
                }
            });
            editButton.setIcon(AgenProFrame.imageEdit16);
            editButton.setText("Edit...");
            editButton.setToolTipText("Edit the selected mapping");
            editButton.addActionListener(new ActionListener()
            {
                public final void actionPerformed(ActionEvent e)
                {
                    MappingPropertiesPanel.this.editMapping();
                }
            });
            removeButton.setIcon(AgenProFrame.imageDelete16);
            removeButton.setText("Remove");
            removeButton.setToolTipText("Remove the selected mapping");
            removeButton.addActionListener(new ActionListener()
            {
                public final void actionPerformed(ActionEvent e)
                {
                    MappingPropertiesPanel.this.removeSelectedMappings();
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

    public void load()
    {
        // An entry with no '=' or with an empty refactored ID is dropped on load.
        Map<String, String> mapProperties = config.getRawMap("agenpro.map.code.");
        Map<String, String> mp = Job.userCodeMappings(mapProperties, false);
        propertiesEditor.setProperties(mp);
    }

    /**
     * Clears every agenpro.map.code. entry first and renumbers from 0, so removed rows leave no
     * stale entries. Rows A -> B and C -> D become agenpro.map.code.0 = A=B and agenpro.map.code.1
     * = C=D. An ID containing '=' does not read back the same, because load splits at each '='.
     */
    public void save()
    {
        Map<String, String> properties = propertiesEditor.getProperties();
        config.removeAll("agenpro.map.code.");
        int i=0;
        for (Map.Entry<String, String> e : properties.entrySet()) {
            config.put("agenpro.map.code."+(i++), e.getKey()+"="+e.getValue());
        }
    }

    /**
     * Clones and swaps the Vector, so holders of the old one see no change; an absent listener is
     * ignored.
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
     * Publishes the copy only when the listener is new, so duplicates are ignored.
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
            localVector.add(l);
            wizardListeners = localVector;
        }
    }

    final void addNewMapping()
    {
        propertiesEditor.addProperty("","");
    }

    final void removeSelectedMappings()
    {
        propertiesEditor.removeSelectedRows();
    }

    /**
     * Opens a dialog whose labels name the two IDs, with a single-row value field, prefilled from
     * the selected row; only OK writes the edited IDs back.
     */
    final void editMapping()
    {
        String propertyName = propertiesEditor.getSelectedPropertyKey();
        String propertyValue = propertiesEditor.getSelectedPropertyValue();
        PropertyEditor editor = new PropertyEditor();
        editor.getPropertyName().setText(propertyName);
        editor.getPropertyValue().setText(propertyValue);
        editor.getPropertyValue().setRows(1);
        editor.getPropertyValue().setColumns(40);
        editor.setPropertyNameLabel("Existing Code ID:");
        editor.setPropertyValueLabel("New Code ID:");
        int res = JOptionPane.showConfirmDialog(this,
                editor.getPropertyEditorPanel(),
                "Edit Mapping",
                JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE,
                null);
        if (res == JOptionPane.OK_OPTION) {
            propertiesEditor.setSelectedPropertyKey(editor.getPropertyName().getText());
            propertiesEditor.setSelectedPropertyValue(editor.getPropertyValue().getText());
        }
    }

}
