package com.klg.jclass.table;

/** Thrown when a listener changes an event that may not be changed at that stage. */
public class ImmutableEventException extends RuntimeException {
    /**
     * The message goes straight to RuntimeException, so this exception is unchecked.
     */
    public ImmutableEventException(String message) {
        super(message);
    }
}
