package org.snmp4j.model.snmp.proxy;

import org.snmp4j.Target;
import org.snmp4j.model.mapper.VariableBindingMapper;
import org.snmp4j.model.snmp.spi.SnmpService;
import org.snmp4j.smi.OID;

/**
 * Encapsulates SNMP values based on an object id that can be reloaded from
 * a SNMP target
 *
 *
 */
public interface SnmpProxyObject {

    /**
     * Root OID of this proxy object.
     */
    OID getOID();

    /**
     * Reload the SNMP values of this proxy object from the SNMP service using
     * the supplied SNMP target.
     *
     * @param snmpService
     *    the SNMP service to reload the data from.
     * @param target
     *    the target of the SNMP session
     * @param vbMapper
     *    the variable binding mapper to use (see {@link
     *                   VariableBindingMapper#getDefault()} for the default
     *                   mapper)
     * @param reloadListener
     *    a call back listener to be informed about the finished reload to
     *    be able to update for example proxies of this object.
     */
    TaskId reload(SnmpService snmpService, Target target,
                  VariableBindingMapper vbMapper,
                  SnmpProxyReloadListener reloadListener);

    /**
     * Waits up to timeout for the task returned by reload. The boolean is the result;
     * SnmpGroupImplRO always returns false.
     */
    boolean waitForTask(TaskId taskId, long timeout) ;
}
