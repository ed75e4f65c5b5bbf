/*
 * Adapts the generic MIB index clause to PIB rows: construction, copying and state stay in
 * MIBIndexPart, and only the EXTENDS test and the INDEX keyword change.
 */
package com.taldatec.mib.pib;

import com.taldatec.mib.MIBIndexPart;
import com.taldatec.pib.IPibIndexPart;

/**
 * The PIB-INDEX (type INDEX), AUGMENTS or EXTENDS clause of a PIB row.
 */
public class PIBIndexPart extends MIBIndexPart implements IPibIndexPart
{
    public static final long serialVersionUID = 1000L;

    public PIBIndexPart()
    {
    }

    public PIBIndexPart(int type, String[] names)
    {
        super(type, names, false);
    }

    public PIBIndexPart(PIBIndexPart other)
    {
        super(other);
    }

    public boolean isExtends()
    {
        return type == EXTENDS;
    }

    protected String getKeyWord()
    {
        // INDEX clauses are written as PIB-INDEX; every other type falls back to the superclass
        // keyword.
        return (type == INDEX) ? "PIB-INDEX" : super.getKeyWord();
    }
}
