/*
 * A variation's overrides: syntax, write syntax, access and default value, each with a has-check,
 * plus a description and the names listed under creation requires.
 */
package com.taldatec.agenapi.smi;

public interface IVariation extends com.taldatec.smi.IVariation
{
    public boolean hasSyntax();
    
    public boolean hasWriteSyntax();
    
    public boolean hasAccess();
    
    /**
     * hasDefaultValue is paired with getDefval, not with a getter of the same stem.
     */
    public boolean hasDefaultValue();
    
    public ISyntax getSyntaxDef();
    
    public ISyntax getWriteSyntaxDef();
    
    public String getVariation();
    
    public String getAccess();
    
    public String getDefval();
    
    public String getDescription();
    
    public String[] getCreationRequires();
}
