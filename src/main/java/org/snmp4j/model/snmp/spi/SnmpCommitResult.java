package org.snmp4j.model.snmp.spi;

import java.util.List;

import org.snmp4j.model.snmp.proxy.impl.SnmpValuesChangeSet;

/**
 * A SNMP commit result contains information about the success or failure of
 * a commit. If the commit has failed and also some data has already been committed
 * (e.g., when using coarse grained isolation level, applies for SNMP ACM)
 * then the list of committed changes is also accessible through this method.
 *
 * @param <T> the error status enum for unified support of SNMP vX and other
 *            protocols.
 */
public interface SnmpCommitResult<T> {

    /**
     * Gets the status: If {@code true}, no errors have occurred;
     * otherwise {@code false}.
     *
     * @return Returns {@code true} if the commit also confirms
     * that the user has write access
     * for data in these changes, otherwise {@code false}.
     */
    boolean isSuccess();

    /**
     * Gets the error status of the commit. The type parameter T is used by no method of this
     * interface, so callers always receive the unified SnmpErrorStatus. Its negative values cover
     * non-protocol failures such as timeouts or I/O errors, which occur before any SNMP error
     * status exists. Use getErrorIndex to locate the failing change.
     */
    SnmpErrorStatus getErrorStatus();

    /**
     * Gets the failed changes.
     * @return a list of {@link SnmpValuesChangeSet} instances that have
     * not been committed if this result instance returns {@code false}
     * on {@link #isSuccess()}. Otherwise an empty list should be returned here.
     * If a coarse grained isolation level (or even no isolation level) has been
     * selected then this method returns also (already committed) changes in the case of
     * rollback in the failure case, i.e., the sum of committed and failed
     * value change sets, since those will not be rolled back automatically anyway.
     */
    List<SnmpValuesChangeSet> getFailedChanges();

    /**
     * Gets the committed changes.
     *
     * @return the list of successfully committed changes if this result instance returns {@code false}
     * on {@link #isSuccess()}.
     */
    List<SnmpValuesChangeSet> getCommittedChanges();

    /**
     * Gets the index of the failing change (if any).
     *
     * @return the index of the failing change in the change set list, otherwise
     * {@code -1}.
     */
    int getErrorIndex();

}
