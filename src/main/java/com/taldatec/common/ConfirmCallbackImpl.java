package com.taldatec.common;

import java.awt.Component;
import java.text.MessageFormat;

import javax.swing.JOptionPane;

/**
 * The <code>ConfirmCallbackImpl</code> implementation uses a modal
 * <code>javax.swing.JOptionPane</code> dialog to ask a confirmation
 * from the user. If auto confirmation is set to <code>true</code>
 * (through {@link ConfirmCallbackImpl#setAutoConfirm(boolean)}), then
 * this default implementation always confirms.
 */
public class ConfirmCallbackImpl implements ConfirmCallback {

    /**
     * Row 0 is used when allowAll is false, and row 1 adds the "to All" choices.
     */
    private static final String[][] OPTIONS = {
        { "Yes", "No", "Cancel" },
        { "Yes", "Yes to All", "No", "No to All", "Cancel" }
    };

    private Component parent;
    private String[] message;
    private String title;
    private boolean autoConfirm;

    public ConfirmCallbackImpl(Component parent, String[] message, String title) {
        this.parent = parent;
        this.message = message;
        this.title = title;
    }

    /**
     * Request a confirmation from the user that a particular action is to be
     * performed on a target.
     * <p>If automated actions are allowed through {@link ConfirmCallbackImpl#setAutoConfirm(boolean)},
     * then this default implementation always confirms.</p>
     *
     * @param action the action verb as in <code>Quit?</code>.
     * @param target the action target as in <em>You have made changes to the
     * document.</em>
     * @param allowAll <code>true</code> if for shortcut purposes
     * a confirmation to all actions can be given.
     * @return a confirmation value.
     * @see ConfirmCallback#confirmAction(String, String, boolean)
     */
    public int confirmAction(String action, String target, boolean allowAll) {
        if (autoConfirm) {
            // Same result as pressing "Yes", with no dialog shown.
            return 1;
        }
        Object[] args = { action, target };
        String[] msg = new String[message.length];
        for (int i=0; i<message.length; i++) {
            // Each message entry is a MessageFormat pattern, with {0} for the action and {1} for
            // the target.
            msg[i] = MessageFormat.format(message[i], args);
        }

        int optionSet = (allowAll) ? 1 : 0;
        // Returns the index of the pressed button, or -1 when the dialog is closed.
        int choice = JOptionPane.showOptionDialog(
            parent, msg, title,
            JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
            null, OPTIONS[optionSet], OPTIONS[optionSet][0]);
        // map the short option set onto the indices of the long one
        if (!allowAll) {
            // Short-set indices 0, 1, 2 (Yes, No, Cancel) become 0, 2, 4, the same choices in the
            // long set. A closed dialog gives -2 and falls to the default.
            choice *= 2;
        }
        // Yes gives 1, Yes to All 2, No -1, No to All -2, and Cancel or close 0.
        switch(choice) {
            case 0: return 1;
            case 1: return 2;
            case 2: return -1;
            case 3: return -2;
            default: return 0;
        }
    }

    /**
     * Sets the auto confirm mode. If set to <code>true</code>, then
     * confirmations are automatically returned, without user interaction.
     * @param autoConfirm <code>true</code> for automated confirmation,
     * <code>false</code> to let the user choose the confirmation.
     */
    public void setAutoConfirm(boolean autoConfirm) {
        this.autoConfirm = autoConfirm;
    }

    public boolean isAutoConfirm() {
        return autoConfirm;
    }
}
