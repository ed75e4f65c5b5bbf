/*
 * Shared base for proxy objects that holds their SNMP context and OID and includes both in
 * toString.
 */
package org.snmp4j.model.snmp.proxy.impl;

import org.snmp4j.model.snmp.proxy.SnmpProxyObject;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;

public abstract class SnmpProxyObjectImpl implements SnmpProxyObject {

  protected OID oid;
  /**
   * Fields are protected and not final, so subclasses may read or replace them directly.
   */
  protected OctetString context;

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
