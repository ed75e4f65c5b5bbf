/*
 * Provides a modal dialog for entering a custom color as red, green and blue numbers, with a
 * swatch that shows the result as the user types. The fields start from the ColorEditor's current
 * color, or black if it has none. Each document edit rebuilds the swatch color from all three
 * fields. OK passes the swatch color to ColorEditor.selectColor, while Cancel only hides the
 * dialog.
 */
package com.klg.jclass.table.beans;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class ColorChooser extends JDialog
        implements ActionListener, DocumentListener {

    private ColorEditor editor;
    private JTextField red, green, blue;
    private ColorEditorSample sample;
    private JButton buttonOK;

    /**
     * The dialog is modal and owned by a new hidden Frame, so showing it blocks the caller until
     * OK or Cancel hides it.
     */
    ColorChooser(ColorEditor editor) {
        super(new Frame(), "Select Custom Color", true);
        this.editor = editor;

        Color color = editor.getColor();
        if (color == null)
            color = Color.black;

        red = new JTextField("" + color.getRed(), 4);
        green = new JTextField("" + color.getGreen(), 4);
        blue = new JTextField("" + color.getBlue(), 4);

        JPanel colorPanel = new JPanel();
        colorPanel.setBorder(BorderFactory.createTitledBorder("RGB color"));
        colorPanel.setLayout(new GridBagLayout());

        GridBagConstraints gc = new GridBagConstraints();
        // gridx RELATIVE puts each label and its field side by side in the current row, and gridy
        // is advanced after each pair to start the next row.
        gc.gridwidth = 2;
        gc.gridx = GridBagConstraints.RELATIVE;
        gc.gridy = 1;
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.insets = new Insets(4, 4, 4, 4);
        colorPanel.add(new JLabel("Red"), gc);
        colorPanel.add(red, gc);
        gc.gridy++;
        colorPanel.add(new JLabel("Green"), gc);
        colorPanel.add(green, gc);
        gc.gridy++;
        colorPanel.add(new JLabel("Blue"), gc);
        colorPanel.add(blue, gc);

        sample = new ColorEditorSample(color);
        JPanel sampleP = new JPanel();
        sampleP.setLayout(new FlowLayout(FlowLayout.RIGHT));
        sampleP.add(sample);

        buttonOK = new JButton("OK");
        JButton buttonCancel = new JButton("Cancel");
        JPanel buttonsP = new JPanel();
        buttonsP.setLayout(new FlowLayout(FlowLayout.RIGHT));
        buttonsP.add(buttonOK);
        buttonsP.add(buttonCancel);

        getContentPane().setLayout(new BorderLayout(10, 4));
        getContentPane().add(colorPanel, "Center");
        getContentPane().add(sampleP, "East");
        getContentPane().add(buttonsP, "South");

        red.getDocument().addDocumentListener(this);
        green.getDocument().addDocumentListener(this);
        blue.getDocument().addDocumentListener(this);

        buttonCancel.addActionListener(this);
        buttonOK.addActionListener(this);
        this.pack();
    }

    /**
     * Both buttons hide the dialog; only OK changes the editor's value.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == buttonOK)
            editor.selectColor(sample.getColor());
        setVisible(false);
    }

    public void insertUpdate(DocumentEvent e) {
        sample.setColor(new Color(getColor(red), getColor(green), getColor(blue)));
    }

    public void removeUpdate(DocumentEvent e) {
        sample.setColor(new Color(getColor(red), getColor(green), getColor(blue)));
    }

    public void changedUpdate(DocumentEvent e) {
        sample.setColor(new Color(getColor(red), getColor(green), getColor(blue)));
    }

    /**
     * Every field is read again on each edit, so one bad field does not stop the others from
     * updating the swatch. Values are clamped to 0 to 255 ("300" gives 255), and empty or
     * non-numeric text gives 0.
     */
    private int getColor(JTextField field) {
        int value = 0;
        try {
            value = (new Integer(field.getText())).intValue();
            if (value < 0)
                value = 0;
            if (value > 255)
                value = 255;
        } catch (NumberFormatException e) {
        }
        return value;
    }
}
