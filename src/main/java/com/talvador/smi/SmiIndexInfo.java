package com.talvador.smi;

import org.snmp4j.smi.SubIndexInfo;

/**
 * The <code>SmiIndexInfo</code> extends <code>SubIndexInfo</code> and links
 * it to corresponding table entry.
 */
public interface SmiIndexInfo extends SubIndexInfo {

    /**
     * Gets the table entry of this index.
     * @return the corresponding table entry object
     */
    SmiObjectType getTableEntry();
}
