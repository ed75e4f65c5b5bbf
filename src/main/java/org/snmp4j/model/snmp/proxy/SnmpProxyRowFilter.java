/*
 * Predicate deciding whether a proxy row passes a table's row filter.
 */
package org.snmp4j.model.snmp.proxy;

public interface SnmpProxyRowFilter {

    boolean passesFilter(SnmpProxyRow row);
}
