/*
 * Accessors that SMI definitions share: name, status, comment, description and reference text,
 * each with a has-check where one is declared, plus the OID, an int type code and a structural
 * flag.
 */
package com.taldatec.agenapi.smi;

public interface IObject extends com.taldatec.smi.IObject
{
    public String getTypeString();
    
    public String getStatus();
    
    public boolean hasStatus();
    
    public String getName();
    
    public String getComment();
    
    public String getInlineComment();
    
    public boolean hasComment();
    
    public boolean hasDescription();
    
    public String getDescription();
    
    public boolean hasReference();
    
    public String getReference();
    
    /**
     * getObjectID returns the structured IObjectID; getPrintableOid gives a String form of it.
     */
    public IObjectID getObjectID();
    
    public String getPrintableOid();
    
    public IObject getDeepClone();
    
    public Integer getModuleID();
    
    public int getType();
    
    public boolean isStructural();
}
