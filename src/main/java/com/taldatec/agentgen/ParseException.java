package com.taldatec.agentgen;

/**
 * Thrown by {@link AgentGenParser} when the user code sections of a file cannot be read.
 */
public class ParseException extends Exception {

    public ParseException() {
        // Leaves the message null.
        super();
    }

    public ParseException(String message) {
        super(message);
    }
}
