/*
 * Asks the user for one line of text in a dialog with OK and Cancel, keeping the answer in value.
 * value starts as initText; OK copies the field's text into it and Cancel sets it to null, and
 * both dispose the dialog. Callers show the dialog and then read the result through getText, where
 * null means cancelled; closing the window another way leaves the initial text. getStringField
 * exposes the input field so callers can set its filtering before showing it.
 */
package com.taldatec.util.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class TextInputDialog extends JDialog {
    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanelSouth = new JPanel();
    JPanel jPanelCenter = new JPanel();
    JPanel jPanel1 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    FlowLayout flowLayout1 = new FlowLayout();
    JButton jButtonSave = new JButton();
    JButton jButtonCancel = new JButton();
    Border border1;
    TitledBorder titledBorder1;
    Border border2;
    Border border3;
    TitledBorder titledBorder2;
    Border border4;
    /**
     * Result read by getText: the initial text, the typed text after OK, or null after Cancel.
     */
    String value = null;
    java.awt.Frame myFrame = null;
    BorderLayout borderLayout3 = new BorderLayout();
    JPanel jPanel2 = new JPanel();
    JPanel jPanel3 = new JPanel();
    StringField jTextField1 = new StringField();
    GridLayout gridLayout1 = new GridLayout();

    /**
     * description becomes only the field's tooltip; no label is shown for it.
     */
    public TextInputDialog(String description, String initText, java.awt.Frame myFrame, String title, boolean modal) {
        super(myFrame, title, modal);
        this.myFrame = myFrame;
        this.value = initText;
        jTextField1.setText(initText);
        jTextField1.setToolTipText(description);
        try {
            jbInit();
            pack();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    public TextInputDialog() {
        this("Enter text:","", null, "", false);
    }

    void jbInit() throws Exception {
        border1 = BorderFactory.createEmptyBorder(10,10,10,10);
        titledBorder1 = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(142, 142, 142)),"Object Definition");
        border2 = BorderFactory.createCompoundBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(142, 142, 142)),"Imported Modules"),BorderFactory.createEmptyBorder(10,10,10,10));
        border3 = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(142, 142, 142));
        titledBorder2 = new TitledBorder(border3,"Imported Objects ");
        border4 = BorderFactory.createCompoundBorder(titledBorder2,BorderFactory.createEmptyBorder(10,10,10,10));
        panel1.setLayout(borderLayout1);
        jPanelSouth.setLayout(borderLayout2);
        jPanel1.setLayout(flowLayout1);
        jButtonSave.setText("OK");
        jButtonSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonSave_actionPerformed(e);
            }
        });
        jButtonCancel.setText("Cancel");
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonCancel_actionPerformed(e);
            }
        });
        flowLayout1.setAlignment(FlowLayout.RIGHT);
        flowLayout1.setHgap(10);
        flowLayout1.setVgap(10);
        jPanelCenter.setLayout(borderLayout3);
        // Fixes the content at 400x100 so pack does not shrink the dialog around the single text
        // field.
        panel1.setPreferredSize(new Dimension(400, 100));
        jPanel2.setBorder(BorderFactory.createEtchedBorder());
        // Only the 2 pixel height matters; the etched panel shows as a separator line above the
        // buttons.
        jPanel2.setPreferredSize(new Dimension(12, 2));
        borderLayout3.setHgap(20);
        borderLayout3.setVgap(20);
        jTextField1.setMinimumSize(new Dimension(100, 21));
        jPanel3.setLayout(gridLayout1);
        // A single-cell grid stretches the text field to fill the center of the dialog.
        gridLayout1.setColumns(1);
        gridLayout1.setHgap(10);
        gridLayout1.setVgap(10);
        this.getContentPane().add(panel1);
        panel1.add(jPanelSouth, BorderLayout.SOUTH);
        jPanelSouth.add(jPanel1, BorderLayout.CENTER);
        jPanel1.add(jButtonSave, null);
        jPanel1.add(jButtonCancel, null);
        panel1.add(jPanelCenter, BorderLayout.CENTER);
        jPanelCenter.add(jPanel2, BorderLayout.SOUTH);
        jPanelCenter.add(jPanel3, BorderLayout.CENTER);
        jPanel3.add(jTextField1, null);
        // Enter triggers OK, so pressing it in the field accepts the typed text.
        getRootPane().setDefaultButton(jButtonSave);
    }

    void jButtonSave_actionPerformed(ActionEvent e) {
        // getText here is the StringField override, so a firstLowerCase setting applies to the
        // stored result.
        this.value = jTextField1.getText();
        dispose();
    }

    void jButtonCancel_actionPerformed(ActionEvent e) {
        value = null;
        dispose();
    }

    public String getText() {
        return value;
    }

    public StringField getStringField() {
        return jTextField1;
    }
    
}
