/*
 * Exposes a compliance statement's requirements as an array of this package's IRequirementsSpec.
 */
package com.taldatec.agenapi.smi;

public interface IComplianceStatement extends com.taldatec.smi.IComplianceStatement
{
    public IRequirementsSpec[] getRequirements();
}
