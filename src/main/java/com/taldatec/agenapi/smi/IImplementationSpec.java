/*
 * An implementation spec: the supported name, the included group names, and whether variations
 * exist.
 */
package com.taldatec.agenapi.smi;

public interface IImplementationSpec extends com.taldatec.smi.IImplementationSpec
{
    public String getSupports();
    
    public String[] getIncludedGroups();
    
    public boolean hasVariations();
}
