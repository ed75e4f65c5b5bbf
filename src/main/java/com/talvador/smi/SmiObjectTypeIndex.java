package com.talvador.smi;

/**
 * The <code>SmiObjectTypeIndex</code> describes an index element of an
 * SmiObjectType.
 *
 */
public interface SmiObjectTypeIndex extends SmiObjectType {

    /**
     * Gets the index info of this object.
     *
     * @return an SmiIndexInfo instance.
     */
    SmiIndexInfo getIndexInfo();
}
