/*
 * Extends the read-only SUPPORTS view with setters for the supported module's name, its included
 * groups and its variations.
 */
package com.taldatec.smi.ext;

import com.taldatec.smi.IImplementationSpec;

/**
 * Writable SUPPORTS clause of AGENT-CAPABILITIES.
 */
public interface SMIImplementationSpec extends IImplementationSpec
{
    public void setSupports(String moduleName);

    public void setIncludedGroups(String[] groups);

    public void setVariations(SMIVariation[] variations);
}
