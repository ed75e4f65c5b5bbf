package com.klg.jclass.page;

/** A document could not be printed. */
public class PrintException extends RuntimeException {
    /**
     * Unchecked, so printing code can throw it without declaring it.
     */
    public PrintException(String message) {
        super(message);
    }
}
