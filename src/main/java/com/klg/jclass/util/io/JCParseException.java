package com.klg.jclass.util.io;

/**
 * An error while parsing a property or data source (HTML, XML or text); the exception that
 * caused it, if any, is kept as the cause.
 */
public class JCParseException extends JCIOException {

    public JCParseException(String message) {
        super(message);
    }

    /**
     * As a JCIOException, it is also caught by any IOException handler.
     */
    public JCParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
