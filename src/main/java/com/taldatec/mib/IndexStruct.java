package com.taldatec.mib;

/**
 * Layout of one sub-index of a table index: the SMI base syntax code of the index object (as
 * SMI.smiSyntax gives it), whether it is the IMPLIED last index, and the minimum and maximum
 * number of sub-identifiers it takes (equal for fixed length values).
 */
public class IndexStruct
{
    public int baseType;
    public boolean impliedLength;
    public int minLength;
    public int maxLength;

    /**
     * Leaves all lengths 0 and implied false; MIBIndexPart.getIndexStruct fills the fields one by
     * one.
     */
    public IndexStruct()
    {
    }

    /**
     * For fixed length values minLength equals maxLength, for example 4 and 4 for IpAddress.
     */
    public IndexStruct(int baseType, boolean impliedLength, int minLength, int maxLength)
    {
        this.baseType = baseType;
        this.impliedLength = impliedLength;
        this.minLength = minLength;
        this.maxLength = maxLength;
    }

    public String toString()
    {
        return "IndexStruct[baseType=" + baseType + ",implied=" + impliedLength + ",min=" +
            minLength + ",max=" + maxLength + "]";
    }
}
