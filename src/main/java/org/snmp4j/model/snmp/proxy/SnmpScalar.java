package org.snmp4j.model.snmp.proxy;

/**
 * <code>SnmpScalar</code> provides access to a single value.
 *
 * @param <T>
 *    the Java type of the value
 */
public interface SnmpScalar<T> extends SnmpScalarRO<T> {

    /**
     * Records a new value to be written to the agent, unlike setValue which only updates the local
     * copy.
     */
    void changeValue(T newValue);
}
