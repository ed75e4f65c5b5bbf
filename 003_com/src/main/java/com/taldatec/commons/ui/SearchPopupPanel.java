/*
 * Builds a small Swing panel that shows a "Search:" label and a text field in one GridBagLayout
 * row, with the background set to the look-and-feel tooltip colour. The constructor builds both
 * components at once, so the getters hand out ready components and callers read the typed text or
 * attach listeners through getSearchField.
 */
package com.taldatec.commons.ui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class SearchPopupPanel {
    private JPanel searchPanel;
    private JTextField searchField;

    public SearchPopupPanel() {
        // Must run before any getter is used, because both fields stay null until it does.
        $$$setupUI$$$();
    }

    public JPanel getSearchPanel() {
        return searchPanel;
    }

    public JTextField getSearchField() {
        return searchField;
    }

    /**
     * Builds the search panel with its label and text field.
     */
    private void $$$setupUI$$$() {
        searchPanel = new JPanel();
        searchPanel.setLayout(new GridBagLayout());
        searchPanel.setBackground(UIManager.getColor("ToolTip.background"));
        final JLabel label1 = new JLabel();
        label1.setText("Search:");
        GridBagConstraints gbc;
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(5, 5, 5, 5);
        searchPanel.add(label1, gbc);
        searchField = new JTextField();
        searchField.setColumns(12);
        // The fixed preferred size of 138 by 22 pixels replaces the width that 12 columns would
        // give.
        searchField.setPreferredSize(new Dimension(138, 22));
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        // Only the field has weight, so extra width goes to it and the label keeps its natural
        // size.
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 5, 5, 5);
        searchPanel.add(searchField, gbc);
    }

    /**
     * Returns the root component of this panel.
     */
    public JComponent $$$getRootComponent$$$() {
        // Returns the same panel instance as getSearchPanel.
        return searchPanel;
    }
}
