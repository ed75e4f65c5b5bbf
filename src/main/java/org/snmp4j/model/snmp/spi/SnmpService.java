package org.snmp4j.model.snmp.spi;

import java.io.IOException;
import java.util.List;

import org.snmp4j.Target;
import org.snmp4j.model.snmp.proxy.SnmpCommitListener;
import org.snmp4j.model.snmp.proxy.impl.SnmpValuesChangeSet;
import org.snmp4j.model.transaction.SnmpTransaction;
import org.snmp4j.model.transaction.TransactionManager;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

/**
 * The {@code SnmpService} is responsible for mapping between domain
 * objects and SNMP objects like scalars or table cells.
 */
public interface SnmpService extends TransactionManager {

    /**
     * Sets up transports, and I/O failures surface here as IOException.
     */
    void initTransports() throws IOException;

    /**
     * Blocking request. Protocol errors and non-protocol errors such as timeouts arrive as
     * SnmpException carrying an SnmpErrorStatus.
     */
    List<? extends VariableBinding> get(Target target, List<OID> oids) throws SnmpException;

    List<? extends VariableBinding> getNext(Target target, List<OID> oids) throws SnmpException;

    List<? extends VariableBinding> getSubTree(Target target, OID oid) throws SnmpException;

    /**
     * Blocking form of the listener variant below, returning all rows within the index bounds at
     * once.
     */
    List<? extends SnmpRow> getTable(Target target, List<OID> columnOIDs, OID lowerIndex, OID upperIndex) throws SnmpException;

    /**
     * Asynchronous form. Rows go to the listener one at a time, and userReference is handed to
     * each callback.
     */
    void getTable(Target target, List<OID> columnOIDs, OID lower, OID upper, SnmpRowListener listener,
                  Object userReference) throws SnmpException;

    /**
     * Updates values asynchronously.
     * @param snmpTransaction the owning transaction.
     * @param target the target to update.
     * @param updateValue the current values and their new (desired) values.
     * @param updateListener the listener that will receive the result of the
     *                       update operation.
     */
    void update(SnmpTransaction snmpTransaction, Target target, SnmpValuesChangeSet updateValue,
                SnmpCommitListener updateListener);

}
