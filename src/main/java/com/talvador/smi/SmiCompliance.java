package com.talvador.smi;

/**
 * The <code>SmiCompliance</code> describes a compliance (as defined
 * by SMI v2).
 */
public interface SmiCompliance {

    /**
     * Returns the name of the compliance object.
     *
     * @return the name of the compliance object.
     */
    String getName();

    /**
     * Get the type of compliance which this instance defines.
     *
     * @return a <code>SmiComplianceType</code> identifying the type of compliance.
     */
    SmiComplianceType getComplianceType();


}
