package com.talvador.smi;

/**
 * The <code>SmiGroupType</code> defines the type of object groups (as described
 * by a <code>SMIv2</code> <code>OBJECT-GROUP</code> ASN.1 macro or a corresponding
 * <code>NOTIFICATION-GROUP</code> ASN.1 macro.
 */
public enum SmiGroupType {
    /**
     * Defined by the <code>OBJECT-GROUP</code> ASN.1 macro.
     */
    OBJECT_GROUP,
    /**
     * Defined by the <code>NOTIFICATION-GROUP</code> ASN.1 macro.
     */
    NOTIFICATION_GROUP
}
