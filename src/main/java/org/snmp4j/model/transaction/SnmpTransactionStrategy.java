/*
 * Carries the isolation level requested when a transaction is obtained from a TransactionManager.
 */
package org.snmp4j.model.transaction;

public interface SnmpTransactionStrategy {

    SnmpIsolationLevel getIsolationLevel();

}
