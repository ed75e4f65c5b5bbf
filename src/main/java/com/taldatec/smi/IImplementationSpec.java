package com.taldatec.smi;

/**
 * Read-only view of a SUPPORTS clause of AGENT-CAPABILITIES.
 */
public interface IImplementationSpec
{
    public String getSupports();

    public String[] getIncludedGroups();

    public boolean hasVariations();

    /**
     * The VARIATION clauses of this SUPPORTS part; hasVariations tells whether any exist.
     */
    public IVariation[] getVariations();
}
