/*
 * A requirements spec: mandatory names, variations and a module name, each paired with a
 * has-check.
 */
package com.taldatec.agenapi.smi;

public interface IRequirementsSpec extends com.taldatec.smi.IRequirementsSpec
{
    public boolean hasMandatory();
    
    public String[] getMandatory();
    
    public boolean hasVariations();
    
    public IVariation[] getVariations();
    
    public boolean hasModuleName();
    
    public String getModuleName();
}
