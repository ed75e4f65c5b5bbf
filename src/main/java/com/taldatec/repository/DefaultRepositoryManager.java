package com.taldatec.repository;

import com.taldatec.mib.MIBImport;
import com.taldatec.mib.MIBModule;
import com.taldatec.mib.MIBObject;
import com.taldatec.mib.MIBRepository;
import com.taldatec.smi.IObject;
import com.taldatec.smi.event.ImportModuleListener;
import com.taldatec.smi.event.RepositoryEvent;
import com.taldatec.smi.event.RepositoryListener;
import com.taldatec.smiparser.ModuleBuilder;
import com.taldatec.smiparser.ModuleInfo;
import com.taldatec.smiparser.SMIParseException;
import com.taldatec.smiparser.SMIParser;
import com.taldatec.smiparser.SMIRepository;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.snmp4j.log.LogAdapter;
import org.snmp4j.log.LogFactory;

/**
 * The <code>DefaultRepositoryManager</code> compiles MIB modules with the
 * SMI parser and keeps each compiled module in a file of its own in the
 * repository directory (or in the stream a <code>RepositoryListener</code>
 * supplies). A module file holds, written by Java serialization, the number
 * of objects including the module, the <code>MIBModule</code> and then its
 * other objects; a leading -1 marks GZIP compressed content.
 */
public class DefaultRepositoryManager implements RepositoryManager, ImportModuleListener {

    /**
     * The modules whose definitions the parser knows without a compiled module. They are read
     * from the program's resources like the {@link #RESOURCE_MODULES}, with the module IDs that
     * follow theirs.
     */
    private static final String[] BUILTIN_MODULES = {
        "SNMPv2-SMI", "SNMPv2-CONF", "RFC1155-SMI", "RFC1065-SMI", "RFC-1212", "RFC-1215",
        "COPS-PR-SPPI"
    };

    /**
     * The modules that are compiled from the program's resources when they are
     * not stored in the repository, with their (negative) module IDs.
     */
    private static final String[] RESOURCE_MODULES = { "SNMPv2-TC" };

    /**
     * Maps a module name to its serialized bytes, in the layout writeModule writes uncompressed.
     */
    private static final Map BUILTIN_CACHE = new HashMap();

    private static final int COMPRESSION_FLAG = -1;

    private static final LogAdapter logger =
        LogFactory.getLogger(DefaultRepositoryManager.class);

    /** Logs the repository operations when set. */
    public boolean verbose = false;

    private File directory;
    private Vector listeners;
    private int options;
    private int maxErrors = 100;
    private boolean importTableDependencies;
    /**
     * The last ID handed out; null until computed.
     */
    private Integer lastModuleID;
    private transient SMIRepository lastParseTree;

    public DefaultRepositoryManager() {
    }

