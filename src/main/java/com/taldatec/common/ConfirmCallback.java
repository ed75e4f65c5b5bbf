package com.taldatec.common;

/**
 * Asks for a confirmation before an action is performed on a target.
 */
public interface ConfirmCallback {

    /**
     * Requests a confirmation that an action is to be performed on a target.
     *
     * @param action the action verb, as in <code>overwrite</code>.
     * @param target the action target, as in a file path.
     * @param allowAll <code>true</code> if a confirmation (or refusal) for all further
     *    actions can be given.
     * @return 1 to confirm, 2 to confirm this and all further actions, -1 to refuse,
     *    -2 to refuse this and all further actions, 0 to cancel.
     */
    int confirmAction(String action, String target, boolean allowAll);
}
