package com.klg.jclass.higrid;

/** An error in the set-up or use of a grid. */
public class HiGridException extends RuntimeException {
    /**
     * Unchecked, so callers need not declare it; only a message is kept, no cause.
     */
    public HiGridException(String message) {
        super(message);
    }
}
