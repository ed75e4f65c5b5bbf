package com.klg.jclass.util.io;

import java.io.IOException;

/**
 * An I/O error while reading or writing component properties, data or images; the exception
 * that caused it, if any, is kept as the cause.
 */
public class JCIOException extends IOException {

    public JCIOException(String message) {
        super(message);
    }

    /**
     * The cause stays reachable through getCause, so the original failure is not lost.
     */
    public JCIOException(String message, Throwable cause) {
        super(message, cause);
    }
}
