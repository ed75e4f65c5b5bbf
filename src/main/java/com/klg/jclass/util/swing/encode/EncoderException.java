package com.klg.jclass.util.swing.encode;

/** An image could not be encoded. */
public class EncoderException extends Exception {
    public EncoderException(String message) {
        // The message is the only detail carried; no cause is attached.
        super(message);
    }
}
