package com.talvador.smi;

/**
 * The {@code SmiStatus} defines the object status or the revision
 * status of an object.
 */
public enum SmiStatus {
    /**
     * The object is current.
     */
    current,
    /**
     * The object is obsolete.
     */
    obsolete,
    /**
     * The object is deprecated.
     */
    deprecated
}
