package com.taldatec.smi;

import com.taldatec.mib.MIBModule;
import com.taldatec.mib.MIBRepository;
import com.taldatec.repository.DefaultRepositoryManager;
import com.taldatec.smi.event.ImportModuleListener;
import com.taldatec.smi.event.RepositoryEvent;
import com.taldatec.smi.event.RepositoryListener;
import com.taldatec.smiparser.SMIParseException;
import com.taldatec.snmp.Val;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * A local repository manager to handle MIB modules.
 * Licenses with a zero expiration date never expire.
 * An invalid or expired license terminates the program.
 */
public final class SMIRepositoryManager implements IRepositoryManager, RepositoryListener {

// private variables

    private DefaultRepositoryManager repositoryManager =
        new DefaultRepositoryManager();

    /**
     * Starts read-only; only a license that passes the checks below and whose first decrypted byte
     * is not 1 lifts this, so every write method stays disabled otherwise.
     */
    private boolean readOnly = true;

// constructor

    /**
     * Creates a new <code>SMIRepositoryManager</code> instance.
     */
    public SMIRepositoryManager(String license, String licenseKey) {

        // Stays false unless the decrypted license passes the format and expiry checks below; any
        // other outcome ends the process in this constructor.
        boolean ok = false;
        try {
            // Any exception while decoding or decrypting falls through to the outer catch, which
            // also terminates the process.
            byte[] l = Val.fromHexString(license);
            byte[] key = licenseKey.getBytes();

            l = Val.decrypt(l, (new String(key).toCharArray()));
            // A null result from decryption leaves ok false and takes the abort path below.
            if (l != null) {
                // At least seven bytes are needed because the expiry date is read from positions 4
                // to 6.
                if (l.length < 7) {
                    ok = false;
                }
                else if (((l[0] == 0x10) && (l[1] == 0x03)) ||
                    ((l[0] == 1) && (l[1] == 0x03)) ||
                    ((l[0] == 80) && (l[1] == 0x03)) ||
                    ((l[0] == 0x00) && (l[1] == 0x03))) {
                    // Of the accepted leading byte values, only 1 keeps the manager read-only.
                    if (l[0] != 1) {
                        readOnly = false;
                    }
                    // check expiry data
                    GregorianCalendar expiry = new GregorianCalendar((2000 +
                        l[4]),
                        l[5] - 1, l[6]);
                    // Year is stored as an offset from 2000 and month as 1-based, so bytes 25, 3,
                    // 1 give 1 March 2025; GregorianCalendar needs the month 0-based, hence the
                    // minus one.
                    GregorianCalendar now = new GregorianCalendar();
                    // license expires?
                    if ((l[4] == 0) && (l[5] == 0) && (l[6] == 0)) {
                        // An all-zero date means the license never expires, so the calendar built
                        // above is ignored.
                        ok = true; // no
                    }
                    else {
                        // A license remains valid up to and including the expiry instant; it fails
                        // only once the expiry is strictly before now.
                        ok = !expiry.getTime().before(now.getTime());
                    }

                }
                else {
                    ok = false;
                }
            }
            if (!ok) {
                // The pause happens only on the rejected-license path, not on exceptions, before
                // the process exits with status 1.
                try { Thread.sleep(10000); }
                catch(Exception e) { }
                System.err.println("Invalid license, aborting!");
                System.exit(1);
            }
        }
        catch (Exception ex) {
            System.err.println("Invalid license, aborting!");
            System.exit(1);
        }
        // Registered as listener so that read, write and delete requests from the underlying
        // manager are forwarded to this manager's own listeners.
        repositoryManager.verbose = false;
        repositoryManager.addRepositoryListener(this);
    }

    @Override
    public final void open(java.io.File dir) throws IOException {
        repositoryManager.open(dir);
    }

    /**
     * Saves the modules in <code>moduleFile</code> into the repository.
     * @param moduleFile an SMI filename.
     * @return the saved modules, or <code>null</code> in read-only mode.
     * @throws SMIParseException if <code>moduleFile</code> cannot be parsed.
     */
    @Override
    public final IModuleInfo[] addModules(File moduleFile) throws SMIParseException {
        // In read-only mode callers get null rather than an exception, so they must check the
        // result.
        if (readOnly) {
            return null;
        }
        return repositoryManager.addModules(moduleFile);
    }

