package com.talvador.smi;

import java.util.List;

/**
 * The {@code SmiImport} represents a SMI-importable ASN.1 object or
 * type defined in some other module or defined in the modules
 * <code>SNMPv2-SMI</code>, <code>SNMPv2-TC</code>, and
 * <code>SNMPv2-CONF</code>.
 */
public interface SmiImport {

    /**
     * Gets the name of the module from which the symbols represented
     * by this instance are imported.
     *
     * @return the source module name of this import.
     */
    String getSourceModuleName();

    /**
     * Gets the imported ASN.1 object or type names.
     *
     * @return a list of object or type names imported from the source module.
     */
    List<String> getImportedObjectNames();

    /**
     * Gets the ASN.1 comment of this import.
     *
     * @return the ASN.1 comment of the import clause.
     */
    String getAsn1Comment();
}
