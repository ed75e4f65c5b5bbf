package com.taldatec.common;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

/**
 * Dialog box with a panel on the top and buttons at the bottom.
 *
 * The buttons are:<br>
 * <ul>
 * <li>Next</li>
 * <li>Back</li>
 * <li>Finish</li>
 * <li>Cancel</li>
 * </ul>
 *
 * The desired content is added through calling the
 * {@link #setCenterPanel(javax.swing.JPanel)} method.
 */
public class StandardWizard
        extends JDialog
        implements WizardListener {

    /**
     * Return value that indicates that the next was clicked.
     */
    public static final int NEXT = 1;

    /**
     * Return value that indicates that the previous button was clicked.
     */
    public static final int PREV = -1;

    /**
     * Return value that indicates that the finish button was clicked.
     */
    public static final int FINISH = 2;

    /**
     * Return value that indicates that the cancel button was clicked.
     */
    public static final int CANCEL = 0;

    /**
     * Graphics for next button.
     */
    static public ImageIcon imageNext16 =
            new ImageIcon(
                    Thread.currentThread().getContextClassLoader()
                    .getResource("toolbarButtonGraphics/navigation/Forward16.gif"));
    /**
     * Graphics for prev button.
     */
    static public ImageIcon imageBack16 =
            new ImageIcon(
                    Thread.currentThread().getContextClassLoader()
                    .getResource("toolbarButtonGraphics/navigation/Back16.gif"));

    /**
     * The component that fills the center of this dialog.
     */
    JPanel panelRoot = new JPanel();

    /**
     * Layout for <code>panelRoot</code>.
     */
    BorderLayout borderLayout1 = new BorderLayout();

    /**
     * Panel that holds the buttons.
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
    JPanel jPanelButtons = new JPanel();

    /**
     * Layout for the buttons.
     */
    FlowLayout flowLayout1 = new FlowLayout();

    /**
     * Next button.
     */
    JButton jButtonNext = new JButton();

    /**
     * Cancel button.
     */
    JButton jButtonCancel = new JButton();

    /**
     * Returned dialog return code.
     */
    private int result = CANCEL;

    /**
     * Prev button.
     */
    JButton jButtonPrev = new JButton();

    /**
     * Finish button.
     */
    JButton jButtonFinish = new JButton();

    /**
     * Help button (not added if null).
     */
    JButton helpButton;

    /**
     * Creates a parametrized dialog without a help button.
     *
     * @param frame The parent frame.
     * @param title The dialog box's title.
     * @param modal Whether this dialog box will be modal.
     */
    public StandardWizard(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            jbInit();
            pack();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        setResizable(false);
    }

    /**
     * Creates a parametrized dialog with a help button.
     *
     * @param frame The parent frame.
     * @param title The dialog box's title.
     * @param modal Whether this dialog box will be modal.
     * @param helpButton The help button to use in this dialog.
     */
    public StandardWizard(Frame frame, String title, boolean modal, JButton helpButton) {
        super(frame, title, modal);
        this.helpButton = helpButton;
        try {
            jbInit();
            pack();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        setResizable(false);
    }


    /**
     * Creates a non-modal dialog box without a parent frame.
     */
    public StandardWizard() {
        this(null, "", false);
    }

    /**
     * Initializes the dialog box's gui.
     *
     * @throws Exception Instantiation exception.
     */
    void jbInit() throws Exception {
        // Using the content pane background as highlight colour makes the etched line blend with
        // the dialog instead of white.
        border1 = new EtchedBorder(EtchedBorder.RAISED,
                                   getContentPane().getBackground(),
                                   new Color(148, 145, 140));
        panelRoot.setLayout(borderLayout1);
        jPanelButton.setLayout(borderLayout2);

        jPanelBorder.setBorder(border1);
        jPanelBorder.setPreferredSize(new Dimension(14, 2));
        jPanelButtons.setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.RIGHT);
        flowLayout1.setHgap(10);
        flowLayout1.setVgap(10);
        jButtonNext.setText("Next");
        jButtonNext.setMnemonic('N');
        // Text before the icon puts the forward arrow to the right of "Next".
        jButtonNext.setHorizontalTextPosition(SwingConstants.LEADING);
        jButtonNext.setIcon(imageNext16);
        jButtonNext.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jButtonNext_actionPerformed(e);
            }
        });
        jButtonCancel.setText("Cancel");
        jButtonCancel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jButtonCancel_actionPerformed(e);
            }
        });
        jButtonPrev.setText("Back");
        jButtonPrev.setIcon(imageBack16);
        jButtonPrev.setMnemonic('B');
        jButtonPrev.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jButtonPrev_actionPerformed(e);
            }
        });
        jButtonFinish.setText("Finish");
        jButtonFinish.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jButtonFinish_actionPerformed(e);
            }
        });
        getContentPane().add(panelRoot);
        panelRoot.add(jPanelButton,  BorderLayout.SOUTH);
        jPanelButton.add(jPanelBorder, BorderLayout.NORTH);
        jPanelButton.add(jPanelButtons, BorderLayout.CENTER);
        // Fixed button order: Back, Next, Finish, Cancel, then the optional help button.
        jPanelButtons.add(jButtonPrev, null);
        jPanelButtons.add(jButtonNext, null);
        jPanelButtons.add(jButtonFinish, null);
        jPanelButtons.add(jButtonCancel, null);
        if (helpButton != null) {
            jPanelButtons.add(helpButton);
        }
        // Next is the Enter target until setFinishButtonEnabled or setCancelButtonEnabled move it.
        getRootPane().setDefaultButton(jButtonNext);
    }

    /**
     * Sets the component that fills the left side of the dialog box.
     *
     * @param panel The panel displayed as left element of the dialog box.
     *
     */
    public void setLeftPanel(JPanel panel) {
        panelRoot.add(panel, BorderLayout.WEST);
        // re - pack to fit content magically
        pack();
    }

    /**
     * Sets the component that fills the center of the dialog box.
     *
     * @param panel The panel displayed as main element of the dialog box.
     *
     */
    public void setCenterPanel(JPanel panel) {
        panelRoot.add(panel, BorderLayout.CENTER);
        // re - pack to fit content magically
        pack();
    }

    /**
     * This method is called whenever the user presed the next button.
     * On default this method returns true. It may be overloaded to
     * intercept the next button.
     *
     * @return <code>true</code> if the settings displayed in the
     * dialog box are valid and can be confirmed by the user.
     *
     */
    public boolean next() {
        return true;
    }

    /**
     * This method is called whenever the user presed the finish button.
     * On default this method returns true. It may be overloaded to
     * intercept the finish button.
     *
     * @return <code>true</code> if the settings displayed in the
     * dialog box are valid and can be confirmed by the user.
     *
     */
    public boolean finish() {
        return true;
    }

    /**
     * This method is called whenever the user presed the Cancel button.
     * On default this method returns true. It may be overloaded to
     * intercept the cancel button.
     *
     * @return <code>true</code> if the settings displayed in the
     * dialog box can be discarded.
     *
     */
    public boolean cancel() {
        return true;
    }

    /**
     * Sets the next button enable/disable.
     * @param enabled True=enabled, False=not.
     */
    public void setNextButtonEnabled(boolean enabled) {
        jButtonNext.setEnabled(enabled);

        // Finish, when enabled, keeps priority as the Enter target over Next.
        if (enabled && !jButtonFinish.isEnabled()) {
            getRootPane().setDefaultButton(jButtonNext);
        }

    }

    /**
     * Sets the prev button enable/disable.
     * @param enabled True=enabled, False=not.
     */
    public void setPrevButtonEnabled(boolean enabled) {
        jButtonPrev.setEnabled(enabled);
    }

    /**
     * Set the text of the finish button.
     * @param text The new text.
     */
    public void setFinishButtonText(String text) {
        jButtonFinish.setText(text);
    }

    /**
     * Set the text of the cancel button of this dialog.
     * @param text New text of the cancel button.
     */
    public void setCancelButtonText(String text) {
        jButtonCancel.setText(text);
    }

    /**
     * Sets the finish button enable/disable.
     * @param enabled True=enabled, False=not.
     */
    public void setFinishButtonEnabled(boolean enabled) {
        jButtonFinish.setEnabled(enabled);

        // Disabling Finish does not hand the default back; the next call to
        // setNextButtonEnabled(true) does.
        if (enabled) {
            getRootPane().setDefaultButton(jButtonFinish);
        }

    }

    /**
     * Sets the cancel button enable/disable.
     * @param enabled True=enabled, False=not.
     */
    public void setCancelButtonEnabled(boolean enabled) {
        jButtonCancel.setEnabled(enabled);

        // Cancel becomes the Enter target only when neither Finish nor Next can be used.
        if (enabled && !jButtonFinish.isEnabled() && !jButtonNext.isEnabled()) {
            getRootPane().setDefaultButton(jButtonCancel);
        }

    }

    void jButtonNext_actionPerformed(ActionEvent e) {
        if (!next()) {
            return;
        }

        result = NEXT;
        this.dispose();
    }

    /**
     * Returns the dialog having been answered by the user through
     * pressing the Next, Back, Finish or Cancel button.
     *
     * @return The dialog's return code:
     * <dl><dt>StandardWizard.NEXT</dt>
     *   <dd>If the user pressed the Next button.</dd>
     *   <dt>StandardWizard.FINISH</dt>
     *   <dd>If the user pressed the Finish button.</dd>
     *   <dt>StandardWizard.CANCEL</dt>
     *   <dd>If the user pressed the Cancel button.</dd>
     *   <dt>StandardWizard.PREV</dt>
     *   <dd>If the user pressed the Back button.</dd>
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

        result = CANCEL;
        this.dispose();
    }

    void jButtonFinish_actionPerformed(ActionEvent e) {
        if (!finish()) {
            return;
        }

        result = FINISH;
        this.dispose();
    }

    /**
     * Back has no veto hook, unlike the other buttons.
     */
    void jButtonPrev_actionPerformed(ActionEvent e) {
        result = PREV;
        this.dispose();
    }

    // ----- WizardListener interface -----
    /**
     * Updates the wizard's state and enables/disables the next and
     * finish buttons as needed.
     *
     * @param e The wizard's describing event.
     */
    public void updateWizardState(WizardEvent e) {
        // Next is updated first while Finish still has its old state; if Finish was enabled, Next
        // does not take the default, and the Finish call then decides it.
        setNextButtonEnabled(e.isReadyForNext());
        setFinishButtonEnabled(e.isReadyForFinish());
    }

}
