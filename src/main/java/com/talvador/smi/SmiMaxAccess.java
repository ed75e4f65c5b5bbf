/*
 * Lists the five MAX-ACCESS values with the keyword each has in MIB text; isWritable is true only
 * for read-write and read-create.
 */
package com.talvador.smi;

/**
 * The {@code SmiMaxAccess} defines the <code>MAX-ACCESS</code> of an
 * SMI object type.
 */
public enum SmiMaxAccess {

    notAccessible("not-accessible"),
    accessibleForNotify("accessible-for-notify"),
    readOnly("read-only"),
    readWrite("read-write"),
    readCreate("read-create");

    private String smiValue;

    SmiMaxAccess(String smiValue) {
        this.smiValue = smiValue;
    }

    public final String getSmiValue() {
        return smiValue;
    }

    public final boolean isWritable() {
        return (this == readWrite) || (this == readCreate);
    }
}
