/*
 * Common base for proxied SNMP objects. It holds the context and the OID that subclasses use when
 * building requests. Both are set in the constructor but are protected and not final, so
 * subclasses can replace them.
 */
package org.snmp4j.model.snmp.proxy.impl;

import org.snmp4j.model.snmp.proxy.SnmpProxyObject;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;

public abstract class SnmpProxyObjectImpl implements SnmpProxyObject {

    protected OID oid;
    protected OctetString context;

    /**
     * The context comes first and the OID second, the reverse of the subclass constructors' order.
     */
    protected SnmpProxyObjectImpl(OctetString context, OID oid) {
        this.context = context;
        this.oid = oid;
    }

    @Override
    public OctetString getContext() {
        return context;
    }

    @Override
    public OID getOID() {
        return oid;
    }

    @Override
    public String toString() {
        return "SnmpProxyObjectImpl{" +
                "context=" + context +
                ", oid=" + oid +
                '}';
    }
}
