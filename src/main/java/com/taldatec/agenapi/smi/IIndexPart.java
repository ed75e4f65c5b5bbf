/*
 * An SMI index part: index object names as an array or untyped Vector, plus augment and implied
 * flags.
 */
package com.taldatec.agenapi.smi;

import java.util.Vector;

public interface IIndexPart extends com.taldatec.smi.IIndexPart
{
    public boolean isAugment();
    
    public String[] getIndexObjects();
    
    public Vector getIndexPartVector();
    
    public boolean isImplied();
}
