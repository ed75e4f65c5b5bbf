/*
 * Builds a two-row Swing form for editing a name and value pair. The first row holds a label and a
 * single-line text field, and the second holds a label and a word-wrapping text area inside a
 * scroll pane. The constructor lays out all components once through $$$setupUI$$$. Callers then
 * read the editors through the getters and embed the panel returned by either
 * getPropertyEditorPanel or $$$getRootComponent$$$, which are the same panel. They may also
 * replace the default label texts.
 */
package com.taldatec.commons.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class PropertyEditor {
    private JTextField propertyName;
    private JTextArea propertyValue;
    private JPanel propertyEditorPanel;
    private JLabel propertyNameLabel;
    private JLabel propertyValueLabel;

    public PropertyEditor() {
        $$$setupUI$$$();
    }

    /**
     * Creates the two labels before the layout code sets their default text and adds them to the
     * panel; the layout code depends on this running first, since the labels are still null until
     * now.
     */
    private void createUIComponents() {
        propertyNameLabel = new JLabel();
        propertyValueLabel = new JLabel();
    }

    public JTextArea getPropertyValue() {
        return propertyValue;
    }

    public JTextField getPropertyName() {
        return propertyName;
    }

    public JPanel getPropertyEditorPanel() {
        return propertyEditorPanel;
    }

    /**
     * Only usable after construction, because the label is created in the constructor; it replaces
     * the default "Property Name:" text.
     */
    public void setPropertyNameLabel(String label) {
        propertyNameLabel.setText(label);
    }

    public void setPropertyValueLabel(String label) {
        propertyValueLabel.setText(label);
    }


    /**
     * Column 0 holds the labels and column 1 holds the editors, and every cell has a 5-pixel
     * inset. The name field has weightx 1.0, so column 1 takes any extra width. The scroll pane
     * has weighty 1.0 and fills both ways, so row 1 takes any extra height.
     */
    private void $$$setupUI$$$() {
        createUIComponents();
        propertyEditorPanel = new JPanel();
        propertyEditorPanel.setLayout(new GridBagLayout());
        propertyNameLabel.setText("Property Name:");
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(5, 5, 5, 5);
        propertyEditorPanel.add(propertyNameLabel, gbc);
        propertyValueLabel.setText("Property Value:");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        // NORTHWEST keeps the value label at the top of its row when the text area grows taller
        // than the label.
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(5, 5, 5, 5);
        propertyEditorPanel.add(propertyValueLabel, gbc);
        propertyName = new JTextField();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 5, 5, 5);
        propertyEditorPanel.add(propertyName, gbc);
        JScrollPane scrollPane1 = new JScrollPane();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(5, 5, 5, 5);
        propertyEditorPanel.add(scrollPane1, gbc);
        propertyValue = new JTextArea();
        // Wrapping at word boundaries lets long values grow downward instead of needing a
        // horizontal scroll bar.
        propertyValue.setLineWrap(true);
        propertyValue.setWrapStyleWord(true);
        scrollPane1.setViewportView(propertyValue);
    }

    public JComponent $$$getRootComponent$$$() {
        return propertyEditorPanel;
    }
}