    /**
     * Adds the specified module to the repository. Does nothing in
     * read-only mode.
     * @param module the module to add.
     * @throws IOException if an error occurs during access to the repository.
     */
    @Override
    public final void addModule(IModule module) throws IOException {
        if (readOnly) {
            return;
        }
        // Modules of another IModule implementation are wrapped in a new MIBModule because the
        // underlying manager only saves MIBModule instances.
        MIBModule mibModule = null;
        if (module instanceof MIBModule) {
            mibModule = (MIBModule) module;
        }
        else {
            mibModule = new MIBModule(module);
        }
        repositoryManager.saveModule(mibModule);
    }
    /**
     * Parses modules from a stream and returns them as IModule objects.
     * @param mibFile the input stream containing the MIB modules.
     * @param liml an ImportModuleListener to resolve dependencies.
     * @return the modules described in <code>mibFile</code>, or
     * <code>null</code> in read-only mode.
     * @throws SMIParseException if there was a failure to parse the definition
     * of the module itself.
     * @see MIBRepository
     * @see IModule
     */
    @Override
    public final IModule[] getModules(InputStream mibFile,
                                    ImportModuleListener liml) throws
        SMIParseException {

        // Parsing from a stream is also blocked in read-only mode, unlike checkModules and
        // getModuleInfo, which are always available.
        if (readOnly) {
            return null;
        }
        IModule[] modules = null;

        MIBRepository repository = repositoryManager.createRepository(mibFile,
            liml);
        // The array is sized from moduleCount, so the iterator must yield exactly that many
        // modules or the loop overruns or leaves null slots.
        modules = new IModule[repository.moduleCount()];
        Iterator it = repository.modulesIterator();
        int i = 0;
        while (it.hasNext()) {
            modules[i] = (IModule) it.next();
            i++;
        }
        return modules;
    }

    /**
     * Checks an input stream if it contains valid SMI.
     * @param mibFile the file data.
     * @exception SMIParseException if there is invalid SMI or ASN.1 in the
     * input stream.
     */
    @Override
    public final void checkModules(InputStream mibFile) throws
        SMIParseException {

        repositoryManager.checkModules(mibFile);
    }

    /**
     * Checks an input stream if it contains valid SMI.
     * @param mibFile the file data.
     * @param lenientSyntaxCheck <code>true</code> to check the syntax leniently,
     * <code>false</code> to do full checks.
     * @return the module information.
     * @exception SMIParseException if there is invalid SMI or ASN.1 in the
     * input stream.
     */
    @Override
    public final IModuleInfo[] checkModules(InputStream mibFile,
                                        boolean lenientSyntaxCheck) throws
        SMIParseException {

        // The error limit is always honoured here; use the three-argument overload to parse to the
        // end regardless of errors.
        return repositoryManager.checkModules(mibFile, lenientSyntaxCheck, false);
    }

    /**
     * Checks an input stream if it contains valid SMI.
     * @param mibFile the file data.
     * @param lenientSyntaxCheck <code>true</code> to check the syntax leniently,
     * <code>false</code> to do full checks.
     * @param ignoreErrorLimit <code>true</code> to ignore the maximum
     * number of errors limit and parse a file to the end, <code>false</code>
     * to abort when the error limit is reached.
     * @return the module information.
     * @exception SMIParseException if there is invalid SMI or ASN.1 in the
     * input stream.
     */
    public final IModuleInfo[] checkModules(InputStream mibFile,
                                    boolean lenientSyntaxCheck,
                                    boolean ignoreErrorLimit) throws
        SMIParseException {
        return repositoryManager.checkModules(mibFile, lenientSyntaxCheck, ignoreErrorLimit);
    }

    /**
      * Retrieves basic module information from a module file.
      * @param moduleFile the file to analyze.
      * @return the module information.
      * @throws SMIParseException if the module could not be parsed.
      */
    @Override
    public final IModuleInfo[] getModuleInfo(java.io.File moduleFile) throws
         SMIParseException {

        return repositoryManager.getModuleInfo(moduleFile);
    }

    /**
     * Retrieves basic module information from a module stream.
     * @param moduleFile the stream to analyze.
     * @param name the name of the module source.
     * @return the module information.
     * @throws SMIParseException if the module could not be parsed.
     */
    @Override
    public final IModuleInfo[] getModuleInfo(InputStream moduleFile, String name) throws
        SMIParseException {
        return repositoryManager.getModuleInfo(moduleFile, name);
    }

    /**
      * Returns all module information of this repository.
      * @return an array of IModuleInfo objects.
      * @exception IOException if an error occurs.
      */
    @Override
    public final IModuleInfo[] getModuleInfos() throws IOException {
        return repositoryManager.getModuleInfos();
    }

    /**
     * Removes a module from the repository.
     * @param moduleName the name of the module to remove.
     * @return <code>true</code> if the module was really removed,
     * <code>false</code> in read-only mode.
     * @exception IOException if an error occurs during module removal.
     */
    @Override
    public final boolean removeModule(String moduleName) throws IOException {
        // Returns false instead of throwing, so false can mean either read-only mode or a module
        // that was not removed.
        if (readOnly) {
            return false;
        }
        return repositoryManager.removeModule(moduleName);
    }

