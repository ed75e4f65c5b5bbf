/*
 * A textual convention: its underlying syntax plus an optional display hint that hasDisplayHint
 * tests for.
 */
package com.taldatec.agenapi.smi;

public interface ITextualConvention extends com.taldatec.smi.ITextualConvention
{
    public ISyntax getSyntaxDef();
    
    public String getDisplayHint();
    
    public boolean hasDisplayHint();
}
