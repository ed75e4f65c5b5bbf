package com.taldatec.smi;

/**
 * Read-only view of a REVISION clause.
 */
public interface IRevision
{
    /**
     * The REVISION date string as written in the module.
     */
    public String getRevision();

    public String getDescription();
}
