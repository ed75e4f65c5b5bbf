package com.taldatec.repository;

import com.taldatec.mib.MIBModule;
import com.taldatec.mib.MIBObject;
import com.taldatec.smiparser.ModuleInfo;
import com.taldatec.smiparser.SMIParseException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.zip.ZipFile;

/**
 * The <code>RepositoryManager</code> compiles MIB modules into a repository
 * and gives access to the stored modules.
 */
public interface RepositoryManager {

    /**
     * Compiles the modules of a file and stores them in the repository.
     * @param file a MIB file.
     * @return the header information of the stored modules.
     * @throws SMIParseException if the file cannot be read or parsed.
     */
    ModuleInfo[] addModules(File file) throws SMIParseException;

    /**
     * Stream form of addModules(File); since a stream has no file name, the caller supplies name
     * for its source.
     */
    ModuleInfo[] addModules(InputStream in, String name) throws SMIParseException;

    /**
     * Same as {@link #addModules(File)} but accepts some common violations of
     * the SMI rules.
     */
    ModuleInfo[] addModulesLeniently(File file) throws SMIParseException;

    /**
     * Stream form of addModulesLeniently(File), with name supplied by the caller as in
     * addModules(InputStream, String).
     */
    ModuleInfo[] addModulesLeniently(InputStream in, String name) throws SMIParseException;

    /**
     * Reads the module headers of a file without compiling it.
     */
    ModuleInfo[] getModuleInfo(File file) throws SMIParseException;

    /**
     * Reads the module headers of the entries of a ZIP archive without compiling them.
     */
    ModuleInfo[] getModuleInfo(ZipFile zipFile) throws SMIParseException;

    /**
     * Returns the header information of all stored modules.
     */
    ModuleInfo[] getModuleInfos() throws IOException;

    /**
     * Returns the names of the modules that are known without being stored in
     * the repository (the SMI base modules).
     */
    String[] getBuiltinModuleNames();

    /**
     * Names of the stored modules; unlike getBuiltinModuleNames this reads the repository and may
     * therefore throw IOException.
     */
    String[] getModuleNames() throws IOException;

    /**
     * Loads a module.
     * @param moduleName the module name.
     * @param nullIfMissing <code>true</code> to return <code>null</code> for a module
     * that is not stored, <code>false</code> to throw an <code>IOException</code>.
     */
    MIBModule getModule(String moduleName, boolean nullIfMissing) throws IOException;

    /**
     * Returns the objects of a module including the module object itself.
     */
    MIBObject[] getObjects(String moduleName) throws IOException;

    /**
     * Returns the objects a module imports from other stored modules.
     */
    MIBObject[] getImportedObjects(String moduleName) throws IOException;

    /**
     * Returns the objects a module imports from other stored modules.
     * @param moduleIDs receives the module ID to module name mapping of the
     * modules the objects come from.
     * @param moduleName the importing module.
     * @param transitive <code>true</code> to add the imports of the imported
     * modules too.
     * @param ignoreMissing <code>true</code> to skip imported modules that are not
     * stored, <code>false</code> to throw an <code>IOException</code>.
     */
    MIBObject[] getImportedObjects(Map moduleIDs, String moduleName,
                                   boolean transitive, boolean ignoreMissing)
        throws IOException;

    /**
     * Removes a module from the repository.
     * @return <code>true</code> if the module was stored and has been removed.
     */
    boolean removeModule(String moduleName) throws IOException;
}
