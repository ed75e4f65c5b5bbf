package com.taldatec.mib;

import com.objectspace.jgl.BinaryPredicate;

import java.io.Serializable;

/**
 * Orders keys of an OrderedMap by their string form: true if the first sorts before the second.
 */
public class LexicographicPredicate implements BinaryPredicate, Serializable
{
    public static final long serialVersionUID = 1000L;

    public static final LexicographicPredicate instance = new LexicographicPredicate();

    public boolean execute(Object first, Object second)
    {
        // Compares by char value, so upper case names sort before lower case ones; a null key
        // throws.
        return first.toString().compareTo(second.toString()) < 0;
    }
}
