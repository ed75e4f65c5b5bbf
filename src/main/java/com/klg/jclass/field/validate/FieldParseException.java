package com.klg.jclass.field.validate;

/**
 * Thrown by a validator's parse when a text is no value of the validator.
 */
public class FieldParseException extends IllegalArgumentException {

    /**
     * As an unchecked IllegalArgumentException, it need not be declared by parse methods.
     */
    public FieldParseException(String message) {
        super(message);
    }
}
