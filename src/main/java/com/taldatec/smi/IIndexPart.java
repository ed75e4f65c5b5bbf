package com.taldatec.smi;

import java.util.Vector;

/**
 * Read-only view of an INDEX or AUGMENTS clause.
 */
public interface IIndexPart
{
    public boolean isAugment();

    public String[] getIndexObjects();

    public Vector getIndexPartVector();

    /**
     * Whether the last index object is marked IMPLIED, which SMI allows only there.
     */
    public boolean isImplied();
}
