/*
 * A Swing panel that asks the user to pick an object instance index for a notification. An
 * explanatory text area sits across the top, with a label and a combo box of index strings on one
 * row below it. Callers fill it through setTrapName, setObjectName and setIndexes, then read the
 * choice back with getSelectedIndex.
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
    JComboBox jComboBoxIndex = new JComboBox();
    JTextArea jTextAreaDescr = new JTextArea();

    /**
     * The {0} placeholder receives the trap name in setTrapName; until that is called, the text
     * area shows the placeholder literally.
     */
    private static String NOTIFY_TEXT =
            "To send the notification {0}, additional information about " +
            "the object instance index is needed to determine the " +
            "notification's payload.";

    /**
     * An exception from jbInit is only printed, so the panel can end up partly built rather than
     * failing construction.
     */
    public SimAgentIndexPanel() {
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    private void jbInit() throws Exception {
        this.setLayout(gridBagLayout1);
        jLabelIndex.setText("Index:");
        jTextAreaDescr.setFont(new Font("Arial", Font.PLAIN, 13));
        jTextAreaDescr.setText(NOTIFY_TEXT);
        jTextAreaDescr.setLineWrap(true);
        jTextAreaDescr.setWrapStyleWord(true);
        // The label is in column 0 and the combo box in column 1, both on grid row 2. The combo
        // box alone has horizontal weight, so it takes the extra width. Row 1 holds no component.
        this.add(jLabelIndex, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                                                     ,GridBagConstraints.NORTHWEST,
                                                     GridBagConstraints.NONE,
                                                     new Insets(10, 10, 10,
                        10), 0, 0));
        this.add(jComboBoxIndex, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
                                                        ,GridBagConstraints.CENTER,
                                                        GridBagConstraints.HORIZONTAL,
                                                        new Insets(10, 10, 10,
                        10), 0, 0));
        // The description spans both columns at row 0, so it sits above the label and combo box
        // and fills the full width.
        this.add(jTextAreaDescr, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0
                                                        ,GridBagConstraints.CENTER,
                                                        GridBagConstraints.BOTH,
                                                        new Insets(10, 10, 10,
                        10), 0, 0));
    }

    public void setIndexes(String[] indexes) {
        // Clearing first makes each call replace the earlier list rather than append to it. A null
        // array throws NullPointerException once the list is already cleared.
        jComboBoxIndex.removeAllItems();
        for (int i=0; i<indexes.length; i++) {
            jComboBoxIndex.addItem(indexes[i]);
        }
    }

    public void setTrapName(String name) {
        // single quotes must be doubled so MessageFormat keeps them
        jTextAreaDescr.setText(MessageFormat.format(NOTIFY_TEXT.replace("'", "''"), new Object[] {name}));
    }

    public void setObjectName(String name) {
        jLabelIndex.setText("Select Index of '" + name + "':");
    }

    public String getSelectedIndex() {
        // This is null when the combo box holds no items.
        return (String)jComboBoxIndex.getSelectedItem();
    }
}
