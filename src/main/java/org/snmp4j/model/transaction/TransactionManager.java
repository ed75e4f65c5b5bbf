package org.snmp4j.model.transaction;

import java.util.List;

import org.snmp4j.model.snmp.proxy.SnmpCommitListener;
import org.snmp4j.model.snmp.spi.SnmpCommitResult;

/**
 * Creates, commits and rolls back SNMP transactions. Obtain a transaction from getSnmpTransaction,
 * then either commit it or roll it back. A transaction marked rollback-only must be rolled back.
 * The number of results returned by commit depends on the isolation level.
 */
public interface TransactionManager {

    /**
     * Commits a SNMP change set and notifies an optional {@link SnmpCommitListener} about
     * the result of the commit.
     * @param snmpTransaction the transaction to commit.
     * @param commitListener the commit listener or {@code null}.
     * @return a list of {@link SnmpCommitResult} instances
     * whose size depends on the isolation level used.
     */
    List<? extends SnmpCommitResult> commit(SnmpTransaction snmpTransaction,
                                            SnmpCommitListener commitListener);

    /**
     * Following strategies can be implemented by {@code SnmpTransaction}
     * implementations with respect to the SNMP version:
     * <ol>
     *   <li>
     *     SNMP Version v1/2c: All SNMP SETs can be aggregated into one SNMP
     *     SET PDU at the end of the transaction. This would produce on SNMP
     *     SET PDU for all changes usually transported in one UDP packet. However,
     *     if a setting is read before the transaction has ended, a get/get-next
     *     is performed on the remote system converting v1/2c into a synchronous
     *     SNMP v3 system (SNMP ACM assumed here). On the other hand, if settings
     *     are not written into the current transaction, the values should simply
     *     be cached at the proxy and should not be set remotely until the transaction
     *     is finished. So the performance gain would be huge if the settings are
     *     not read again later.
     *   </li>
     *   <li>
     *     SNMP Version v3: Ideally, each SNMP indexed SET should be perfomed by
     *     one SNMP SET PDU to take advantage of the included SNMP ACM two-phase
     *     commit. However, also here, a huge performance gain can be achieved if
     *     SNMP SETs are written "lazy" and a get is immediately forwarded to the
     *     remote system.
     *   </li>
     * </ol>
     * @param strategy the strategy instance carrying all required strategy parameters.
     * @return a transaction instance that implements at least those requirements that
     *         are stated by the strategy object.
     * @throws UnsupportedOperationException if the isolation level of the supplied
     *                                       strategy object is not suported.
     */
    SnmpTransaction getSnmpTransaction(SnmpTransactionStrategy strategy);

    /**
     * Performs a rollback on the supplied SNMP transaction.
     * @param snmpTransaction the transaction to roll back.
     */
    void rollback(SnmpTransaction snmpTransaction);

    /**
     * Answers for the given transaction. When a commit is not all-or-nothing, a failure can leave
     * some changes applied. SnmpCommitResult then lists those already committed changes among the
     * failed ones, since they are not rolled back automatically.
     */
    boolean isAtomic(SnmpTransaction snmpTransaction);


}
