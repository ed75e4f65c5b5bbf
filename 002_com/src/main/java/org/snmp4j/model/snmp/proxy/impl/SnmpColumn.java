/*
 * Holds the description of one table column: OID, value class, SMI max access and syntax, display
 * width bounds and header. The three constructors chain, and each adds the widths and then the
 * header on top of the one before. Only the header can change after construction, through
 * setHeader.
 */
package org.snmp4j.model.snmp.proxy.impl;

import com.talvador.smi.SmiMaxAccess;
import com.talvador.smi.SmiSyntax;

import org.snmp4j.model.snmp.proxy.SnmpProxyColumn;
import org.snmp4j.smi.OID;

public class SnmpColumn<T> implements SnmpProxyColumn<T> {

    private OID oid;
    private Class<T> valueClass;
    /**
     * Both widths stay -1 when the column is built with the four-argument constructor.
     */
    private int minWidth = -1;
    private int maxWidth = -1;
    private String header;
    private SmiMaxAccess smiMaxAccess;
    private SmiSyntax smiSyntax;

    public SnmpColumn(OID oid, Class<T> valueClass,
                      SmiMaxAccess smiMaxAccess,
                      SmiSyntax smiSyntax) {
        this.valueClass = valueClass;
        this.oid = oid;
        this.smiMaxAccess = smiMaxAccess;
        this.smiSyntax = smiSyntax;
    }


    public SnmpColumn(OID oid, Class<T> valueClass,
                      SmiMaxAccess smiMaxAccess,
                      SmiSyntax smiSyntax,
                      int minWidth, int maxWidth) {
        // Delegates first so the base fields are set before the widths replace their -1 defaults.
        this(oid, valueClass, smiMaxAccess, smiSyntax);
        this.minWidth = minWidth;
        this.maxWidth = maxWidth;
    }

    public SnmpColumn(OID oid, Class<T> valueClass,
                      SmiMaxAccess smiMaxAccess,
                      SmiSyntax smiSyntax,
                      int minWidth, int maxWidth, String header) {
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

    /**
     * The only mutator; the header is null until it is set here or by the seven-argument
     * constructor.
     */
    public void setHeader(String header) {
        this.header = header;
    }

    public String getHeader() {
        return header;
    }

    public SmiMaxAccess getSmiMaxAccess() {
        return smiMaxAccess;
    }

    public SmiSyntax getSmiSyntax() {
        return smiSyntax;
    }

    /**
     * The header is quoted, so a null header prints as 'null' and an empty one as ''.
     */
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
