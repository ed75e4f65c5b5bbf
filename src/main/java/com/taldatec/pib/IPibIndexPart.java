package com.taldatec.pib;

import com.taldatec.smi.IIndexPart;

/**
 * Read-only view of a PIB-INDEX or EXTENDS clause.
 */
public interface IPibIndexPart extends IIndexPart
{
    /**
     * True for an EXTENDS clause, false for a PIB-INDEX clause.
     */
    public boolean isExtends();
}
