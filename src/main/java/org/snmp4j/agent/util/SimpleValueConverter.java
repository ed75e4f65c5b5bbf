package org.snmp4j.agent.util;

import org.snmp4j.smi.Variable;

/**
 * The <code>SimpleValueConverter</code> converts an snmp4j {@link Variable} to a simple java
 * data type V and back.
 *
 */
public interface SimpleValueConverter<V> {
    V convertToValue(Variable variable, V defaultValue);
    V convertToValue(Variable variable);

    /**
     * syntax names the SNMP type of the Variable to build from value.
     */
    Variable convertFromValue(V value, int syntax);
}
