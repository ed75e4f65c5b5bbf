package com.talvador.smi;

/**
 * The {@code SmiType} tells what kind of SMI definition a {@link SmiObject} is.
 */
public enum SmiType {
    MODULE_IDENTITY,
    OBJECT_IDENTIFIER,
    OBJECT_IDENTITY,
    /**
     * An OBJECT-TYPE gets one of four kinds by its role: scalar, table, entry or column.
     */
    OBJECT_TYPE_SCALAR,
    OBJECT_TYPE_TABLE,
    OBJECT_TYPE_TABLE_ENTRY,
    OBJECT_TYPE_COLUMN,
    TEXTUAL_CONVENTION,
    NOTIFICATION_TYPE,
    TRAP_TYPE,
    OBJECT_GROUP,
    NOTIFICATION_GROUP,
    MODULE_COMPLIANCE,
    AGENT_CAPABILITIES
}
