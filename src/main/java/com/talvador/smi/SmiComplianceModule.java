package com.talvador.smi;

import java.util.List;

/**
 * The {@code SmiComplianceModule} defines the requirements
 * (MODULE clause of <code>MODULE-COMPLIANCE</code> macro).
 */
public interface SmiComplianceModule {

    /**
     * Gets the MANDATORY-GROUP names of this module compliance.
     *
     * @return the list of mandatory group names.
     */
    List<String> getMandatoryGroupNames();

    /**
     * Gets the resolved groups from {@link #getMandatoryGroupNames()}.
     *
     * @return the resolved groups corresponding to the group names or <code>null</code>.
     */
    List<SmiGroup> getMandatoryGroups();

    /**
     * Gets the object compliances linked within a MODULE compliance.
     *
     * @return a list of <code>SmiObjectCompliance</code> instances.
     */
    List<SmiObjectCompliance> getObjectCompliances();



}
