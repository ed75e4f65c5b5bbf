package com.taldatec.mib.pib;

import com.taldatec.mib.MIBException;

/**
 * An OBJECT refinement of a PIB compliance statement; its minimum access is a PIB-MIN-ACCESS.
 */
public class PIBComplianceObject extends MIBException
{
    public static final long serialVersionUID = 1000L;

    public PIBComplianceObject()
    {
    }

    public PIBComplianceObject(String object, String description)
    {
        super(object, description);
    }

    public PIBComplianceObject(PIBComplianceObject other)
    {
        super(other);
    }

    /**
     * Supplies the access keyword for this refinement; the trailing space is part of the returned
     * keyword.
     */
    protected String getAccessKeyWord()
    {
        return "PIB-MIN-ACCESS ";
    }
}
