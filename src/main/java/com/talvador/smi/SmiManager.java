package com.talvador.smi;

import org.snmp4j.smi.OID;

/**
 * The {@code SmiManager} looks up SMI definitions of loaded MIB modules.
 */
public interface SmiManager {

    /**
     * Finds the SMI object that best matches an OID.
     *
     * @param oid an object identifier, possibly with instance sub-identifiers.
     * @return the <code>SmiObject</code> with the longest OID that is a prefix
     * of (or equal to) <code>oid</code>, or <code>null</code> if there is none.
     */
    SmiObject findSmiObject(OID oid);
}
