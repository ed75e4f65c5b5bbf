/*
 * A syntax: its text, an int type code, and optional ranges and enums, each with a has-check.
 */
package com.taldatec.agenapi.smi;

public interface ISyntax extends com.taldatec.smi.ISyntax
{
    public String getSyntax();
    
    public boolean hasRanges();
    
    public IRange[] getRanges();
    
    public boolean hasEnums();
    
    public IEnum[] getEnums();
    
    public int getType();
}
