package com.klg.jclass.table;

/** Thrown when the table is asked for something its parts cannot do. */
public class JCTableException extends RuntimeException {
    /**
     * It is unchecked, so callers such as Sort.sortByColumn throw it without declaring it.
     */
    public JCTableException(String message) {
        super(message);
    }
}
