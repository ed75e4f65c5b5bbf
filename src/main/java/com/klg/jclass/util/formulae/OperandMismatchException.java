package com.klg.jclass.util.formulae;

/**
 * Thrown by an operation whose operands do not fit together, such as vectors of different
 * sizes or a vector combined with a matrix.
 */
public class OperandMismatchException extends IllegalArgumentException {

    public OperandMismatchException(String message) {
        // As an IllegalArgumentException, this is unchecked, and handlers for that type also catch
        // it.
        super(message);
    }
}
