/*
 * Builds a modal dialog with a spinner for a row number and OK and Cancel buttons. Only OK copies
 * the spinner's value into row, which getRow then returns.
 */
package com.klg.jclass.util.swing;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Modal dialog that asks for a 1-based row number. getRow() gives the row entered, or the
 * starting row when the dialog was cancelled.
 */
public class GotoRowDialog extends JDialog {

    protected int row;

    protected JSpinner spinner;

    public GotoRowDialog(Frame owner, int row) {
        super(owner, "Go To", true);
        this.row = row;
        // The spinner range runs from 1 to Integer.MAX_VALUE in steps of 1; a starting row below 1
        // makes SpinnerNumberModel throw IllegalArgumentException.
        spinner = new JSpinner(new SpinnerNumberModel(row, 1, Integer.MAX_VALUE, 1));
        JPanel field = new JPanel(new FlowLayout());
        field.add(new JLabel("Row:"));
        field.add(spinner);
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> {
            this.row = ((Number) spinner.getValue()).intValue();
            dispose();
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout());
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(field, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Pressing Enter in the dialog acts as OK.
        getRootPane().setDefaultButton(ok);
        pack();
        setLocationRelativeTo(owner);
    }

    public void open() {
        // The dialog is modal, so this call returns only once it is closed.
        setVisible(true);
    }

    public int getRow() {
        return row;
    }
}
