/*
 * Read-only scalar group that pairs a group OID with the list of scalar proxies under it; getOID
 * returns the group OID.
 */
package org.snmp4j.model.snmp.proxy.impl;

import java.util.List;

import org.snmp4j.Target;
import org.snmp4j.model.mapper.VariableBindingMapper;
import org.snmp4j.model.snmp.proxy.SnmpProxyReloadListener;
import org.snmp4j.model.snmp.proxy.SnmpScalarGroupRO;
import org.snmp4j.model.snmp.proxy.SnmpScalarRO;
import org.snmp4j.model.snmp.proxy.TaskId;
import org.snmp4j.model.snmp.spi.SnmpService;
import org.snmp4j.smi.OID;

public class SnmpGroupImplRO implements SnmpScalarGroupRO {

    private OID groupOID;
    /**
     * The list reference is stored and returned as given, so changes the caller makes to that list
     * show here; setScalars swaps in another list.
     */
    private List<SnmpScalarRO<?>> scalars;

    public SnmpGroupImplRO(OID groupOID, List<SnmpScalarRO<?>> scalars) {
        this.groupOID = groupOID;
        this.scalars = scalars;
    }

    public List<SnmpScalarRO<?>> getScalars() {
        return scalars;
    }

    public void setScalars(List<SnmpScalarRO<?>> scalars) {
        this.scalars = scalars;
    }

    @Override
    public OID getOID() {
        return groupOID;
    }

    @Override
    public TaskId reload(SnmpService snmpService, Target target,
                         VariableBindingMapper vbMapper,
                         SnmpProxyReloadListener reloadListener) {
        return null;
    }

    @Override
    public boolean waitForTask(TaskId taskId, long timeout) {
        return false;
    }
}
