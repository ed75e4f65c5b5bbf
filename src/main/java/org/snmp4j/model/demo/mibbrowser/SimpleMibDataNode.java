/*
 * Pairs an SMI object's definition with an SNMP proxy object, so one node gives the MIB browser
 * both MIB metadata and a live value. Name, OID, description, type, status and references come
 * straight from the wrapped SMI object. The value and SNMP syntax come from the proxy only when it
 * is a scalar of the matching kind. Children are attached after construction through setChildren.
 */
package org.snmp4j.model.demo.mibbrowser;

import com.talvador.smi.SmiObject;
import com.talvador.smi.SmiStatus;
import com.talvador.smi.SmiSyntax;
import com.talvador.smi.SmiType;
import com.talvador.smi.SmiValueType;

import java.util.List;

import org.snmp4j.model.snmp.proxy.SnmpProxyObject;
import org.snmp4j.model.snmp.proxy.SnmpScalar;
import org.snmp4j.model.snmp.proxy.SnmpScalarRO;
import org.snmp4j.smi.OID;

public class SimpleMibDataNode implements SmiObject, SmiValueType {

    private SmiObject smiObject;
    private SnmpProxyObject proxyObject;
    /**
     * Stays null until setChildren is called; the tree table model counts a null list as zero
     * children.
     */
    private List<SimpleMibDataNode> children;

    public SimpleMibDataNode(SmiObject smiObject, SnmpProxyObject proxyObject) {
        this.smiObject = smiObject;
        this.proxyObject = proxyObject;
    }

    public void setChildren(List<SimpleMibDataNode> children) {
        this.children = children;
    }

    public String getObjectName() {
        return smiObject.getObjectName();
    }

    public OID getOID() {
        return smiObject.getOID();
    }

    public int getSmiSyntax() {
        return smiObject.getSmiSyntax();
    }

    public int getSnmpSyntax() {
        // Returns -1 when the proxy is not an SnmpScalar, which includes a null proxy.
        return (this.proxyObject instanceof SnmpScalar) ? ((SnmpScalar)this.proxyObject).getSnmpSyntax() : -1;
    }

    public String getDescription() {
        return smiObject.getDescription();
    }

    public SmiType getType() {
        return smiObject.getType();
    }

    public List<? extends SmiObject> getChildren() {
        return children;
    }

    /**
     * Always returns null, so a node offers no way to reach its parent.
     */
    public SmiObject getParent() {
        // TODO: do we need this ?
        return null;
    }

    public String getReference() {
        return smiObject.getReference();
    }

    public SmiSyntax getSyntax() {
        return (smiObject instanceof SmiValueType) ? ((SmiValueType)smiObject).getSyntax() : null;
    }

    public SmiStatus getStatus() {
        return smiObject.getStatus();
    }

    public String[] getAsn1Comments() {
        return smiObject.getAsn1Comments();
    }

    public SmiObject getSmiObject() {
        return smiObject;
    }

    /**
     * Null unless the proxy is an SnmpScalarRO; the table model shows null here as an empty cell.
     */
    public Object getValue() {
        return (proxyObject instanceof SnmpScalarRO) ? ((SnmpScalarRO)proxyObject).getValue() : null;
    }

    public SnmpProxyObject getProxyObject() {
        return proxyObject;
    }

    public String toString(){
        return smiObject.getObjectName();
    }
}
