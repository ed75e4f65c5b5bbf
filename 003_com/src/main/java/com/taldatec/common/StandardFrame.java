package com.taldatec.common;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

/**
 * Standard frame with panel in the center and close-, save-buttons
 * at the bottom.
 */
public class StandardFrame
        extends JFrame {

    /**
     * Panel to hold the bottom button panel and a border.
     */
    JPanel jPanelButtons = new JPanel();

    /**
     * Border panel between buttons and center panel.
     */
    JPanel jPanel1 = new JPanel();

    /**
     * Layout for buttons panel (holds border panel and button panel.
     */
    BorderLayout borderLayout1 = new BorderLayout();

    /**
     * Border for border panel.
     */
    Border border1;

    /**
     * Panel that holds the buttons.
     */
    JPanel jPanel2 = new JPanel();

    /**
     * The close/cancel button.
     */
    JButton jButtonClose = new JButton();

    /**
     * Layout for button panel.
     */
    FlowLayout flowLayout1 = new FlowLayout();

    /**
     * The save/apply button.
     */
    JButton jButtonSave = new JButton();

    // private members

    /**
     * Return code of this frame.
     */
    private int result;

    /**
     * Set with {@link #setDisplaySaveButton(boolean)}.
     *
     * If true, a button displayed at the bottom of the frame allows
     * saving the changes performed to the file in this frame.
     */
    private boolean displaySaveButton = true;

    /**
     * Panel container of this frame.
     */
    private JPanel panel;

    /**
     * Constructs a new dialog with a Save button.
     *
     */
    public StandardFrame() {
        this(true);
    }

    /**
     * Constructs a new dialog with an optional Save button.
     * @param enableSaveButton Should a save button be part of this dialog.
     */
    public StandardFrame(boolean enableSaveButton) {
        // 2 matches the code set by Close, so a frame closed any other way reads as closed rather
        // than saved; Save sets 0.
        result = 2; // initially this dialog was cancel'd
        displaySaveButton = enableSaveButton;
        try {
            // Unlike the dialogs, pack is not called here; setPanel packs once content is added.
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        border1 = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148, 145, 140));
        jPanelButtons.setLayout(borderLayout1);
        jPanel1.setBorder(border1);
        jPanel1.setPreferredSize(new Dimension(14, 2));
        jButtonClose.setText("Close");
        jButtonClose.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jButtonClose_actionPerformed(e);
            }
        });
        jPanel2.setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.RIGHT);
        flowLayout1.setHgap(10);
        flowLayout1.setVgap(10);
        jButtonSave.setText("Save");
        jButtonSave.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jButtonSave_actionPerformed(e);
            }
        });
        getContentPane().add(jPanelButtons, BorderLayout.SOUTH);
        jPanelButtons.add(jPanel1,  BorderLayout.NORTH);
        jPanelButtons.add(jPanel2, BorderLayout.CENTER);
        // The Save button is added before Close, so it sits to the left of Close.
        if (displaySaveButton) {
            jPanel2.add(jButtonSave, null);
            // Enter activates Save when it is shown, otherwise Close.
            getRootPane().setDefaultButton(jButtonSave); // make ENTER default button
        }
        else {
            getRootPane().setDefaultButton(jButtonClose); // make ENTER default button
        }
        jPanel2.add(jButtonClose, null);
    }

    /**
     * Set the needed menu and add the panel.
     * @param p Panel to place at center of this frame.
     */
    public void setPanel(JPanel p) {
        // Calling again adds another component to CENTER; only the last one is shown, and getPanel
        // returns it.
        getContentPane().add(p,BorderLayout.CENTER);
        panel = p;
        pack();
    }

    /**
     * Get a reference to the panel in the center.
     *
     * @return The JPanel which fills the center of this dialog.
     */
    public JPanel getPanel() {
        return panel;
    }

    void jButtonClose_actionPerformed(ActionEvent e) {
        if (!cancel()) {
            return;
        }

        // Set before dispose so listeners reacting to the window closing see the final code.
        result = 2;
        this.dispose();
    }

    void jButtonSave_actionPerformed(ActionEvent e) {
        if (!save()) {
            return;
        }

        result = 0;
        this.dispose();
    }

    /**
     * Method called if the save button has been pressed by the user.
     *
     * @return true if the changes have been saved successfully
     * and may be discarded. false should be returned if the
     * changes could not be saved.
     */
    public boolean save() {
        return true;
    }

    /**
     * This method is called whenever the user presed the Close button.
     *
     * @return <code>true</code> if the settings displayed in the
     * dialog box can be discarded.
     *
     */
    public boolean cancel() {
        return true;
    }

    /**
     * Method call back to set return code of this frame.
     * @param newResult New return code.
     */
    public void setResult(int newResult) {
        result = newResult;
    }

    /**
     * Query dialog return code.
     * @return Return code of this dialog.
     */
    public int getResult() {
        return result;
    }

    /**
     * Set whether a save button should be displayed in this frame.
     * @param newDisplaySaveButton Whether to display save button.
     */
    public void setDisplaySaveButton(boolean newDisplaySaveButton) {
        // Read only while the buttons are built in the constructor; later calls change the flag
        // but not the buttons shown.
        displaySaveButton = newDisplaySaveButton;
    }

    /**
     * Whether to display a save button in this frame or not.
     * @return boolean
     */
    public boolean isDisplaySaveButton() {
        return displaySaveButton;
    }

    /**
     * Get a reference to the save button.
     * @return JButton save button.
     */
    public JButton getSaveButton() {
        return jButtonSave;
    }

    /**
     * Get a reference to the close button.
     * @return JButton The close button.
     */
    public JButton getCloseButton() {
        return jButtonClose;
    }

    /**
     * Set the text of the save button.
     * @param text The button's text.
     */
    public void setSaveButtonText(String text) {
        jButtonSave.setText(text);
    }

    /**
     * Set the tooltip of this button.
     * @param tooltip The new tooltip text.
     */
    public void setSaveButtonToolTip(String tooltip) {
        jButtonSave.setToolTipText(tooltip);
    }

    /**
     * Sets the default button for this frame to the save button or
     * the close button.
     * @param saveButton true=Save button, false=Close button default button.
     */
    public void setDefaultButton(boolean saveButton) {
        if (saveButton) {
            getRootPane().setDefaultButton(jButtonSave);
        }
        else {
            getRootPane().setDefaultButton(jButtonClose);
        }
    }

    /**
     * The title is returned so frames can be listed by name, for example in lists or menus.
     */
    public String toString() {
      return this.getTitle();
    }

}
