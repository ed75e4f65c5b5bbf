package com.taldatec.smi;

/**
 * Read-only view of a TEXTUAL-CONVENTION.
 */
public interface ITextualConvention extends IObject
{
    public ISyntax getSyntaxDef();

    /**
     * The DISPLAY-HINT text; hasDisplayHint tells whether the clause is present.
     */
    public String getDisplayHint();

    public boolean hasDisplayHint();
}
