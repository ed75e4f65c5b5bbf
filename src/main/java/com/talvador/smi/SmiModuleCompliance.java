package com.talvador.smi;

import java.util.List;

/**
 * The <code>SmiModuleCompliance</code> describes a module compliance (as defined
 * by a <code>SMIv2</code> <code>MODULE-COMPLIANCE</code> ASN.1 macro that contains
 * a list of module names and their compliances.
 */
public interface SmiModuleCompliance extends SmiObject {

    /**
     * Gets the modules linked within a module compliance.
     *
     * @return a list of <code>SmiComplianceModule</code> instances.
     */
    List<SmiComplianceModule> getModules();


}
