/*
 * Builds a two-row form for editing one property: a name field and a wrapping value area, laid out
 * in a grid. Callers embed the panel from getPropertyEditorPanel and read or fill the fields
 * through the other getters.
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

  /**
   * Builds every component here, so each getter returns a populated field from construction
   * onward.
   */
  public PropertyEditor() {
    $$$setupUI$$$();
  }

  private void createUIComponents() {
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
   * Creates and lays out the UI components.
   *
   * @noinspection ALL
   */
  private void $$$setupUI$$$() {
    propertyEditorPanel = new JPanel();
    propertyEditorPanel.setLayout(new GridBagLayout());
    JLabel label1 = new JLabel();
    label1.setText("Property Name:");
    GridBagConstraints gbc;
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(5, 5, 5, 5);
    propertyEditorPanel.add(label1, gbc);
    final JLabel label2 = new JLabel();
    label2.setText("Property Value:");
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 1;
    // Anchored to the top-left so the label stays beside the first line of the taller value area.
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(5, 5, 5, 5);
    propertyEditorPanel.add(label2, gbc);
    propertyName = new JTextField();
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 0;
    // Gives column 1 all spare width, so the name field grows when the panel widens.
    gbc.weightx = 1.0;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(5, 5, 5, 5);
    propertyEditorPanel.add(propertyName, gbc);
    final JScrollPane scrollPane1 = new JScrollPane();
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 1;
    // Gives row 1 all spare height, so the value area absorbs vertical resizing.
    gbc.weighty = 1.0;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = new Insets(5, 5, 5, 5);
    propertyEditorPanel.add(scrollPane1, gbc);
    propertyValue = new JTextArea();
    // Wraps at word boundaries, so long values scroll only vertically.
    propertyValue.setLineWrap(true);
    propertyValue.setWrapStyleWord(true);
    // The text area is shown through the scroll pane rather than added to the panel directly.
    scrollPane1.setViewportView(propertyValue);
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    // Returns the same panel as getPropertyEditorPanel.
    return propertyEditorPanel;
  }
}
