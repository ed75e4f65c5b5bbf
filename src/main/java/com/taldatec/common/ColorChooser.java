/*
 * Shows a colour as the background of a bordered label, next to a button that lets the user pick a
 * new colour in a modal JColorChooser dialog. The label's background is the only place the colour
 * is kept, so setColor and getColor read and write it directly.
 */
package com.taldatec.common;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

public class ColorChooser extends JPanel {
    JLabel colorLabel = new JLabel();
    JButton chooser = new JButton();
    private String title;
    Border border1;
    GridBagLayout gridBagLayout1 = new GridBagLayout();

    public ColorChooser() {
        try {
            jbInit();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        border1 = new EtchedBorder(EtchedBorder.RAISED, Color.white,new Color(148, 145, 140));
        colorLabel.setBorder(border1);
        colorLabel.setOpaque(true);
        // Blank text gives the label a width, so the colour swatch is visible.
        colorLabel.setText("                ");
        this.setLayout(gridBagLayout1);
        chooser.setText("Choose...");
        chooser.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                chooser_actionPerformed(e);
            }
        });
        this.add(colorLabel,
                 new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                        GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
        this.add(chooser,
                 new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                        GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
    }

    public void setColor(Color c) {
        colorLabel.setBackground(c);
    }

    public Color getColor() {
        return colorLabel.getBackground();
    }

    void chooser_actionPerformed(ActionEvent e) {
        // showDialog blocks until the dialog closes and returns null on cancel, which leaves the
        // current colour unchanged.
        Color bgColor = JColorChooser.showDialog(this,
            title,getBackground());
        if (bgColor != null) {
            colorLabel.setBackground(bgColor);
        }
    }

    public void setTitle(String newTitle) {
        this.title = newTitle;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Passes the enabled state to both child components, so a disabled panel cannot open the
     * dialog.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        chooser.setEnabled(enabled);
        colorLabel.setEnabled(enabled);
    }
}
