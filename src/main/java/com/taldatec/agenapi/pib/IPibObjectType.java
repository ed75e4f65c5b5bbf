/*
 * Adds PIB-specific accessors to an object type; getMibIndexPart returns the SMI IIndexPart type
 * rather than a PIB one.
 */
package com.taldatec.agenapi.pib;

import com.taldatec.smi.IIndexPart;

import java.util.List;

public interface IPibObjectType extends com.taldatec.pib.IPibObjectType
{
    public List<String> getUniqueObjects();
    
    public String getTag();
    
    public String getPibReferences();
    
    public List getInstallErrors();
    
    public IIndexPart getMibIndexPart();
}
