/*
 * Extends IObject with a product release string and an array of implementation specs.
 */
package com.taldatec.agenapi.smi;

public interface IAgentCapabilities extends IObject
{
    public String getProductRelease();
    
    public IImplementationSpec[] getImplementationSpecs();
}
