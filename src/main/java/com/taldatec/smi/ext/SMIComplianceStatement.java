/*
 * Extends the read-only compliance view with a setter for its MODULE requirement parts.
 */
package com.taldatec.smi.ext;

import com.taldatec.smi.IComplianceStatement;

/**
 * Writable MODULE-COMPLIANCE statement.
 */
public interface SMIComplianceStatement extends IComplianceStatement
{
    public void setRequirements(SMIRequirementsSpec[] requirements);
}
