package com.talvador.smi;

import java.util.List;

/**
 * The <code>SmiModule</code> describes a SMI v2 module.
 */
public interface SmiModule {

    /**
     * Gets the name of the module represented by this instance.
     *
     * @return the name of the module.
     */
    String getModuleName();

    /**
     * Returns ASN.1 comments of the module.
     *
     * @return an array of ASN.1 comments of the module.
     */
    String[] getAsn1Comments();

    /**
     * Gets the list of <code>SmiImport</code> objects being imported by this module.
     *
     * @return the list of <code>SmiImport</code> referenced by this module.
     */
    List<SmiImport> getImports();

    /**
     * Returns the names of the objects defined in this module.
     *
     * @return a list of object names.
     */
    List<String> getObjectNames();

    /**
     * Returns the names of the textual conventions defined in this module.
     *
     * @return a list of textual convention names.
     */
    List<String> getTextualConventionNames();

    /**
     * Returns the source filename of this module.
     *
     * @return the source filename.
     */
    String getSourceFilename();

}
