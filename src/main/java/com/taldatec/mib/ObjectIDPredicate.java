package com.taldatec.mib;

import com.objectspace.jgl.BinaryPredicate;

import java.io.Serializable;

/**
 * Orders ObjectID keys of an OrderedMap: true if the first sorts before the second.
 */
public class ObjectIDPredicate implements BinaryPredicate, Serializable
{
    public static final long serialVersionUID = 1000L;

    /**
     * Holds no state, so one shared instance serves every map. Keys that are not ObjectID cause
     * ClassCastException.
     */
    public static final ObjectIDPredicate instance = new ObjectIDPredicate();

    public boolean execute(Object first, Object second)
    {
        return ((ObjectID) first).compareTo((ObjectID) second) < 0;
    }
}
