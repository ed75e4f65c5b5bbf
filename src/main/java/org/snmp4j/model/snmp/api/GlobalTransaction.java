/*
 * Marks a transaction as autocommit or not and as rollback-only; the rollback flag can only be
 * set, never cleared. LocalSnmpService uses instances as identity keys for their per-target
 * queues.
 */
package org.snmp4j.model.snmp.api;

import org.snmp4j.model.transaction.SnmpTransaction;

public class GlobalTransaction implements SnmpTransaction {

    private boolean rollbackOnly;
    private boolean autocommit;

    public GlobalTransaction(boolean autocommit) {
        this.autocommit = autocommit;
    }

    @Override
    public void setRollbackOnly() {
        this.rollbackOnly = true;
    }

    @Override
    public boolean isRollbackOnly() {
        return rollbackOnly;
    }

    @Override
    public boolean isAutoCommit() {
        return autocommit;
    }

    @Override
    public String toString() {
        return "GlobalTransaction{" +
                "rollbackOnly=" + rollbackOnly +
                ", autocommit=" + autocommit +
                '}';
    }
}
