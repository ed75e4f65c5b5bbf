/*
 * Swing panel that asks the user to pick the object instance index a notification needs for its
 * payload. An explanation area sits on top, with a label and combo box below it. Callers fill it
 * through setIndexes, setTrapName and setObjectName, then read the choice with getSelectedIndex.
 */
package com.taldatec.agenpro.agent;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class SimAgentIndexPanel extends JPanel {

    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JLabel jLabelIndex = new JLabel();
    JComboBox<String> jComboBoxIndex = new JComboBox<>();
    JTextArea jTextAreaDescr = new JTextArea();

    /**
     * The {0} placeholder is filled by setTrapName through MessageFormat; until then the raw text,
     * placeholder included, is shown.
     */
    private static String indexMessage =
            "To send the notification {0}, additional information about the "+
                    "object instance index is needed to determine the notification's payload.";

    /**
     * Setup exceptions are printed and the panel is still constructed.
     */
    public SimAgentIndexPanel() {
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initComponents() throws Exception {
        this.setLayout(gridBagLayout1);
        jLabelIndex.setText("Index:");
        jTextAreaDescr.setFont(new java.awt.Font("Arial", 0, 13));
        jTextAreaDescr.setText(indexMessage);
        jTextAreaDescr.setLineWrap(true);
        jTextAreaDescr.setWrapStyleWord(true);
        // The description occupies row 0 across two columns, while the label and combo box share
        // row 2. Only the combo box stretches horizontally, since it has the nonzero weightx.
        this.add(jLabelIndex, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                                                    ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                                     new Insets(10, 10, 10, 10), 0, 0));
        this.add(jComboBoxIndex, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
                                                    ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                                     new Insets(10, 10, 10, 10), 0, 0));
        this.add(jTextAreaDescr, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0
                                                    ,GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                                     new Insets(10, 10, 10, 10), 0, 0));
    }

    public void setIndexes(String[] indexes) {
        // Old items are cleared first so repeated calls replace the list; an empty array leaves
        // the box empty.
        jComboBoxIndex.removeAllItems();
        for (int i=0; i<indexes.length; i++) {
            jComboBoxIndex.addItem(indexes[i]);
        }
    }

    public void setTrapName(String name) {
        jTextAreaDescr.setText(MessageFormat.format(indexMessage, name));
    }

    public void setObjectName(String name) {
        jLabelIndex.setText("Select Index of '"+name+"':");
    }

    /**
     * Returns null when the combo box has no item selected, for example after an empty setIndexes.
     */
    public String getSelectedIndex() {
        return (String) jComboBoxIndex.getSelectedItem();
    }
}
