package com.taldatec.smi;

/**
 * Header information of one module found in a MIB file: its name, the modules it imports from and
 * its LAST-UPDATED value.
 */
public interface IModuleInfo
{
    public String getModuleName();

    /** @return the names of the modules imported from. */
    public String[] getImports();

    /** @return the raw LAST-UPDATED value or <code>null</code>. */
    public String getLastUpdated();

    /**
     * Whether moduleName is among the modules returned by getImports.
     */
    public boolean importsFrom(String moduleName);
}
