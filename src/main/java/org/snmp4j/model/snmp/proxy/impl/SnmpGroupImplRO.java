/*
 * A group of read-only scalars that share a context and a group OID, kept as a replaceable list.
 * The reload and wait operations are stubs: they start no task and report nothing finished.
 */
package org.snmp4j.model.snmp.proxy.impl;

import java.util.List;

import org.snmp4j.Target;
import org.snmp4j.model.mapper.VariableBindingMapper;
import org.snmp4j.model.snmp.proxy.SnmpScalarGroupRO;
import org.snmp4j.model.snmp.proxy.SnmpScalarRO;
import org.snmp4j.model.snmp.proxy.TaskId;
import org.snmp4j.model.snmp.spi.SnmpProxyReloadListener;
import org.snmp4j.model.snmp.spi.SnmpService;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;

/**
 * {@link SnmpGroupImplRO} represents a read-only group of scalars. It can be used to combine
 * several scalars in one group with common OID prefix.
 */
public class SnmpGroupImplRO extends SnmpProxyObjectImpl implements SnmpScalarGroupRO {

  /**
   * The list passed in is stored and returned as is, so the caller and this group share one list.
   */
  private List<SnmpScalarRO<?>> scalars;

  public SnmpGroupImplRO(OID groupOID, OctetString context,
                         List<SnmpScalarRO<?>> scalars) {
    super(context, groupOID);
    this.scalars = scalars;
  }

  @Override
  public List<SnmpScalarRO<?>> getScalars() {
    return scalars;
  }

  @Override
  public void setScalars(List<SnmpScalarRO<?>> scalars) {
    this.scalars = scalars;
  }

  @Override
  public TaskId reload(SnmpService snmpService, Target target, VariableBindingMapper variableBindingMapper,
                       SnmpProxyReloadListener reloadListener) {
    // No reload is started and no task id is returned, so callers must handle a null TaskId.
    return null;
  }

  @Override
  public boolean waitForTask(TaskId taskId, long timeout) {
    // With no tasks, this always reports unfinished, whatever id or timeout is given.
    return false;
  }
}
