package com.taldatec.smi;

/**
 * Read-only view of an IMPORTS ... FROM clause.
 */
public interface IImport
{
    public String[] getImports();

    /**
     * The module named after FROM; getImports lists the symbols taken from it.
     */
    public String getSource();

    public String getComment();

    public boolean hasComment();
}
