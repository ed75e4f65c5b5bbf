/*
 * Turns the read-only text dialog inherited from ShowTextDialog into an editor. The text area
 * becomes editable, the OK button is relabelled Save and a Cancel button is added beside it. After
 * the dialog closes, callers read isApproved to learn whether Save was chosen and getText to get
 * the edited content.
 */
package com.taldatec.util.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;

public class EditTextDialog extends ShowTextDialog {
    JButton jButtonCancel = new JButton();
    private transient Vector okButtonListeners;
    private boolean approved = false;

    public EditTextDialog(JFrame frame, String title, boolean modal) {
        super(frame, title, modal);
        jButtonOK.setText("Save");
        jButtonCancel.setText("Cancel");
        jButtonCancel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jButtonCancel_actionPerformed(e);
            }
        });
        jPanelButtons.add(jButtonCancel);
        jTextArea1.setEditable(true);
        pack();
    }


    public EditTextDialog() {
    }

    void jButtonOK_actionPerformed(ActionEvent e) {
        // Set before dispose so that isApproved reports true once the dialog has closed; the
        // Cancel path leaves it false.
        approved = true;
        dispose();
    }

    void jButtonCancel_actionPerformed(ActionEvent e) {
        dispose();
    }


    public String getText() {
        return jTextArea1.getText();
    }


    public void setToolTip(String toolTip) {
        jTextArea1.setToolTipText(toolTip);
    }


    public boolean isApproved() {
        return approved;
    }
}
