/*
 * Receives row updates bracketed by beginUpdate and finishUpdate calls, each of which carries a
 * context.
 */
package org.snmp4j.model.snmp.proxy;

public interface SnmpTableUpdateListener<R extends SnmpProxyRow> {

    void beginUpdate(Object context);

    void updateRow(Object context, R row);

    void finishUpdate(Object context);

}