    /**
     * Initializes the repository. Does nothing in read-only mode.
     * @throws IOException if an error occurs during initialization phase.
     */
    @Override
    public final void initialize() throws IOException {
        // In read-only mode initialization is skipped silently, leaving the repository as opened.
        if (!readOnly) {
            repositoryManager.initialize();
        }
    }

    /**
     * Returns all modules in this repository.
     * @return an array of IModule objects.
     * @exception IOException if an error occurs.
     */
    @Override
    public final IModule[] getModules() throws IOException {
        return repositoryManager.getModules();
    }

    /**
     * Retrieves the named module.
     * @param moduleName the name of the module to retrieve.
     * @return an IModule instance.
     * @exception IOException if an error occurs.
     */
    @Override
    public final IModule getModule(String moduleName) throws IOException {
        // The second argument is always true for lookups through this manager.
        return repositoryManager.getModule(moduleName, true);
    }

    /**
     * Gives a set of all names of the modules contained in the repository.
     * @return the module names.
     * @exception IOException if the module names could not be retrieved.
     */
    @Override
    public final String[] getModuleNames() throws IOException {
        return repositoryManager.getModuleNames();
    }

    /**
     * Retrieves the objects in a module.
     * @param moduleName the name of the module to retrieve.
     * @return an array of IObject instances.
     * @throws IOException if the objects could not be retrieved.
     */
    @Override
    public final IObject[] getObjects(String moduleName) throws IOException {
        return repositoryManager.getObjects(moduleName);
    }

    /**
     * Retrieves all smi objects imported by a module.
     * @param moduleName the name of the module to check.
     * @return an array of IObject instances, for each object
     * imported by the module.
     * @throws IOException if the list of objects could not be composed.
     */
    @Override
    public final IObject[] getImportedObjects(String moduleName) throws IOException {
        return repositoryManager.getImportedObjects(moduleName);
    }

    /**
     * Retrieves all smi objects imported by a module.
     * @param moduleName the name of the module to check.
     * @param moduleIDs a table of known module names and their internal IDs.
     * @return an array of IObject instances, for each object
     * imported by the module.
     * @throws IOException if the list of objects could not be composed.
     */
    @Override
    public final IObject[] getImportedObjects(String moduleName, Hashtable moduleIDs) throws
        IOException {
        // The underlying manager takes the ID table first, the reverse of this method's parameter
        // order.
        return repositoryManager.getImportedObjects(moduleIDs, moduleName);
    }

    /**
     * Returns whether this repository is in read-only mode.
     * @return <code>true</code> if only reading is allowed.
     */
    public final boolean isReadOnly() {
        return readOnly;
    }

// utility methods

    /**
     * Retrieves an error string for a parse error that occurred during
     * parsing a module.
     * @param err the previously returned parse error.
     * @return a human readable error String.
     * @see SMIParseException
     */
    @Override
    public final String getErrorText(SMIParseException err) {
        return DefaultRepositoryManager.getErrorText(err);
    }

    /**
     * Retrieves an error string for a parse error code.
     * @param errorCode the error code returned by #checkModules
     * @param module the message of the error.
     * @return a human readable error String.
     * @see SMIParseException
     * @see #getErrorText(SMIParseException)
     */
    @Override
    public final String getErrorText(int errorCode, String module) {
        // The module string is passed as the exception message so the error text can name it.
        return DefaultRepositoryManager.getErrorText(new SMIParseException(
            module, errorCode));
    }

    /**
     * Sets the error behavior of the ASN.1 parser.
     * @param options the parser options.
     */
    @Override
    public final void setParserOptions(int options) {
        repositoryManager.setOptions(options);
    }

    /**
     * Gets the error behavior of the ASN.1 parser.
     * @return the parser options.
     */
    @Override
    public final int getParserOptions() {
        return repositoryManager.getOptions();
    }

    /**
     * Returns the directory that contains the local repository.
     * @return the file representing the directory where all module
     * files are stored.
     */
    @Override
    public final File getRepositoryDirectory() {
        return repositoryManager.getRepositoryDirectory();
    }

    /**
     * Removes a <code>RepositoryListener</code>.
     * @param l the listener to remove (if it was in the listener's list)
     * @see #addRepositoryListener
     */
    @Override
    public final synchronized void removeRepositoryListener(RepositoryListener
        l) {
        // Copy-on-write: the list is replaced rather than modified, so a fire method already
        // iterating over the old vector is unaffected.
        if ((listeners != null) && listeners.contains(l)) {
            Vector v = (Vector) listeners.clone();
            v.removeElement(l);
            listeners = v;
        }
    }

