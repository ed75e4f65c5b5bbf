package com.talvador.smi;

/**
 * The {@code SmiSyntax} describes the syntax of a {@link SmiValueType}.
 */
public interface SmiSyntax {

    /**
     * Gets the BER syntax.
     *
     * @return a syntax value as defined by {@link org.snmp4j.smi.SMIConstants}.
     */
    int getSyntax();

    /**
     * Gets the syntax as written in the <code>SYNTAX</code> clause.
     *
     * @return the syntax clause text.
     */
    String getSyntaxClause();
}
