/*
 * Identifies a proxied SNMP object by context name, module name, object name and index values, so
 * it can serve as a key in hashed or sorted collections. equals and hashCode use all four fields,
 * while compareTo orders by object name, then context, then module, then index values.
 */
package org.snmp4j.model.snmp.api;

import java.util.Arrays;

import org.snmp4j.smi.OctetString;

public class SnmpProxyId implements Comparable<SnmpProxyId> {

    private String moduleName;
    private String objectName;
    private Object[] indexValues;
    private OctetString contextName;

    public SnmpProxyId(OctetString contextName,
                       String moduleName,
                       String objectName,
                       Object... indexValues) {
        this.contextName = contextName;
        this.moduleName = moduleName;
        this.objectName = objectName;
        // The varargs array is stored without copying, so a caller passing an explicit array
        // shares it with this id and with getIndexValues.
        this.indexValues = indexValues;
    }

    public OctetString getContextName() {
        return contextName;
    }

    public Object[] getIndexValues() {
        return indexValues;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getObjectName() {
        return objectName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SnmpProxyId that = (SnmpProxyId) o;

        if (moduleName != null ? !moduleName.equals(that.moduleName) :
                that.moduleName != null) return false;
        // objectName is dereferenced without a null check here, in hashCode and in compareTo, so
        // it must not be null; module and context names may be null.
        if (!objectName.equals(that.objectName)) return false;
        if (!Arrays.equals(indexValues, that.indexValues)) return false;
        return contextName != null ? contextName.equals(that.contextName) :
                that.contextName == null;
    }

    @Override
    public int hashCode() {
        int result = moduleName != null ? moduleName.hashCode() : 0;
        result = 31 * result + objectName.hashCode();
        result = 31 * result + Arrays.hashCode(indexValues);
        result = 31 * result + (contextName != null ? contextName.hashCode() : 0);
        return result;
    }

    @Override
    public int compareTo(SnmpProxyId o) {
        int c = objectName.compareTo(o.getObjectName());
        if (c == 0) {
            // A null context or module name sorts before any non-null one, and two nulls compare
            // equal.
            c = getContextName() != null ?
                    (o.getContextName() == null ? 1 :
                            getContextName().compareTo(o.getContextName())) :
                    (o.getContextName() == null ? 0 : -1);
            if (c == 0) {
                c = getModuleName() != null ?
                        (o.getModuleName() == null ? 1 :
                                getModuleName().compareTo(o.getModuleName())) :
                        (o.getModuleName() == null ? 0 : -1);
                if (c == 0) {
                    // When either index array is null, the index values leave the order unchanged.
                    // Otherwise a shorter array sorts first, and arrays of equal length are
                    // compared element by element until one pair differs, e.g. (1,2) before (1,3).
                    // Each element must be Comparable to its counterpart.
                    if ((indexValues != null) && (o.indexValues != null)) {
                        c = indexValues.length - o.indexValues.length;
                        if (c == 0) {
                            for (int i = 0; (c == 0) && (i < indexValues.length);
                                 i++) {
                                c = ((Comparable)indexValues[i]).
                                        compareTo(o.indexValues[i]);
                            }
                        }
                    }
                }
            }
        }
        return c;
    }
}
