/*
 * Describes one column of an SNMP table proxy. It holds the column OID, the Java class its values
 * map to, the SMI max-access and syntax, optional minimum and maximum display widths, and a
 * header. The chained constructors fill the optional fields step by step. Only the header can be
 * changed after construction.
 */
package org.snmp4j.model.snmp.proxy.impl;

import org.snmp4j.model.snmp.proxy.SnmpProxyColumn;
import org.snmp4j.smi.MaxAccess;
import org.snmp4j.smi.OID;

public class SnmpColumn<T> implements SnmpProxyColumn<T> {

    private final OID oid;
    private final Class<T> valueClass;
    /**
     * Both widths stay -1 when a constructor without widths is used, meaning no width was given.
     */
    private int minWidth = -1;
    private int maxWidth = -1;
    /**
     * Null unless the longest constructor or setHeader supplies one.
     */
    private String header;
    /**
     * Its isWritable result decides in ColumnList.set whether an edit becomes an SNMP change.
     */
    private final MaxAccess smiMaxAccess;
    private final int smiSyntax;


    public SnmpColumn(OID oid, Class<T> valueClass, MaxAccess smiMaxAccess, int smiSyntax) {
        this.valueClass = valueClass;
        this.oid = oid;
        this.smiMaxAccess = smiMaxAccess;
        this.smiSyntax = smiSyntax;
    }

    public SnmpColumn(OID oid, Class<T> valueClass, MaxAccess smiMaxAccess, int smiSyntax, int minWidth, int maxWidth) {
        this(oid, valueClass, smiMaxAccess, smiSyntax);
        this.minWidth = minWidth;
        this.maxWidth = maxWidth;
    }

    /**
     * TableHelper's String factory uses this constructor, passing the trimmed title as the header.
     */
    public SnmpColumn(OID oid, Class<T> valueClass, MaxAccess smiMaxAccess, int smiSyntax, int minWidth, int maxWidth, String header) {
        this(oid, valueClass, smiMaxAccess, smiSyntax, minWidth, maxWidth);
        this.header = header;
    }

    @Override
    public OID getOID() {
        return oid;
    }

    @Override
    public Class<T> getValueClass() {
        return valueClass;
    }

    @Override
    public int getMinWidth() {
        return minWidth;
    }

    @Override
    public int getMaxWidth() {
        return maxWidth;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    @Override
    public String getHeader() {
        return header;
    }

    @Override
    public MaxAccess getSmiMaxAccess() {
        return smiMaxAccess;
    }

    @Override
    public int getSmiSyntax() {
        return smiSyntax;
    }

    @Override
    public String toString() {
        return "SnmpColumn{" +
                "oid=" + oid +
                ", valueClass=" + valueClass +
                ", minWidth=" + minWidth +
                ", maxWidth=" + maxWidth +
                ", header='" + header + '\'' +
                ", smiMaxAccess=" + smiMaxAccess +
                ", smiSyntax=" + smiSyntax +
                '}';
    }
}
