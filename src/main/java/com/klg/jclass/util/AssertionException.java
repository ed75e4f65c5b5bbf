package com.klg.jclass.util;

/**
 * Thrown by JCDebug.assertThat when an assertion fails while debugging is enabled.
 */
public class AssertionException extends RuntimeException {

    /**
     * This is unchecked, so callers of assertThat need not declare it.
     */
    public AssertionException() {
        super();
    }

    public AssertionException(String message) {
        super(message);
    }
}
