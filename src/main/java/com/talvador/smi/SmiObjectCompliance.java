package com.talvador.smi;

/**
 * The {@code SmiObjectCompliance} defines the requirements
 * (OBJECT clause of <code>MODULE-COMPLIANCE</code> macro).
 */
public interface SmiObjectCompliance extends SmiCompliance {

    /**
     * Gets the syntax of this object compliance.
     *
     * @return a <code>SmiSyntax</code> instance.
     */
    SmiSyntax getSyntax();

    /**
     * Gets the write syntax as defined by the <code>WRITE-SYNTAX</code> value.
     *
     * @return a <code>SmiSyntax</code> value.
     */
    SmiSyntax getWriteSyntax();

    /**
     * Gets the object specific access definition.
     *
     * @return the access requirement on the added or modified object values.
     */
    SmiAccess getAccess();

    /**
     * Gets the optional description value.
     *
     * @return the object specific description or <code>null</code>.
     */
    String getDescription();



}
