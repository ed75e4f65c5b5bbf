package org.snmp4j.model.transaction;

/**
 * After setRollbackOnly, a rollback is the only allowed step. A transaction that is not
 * auto-commit must be committed or rolled back by the client.
 */
public interface SnmpTransaction {

    /**
     * Marks the transaction for rollback. The only possible operation after
     * calling this method is to perform a rollback an immediately notify
     * the transaction manager about the completion of the rollback.
     */
    void setRollbackOnly();

    /**
     * Checks if this transaction has been marked as rollback only.
     * @return {@code true} if the transaction must not be committed and has
     * to be rolled back.
     */
    boolean isRollbackOnly();

    /**
     * Checks if this transaction is committed automatically.
     * If this is {@code false} then it has to be committed by the client
     * (e.g., through a managed container).
     * @return {@code true} if this transaction is committed automatically.
     * If returns {@code false} then the transaction has to be committed by
     * the client or to be rolled back, and {@link #setRollbackOnly()} can be
     * used to mark it for rollback.
     */
    boolean isAutoCommit();
}
