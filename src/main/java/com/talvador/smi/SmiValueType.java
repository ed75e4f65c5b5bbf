package com.talvador.smi;

/**
 * The {@code SmiValueType} is an SMI definition that has a syntax.
 */
public interface SmiValueType {

    /**
     * Gets the syntax.
     *
     * @return the <code>SmiSyntax</code> of this object.
     */
    SmiSyntax getSyntax();
}
