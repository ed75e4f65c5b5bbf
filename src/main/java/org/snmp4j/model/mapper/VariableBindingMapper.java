package org.snmp4j.model.mapper;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

/**
 * Maps SNMP variable bindings to Java values and back. The type parameters are the Java types used
 * for signed integers (L), unsigned 64-bit values (UL), strings (S), dates (D) and binary values (B).
 */
public interface VariableBindingMapper<L, UL, S, D, B> {

    /**
     * Each to method reads one binding as the Java type given by its type parameter.
     */
    L toLong(VariableBinding variableBinding);

    UL toUnsignedLong(VariableBinding variableBinding);

    S toString(VariableBinding variableBinding);

    D toDate(VariableBinding variableBinding);

    B toBinary(VariableBinding variableBinding);

    /**
     * Returns the value of the binding as an instance of targetClass, or null when the class is not
     * supported by this mapper.
     */
    Object toObject(VariableBinding variableBinding, Class targetClass);

    /**
     * Each from method builds a binding for oid from a value of the matching type parameter.
     */
    VariableBinding fromLong(OID oid, L longValue);

    VariableBinding fromUnsignedLong(OID oid, UL unsignedLongValue);

    VariableBinding fromString(OID oid, S stringValue);

    VariableBinding fromDate(OID oid, D dateValue);

    VariableBinding fromBinary(OID oid, B binaryValue);

    /**
     * Takes any object, unlike the typed from methods above.
     */
    VariableBinding fromObject(OID oid, Object object);
}
