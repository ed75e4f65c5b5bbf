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

/**
 * The <code>SearchPopupPanel</code> is a panel with a text field that allows
 * the user to enter a search term.
 */
public class SearchPopupPanel {
  private JPanel searchPanel;
  private JTextField searchField;

  /**
   * Creates a new SearchPopupPanel object.
   */
  public SearchPopupPanel() {
    $$$setupUI$$$();
  }

  public JPanel getSearchPanel() {
    return searchPanel;
  }

  public JTextField getSearchField() {
    return searchField;
  }

  /**
   * Creates and lays out the UI components.
   *
   * @noinspection ALL
   */
  private void $$$setupUI$$$() {
    searchPanel = new JPanel();
    searchPanel.setLayout(new GridBagLayout());
    // Tooltip background colour, so the popup looks like a hint.
    searchPanel.setBackground(UIManager.getColor("ToolTip.background"));
    JLabel label1 = new JLabel();
    label1.setText("Search:");
    GridBagConstraints gbc;
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(5, 5, 5, 5);
    searchPanel.add(label1, gbc);
    searchField = new JTextField();
    // The fixed preferred size takes precedence over the column count when the layout sizes the
    // field.
    searchField.setColumns(12);
    searchField.setPreferredSize(new Dimension(138, 22));
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.weightx = 1.0;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(5, 5, 5, 5);
    searchPanel.add(searchField, gbc);
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    return searchPanel;
  }
}
