package com.taldatec.smi;

/**
 * Read-only view of a MODULE-COMPLIANCE statement.
 */
public interface IComplianceStatement extends IObject
{
    /**
     * One entry for each MODULE part of the statement.
     */
    public IRequirementsSpec[] getRequirements();
}
