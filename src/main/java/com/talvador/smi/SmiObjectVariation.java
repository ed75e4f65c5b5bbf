package com.talvador.smi;

import java.util.List;

/**
 * The {@code SmiObjectVariation} defines a variation of an object compliance.
 */
public interface SmiObjectVariation extends SmiObjectCompliance {

    /**
     * Gets the value specified by the <code>DEFVAL</code> clause.
     *
     * @return the default value.
     */
    String getDefaultValue();

    /**
     * Gets the creation requirements as specified by the <code>CREATION-REQUIRES</code>
     * clause.
     *
     * @return a <code>List</code> of creation requirements for the corresponding {@link SmiObjectCompliance}.
     */
    List<String> getCreationRequirements();


}
