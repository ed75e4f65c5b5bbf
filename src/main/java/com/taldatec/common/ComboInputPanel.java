/*
 * Pairs a text label with a combo box of strings, laid out side by side. The constructor fills
 * both before the layout is built, and the selection is read and written through the combo box.
 */
package com.taldatec.common;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ComboInputPanel extends JPanel {
    JLabel label = new JLabel();
    JComboBox<String> combo = new JComboBox<>();
    GridBagLayout gridBagLayout1 = new GridBagLayout();

    public ComboInputPanel(String label, List<String> values) {
        setLabelValue(label);
        setValues(values);
        try {
            jbInit();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    public JComboBox<String> getComboBox() {
        return combo;
    }

    public void setEditable(boolean editable) {
        combo.setEditable(editable);
    }

    void jbInit() throws Exception {
        this.setLayout(gridBagLayout1);
        this.add(label, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
        // Weight 1.0 with horizontal fill gives all extra width to the combo box, not the label.
        this.add(combo, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
    }

    public void setLabelValue(String newLabelValue) {
        label.setText(newLabelValue);
    }

    public String getLabelValue() {
        return label.getText();
    }

    /**
     * Replaces every entry; a null list throws a NullPointerException in the loop.
     */
    public void setValues(List<String> values) {
        combo.removeAllItems();
        for(String item: values) {
            combo.addItem(item);
        }
    }

    /**
     * On a non-editable combo box, an item that is not in the list leaves the selection unchanged.
     */
    public void setSelectedValue(Object o) {
        combo.setSelectedItem(o);
    }

    /**
     * Returns Object because an editable combo box can hold typed text that is not one of the list
     * items.
     */
    public Object getSelectedValue() {
        return combo.getSelectedItem();
    }
}
