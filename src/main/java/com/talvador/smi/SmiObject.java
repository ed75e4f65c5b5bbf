package com.talvador.smi;

import java.util.List;

import org.snmp4j.smi.OID;

/**
 * The {@code SmiObject} is used to represent a SMI syntax or
 * type object.
 */
public interface SmiObject {

    /**
     * Gets the object name.
     *
     * @return the object name.
     */
    String getObjectName();

    /**
     * Gets the object identifier.
     *
     * @return an object identifier.
     */
    OID getOID();

    /**
     * Gets the BER syntax of this SMI object.
     *
     * @return a SMI syntax value as defined by {@link org.snmp4j.smi.SMIConstants}.
     */
    int getSmiSyntax();

    /**
     * Gets the textual description.
     *
     * @return the textual description of the object.
     */
    String getDescription();

    /**
     * Gets the SMI type.
     *
     * @return the SMI type represented by a <code>SmiType</code> value.
     */
    SmiType getType();

    /**
     * Gets the children of this object (in turn <code>SmiObject</code> instances),
     * if available.
     *
     * @return the list of children for this object instance.
     */
    List<? extends SmiObject> getChildren();

    /**
     * Gets the parent object.
     *
     * @return the parent of this object.
     */
    SmiObject getParent();

    /**
     * Gets the reference value.
     *
     * @return the value of REFERENCE or <code>null</code>.
     */
    String getReference();

    /**
     * Gets the status of this object.
     *
     * @return a <code>SmiStatus</code> value.
     */
    SmiStatus getStatus();

    /**
     * Returns ASN.1 comments of the object.
     *
     * @return an array of ASN.1 comments.
     */
    String[] getAsn1Comments();

}
