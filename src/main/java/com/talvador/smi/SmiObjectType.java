package com.talvador.smi;

import java.util.List;

import org.snmp4j.smi.MaxAccess;
import org.snmp4j.smi.Variable;

/**
 * The <code>SmiObjectType</code> represents SMI OBJECT-TYPE.
 */
public interface SmiObjectType extends SmiObject, SmiValueType {


    /**
     * Gets the <code>MAX-ACCESS</code> constraint on this object.
     *
     * @return the maximum access of this object.
     */
    MaxAccess getMaxAccess();

    /**
     * Returns the <code>SmiObjectType</code> instances representing the columns
     * of this object.
     *
     * @return a list of <code>SmiObjectType</code> instances.
     */
    List<SmiObjectType> getColumns();

    /**
     * Returns the <code>SmiObjectTypeIndex</code> instances
     * present on this object.
     *
     * @return a list of <code>SmiObjectTypeIndex</code> instances.
     */
    List<SmiObjectTypeIndex> getIndexObjects();

    /**
     * Returns the unit name.
     *
     * @return the unit name provided by the <code>UNITS</code> clause.
     */
    String getUnits();

    /**
     * Returns the maximum length of the object value (if available).
     *
     * @return the maximum length.
     */
    int getMaxValueLength();

    /**
     * Returns the minimum length of the object value (if available).
     *
     * @return the minimum length.
     */
    int getMinValueLength();

    /**
     * Returns the default value.
     *
     * @return the default value corresponding to the result of the <code>DEFVAL</code> clause.
     */
    String getDefaultValue();

    /**
     * Gets a <code>Variable</code> with the <code>DEFVAL</code> value of this object type.
     *
     * @return a <code>Variable</code> instance with the value according to the specification
     * of the default value <code>DEFVAL</code>.
     */
    Variable getDefaultVariable();

    /**
     * Creates a new instance of the {@code Variable}
     * represented by this {@code SmiObjectType}.
     *
     * @return a {@code Variable} instance
     * or {@code null} if this type is not instantiable or not known.
     */
    Variable createNewVariable();
}
