package com.talvador.smi;

/**
 * The {@code SmiSupportedModule} is a <code>SUPPORTS</code> part of an
 * <code>AGENT-CAPABILITIES</code> definition.
 */
public interface SmiSupportedModule {

    /**
     * Gets the name of the supported module.
     *
     * @return a module name.
     */
    String getModuleName();
}
