/*
 * Declares the operations of a MIB repository kept in a directory: compile MIB files or streams
 * into modules, check a stream without storing it, and list, read and remove stored modules and
 * their objects. Reading, writing and deleting a module go through the registered
 * RepositoryListeners, which may supply the stream themselves or leave the module file in use.
 * Parsing a stream may resolve IMPORTS through an ImportModuleListener. Parse failures come back
 * as SMIParseException, which getErrorText turns into readable text.
 */
package com.taldatec.smi;

import com.taldatec.smi.event.ImportModuleListener;
import com.taldatec.smi.event.RepositoryListener;
import com.taldatec.smiparser.SMIParseException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * The public API of a MIB repository: compile MIB files into it, read the stored modules and
 * objects back and listen to its storage.
 */
public interface IRepositoryManager
{
    public void open(File dir) throws IOException;

    public IModuleInfo[] addModules(File moduleFile) throws SMIParseException;

    public void addModule(IModule module) throws IOException;

    public IModule[] getModules(InputStream mibFile, ImportModuleListener listener)
        throws SMIParseException;

    /**
     * Checks a stream only and returns nothing; the overload below also takes a lenient flag and
     * returns the module infos.
     */
    public void checkModules(InputStream mibFile) throws SMIParseException;

    public IModuleInfo[] checkModules(InputStream mibFile, boolean lenientSyntaxCheck)
        throws SMIParseException;

    public IModuleInfo[] getModuleInfo(File moduleFile) throws SMIParseException;

    public IModuleInfo[] getModuleInfo(InputStream moduleFile, String name)
        throws SMIParseException;

    public IModuleInfo[] getModuleInfos() throws IOException;

    public boolean removeModule(String moduleName) throws IOException;

    public void initialize() throws IOException;

    public IModule[] getModules() throws IOException;

    public IModule getModule(String moduleName) throws IOException;

    public String[] getModuleNames() throws IOException;

    public IObject[] getObjects(String moduleName) throws IOException;

    public IObject[] getImportedObjects(String moduleName) throws IOException;

    public IObject[] getImportedObjects(String moduleName, Hashtable moduleIDs)
        throws IOException;

    /**
     * Both overloads build the message text, one from an exception and one from an error code and
     * a module name.
     */
    public String getErrorText(SMIParseException err);

    public String getErrorText(int errorCode, String module);

    public void setParserOptions(int options);

    public int getParserOptions();

    public File getRepositoryDirectory();

    /**
     * Listeners are consulted before the default module files whenever a module is read, written
     * or deleted.
     */
    public void addRepositoryListener(RepositoryListener l);

    public void removeRepositoryListener(RepositoryListener l);

    public Integer createModuleID() throws IOException;

    public String[] listModuleNames();
}
