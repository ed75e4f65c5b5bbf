/*
 * Maps the SMI access keywords to constants and answers questions about the access level.
 */
package com.talvador.smi;

/**
 * The {@code SmiAccess} defines the access type for SMI objects.
 */
public enum SmiAccess {

    notImplemented("not-implemented"),
    notAccessible("not-accessible"),
    accessibleForNotify("accessible-for-notify"),
    writeOnly("write-only"),
    readOnly("read-only"),
    readWrite("read-write"),
    readCreate("read-create");

    private String smiValue;

    SmiAccess(String smiValue) {
        this.smiValue = smiValue;
    }

    public final String getSmiValue() {
        return smiValue;
    }

    /**
     * Linear search by keyword that returns null for an unknown or null keyword, such as
     * "read-only " with a trailing space.
     */
    public static SmiAccess fromSmiValue(String smiValue) {
        for (SmiAccess sa : SmiAccess.values()) {
            if (sa.getSmiValue().equals(smiValue)) {
                return sa;
            }
        }
        return null;
    }

    public final boolean isAccessible() {
        return (this != notAccessible) && isImplemented();
    }

    public final boolean isImplemented() {
        return (this != notImplemented);
    }

    public final boolean isReadOnly() {
        return this == readOnly;
    }

    /**
     * Depends on declaration order: only readWrite and readCreate sit at or past readWrite, so
     * moving a constant changes this result.
     */
    public final boolean isWritable() {
        return this.ordinal() >= readWrite.ordinal();
    }

    public final boolean isCreatable() {
        return this == readCreate;
    }
}
