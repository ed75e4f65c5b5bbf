/*
 * Displays a block of read-only text in a scrollable dialog that closes through a single OK
 * button. The constructor builds the component tree in jbInit and then packs, printing rather than
 * rethrowing any setup exception, so a dialog can come back partly built. Callers then fill the
 * area with setText and can resize it through setPrefferedSize or setColumns.
 */
package com.taldatec.util.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

public class ShowTextDialog extends JDialog {
    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanelSouth = new JPanel();
    JPanel jPanelCenter = new JPanel();
    JPanel jPanel1 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    Border border1;
    protected JPanel jPanelButtons = new JPanel();
    JScrollPane jScrollPane1 = new JScrollPane();
    BorderLayout borderLayout3 = new BorderLayout();
    protected JTextArea jTextArea1 = new JTextArea();
    protected JFrame myFrame;
    Border border2;
    JButton jButtonOK = new JButton();
    FlowLayout boxLayout22 = new FlowLayout();
    Border border3;

    /**
     * The owner frame may be null, as the no-argument constructor passes; it is kept in the
     * protected myFrame field for subclasses.
     */
    public ShowTextDialog(JFrame myFrame, String title, boolean modal) {
        super(myFrame, title, modal);
        this.myFrame = myFrame;
        try {
            jbInit();
            pack();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    public ShowTextDialog() {
        this(null, "", false);
    }

    public void setText(String text) {
        jTextArea1.setText(text);
        // Taking the text area out of the viewport and adding it back installs it again as the
        // scroll pane's view after the new text has been set.
        jScrollPane1.getViewport().remove(jTextArea1);
        jScrollPane1.getViewport().add(jTextArea1);
    }

    void jbInit() throws Exception {
        // The first argument, 0, is the raised etch type; this border draws the thin separator
        // line that sits above the button row.
        border1 = new EtchedBorder(0, Color.white,new Color(142, 142, 142));
        border2 = BorderFactory.createEmptyBorder(5, 5, 5, 5);
        border3 = BorderFactory.createEmptyBorder(10, 10, 10, 10);
        panel1.setLayout(borderLayout1);
        jPanelSouth.setLayout(borderLayout2);
        jPanel1.setBorder(border1);
        // Only the 2 pixel height matters here, because the north slot of a BorderLayout stretches
        // the width, so the bordered panel shows as a line across the dialog.
        jPanel1.setPreferredSize(new Dimension(14, 2));
        jPanelCenter.setLayout(borderLayout3);
        jTextArea1.setColumns(50);
        jTextArea1.setTabSize(4);
        jTextArea1.setToolTipText(null);
        jTextArea1.setEditable(false);
        jScrollPane1.setPreferredSize(new Dimension(600, 300));
        jPanelButtons.setLayout(boxLayout22);
        jButtonOK.setText("OK");
        jButtonOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonOK_actionPerformed(e);
            }
        });
        jPanelButtons.setBorder(border3);
        this.getContentPane().add(panel1);
        panel1.add(jPanelSouth, BorderLayout.SOUTH);
        jPanelSouth.add(jPanel1, BorderLayout.NORTH);
        jPanelSouth.add(jPanelButtons, BorderLayout.CENTER);
        jPanelButtons.add(jButtonOK, null);
        panel1.add(jPanelCenter, BorderLayout.CENTER);
        jPanelCenter.add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.getViewport().add(jTextArea1, null);
    }

    /**
     * OK disposes the dialog outright rather than hiding it.
     */
    void jButtonOK_actionPerformed(ActionEvent e) {
        dispose();
    }

    public void setColumns(int cols) {
        jTextArea1.setColumns(cols);
    }

    /**
     * The scroll pane decides the dialog size, so pack runs again to fit the dialog around the new
     * size, for example 800x400 instead of the default 600x300.
     */
    public void setPrefferedSize(Dimension size) {
        jScrollPane1.setPreferredSize(size);
        pack();
    }
}
