package com.taldatec.common;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

/**
 * Dialog box with a panel on the top and buttons at the bottom.
 *
 * The buttons are:<br>
 * <ul>
 * <li>OK</li>
 * <li>Cancel (optional)</li>
 * <li>Apply (optional)</li>
 * <li>Help (optional)</li>
 * </ul>
 *
 * The desired content is added through calling the
 * {@link #setCenterPanel(javax.swing.JPanel)} method.
 */
public class StandardDialog
        extends JDialog {

    /**
     * The component that fills the center of this dialog.
     */
    protected JPanel panelRoot = new JPanel();

    /**
     * Layout for <code>panelRoot</code>.
     */
    BorderLayout borderLayout1 = new BorderLayout();

    /**
     * Panel that holds the OK, cancel, Apply and optional
     * help buttons.
     */
    JPanel jPanelButton = new JPanel();

    /**
     * Layout for the button panel.
     */
    BorderLayout borderLayout2 = new BorderLayout();

    /**
     * Border panel between buttons and center panel.
     */
    JPanel jPanelBorder = new JPanel();

    /**
     * Border for <code>jPanelBorder</code>.
     */
    Border border1;

    /**
     * Panel that holds the buttons.
     */
    protected JPanel buttons = new JPanel();

    /**
     * Layout for the buttons.
     */
    FlowLayout flowLayout1 = new FlowLayout();

    /**
     * OK button.
     */
    protected JButton jButtonOK = new JButton();

    /**
     * Cancel button.
     */
    protected JButton jButtonCancel = new JButton();

    /**
     * Apply button.
     */
    protected JButton jButtonApply = new JButton();

    /**
     * Help button.
     */
    protected JButton jButtonHelp = new JButton();

    // Return code and buttons visibility
    private int result = JOptionPane.CANCEL_OPTION;
    /**
     * Defaults give OK and Cancel only; these flags are read once by jbInit, so changing them
     * after construction does not add or remove buttons.
     */
    private boolean cancelButton = true;
    private boolean applyButton = false;
    private boolean helpButton = false;

    /**
     * Creates a parametrized dialog box.
     * @param frame The parent frame.
     * @param title The dialog box's title.
     * @param modal Whether this dialog box will be modal.
     */
    public StandardDialog(Frame frame, String title, boolean modal) {
        // Closing through the window decoration disposes without calling any handler, so result
        // keeps its initial value, JOptionPane.CANCEL_OPTION.
        super(frame, title, modal);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        // Any exception from building the GUI is only printed; the dialog is still returned,
        // possibly half built.
        try {
            jbInit();
            pack();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Creates a parametrized dialog box without an apply button.
     * @param frame The parent frame.
     * @param title The dialog box's title.
     * @param modal Whether this dialog box will be modal.
     */
    public StandardDialog(Frame frame, String title, boolean modal,
                          boolean isCancelButton)
    {
        super(frame, title, modal);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // Must be set before jbInit, which decides from this flag whether the Cancel button is
        // added.
        cancelButton = isCancelButton;
        try {
            jbInit();
            pack();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Creates a parametrized dialog box with an optional apply button.
     * @param frame The parent frame.
     * @param title The dialog box's title.
     * @param modal Whether this dialog box will be modal.
     */
    public StandardDialog(Frame frame, String title,
                          boolean modal, boolean isCancelButton,
                          boolean isApplyButton)
    {
        super(frame, title, modal);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // Both flags must be assigned before jbInit runs, because it reads them to add the
        // optional buttons.
        cancelButton = isCancelButton;
        applyButton = isApplyButton;

        try {
            jbInit();
            pack();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Creates a parametrized dialog box with optional apply and help buttons.
     * @param frame The parent frame.
     * @param title The dialog box's title.
     * @param modal Whether this dialog box will be modal.
     */
    public StandardDialog(Frame frame, String title,
                          boolean modal, boolean isCancelButton,
                          boolean isApplyButton, boolean isHelpButton)
    {
        super(frame, title, modal);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // All three flags must be set before jbInit; assigning them afterwards has no visible
        // effect.
        cancelButton = isCancelButton;
        applyButton = isApplyButton;
        helpButton = isHelpButton;

        try {
            jbInit();
            pack();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Creates a non-modal dialog box without a parent frame.
     */
    public StandardDialog() {
        // A null owner is accepted by JDialog, which then uses a shared hidden frame as owner.
        this(null, "", false);
    }

    /**
     * Hook called at the end of the GUI initialization; subclasses
     * may override it.
     */
    protected void init() {
    }

    /**
     * Initializes the dialog box's gui.
     *
     * @throws Exception Instantiation exception.
     */
    void jbInit() throws Exception {
        // The etched line between the content area and the buttons is drawn by this border on a
        // panel only 2 pixels high.
        border1 = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148, 145, 140));
        panelRoot.setLayout(borderLayout1);
        jPanelButton.setLayout(borderLayout2);
        jPanelBorder.setBorder(border1);
        // Only the height of 2 matters; BorderLayout NORTH stretches the width to the button
        // panel.
        jPanelBorder.setPreferredSize(new Dimension(14, 2));
        buttons.setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.RIGHT);
        flowLayout1.setHgap(10);
        flowLayout1.setVgap(10);
        jButtonOK.setText("OK");
        jButtonOK.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jButtonOK_actionPerformed(e);
            }
        });
        jButtonCancel.setText("Cancel");
        jButtonCancel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jButtonCancel_actionPerformed(e);
            }
        });
        jButtonApply.setText("Apply");
        jButtonApply.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jButtonApply_actionPerformed(e);
            }
        });
        jButtonHelp.setText("Help");
        jButtonHelp.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jButtonHelp_actionPerformed(e);
            }
        });
        getContentPane().add(panelRoot);
        panelRoot.add(jPanelButton,  BorderLayout.SOUTH);
        jPanelButton.add(jPanelBorder, BorderLayout.NORTH);
        jPanelButton.add(buttons, BorderLayout.CENTER);
        // Buttons appear in the order they are added: OK, Apply, Cancel, Help, right aligned by
        // the FlowLayout.
        buttons.add(jButtonOK, null);
        if (applyButton) {
            buttons.add(jButtonApply, null);
        }
        if (cancelButton) {
            buttons.add(jButtonCancel, null);
        }
        if (helpButton) {
            buttons.add(jButtonHelp, null);
        }
        // Enter triggers OK even when OK is not focused; disableDefaultButton removes this.
        getRootPane().setDefaultButton(jButtonOK);
        // Runs last so that subclass overrides see all buttons and panels already laid out.
        init();
    }

    /**
     * Disables the OK button as the default button.
     */
    public void disableDefaultButton() {
        getRootPane().setDefaultButton(null);
    }

    /**
     * Sets the component that fills the center of the dialog box.
     *
     * @param panel The panel displayed as main element of the dialog box.
     *
     */
    public void setCenterPanel(JPanel panel) {
        // A second call adds to the same CENTER slot, and BorderLayout then shows only the newest
        // panel.
        panelRoot.add(panel, BorderLayout.CENTER);

        // re-pack to fit content magically
        pack();
    }

    /**
     * This method is called whenever the user presed the OK button.
     *
     * @return <code>true</code> if the settings displayed in the
     * dialog box are valid and can be confirmed by the user.
     *
     */
    public boolean ok() {
        return true;
    }

    /**
     * This method is called whenever the user presed the Cancel button.
     *
     * @return <code>true</code> if the settings displayed in the
     * dialog box can be discarded.
     *
     */
    public boolean cancel() {
        return true;
    }

    /**
     * This method is called whenever the user presed the Apply button.
     *
     * @return <code>true</code> if the settings displayed in the
     * dialog box are valid and can be confirmed by the user.
     *
     */
    public boolean apply() {
        // Returns false by default, so Apply neither closes the dialog nor sets a result until a
        // subclass overrides it.
        return false;
    }

    /**
     * This method is called whenever the user presed the Help button.
     *
     * @return <code>true</code> if the Help button's action has been
     * performed successfully.
     *
     */
    public boolean help() {
        // Returns false by default, so Help keeps the dialog open until overridden.
        return false;
    }

    /**
     * Set the state of the OK button.
     *
     * @param enabled If <code>true</code>, the OK button
     * is enabled, otherwise it is disabled.
     *
     */
    public void setOkButtonEnabled(boolean enabled) {
        jButtonOK.setEnabled(enabled);
    }

    /**
     * Set the state of the Apply button.
     *
     * @param enabled If <code>true</code>, the Apply button
     * is enabled, otherwise it is disabled.
     *
     */
    public void setApplyButtonEnabled(boolean enabled) {
        jButtonApply.setEnabled(enabled);
    }

    /**
     * Set the state of the Help button.
     *
     * @param enabled If <code>true</code>, the Help button
     * is enabled, otherwise it is disabled.
     *
     */
    public void setHelpButtonEnabled(boolean enabled) {
        jButtonHelp.setEnabled(enabled);
    }

    /**
     * Set the state of the Cancel button.
     *
     * @param enabled If <code>true</code>, the Cancel button
     * is enabled, otherwise it is disabled.
     *
     */
    public void setCancelButtonEnabled(boolean enabled) {
        jButtonCancel.setEnabled(enabled);
    }

    void jButtonOK_actionPerformed(ActionEvent e) {
        // A false return vetoes closing, leaving the dialog open and result unchanged.
        if (!ok()) {
            return;
        }

        // The result is stored after dispose; a caller blocked in setVisible on a modal dialog
        // resumes later on the event thread, so it still reads the new value.
        this.dispose();
        result = JOptionPane.OK_OPTION;
    }

    /**
     * Returns the dialog having been answered by the user through
     * pressing the OK, Cancel, Apply or Help button.
     *
     * @return The dialog's return code:
     * <dl><dt>JOptionPane.OK_OPTION</dt>
     *   <dd>If the user pressed the OK button.</dd>
     *   <dt>JOptionPane.CANCEL_OPTION</dt>
     *   <dd>If the user pressed the Cancel button.</dd>
     * </dl>
     *
     */
    public int getResult() {
        return result;
    }

    void jButtonCancel_actionPerformed(ActionEvent e) {
        if (!cancel()) {
            return;
        }

        this.dispose();
        // Cancel and Help both report CANCEL_OPTION, so getResult cannot tell them apart.
        result = JOptionPane.CANCEL_OPTION;
    }

    void jButtonApply_actionPerformed(ActionEvent e) {
        if (!apply()) {
            return;
        }

        this.dispose();
        // Apply that succeeds closes the dialog and reports the same code as OK.
        result = JOptionPane.OK_OPTION;
    }

    void jButtonHelp_actionPerformed(ActionEvent e) {
        if (!help()) {
            return;
        }

        this.dispose();
        // Help that returns true closes the dialog as if it had been cancelled.
        result = JOptionPane.CANCEL_OPTION;
    }

    /**
     * Set label of OK button.
     *
     * @param text The new OK button's text.
     * 
     */
    public void setOKButtonText(String text) {
        jButtonOK.setText(text);
    }

    /**
     * Sets a new tool tip for the OK button.
     *
     * @param text The new OK button's tool tip text.
     * 
     */
    public void setOKButtonToolTip(String text) {
        jButtonOK.setToolTipText(text);
    }

    /**
     * Set label of Apply button.
     *
     * @param text The new Apply button's text.
     * 
     */
    public void setApplyButtonText(String text) {
        jButtonApply.setText(text);
    }

    /**
     * Sets a new tool tip for the Apply button.
     *
     * @param text The new Apply button's tool tip text.
     * 
     */
    public void setApplyButtonToolTip(String text) {
        jButtonApply.setToolTipText(text);
    }

    /**
     * Set label of Cancel button.
     *
     * @param text The new Cancel button's text.
     * 
     */
    public void setCancelButtonText(String text) {
        jButtonCancel.setText(text);
    }

    /**
     * Set label of Help button.
     *
     * @param text The new Help button's text.
     * 
     */
    public void setHelpButtonText(String text) {
        jButtonHelp.setText(text);
    }

    /**
     * Sets a new tool tip for the Help button.
     *
     * @param text The new Help button's tool tip text.
     * 
     */
    public void setHelpButtonToolTip(String text) {
        jButtonHelp.setToolTipText(text);
    }

    /**
     * Sets a new tool tip for the Cancel button.
     *
     * @param text The new Cancel button's tool tip text.
     * 
     */
    public void setCancelButtonToolTip(String text) {
        jButtonCancel.setToolTipText(text);
    }

}
