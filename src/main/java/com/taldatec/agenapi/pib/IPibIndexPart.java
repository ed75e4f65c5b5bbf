/*
 * Adds index-object accessors, as an array or raw Vector, and isExtends, isAugment and isImplied
 * flags to the PIB index part.
 */
package com.taldatec.agenapi.pib;

import java.util.Vector;

public interface IPibIndexPart extends com.taldatec.pib.IPibIndexPart
{
    public boolean isExtends();
    
    public boolean isAugment();
    
    public String[] getIndexObjects();
    
    public Vector getIndexPartVector();
    
    public boolean isImplied();
}
