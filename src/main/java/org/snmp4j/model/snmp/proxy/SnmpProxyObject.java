/*
 * Minimal contract for any proxied SNMP object. It is identified by an OID and a context, and
 * reload returns a TaskId that waitForTask can wait on for up to the given milliseconds.
 */
package org.snmp4j.model.snmp.proxy;

import org.snmp4j.Target;
import org.snmp4j.model.mapper.VariableBindingMapper;
import org.snmp4j.model.snmp.spi.SnmpProxyReloadListener;
import org.snmp4j.model.snmp.spi.SnmpService;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;

/**
 * The <code>SnmpProxyObject</code> interface defines the minimal interface any
 * SNMP object implementation should have.
 */
public interface SnmpProxyObject {

    OID getOID();

    TaskId reload(SnmpService service,
                  Target target,
                  VariableBindingMapper varBindMapper,
                  SnmpProxyReloadListener reloadListener);

    boolean waitForTask(TaskId taskId, long timoutMillis);

    OctetString getContext();
}
