package com.taldatec.smi;

/**
 * Read-only view of a named number of an enumeration or BITS.
 */
public interface IEnum
{
    public String getLabel();

    public String getValue();

    public String getComment();

    /**
     * The value as a number, while getValue returns its text.
     */
    public long getLongValue();
}
