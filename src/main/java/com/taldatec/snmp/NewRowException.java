package com.taldatec.snmp;

/**
 * Thrown when a new row cannot be created on the target agent.
 */
public class NewRowException extends Exception {

    /**
     * The message carries the only detail, such as the agent's error status text when the row
     * creation SET is rejected.
     */
    public NewRowException(String message) {
        super(message);
    }
}
