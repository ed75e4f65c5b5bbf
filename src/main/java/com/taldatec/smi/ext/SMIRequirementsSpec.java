package com.taldatec.smi.ext;

import com.taldatec.smi.IRequirementsSpec;

/**
 * Writable MODULE part of a MODULE-COMPLIANCE statement.
 */
public interface SMIRequirementsSpec extends IRequirementsSpec
{
    public void setModuleName(String name);

    /**
     * Names of the MANDATORY-GROUPS of this MODULE part.
     */
    public void setMandatory(String[] mandatory);

    public void setVariations(SMIVariation[] variations);
}
