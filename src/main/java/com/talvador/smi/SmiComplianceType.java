package com.talvador.smi;

/**
 * The <code>SmiComplianceType</code> defines the compliance type that
 * is described by an according instance of
 * {@link SmiCompliance}.
 */
public enum SmiComplianceType {
    /**
     * Compliance of a group.
     */
    GroupCompliance,
    /**
     * Compliance of an object.
     */
    ObjectCompliance,
    /**
     * Variation of compliance requirements.
     */
    Variation
}
