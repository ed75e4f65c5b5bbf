package org.snmp4j.model.snmp.proxy;

/**
 * <code>SnmpScalarRO</code> provides access to a single value.
 *
 * @param <T>
 *    the Java type of the value
 */
public interface SnmpScalarRO<T> extends SnmpProxyObject {

    String getName();

    T getValue();

    void setValue(T newValue);

    Class<T> getValueClass();

    /**
     * SMI syntax code of the value.
     */
    int getSnmpSyntax();
}