    /**
     * Opens a repository directory; a directory that does not exist yet is created.
     * @param dir the repository directory.
     * @throws IOException if <code>dir</code> is no directory or cannot be created.
     */
    public void open(File dir) throws IOException {
        // An existing plain file passes this check and is then rejected as not a directory.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create MIB repository directory " + dir);
        }
        if (!dir.isDirectory()) {
            throw new IOException(dir + " is not a directory");
        }
        directory = dir;
        // A new directory may hold other IDs, so the ID counter is rebuilt on demand.
        lastModuleID = null;
        if (verbose) {
            logger.info("Opened MIB repository " + dir.getAbsolutePath());
        }
    }

    public void close() {
        directory = null;
        lastModuleID = null;
    }

    public File getRepositoryDirectory() {
        return directory;
    }

    /**
     * Empties the repository: every stored module is removed.
     * @throws IOException if no repository is open or a module cannot be removed.
     */
    public void initialize() throws IOException {
        // Without a directory, initialize still works when listeners keep the modules.
        if (directory == null && (listeners == null || listeners.isEmpty())) {
            throw new IOException("No MIB repository opened");
        }
        String[] names = getModuleNames();
        for (int i = 0; i < names.length; i++) {
            removeModule(names[i]);
        }
        lastModuleID = null;
    }

    public void setOptions(int options) {
        this.options = options;
    }

    public int getOptions() {
        return options;
    }

    public void setMaxErrors(int maxErrors) {
        this.maxErrors = maxErrors;
    }

    public int getMaxErrors() {
        return maxErrors;
    }

    /**
     * Sets whether the objects a module imports from a table also bring the
     * objects registered below them (entry and columns).
     */
    public void setImportTableDependencies(boolean importTableDependencies) {
        this.importTableDependencies = importTableDependencies;
    }

    public String[] getBuiltinModuleNames() {
        // Built-in names come first here, unlike the order used for the negative IDs.
        String[] names = Arrays.copyOf(BUILTIN_MODULES,
                                       BUILTIN_MODULES.length + RESOURCE_MODULES.length);
        System.arraycopy(RESOURCE_MODULES, 0, names, BUILTIN_MODULES.length,
                         RESOURCE_MODULES.length);
        return names;
    }

    /**
     * Compiles a module that comes with the program (see {@link #RESOURCE_MODULES} and
     * {@link #BUILTIN_MODULES}).
     * @return the module or <code>null</code> if there is no such resource module.
     */
    private MIBModule getResourceModule(String moduleName) throws IOException {
        List names = new ArrayList(Arrays.asList(RESOURCE_MODULES));
        names.addAll(Arrays.asList(BUILTIN_MODULES));
        int index = names.indexOf(moduleName);
        if (index < 0) {
            return null;
        }
        // The lock is on the static cache, so it is shared by all instances. Compiling under the
        // lock means concurrent first requests for one module compile it only once.
        synchronized (BUILTIN_CACHE) {
            byte[] data = (byte[]) BUILTIN_CACHE.get(moduleName);
            if (data == null) {
                InputStream in = DefaultRepositoryManager.class.getResourceAsStream(
                    moduleName + ".txt");
                if (in == null) {
                    return null;
                }
                try {
                    // Built-in texts are compiled leniently, with no import listener, and without
                    // the error-limit override.
                    MIBModule m = compileModules(in, moduleName, true, false, null)[0];
                    // Negative IDs are the position in RESOURCE_MODULES followed by
                    // BUILTIN_MODULES, plus one, then negated. So SNMPv2-TC gets -1, SNMPv2-SMI -2
                    // and COPS-PR-SPPI -8. createModuleID only ever hands out IDs of 1 or more, so
                    // these never collide with compiled modules.
                    Integer id = new Integer(-(index + 1));
                    for (Iterator it = m.objectsIterator(); it.hasNext(); ) {
                        ((MIBObject) it.next()).setModuleID(id);
                    }
                    m.setModuleID(id);
                    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                    writeModule(m, out, false);
                    data = out.toByteArray();
                    BUILTIN_CACHE.put(moduleName, data);
                }
                catch (SMIParseException pex) {
                    throw new IOException("Built-in module " + moduleName + ": " +
                                          getErrorText(pex), pex);
                }
                finally {
                    in.close();
                }
            }
            // The cache keeps serialized bytes, not the module. Every call therefore deserializes
            // a fresh MIBModule, and a caller that changes it cannot affect later callers.
            return readModule(new java.io.ByteArrayInputStream(data));
        }
    }

    // ---- listeners ----------------------------------------------------------

    public synchronized void addRepositoryListener(RepositoryListener l) {
        // Copy on write: the listener Vector is replaced, never changed once published. The fire
        // methods can then iterate over their copy of the field without locking.
        Vector v = (listeners == null) ? new Vector(2) : (Vector) listeners.clone();
        if (!v.contains(l)) {
            v.addElement(l);
            listeners = v;
        }
    }

    public synchronized void removeRepositoryListener(RepositoryListener l) {
        if (listeners != null && listeners.contains(l)) {
            Vector v = (Vector) listeners.clone();
            v.removeElement(l);
            listeners = v;
        }
    }

    protected void fireWriteModule(RepositoryEvent e) {
        Vector targets = listeners;
        if (targets != null) {
            // Stops at the first listener that supplies a stream.
            for (int i = 0; i < targets.size() && e.getOutputStream() == null; i++) {
                ((RepositoryListener) targets.elementAt(i)).writeModule(e);
            }
        }
    }

    protected void fireReadModule(RepositoryEvent e) {
        Vector targets = listeners;
        if (targets != null) {
            // Stops at the first listener that supplies a stream.
            for (int i = 0; i < targets.size() && e.getInputStream() == null; i++) {
                ((RepositoryListener) targets.elementAt(i)).readModule(e);
            }
        }
    }

    protected void fireDeleteModule(RepositoryEvent e) {
        Vector targets = listeners;
        if (targets != null) {
            // Stops at the first listener that reports the module deleted.
            for (int i = 0; i < targets.size() && !e.isModuleDeleted(); i++) {
                ((RepositoryListener) targets.elementAt(i)).deleteModule(e);
            }
        }
    }

    // ---- storage ------------------------------------------------------------

    private File getModuleFile(String moduleName) {
        return new File(directory, moduleName);
    }

    /**
     * Returns the names of the module files in the repository directory.
     * @return the module names, empty if no directory is open.
     * @throws IOException if the directory cannot be listed.
     */
    public String[] getModuleNamesFromDirectory() throws IOException {
        if (directory == null) {
            return new String[0];
        }
        File[] files = directory.listFiles();
        if (files == null) {
            throw new IOException("Cannot read MIB repository directory " + directory);
        }
        List names = new ArrayList(files.length);
        for (int i = 0; i < files.length; i++) {
            // Subdirectories and names starting with "." are not modules.
            if (files[i].isFile() && !files[i].getName().startsWith(".")) {
                names.add(files[i].getName());
            }
        }
        String[] result = (String[]) names.toArray(new String[names.size()]);
        Arrays.sort(result);
        return result;
    }

    /**
     * Returns the names of all stored modules, those of the repository
     * directory and those the repository listeners keep.
     */
    public String[] getModuleNames() throws IOException {
        // The TreeSet merges names kept both in the directory and by listeners, and sorts them.
        Set names = new TreeSet(Arrays.asList(getModuleNamesFromDirectory()));
        Vector targets = listeners;
        if (targets != null) {
            for (int i = 0; i < targets.size(); i++) {
                String[] l = ((RepositoryListener) targets.elementAt(i)).listModuleNames();
                if (l != null) {
                    names.addAll(Arrays.asList(l));
                }
            }
        }
        return (String[]) names.toArray(new String[names.size()]);
    }

    /**
     * Stores a module, replacing a stored module of the same name.
     * @param module the module to store.
     * @throws IOException if the module cannot be written.
     */
    public void saveModule(MIBModule module) throws IOException {
        String name = module.getModuleName();
        RepositoryEvent e = new RepositoryEvent(this, name);
        fireWriteModule(e);
        OutputStream out = e.getOutputStream();
        if (out == null) {
            if (directory == null) {
                throw new IOException("No MIB repository opened to store " + name);
            }
            out = new FileOutputStream(getModuleFile(name));
        }
        // writeModule closes the stream, including one supplied by a listener.
        writeModule(module, out, true);
        if (verbose) {
            logger.info("Stored MIB module " + name);
        }
    }

    /**
     * Writes a module in the repository layout and closes the stream.
     */
    protected static void writeModule(MIBModule m, OutputStream out, boolean compressed)
        throws IOException
    {
        ObjectOutputStream oos = new ObjectOutputStream(out);
        try {
            if (compressed) {
                oos.writeInt(COMPRESSION_FLAG);
                ObjectOutputStream zoos = new ObjectOutputStream(new GZIPOutputStream(oos));
                writeModuleObjects(m, zoos);
                zoos.flush();
                zoos.close();
            }
            else {
                writeModuleObjects(m, oos);
            }
            oos.flush();
        }
        finally {
            oos.close();
        }
    }

    private static void writeModuleObjects(MIBModule m, ObjectOutputStream oos) throws IOException {
        List objects = new ArrayList();
        for (Enumeration en = m.objects(); en.hasMoreElements(); ) {
            Object o = en.nextElement();
            // The module may list itself among its objects. It is filtered out here because it is
            // written separately, first, and readModuleObjects adds only the size-1 objects that
            // follow.
            if (!(o instanceof MIBModule)) {
                objects.add(o);
            }
        }
        // The count includes the module itself. For example, a module with 3 other objects writes
        // 4, then the module, then the 3 objects.
        oos.writeInt(objects.size() + 1);
        oos.writeObject(m);
        for (Iterator it = objects.iterator(); it.hasNext(); ) {
            oos.writeObject(it.next());
        }
    }

    /**
     * Reads a module in the repository layout and closes the stream.
     */
    protected static MIBModule readModule(InputStream in) throws IOException {
        ObjectInputStream ois = new ObjectInputStream(new BufferedInputStream(in));
        try {
            int size = ois.readInt();
            // A module count is always at least 1 because it includes the module itself. So -1
            // cannot be a count and safely marks the compressed layout: the flag, then a second
            // object stream inside GZIP that holds the count and objects.
            if (size == COMPRESSION_FLAG) {
                ObjectInputStream zois = new ObjectInputStream(new GZIPInputStream(ois));
                size = zois.readInt();
                return readModuleObjects(zois, size);
            }
            return readModuleObjects(ois, size);
        }
        catch (ClassNotFoundException | ClassCastException ex) {
            throw new IOException("Invalid module data: " + ex.getMessage(), ex);
        }
        finally {
            ois.close();
        }
    }

    private static MIBModule readModuleObjects(ObjectInputStream ois, int size)
        throws IOException, ClassNotFoundException
    {
        MIBModule m = (MIBModule) ois.readObject();
        // reinit must run before the stored objects are added back to the module.
        m.reinit();
        for (int i = 0; i < size - 1; i++) {
            m.add((MIBObject) ois.readObject());
        }
        return m;
    }

    /**
     * Loads a stored module.
     * @param moduleName the module name.
     * @return the module.
     * @throws IOException if the module is not stored or cannot be read.
     */
    public MIBModule getModule(String moduleName) throws IOException {
        RepositoryEvent e = new RepositoryEvent(this, moduleName);
        fireReadModule(e);
        InputStream in = e.getInputStream();
        if (in == null) {
            File f = (directory == null) ? null : getModuleFile(moduleName);
            // A stream from a listener wins. If a listener leaves isUseDefaults false, the
            // directory is not consulted. Only when neither yields a module are the program's
            // resource modules tried, so a stored module with a built-in name hides the built-in
            // one.
            if (!e.isUseDefaults() || f == null || !f.isFile()) {
                MIBModule builtin = getResourceModule(moduleName);
                if (builtin != null) {
                    return builtin;
                }
                // getModule(name, true) relies on exactly this exception type to mean "missing".
                // Other IOExceptions still propagate.
                throw new FileNotFoundException("MIB module " + moduleName +
                                                " not found in repository");
            }
            in = new FileInputStream(f);
        }
        return readModule(in);
    }

    public MIBModule getModule(String moduleName, boolean nullIfMissing) throws IOException {
        try {
            return getModule(moduleName);
        }
        catch (FileNotFoundException fnf) {
            if (nullIfMissing) {
                return null;
            }
            throw fnf;
        }
    }

    /**
     * Removes a module from the repository.
     * @param moduleName the module name.
     * @return <code>true</code> if the module was stored and is removed now.
     */
    public boolean removeModule(String moduleName) throws IOException {
        RepositoryEvent e = new RepositoryEvent(this, moduleName);
        fireDeleteModule(e);
        if (e.isModuleDeleted()) {
            return true;
        }
        if (e.isUseDefaults() && directory != null) {
            File f = getModuleFile(moduleName);
            if (f.isFile()) {
                if (!f.delete()) {
                    throw new IOException("Cannot delete " + f);
                }
                return true;
            }
        }
        return false;
    }

    public MIBModule[] getModules() throws IOException {
        return getModules(false, null);
    }

    /**
     * Loads all stored modules.
     * @param skipInvalid <code>true</code> to leave out modules that cannot be
     * read, <code>false</code> to throw an <code>IOException</code> for them.
     * @param progress an optional progress callback, which may cancel (then
     * <code>null</code> is returned).
     */
    public MIBModule[] getModules(boolean skipInvalid, ProgressCallback progress)
        throws IOException
    {
        String[] names = getModuleNames();
        List modules = new ArrayList(names.length);
        for (int i = 0; i < names.length; i++) {
            // A progress callback returning true cancels the load, and null is returned.
            if (progress != null && progress.progressEvent(i, names.length, names[i])) {
                return null;
            }
            try {
                modules.add(getModule(names[i]));
            }
            catch (IOException iox) {
                if (!skipInvalid) {
                    throw iox;
                }
            }
        }
        return (MIBModule[]) modules.toArray(new MIBModule[modules.size()]);
    }

    public ModuleInfo[] getModuleInfos() throws IOException {
        return getModuleInfos(null);
    }

    /**
     * Returns the header information of the stored modules that can be read.
     * @param progress an optional progress callback, which may cancel (then
     * <code>null</code> is returned).
     */
    public ModuleInfo[] getModuleInfos(ProgressCallback progress) throws IOException {
        MIBModule[] modules = getModules(true, progress);
        if (modules == null) {
            return null;
        }
        ModuleInfo[] infos = new ModuleInfo[modules.length];
        for (int i = 0; i < modules.length; i++) {
            infos[i] = createModuleInfo(modules[i]);
        }
        return infos;
    }

    private static ModuleInfo createModuleInfo(MIBModule m) {
        ModuleInfo info = new ModuleInfo(m.getModuleName(), m.getImportSources());
        info.setLastUpdated(MIBObject.getUnquotedString(m.getLastUpdated()));
        return info;
    }

    /**
     * Reads every stored module.
     * @param progress an optional progress callback, which may cancel.
     * @return the names of the modules that cannot be read.
     */
    public String[] verifyRepository(ProgressCallback progress) throws IOException {
        String[] names = getModuleNames();
        List invalid = new ArrayList();
        for (int i = 0; i < names.length; i++) {
            if (progress != null && progress.progressEvent(i, names.length, names[i])) {
                // Unlike getModules, a cancel returns the unreadable names found so far.
                break;
            }
            try {
                getModule(names[i]);
            }
            catch (IOException iox) {
                invalid.add(names[i]);
            }
        }
        return (String[]) invalid.toArray(new String[invalid.size()]);
    }

    /**
     * Returns the next free module ID (one more than the largest stored ID).
     */
    public synchronized Integer createModuleID() throws IOException {
        // The first call reads every stored module to find the largest ID by absolute value, which
        // can be slow. Later calls only count up. For example, with stored IDs 3 and 7 the calls
        // return 8, then 9. open, close and initialize reset the counter.
        if (lastModuleID == null) {
            int max = 0;
            String[] names = getModuleNames();
            for (int i = 0; i < names.length; i++) {
                try {
                    Integer id = getModule(names[i]).getModuleID();
                    if (id != null) {
                        max = Math.max(max, Math.abs(id.intValue()));
                    }
                }
                catch (IOException iox) {
                    // an unreadable module holds no ID
                }
            }
            lastModuleID = new Integer(max);
        }
        // The counter is not persisted; an ID becomes visible to a later scan only once a module
        // carrying it is saved.
        lastModuleID = new Integer(lastModuleID.intValue() + 1);
        return lastModuleID;
    }

    // ---- reading modules back ----------------------------------------------

    /**
     * Returns the objects of a module including the <code>MIBModule</code> itself.
     */
    public MIBObject[] getObjects(String moduleName) throws IOException {
        MIBModule m = getModule(moduleName);
        List objects = new ArrayList();
        // The module itself comes first; it is then skipped among its own objects.
        objects.add(m);
        for (Iterator it = m.objectsIterator(); it.hasNext(); ) {
            Object o = it.next();
            if (o != m) {
                objects.add(o);
            }
        }
        return (MIBObject[]) objects.toArray(new MIBObject[objects.size()]);
    }

    public MIBObject[] getImportedObjects(String moduleName) throws IOException {
        return getImportedObjects(new HashMap(), moduleName, false, true);
    }

    public MIBObject[] getImportedObjects(Hashtable moduleIDs, String moduleName)
        throws IOException
    {
        return getImportedObjects(moduleIDs, moduleName, false, true);
    }

    public MIBObject[] getImportedObjects(Map moduleIDs, String moduleName,
                                          boolean transitive, boolean ignoreMissing)
        throws IOException
    {
        Map objects = new LinkedHashMap();
        collectImportedObjects(getModule(moduleName), moduleIDs, objects,
                               new HashSet(), transitive, ignoreMissing);
        return (MIBObject[]) objects.values().toArray(new MIBObject[objects.size()]);
    }

    private void collectImportedObjects(MIBModule module, Map moduleIDs, Map objects,
                                        Set visited, boolean transitive,
                                        boolean ignoreMissing) throws IOException
    {
        // The visited set stops cycles among modules that import each other when transitive is
        // set.
        if (!visited.add(module.getModuleName())) {
            return;
        }
        Vector imports = module.getImportsVector();
        if (imports == null) {
            return;
        }
        for (Iterator it = imports.iterator(); it.hasNext(); ) {
            MIBImport imp = (MIBImport) it.next();
            String source = imp.getSource();
            // With ignoreMissing, a source that is not stored is skipped. Otherwise its
            // FileNotFoundException ends the whole collection.
            MIBModule from = getModule(source, ignoreMissing);
            if (from == null) {
                continue;
            }
            if (from.getModuleID() != null) {
                // Fills the caller's map from module ID to source module name.
                moduleIDs.put(from.getModuleID(), source);
            }
            for (Iterator names = imp.getImportsVector().iterator(); names.hasNext(); ) {
                MIBObject o = from.getObjectByName((String) names.next());
                // Names the source does not define are skipped without error.
                if (o == null) {
                    continue;
                }
                // The key is source plus name. Objects of the same name from different sources are
                // both kept, and repeated imports collapse into one. The LinkedHashMap keeps the
                // import order.
                objects.put(source + "." + o.getName(), o);
                if (importTableDependencies) {
                    // Every object of the source whose OID lies below the imported object's OID is
                    // added too. This scans the whole source module once for each imported name.
                    for (Iterator sub = from.objectsIterator(); sub.hasNext(); ) {
                        MIBObject s = (MIBObject) sub.next();
                        if (s != o && !(s instanceof MIBModule) && s.getOid() != null &&
                            o.getOid() != null && o.getOid().isRootOf(s.getOid())) {
                            objects.put(source + "." + s.getName(), s);
                        }
                    }
                }
            }
            if (transitive) {
                collectImportedObjects(from, moduleIDs, objects, visited, true, ignoreMissing);
            }
        }
    }

    /**
     * Brings a <code>MIBRepository</code> up to date with the stored modules:
     * modules no longer stored are removed, stored modules that changed are
     * loaded again.
     * @param rep the repository shown.
     * @param addedModules receives the names of the modules loaded.
     * @param removedModules receives the names of the modules removed.
     * @param reloadAll <code>true</code> to load every module of <code>rep</code>
     * again even if it did not change.
     * @return <code>true</code> if <code>rep</code> changed.
     */
    public boolean refresh(MIBRepository rep, List addedModules, List removedModules,
                           boolean reloadAll)
    {
        boolean changed = false;
        List loaded = new ArrayList();
        // The modules are copied first because rep.remove is called while going through them.
        for (Iterator it = rep.modulesIterator(); it.hasNext(); ) {
            loaded.add(it.next());
        }
        for (Iterator it = loaded.iterator(); it.hasNext(); ) {
            MIBModule shown = (MIBModule) it.next();
            String name = shown.getModuleName();
            MIBModule stored;
            try {
                stored = getModule(name, true);
            }
            catch (IOException iox) {
                stored = null;
            }
            // A module that is missing or cannot be read is dropped from rep.
            if (stored == null) {
                rep.remove(shown);
                removedModules.add(name);
                changed = true;
            }
            else if (reloadAll || !sameModule(shown, stored)) {
                // The module is removed before reloading. If reloading fails, it stays removed and
                // is reported as removed, not added.
                rep.remove(shown);
                try {
                    rep.addAllObjects(getObjects(name));
                    rep.addAllObjects(getImportedObjects(name));
                    addedModules.add(name);
                }
                catch (IOException iox) {
                    removedModules.add(name);
                }
                changed = true;
            }
        }
        if (changed) {
            // Listeners of rep are notified once, after all changes.
            rep.structureChanged();
        }
        return changed;
    }

    private static boolean sameModule(MIBModule a, MIBModule b) {
        // a module added to a MIBRepository holds itself among its objects, a stored one does not
        return a.size() - (a.getObjectByName(a.getName()) == a ? 1 : 0) ==
            b.size() - (b.getObjectByName(b.getName()) == b ? 1 : 0) &&
            String.valueOf(a.getLastUpdated()).equals(String.valueOf(b.getLastUpdated())) &&
            String.valueOf(a.getModuleID()).equals(String.valueOf(b.getModuleID()));
    }

    // ---- compiling ----------------------------------------------------------

    public ModuleInfo[] getModuleInfo(File file) throws SMIParseException {
        try (InputStream in = new FileInputStream(file)) {
            ModuleInfo[] infos = getModuleInfo(in, file.getPath());
            for (int i = 0; i < infos.length; i++) {
                infos[i].path = file;
            }
            return infos;
        }
        catch (IOException iox) {
            throw new SMIParseException(file.getPath() + ": " + iox.getMessage(),
                                        SMIParseException.IO_ERROR);
        }
    }

    /**
     * Reads the module headers (name, imports, last update) of the MIB files in a ZIP file.
     * Each <code>ModuleInfo</code> carries <code>Object[] { zipFile, zipEntry }</code> as
     * its user object.
     */
    public ModuleInfo[] getModuleInfo(ZipFile zipFile) throws SMIParseException {
        List infos = new ArrayList();
        for (Enumeration en = zipFile.entries(); en.hasMoreElements(); ) {
            ZipEntry entry = (ZipEntry) en.nextElement();
            if (entry.isDirectory()) {
                continue;
            }
            try (InputStream in = zipFile.getInputStream(entry)) {
                ModuleInfo[] entryInfos = getModuleInfo(in, entry.getName());
                for (int i = 0; i < entryInfos.length; i++) {
                    // The path is the ZIP file itself; the entry is only in the user object. An
                    // IOException in any entry ends the whole scan.
                    entryInfos[i].path = new File(zipFile.getName());
                    entryInfos[i].userObject = new Object[] { zipFile, entry };
                    infos.add(entryInfos[i]);
                }
            }
            catch (IOException iox) {
                throw new SMIParseException(entry.getName() + ": " + iox.getMessage(),
                                            SMIParseException.ZIP_ENTRY_ERROR);
            }
        }
        return (ModuleInfo[]) infos.toArray(new ModuleInfo[infos.size()]);
    }

    public ModuleInfo[] getModuleInfo(InputStream in, String name) throws SMIParseException {
        // The text is always decoded as UTF-8.
        return SMIParser.getModuleInfo(new InputStreamReader(in, StandardCharsets.UTF_8));
    }

    public ModuleInfo[] addModules(File file) throws SMIParseException {
        return addModules(file, false);
    }

    public ModuleInfo[] addModulesLeniently(File file) throws SMIParseException {
        return addModules(file, true);
    }

    public ModuleInfo[] addModules(InputStream in, String name) throws SMIParseException {
        return addModules(in, name, false, false);
    }

    public ModuleInfo[] addModulesLeniently(InputStream in, String name)
        throws SMIParseException
    {
        return addModules(in, name, true, false);
    }

    private ModuleInfo[] addModules(File file, boolean lenient) throws SMIParseException {
        try (InputStream in = new FileInputStream(file)) {
            ModuleInfo[] infos = addModules(in, file.getPath(), lenient, false);
            for (int i = 0; i < infos.length; i++) {
                infos[i].path = file;
            }
            return infos;
        }
        catch (IOException iox) {
            throw new SMIParseException(file.getPath() + ": " + iox.getMessage(),
                                        SMIParseException.IO_ERROR);
        }
    }

    /**
     * Compiles the modules of a stream and stores them; nothing is stored
     * when the stream has errors.
     * @param lenient accept some common violations of the SMI rules.
     * @param ignoreErrorLimit report all errors instead of stopping at the
     * error limit.
     */
    public ModuleInfo[] addModules(InputStream in, String name, boolean lenient,
                                   boolean ignoreErrorLimit) throws SMIParseException
    {
        // All modules are compiled before anything is stored, so parse errors store nothing. An
        // IOException while saving, however, leaves the modules saved before it in the repository.
        MIBModule[] modules = compileModules(in, name, lenient, ignoreErrorLimit);
        ModuleInfo[] infos = new ModuleInfo[modules.length];
        try {
            for (int i = 0; i < modules.length; i++) {
                assignModuleID(modules[i]);
                saveModule(modules[i]);
                infos[i] = createModuleInfo(modules[i]);
            }
        }
        catch (IOException iox) {
            throw new SMIParseException(name + ": " + iox.getMessage(),
                                        SMIParseException.IO_ERROR);
        }
        return infos;
    }

    /**
     * Gives a compiled module the ID of the stored module it replaces or a new one.
     */
    private void assignModuleID(MIBModule m) throws IOException {
        // Reusing the ID of the stored module keeps a recompiled module's ID unchanged. Only new
        // modules draw a fresh ID.
        MIBModule old = getModule(m.getModuleName(), true);
        Integer id = (old != null && old.getModuleID() != null) ?
            old.getModuleID() : createModuleID();
        // Every object and the module get the same ID before saving.
        for (Iterator it = m.objectsIterator(); it.hasNext(); ) {
            ((MIBObject) it.next()).setModuleID(id);
        }
        m.setModuleID(id);
    }

    public ModuleInfo[] checkModules(InputStream in) throws SMIParseException {
        return checkModules(in, false, false);
    }

    /**
     * Compiles the modules of a stream without storing them.
     * @param lenient accept some common violations of the SMI rules.
     * @param ignoreErrorLimit report all errors instead of stopping at the
     * error limit.
     * @return the header information of the modules.
     */
    public ModuleInfo[] checkModules(InputStream in, boolean lenient, boolean ignoreErrorLimit)
        throws SMIParseException
    {
        MIBModule[] modules = compileModules(in, null, lenient, ignoreErrorLimit);
        ModuleInfo[] infos = new ModuleInfo[modules.length];
        for (int i = 0; i < modules.length; i++) {
            infos[i] = createModuleInfo(modules[i]);
        }
        return infos;
    }

    /**
     * Compiles the modules of a stream into a new <code>MIBRepository</code>
     * (together with the objects they import) without storing them.
     * @param in the MIB text.
     * @param importListener resolves the imported modules.
     */
    public MIBRepository createRepository(InputStream in, ImportModuleListener importListener)
        throws SMIParseException
    {
        // Imports are resolved for the direct sources only, not transitively. Missing sources are
        // skipped.
        MIBModule[] modules = compileModules(in, null, false, false, importListener);
        MIBRepository rep = new MIBRepository();
        for (int i = 0; i < modules.length; i++) {
            rep.addObject(modules[i]);
            rep.addAllObjects(modules[i].getObjects());
            try {
                Map objects = new LinkedHashMap();
                collectImportedObjects(modules[i], new HashMap(), objects,
                                       new HashSet(), false, true);
                rep.addAllObjects((MIBObject[]) objects.values().toArray(new MIBObject[0]));
            }
            catch (IOException iox) {
                // imports that cannot be read stay unresolved
            }
        }
        rep.structureChanged();
        return rep;
    }

    private MIBModule[] compileModules(InputStream in, String name, boolean lenient,
                                       boolean ignoreErrorLimit) throws SMIParseException
    {
        return compileModules(in, name, lenient, ignoreErrorLimit, this);
    }

    /**
     * Parses a MIB text and builds its modules, resolving imports through
     * <code>importListener</code>.
     */
    private MIBModule[] compileModules(InputStream in, String name, boolean lenient,
                                       boolean ignoreErrorLimit,
                                       ImportModuleListener importListener)
        throws SMIParseException
    {
        SMIParser parser = new SMIParser(new InputStreamReader(in, StandardCharsets.UTF_8));
        parser.setLenient(lenient);
        // 0 means no error limit.
        parser.setMaxErrors(ignoreErrorLimit ? 0 : maxErrors);
        // Cleared before parsing, so a failed parse or build leaves null rather than an older
        // tree.
        lastParseTree = null;
        SMIRepository tree = parser.parse();
        MIBModule[] modules = new ModuleBuilder(importListener, lenient,
                                                ignoreErrorLimit ? 0 : maxErrors).build(tree, name);
        lastParseTree = tree;
        if (verbose && name != null) {
            logger.info("Compiled " + name);
        }
        return modules;
    }

    /**
     * Returns the parse tree of the last MIB text parsed without errors.
     */
    public SMIRepository getLastParseTree() {
        return lastParseTree;
    }

    // ---- ImportModuleListener ----------------------------------------------

    /**
     * Returns the objects of a stored module, or <code>null</code> if it is not stored.
     */
    @Override
    public IObject[] getModuleObjects(String moduleName) {
        try {
            return getObjects(moduleName);
        }
        catch (IOException iox) {
            // Any read failure, including a module that is not stored, yields null.
            return null;
        }
    }

    // ---- error texts --------------------------------------------------------

    public static String getErrorText(SMIParseException pex) {
        return getErrorText(pex, true);
    }

    /**
     * Returns the text of a compiler error.
     * @param pex the error.
     * @param withLocation <code>true</code> for the text with the line and column
     * it names, <code>false</code> for the text without them.
     */
    public static String getErrorText(SMIParseException pex, boolean withLocation) {
        String text = String.valueOf(pex.getMessage());
        if (!withLocation) {
            text = text.replaceAll(",? at line -?\\d+, column -?\\d+\\.?", "");
        }
        return text;
    }
}
