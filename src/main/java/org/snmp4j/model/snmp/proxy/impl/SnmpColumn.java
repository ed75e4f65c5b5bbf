/*
 * Describes one column of an SNMP table: its column OID, the Java class of its values, the SMI
 * access level and syntax, and optional display hints for width and header. Every value is fixed
 * by the constructors except the header, which setHeader can replace later.
 */
package org.snmp4j.model.snmp.proxy.impl;

import org.snmp4j.model.snmp.proxy.SnmpProxyColumn;
import org.snmp4j.smi.MaxAccess;
import org.snmp4j.smi.OID;

public class SnmpColumn<T> implements SnmpProxyColumn<T> {
    private OID oid;
    private Class<T> valueClass;
    /**
     * Width hints stay -1 unless the six- or seven-argument constructor supplies them.
     */
    private int minWidth = -1;
    private int maxWidth = -1;
    /**
     * Stays null unless the seven-argument constructor or setHeader sets it.
     */
    private String header;

    private MaxAccess smiMaxAccess;
    /**
     * Holds an SMI syntax code as an int, as in SMIConstants.
     */
    private int smiSyntax;

    public SnmpColumn(OID oid, Class<T> valueClass, MaxAccess smiMaxAccess,
                      int smiSyntax)
    {
        this.valueClass = valueClass;
        this.oid = oid;
        this.smiMaxAccess = smiMaxAccess;
        this.smiSyntax = smiSyntax;
    }

    public SnmpColumn(OID oid, Class<T> valueClass, MaxAccess smiMaxAccess,
                      int smiSyntax, int minWidth, int maxWidth)
    {
        // Delegates so the OID, class, access and syntax are set in one place before the widths
        // overwrite their -1 defaults.
        this(oid, valueClass, smiMaxAccess, smiSyntax);
        this.minWidth = minWidth;
        this.maxWidth = maxWidth;
    }

    public SnmpColumn(OID oid, Class<T> valueClass, MaxAccess smiMaxAccess,
                      int smiSyntax, int minWidth, int maxWidth, String header)
    {
        this(oid, valueClass, smiMaxAccess, smiSyntax, minWidth, maxWidth);
        this.header = header;
    }

    public OID getOID() {
        return oid;
    }

    public Class<T> getValueClass() {
        return valueClass;
    }

    public int getMinWidth() {
        return minWidth;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getHeader() {
        return header;
    }

    public MaxAccess getSmiMaxAccess() {
        return smiMaxAccess;
    }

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
