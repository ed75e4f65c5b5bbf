package com.talvador.smi;

import java.util.List;

/**
 * The <code>SmiGroup</code> represents an object or notification group.
 */
public interface SmiGroup {

    /**
     * Gets the <code>SmiGroupType</code> of this instance.
     *
     * @return the group type.
     */
    SmiGroupType getGroupType();

    /**
     * Gets the list of names of the objects belonging to this group.
     *
     * @return a list of object names.
     */
    List<String> getObjectNames();

}