    /**
     * Adds a <code>RepositoryListener</code>.
     * @param l the new listener
     * @see #removeRepositoryListener
     */
    @Override
    public final synchronized void addRepositoryListener(RepositoryListener l) {
        // Duplicates are ignored; the field is only replaced when a new listener is actually
        // added.
        Vector v = listeners == null ? new Vector(2) : (Vector) listeners.clone();
        if (!v.contains(l)) {
            v.addElement(l);
            listeners = v;
        }
    }

    /**
     * List of repository listeners.
     */
    private transient Vector listeners;

    /**
     * Fires a write module event.
     * @param e the event to post.
     */
    protected final void fireWriteModule(RepositoryEvent e) {
        // The field is read once into a local; a concurrent add or remove swaps in a new vector,
        // so this loop sees a stable snapshot.
        if (listeners != null) {
            Vector targets = listeners;
            int cnt = targets.size();
            for (int i = 0; i < cnt; i++) {
                ((RepositoryListener) targets.elementAt(i)).writeModule(e);
            }
        }

    }

    /**
     * Fires a read module event.
     * @param e the event to post.
     */
    protected final void fireReadModule(RepositoryEvent e) {
        if (listeners != null) {
            Vector targets = listeners;
            int cnt = targets.size();
            for (int i = 0; i < cnt; i++) {
                ((RepositoryListener) targets.elementAt(i)).readModule(e);
            }
        }

    }

    /**
     * Fires a delete module event.
     * @param e the event to post.
     */
    protected final void fireDeleteModule(RepositoryEvent e) {
        if (listeners != null) {
            Vector targets = listeners;
            int cnt = targets.size();
            for (int i = 0; i < cnt; i++) {
                ((RepositoryListener) targets.elementAt(i)).deleteModule(e);
            }
        }
    }

    // RepositoryListener interface
    /**
     * Called when the specified module has to be physically written.
     * @param event module file information.
     */
    @Override
    public final void writeModule(RepositoryEvent event) {
        // A fresh event sourced from this manager is passed on; whatever output stream a listener
        // sets on it is copied back to the original event, or null if no listener set one.
        RepositoryEvent newEvent = new RepositoryEvent(this,
            event.getModuleName());
        // forward
        fireWriteModule(newEvent);
        // set output streams.
        event.setOutputStream(newEvent.getOutputStream());
    }

    /**
     * Called before a module is accessed.
     * @param event the event describing what module to read.
     */
    @Override
    public final void readModule(RepositoryEvent event) {
        // The input stream supplied by a listener on the forwarded event is copied back to the
        // caller's event.
        RepositoryEvent newEvent = new RepositoryEvent(this,
            event.getModuleName());
        // forward
        fireReadModule(newEvent);
        // set input stream.
        event.setInputStream(newEvent.getInputStream());
    }

    /**
     * Called when the specified module is about to be deleted.
     * @param event module file information.
     */
    @Override
    public final void deleteModule(RepositoryEvent event) {
        // The deletion result is taken from the forwarded event, so it reports deleted only if a
        // listener marked it so.
        RepositoryEvent newEvent = new RepositoryEvent(this,
            event.getModuleName());
        // forward
        fireDeleteModule(newEvent);
        // set deletion result.
        event.setModuleDeleted(newEvent.isModuleDeleted());
    }

    /**
     * Sets the maximum number of errors before the parser will abort.
     * @param maxErrors the error limit.
     */
    public final void setMaxErrors(int maxErrors) {
        repositoryManager.setMaxErrors(maxErrors);
    }

    /**
     * Gets the maximum number of errors before the parser will abort.
     * @return the error limit.
     */
    public final int getMaxErrors() {
        return repositoryManager.getMaxErrors();
    }

    /**
     * Gets the next unused module ID.
     * @return the next free module ID.
     */
    @Override
    public final Integer createModuleID() throws IOException {
        return repositoryManager.createModuleID();
    }

    /**
     * Returns the names of all modules in the module directory.
     * @return a String[] with the names of all module files
     * in the repository, or <code>null</code> if they cannot be read.
     */
    @Override
    public final String[] listModuleNames() {
        // An unreadable directory is reported as null rather than an exception.
        try {
            return repositoryManager.getModuleNamesFromDirectory();
        }
        catch (IOException ex) {
            return null;
        }
    }

    public static void main(String[] args) {
        if (args.length < 3) {
            System.out.println(
                "Usage: SMIRepositoryManager <license> <key> <mibrepository-dir>");
            System.exit(1);
        }
        // The constructor exits the process on an invalid license, so open is never reached in
        // that case.
        SMIRepositoryManager smiMgr = new SMIRepositoryManager(args[0], args[1]);
        try {
            smiMgr.open(new File(args[2]));
            String[] modules = smiMgr.listModuleNames();
            if (modules != null) {
                System.out.println("Modules in '"+args[2]+"' are: "+Arrays.asList(modules));
            }
            else {
                System.out.println("No MIB repository in '"+args[2]+"'");
            }
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }

}
