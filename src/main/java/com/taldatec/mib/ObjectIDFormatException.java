package com.taldatec.mib;

/**
 * Thrown by ObjectID operations on object identifiers that are too short or have sub-identifiers
 * that are not numbers.
 */
public class ObjectIDFormatException extends Exception
{
    /**
     * Fixed so that serialized instances stay compatible while the class shape is unchanged.
     */
    public static final long serialVersionUID = 1000L;

    public ObjectIDFormatException()
    {
    }

    public ObjectIDFormatException(String message)
    {
        super(message);
    }
}
