/*
 * Lets a proxy apply or revert an SnmpValuesChangeSet, and exposes the SnmpProxyCommitter
 * associated with it.
 */
package org.snmp4j.model.snmp.proxy;

import org.snmp4j.model.snmp.proxy.impl.SnmpValuesChangeSet;
import org.snmp4j.model.snmp.spi.SnmpProxyCommitter;

public interface MutableSnmpProxy {

    SnmpProxyCommitter getCommitter();

    boolean doChange(SnmpValuesChangeSet changeSet);

    boolean undoChange(SnmpValuesChangeSet changeSet);
}
