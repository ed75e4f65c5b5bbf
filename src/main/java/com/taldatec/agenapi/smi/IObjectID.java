/*
 * An OID as a sequence of sub-identifiers, readable as a long array, as a List or one string at a
 * time, with ordering and ancestry tests.
 */
package com.taldatec.agenapi.smi;

import java.util.List;

public interface IObjectID extends com.taldatec.smi.IObjectID
{
    public long[] getLongArray();
    
    public List getSubIdentifiers();
    
    public String getLastSubIdentifier();
    
    public String getSubID(int depth);
    
    public int size();
    
    public String toString();
    
    public boolean isLessThan(IObjectID obj);
    
    public boolean isEmpty();
    
    public boolean isParentOf(IObjectID obj);
    
    public boolean isRootOf(IObjectID obj);
    
    /**
     * Only isDescendantOf takes an int range alongside the other OID; isParentOf, isRootOf and
     * isChildOf take the OID alone.
     */
    public boolean isDescendantOf(IObjectID obj, int range);
    
    public boolean isChildOf(IObjectID obj);
    
    public IObjectID trim();
    
    public boolean isValid();
}
