package com.taldatec.smi;

/**
 * Read-only view of a SYNTAX clause.
 */
public interface ISyntax
{
    public String getSyntax();

    public boolean hasRanges();

    /**
     * Range or SIZE bounds of the syntax; hasRanges tells whether any exist.
     */
    public IRange[] getRanges();

    public boolean hasEnums();

    public IEnum[] getEnums();

    public int getType();
}
