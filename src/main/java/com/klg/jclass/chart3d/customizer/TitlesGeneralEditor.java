/*
 * Edits the selected title's visibility, text, and horizontal and vertical alignment. getEditor
 * builds the controls once, and refreshEditor fills them from the title while the refreshing flag
 * is set. Control events go through handleChange to the component the parent TitlesEditor reports
 * as selected. Text and alignments are read and written only when that title is a JLabel;
 * visibility applies to any JComponent. finalizeEditor removes the listeners and drops the
 * controls so they are rebuilt on the next getEditor.
 */
package com.klg.jclass.chart3d.customizer;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TitlesGeneralEditor extends Chart3dPropertyEditor implements ActionListener, FocusListener {
    
    private static final String nameKey = "General";
    /**
     * True only while refreshEditor fills the controls, so the events this causes, such as combo
     * box selection changes, do not write values back to the title.
     */
    private boolean  refreshing = false;
    private Container  content;
    private JCheckBox  isVisibleCheckBox;
    private JTextField  textField;
    private AlignmentComboBox  horizontalAlignmentComboBox;
    private AlignmentComboBox  verticalAlignmentComboBox;
    
    public TitlesGeneralEditor() {
        super("General");
    }
    
    public Component getEditor() {
        if (this.content == null) {
            String text = this.getLocalizedString("Visible");
            this.isVisibleCheckBox = this.createCheckBox(text, (ActionListener)this);
            String textText = this.getLocalizedString("Text");
            JLabel label = new JLabel(textText);
            this.textField = this.createTextField(10, (ActionListener)this, (FocusListener)this);
            String horizontalText = this.getLocalizedString("Horizontal");
            JLabel label2 = new JLabel(horizontalText);
            this.horizontalAlignmentComboBox = new AlignmentComboBox(0, (ActionListener)this);
            String verticalText = this.getLocalizedString("Vertical");
            JLabel label3 = new JLabel(verticalText);
            this.verticalAlignmentComboBox = new AlignmentComboBox(1, (ActionListener)this);
            // Both columns use the same five-row grid, so each label lines up with its control row
            // by row; the fifth row stays empty.
            JPanel panel2 = new JPanel(new GridLayout(5, 0, 5, 5));
            panel2.add((Component)this.isVisibleCheckBox);
            panel2.add(label);
            panel2.add(label2);
            panel2.add(label3);
            JPanel panel3 = new JPanel(new GridLayout(5, 0, 5, 5));
            // Blank spacer opposite the check box, so the text field lands in the same row as the
            // "Text" label.
            panel3.add(new JPanel());
            panel3.add((Component)this.textField);
            panel3.add((Component)this.horizontalAlignmentComboBox);
            panel3.add((Component)this.verticalAlignmentComboBox);
            JPanel panel4 = this.createBorderPanel();
            panel4.setBorder(null);
            // Labels go in the West column; the column of controls takes the remaining width.
            panel4.add((Component)panel2, "West");
            panel4.add((Component)panel3);
            JPanel panel5 = this.createPreferredSizePanel();
            panel5.add((Component)panel4);
            (this.content = Box.createVerticalBox()).add((Component)panel5);
        }
        return this.content;
    }
    
    public void finalizeEditor() {
        if (this.content != null) {
            this.isVisibleCheckBox.removeActionListener((ActionListener)this);
            this.isVisibleCheckBox = null;
            this.textField.removeActionListener((ActionListener)this);
            this.textField.removeFocusListener((FocusListener)this);
            this.textField = null;
            this.horizontalAlignmentComboBox.removeActionListener((ActionListener)this);
            this.horizontalAlignmentComboBox = null;
            this.verticalAlignmentComboBox.removeActionListener((ActionListener)this);
            this.verticalAlignmentComboBox = null;
            this.content = null;
        }
    }
    
    /**
     * The parent must be a TitlesEditor, or the cast throws ClassCastException.
     */
    public void refreshEditor() {
        if (this.content != null) {
            this.refreshing = true;
            JComponent titleComponent = ((TitlesEditor)this.getParent()).getSelectedTitleComponent();
            this.content.setEnabled(true);
            this.isVisibleCheckBox.setSelected(titleComponent.isVisible());
            // For a title that is not a JLabel, only the check box is updated, and the other
            // controls keep their earlier values.
            if (titleComponent instanceof JLabel) {
                JLabel label = (JLabel)titleComponent;
                this.textField.setText(label.getText());
                this.horizontalAlignmentComboBox.setSelectedAlignment(label.getHorizontalAlignment());
                this.verticalAlignmentComboBox.setSelectedAlignment(label.getVerticalAlignment());
            }
            this.refreshing = false;
        }
    }
    
    public void actionPerformed(ActionEvent e) {
        this.handleChange(e.getSource());
    }
    
    /**
     * Focus arriving on the text field also applies its text, which after a refresh equals the
     * label's text.
     */
    public void focusGained(FocusEvent e) {
        this.handleChange(e.getSource());
    }
    
    public void focusLost(FocusEvent e) {
        // Only a permanent focus loss commits the text field; temporary losses, such as window
        // deactivation, are ignored.
        if (!e.isTemporary()) {
            this.handleChange(e.getSource());
        }
    }
    
    /**
     * The check box is tested first, so visibility works for any title component. The other three
     * controls reach the title only through the JLabel branch.
     */
    private void handleChange(final Object source) {
        if (this.refreshing) {
            return;
        }
        if (this.content != null) {
            JComponent titleComponent = ((TitlesEditor)this.getParent()).getSelectedTitleComponent();
            if (source == this.isVisibleCheckBox) {
                titleComponent.setVisible(this.isVisibleCheckBox.isSelected());
            }
            else if (titleComponent instanceof JLabel) {
                JLabel label = (JLabel)titleComponent;
                if (source == this.textField) {
                    label.setText(this.textField.getText());
                }
                else if (source == this.horizontalAlignmentComboBox) {
                    label.setHorizontalAlignment(this.horizontalAlignmentComboBox.getSelectedAlignment());
                }
                else if (source == this.verticalAlignmentComboBox) {
                    label.setVerticalAlignment(this.verticalAlignmentComboBox.getSelectedAlignment());
                }
            }
        }
    }
}
