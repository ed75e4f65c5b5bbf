/*
 * Asks the user, through a modal option dialog, whether an action may be applied to a target, and
 * turns the answer into a code: 1 Yes, 2 Yes to All, -1 No, -2 No to All, 0 otherwise. Each
 * message template is formatted with the action as {0} and the target as {1}. While autoConfirm is
 * set, every call returns 1 and shows nothing.
 */
package com.taldatec.common;

import java.awt.Component;
import java.text.MessageFormat;

import javax.swing.JOptionPane;

public class ConfirmCallbackImpl
    implements ConfirmCallback {

    private Component   parent;
    private String[]    messages;
    private String      title;
    private boolean     autoConfirm;

    public ConfirmCallbackImpl(Component parent, String[] message, String title)
    {
        this.parent = parent;
        this.messages = message;
        this.title = title;
    }

    public int confirmAction(String action, String target, boolean allowAll) {
        if (autoConfirm) {
            return 1;
        }
        Object[] args = new Object[] { action, target };
        String[] msg = new String[messages.length];
        for (int i=0 ; i<messages.length ; i++) {
            msg[i] = MessageFormat.format(messages[i], args);
        }
        // allowAll picks the five-button row of OPTIONS and otherwise the three-button row; its
        // first entry, Yes, is the default button.
        int index = allowAll ? 1 : 0;
        int choice = JOptionPane.showOptionDialog(parent, msg,
                                                  title,
                                                  JOptionPane.OK_CANCEL_OPTION,
                                                  JOptionPane.QUESTION_MESSAGE,
                                                  null,
                                                  OPTIONS[index], OPTIONS[index][0]);
        // map the short option list onto the indices of the long one
        if (!allowAll) {
            // Doubling lines up the short list with the long one: No at 1 becomes 2 and Cancel at
            // 2 becomes 4, which falls to the default 0.
            choice *= 2;
        }
        switch (choice) {
            case 0 :  // Yes
                return 1;
            case 1 :  // Yes to All
                return 2;
            case 2 :  // No
                return -1;
            case 3 : // No to All
                return -2;

            // With the long list, Cancel at 4 and a closed dialog at -1 both land here and return
            // 0.
            default :
                return 0;
        }
    }

    private static final String[][] OPTIONS = {{"Yes", "No", "Cancel"},
                                              {"Yes", "Yes to All", "No", "No to All", "Cancel"}};

    public void setAutoConfirm(boolean autoConfirm)
    {
        this.autoConfirm = autoConfirm;
    }

    public boolean isAutoConfirm()
    {
        return autoConfirm;
    }
}
