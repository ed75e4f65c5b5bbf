package com.talvador.smi;

import java.util.List;

/**
 * The {@code SmiAgentCapabilities} describes a SNMP agent's or subagent's
 * capabilities (as defined by SMI v2).
 */
public interface SmiAgentCapabilities {


    /**
     * Gets the product release value.
     *
     * @return the product release string as described by <code>PRODUCT-RELEASE</code>.
     */
    String getProductRelease();

    /**
     * Gets the list of modules with their supported groups.
     *
     * @return a list of <code>SmiSupportedModule</code> instances.
     */
    List<SmiSupportedModule> getSupportedModules();

}
