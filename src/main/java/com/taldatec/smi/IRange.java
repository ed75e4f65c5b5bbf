package com.taldatec.smi;

/**
 * Read-only view of a range or SIZE bound.
 */
public interface IRange
{
    public Long getLower();

    public Long getUpper();

    /**
     * Primitive forms of getLower and getUpper, which return Long objects.
     */
    public long getLowerValue();

    public long getUpperValue();
}
