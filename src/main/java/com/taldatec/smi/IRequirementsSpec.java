package com.taldatec.smi;

/**
 * Read-only view of a MODULE part of a MODULE-COMPLIANCE statement.
 */
public interface IRequirementsSpec
{
    public boolean hasMandatory();

    public String[] getMandatory();

    public boolean hasVariations();

    public IVariation[] getVariations();

    /**
     * A MODULE part may omit its name, in which case it refers to the compliance module itself.
     */
    public boolean hasModuleName();

    public String getModuleName();
}
