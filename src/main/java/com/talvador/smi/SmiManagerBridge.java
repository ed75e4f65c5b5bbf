/*
 * Compiles MIB texts from files, ZIP entries or named streams through a DefaultRepositoryManager,
 * and serves OID lookups and text conversions from the loaded MIBRepository. Each input becomes a
 * Source holding its bytes. The private compile reads module headers, drops sources that need no
 * overwrite, sorts the rest by imports, then compiles each one and can load its objects. A
 * Source's errors field is its outcome: null means not reached and an empty list means success.
 * The lookup and format methods share findMIBObject's longest-prefix search and need the
 * repository; without it they return null, throw, or fall back to plain dotted numbers.
 */
package com.talvador.smi;

import com.taldatec.mib.MIBModule;
import com.taldatec.mib.MIBObject;
import com.taldatec.mib.MIBObjectType;
import com.taldatec.mib.MIBTextualConvention;
import com.taldatec.mib.ObjectID;
import com.taldatec.mib.ObjectIDFormatException;
import com.taldatec.mib.MIBRepository;
import com.taldatec.repository.DefaultRepositoryManager;
import com.taldatec.repository.InMemoryRepository;
import com.taldatec.smi.event.RepositoryEvent;
import com.taldatec.smiparser.ModuleInfo;
import com.taldatec.smiparser.ModuleInfoSorter;
import com.taldatec.smiparser.ParseException;
import com.taldatec.smiparser.SMIParseException;
import com.taldatec.smiparser.SMIRepository;
import com.taldatec.snmp.ValueConverter;
import com.talvador.smi.util.MemRepositoryDriver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.snmp4j.smi.AbstractVariable;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.util.OIDTextFormat;
import org.snmp4j.util.SimpleOIDTextFormat;
import org.snmp4j.util.SimpleVariableTextFormat;
import org.snmp4j.util.VariableTextFormat;

/**
 * The <code>SmiManagerBridge</code> implements the {@link SmiCompiler} on a
 * {@link DefaultRepositoryManager}: MIB files are read, ordered by their
 * imports, compiled and stored in the repository (or, with a
 * {@link MemRepositoryDriver}, in memory), and optionally loaded into a
 * {@link MIBRepository}. As OID and variable text format it shows object
 * identifiers with the names of the loaded objects.
 */
public class SmiManagerBridge
    implements SmiCompiler, SmiManager, OIDTextFormat, VariableTextFormat {

    /**
     * Reads module headers, compiles and stores modules, and supplies the stored objects for
     * loading.
     */
    private DefaultRepositoryManager repositoryManager;
    /**
     * Receives loaded objects and answers name lookups; may be null, which turns off loading and
     * name-based formatting and parsing.
     */
    private MIBRepository repository;
    /**
     * Set only by the three-argument constructor; non-null while registered as a repository
     * listener, and cleared by close.
     */
    private MemRepositoryDriver memRepositoryDriver;
    /**
     * When true, results are ExtCompilationResult instances carrying each source's parse tree.
     */
    private boolean forwardTokenTree;

    public SmiManagerBridge(DefaultRepositoryManager repositoryManager,
                            MIBRepository repository) {
        this.repositoryManager = repositoryManager;
        this.repository = repository;
    }

    /**
     * Creates a bridge that stores the compiled modules in memory only.
     */
    public SmiManagerBridge(DefaultRepositoryManager repositoryManager,
                            MIBRepository repository,
                            MemRepositoryDriver memRepositoryDriver) {
        this(repositoryManager, repository);
        this.memRepositoryDriver = memRepositoryDriver;
        // The driver receives the manager's repository events until close removes it.
        repositoryManager.addRepositoryListener(memRepositoryDriver);
    }

    /**
     * Sets whether the results carry the parser tree ({@link ExtCompilationResult}).
     */
    public void setForwardTokenTree(boolean forwardTokenTree) {
        this.forwardTokenTree = forwardTokenTree;
    }

    public void close() {
        if (memRepositoryDriver != null) {
            repositoryManager.removeRepositoryListener(memRepositoryDriver);
            // Nulling the field makes a second close do nothing.
            memRepositoryDriver = null;
        }
    }

    public List<CompilationResult> compile(File[] files,
                                           CompilationMonitor monitor,
                                           TargetMode targetMode,
                                           OverwriteMode overwriteMode,
                                           Strictness strictness) throws IOException {
        List<Source> sources = new ArrayList<Source>();
        for (File file : files) {
            try {
                // Archives are recognised by a case-insensitive .zip suffix; each non-directory
                // entry becomes its own Source named by the entry, with the archive path as its
                // zipFileName.
                if (file.getName().toLowerCase().endsWith(".zip")) {
                    ZipFile zipFile = new ZipFile(file);
                    for (Enumeration en = zipFile.entries(); en.hasMoreElements(); ) {
                        ZipEntry entry = (ZipEntry) en.nextElement();
                        if (!entry.isDirectory()) {
                            sources.add(new Source(entry.getName(), file.getPath(),
                                                   readAll(zipFile.getInputStream(entry))));
                        }
                    }
                    zipFile.close();
                }
                else {
                    sources.add(new Source(file.getPath(), null,
                                           readAll(new FileInputStream(file))));
                }
            }
            catch (IOException iox) {
                // a file that cannot be read is an error of its own result
                Source source = new Source(file.getPath(), null, new byte[0]);
                // Empty data plus preset errors make the later steps pass this source by, while
                // results still reports it; if an archive fails part-way, the entries read so far
                // stay in the list too.
                source.errors = toSmiErrors(new SMIParseException(
                    file.getPath() + ": " + iox.getMessage(), SMIParseException.IO_ERROR), null);
                sources.add(source);
            }
        }
        return compile(sources, monitor, targetMode, overwriteMode, strictness);
    }

    @Override
    public List<CompilationResult> compile(NamedInputStream[] files,
                                           CompilationMonitor monitor,
                                           TargetMode targetMode,
                                           OverwriteMode overwriteMode,
                                           Strictness strictness) throws IOException {
        List<Source> sources = new ArrayList<Source>();
        for (NamedInputStream in : files) {
            // readAll closes each stream, so the caller's streams are consumed and closed here.
            sources.add(new Source(in.getName(), null, readAll(in)));
        }
        return compile(sources, monitor, targetMode, overwriteMode, strictness);
    }

    private List<CompilationResult> compile(List<Source> sources,
                                            CompilationMonitor monitor,
                                            TargetMode targetMode,
                                            OverwriteMode overwriteMode,
                                            Strictness strictness) throws IOException {
        // Both dry-run modes skip the overwrite check in step 2; only dryRunWithoutErrorLimit
        // passes true as the last addModules argument.
        boolean dryRun = (targetMode == TargetMode.dryRun) ||
            (targetMode == TargetMode.dryRunWithoutErrorLimit);
        boolean lenient = (strictness == Strictness.lenient);
        // 1. read the module headers
        List<ModuleInfo> infos = new ArrayList<ModuleInfo>();
        for (int i = 0; i < sources.size(); i++) {
            Source source = sources.get(i);
            // A false return from the monitor cancels the run; results then holds only sources
            // that already carry errors, such as unreadable files.
            if ((monitor != null) &&
                !monitor.loadingProgress(source.name, i + 1, sources.size())) {
                return results(sources);
            }
            // Sources that failed to read keep their preset error and are not parsed.
            if (source.errors != null) {
                continue;
            }
            try {
                ModuleInfo[] found = repositoryManager.getModuleInfo(source.open(), source.name);
                for (ModuleInfo info : found) {
                    // The back-reference in userObject lets later steps map each sorted ModuleInfo
                    // to its Source; a file declaring two modules gives two infos pointing at the
                    // same Source.
                    info.path = new File(source.name);
                    info.userObject = source;
                    source.moduleNames.add(info.getModuleName());
                    infos.add(info);
                }
            }
            catch (SMIParseException pex) {
                // A header parse failure gives the source errors, so it is neither sorted nor
                // compiled; a source whose header yields no module keeps null errors and gets no
                // result.
                source.errors = toSmiErrors(pex, null);
            }
        }
        // 2. leave out what is stored already, as the overwrite mode says
        ModuleInfo[] existing = new ModuleInfo[0];
        if (!dryRun) {
            existing = repositoryManager.getModuleInfos();
            // Keyed by module name; if two stored infos share a name, the last one wins.
            Map<String, ModuleInfo> stored = new HashMap<String, ModuleInfo>();
            for (ModuleInfo info : existing) {
                stored.put(info.getModuleName(), info);
            }
            for (Source source : sources) {
                // Only readable sources with known modules are checked; a skipped source is left
                // out of sorting and of the results.
                if (source.errors == null && !source.moduleNames.isEmpty() &&
                    !needsCompilation(source, stored, infos, overwriteMode)) {
                    source.skipped = true;
                }
            }
        }
        // 3. order by imports
        List<ModuleInfo> toSort = new ArrayList<ModuleInfo>();
        for (ModuleInfo info : infos) {
            if (!((Source) info.userObject).skipped) {
                toSort.add(info);
            }
        }
        ModuleInfoSorter sorter =
            new ModuleInfoSorter(toSort.toArray(new ModuleInfo[toSort.size()]));
        // Stored modules and built-in names count as available imports, so modules importing them
        // can still be ordered; in a dry run the stored pool is empty.
        sorter.setPool(existing);
        sorter.setBackupPool(repositoryManager.getBuiltinModuleNames());
        sorter.sort();
        Map<Source, Source> order = new LinkedHashMap<Source, Source>();
        List<ModuleInfo> sorted = new ArrayList<ModuleInfo>();
        sorted.addAll(java.util.Arrays.asList(sorter.getSortedList()));
        // Modules the sorter cannot order are appended after the sorted ones, so they are still
        // compiled and report their own errors.
        sorted.addAll(java.util.Arrays.asList(sorter.getFailedList()));
        for (int i = 0; i < sorted.size(); i++) {
            ModuleInfo info = sorted.get(i);
            if ((monitor != null) &&
                !monitor.sortingProgress(info.getModuleName(), i + 1, sorted.size())) {
                // Cancelling while sorting returns before anything is compiled.
                return results(sources);
            }
            Source source = (Source) info.userObject;
            // The LinkedHashMap keeps each Source once, at the position of its first module; a
            // file with modules sorted at positions 1 and 3 is compiled at position 1.
            order.put(source, source);
        }
        // 4. compile and store
        InMemoryRepository dryRunStore = null;
        if (dryRun) {
            // modules checked in this run are kept in memory only; the stored ones stay readable
            dryRunStore = new InMemoryRepository() {
                @Override
                public void readModule(RepositoryEvent event) {
                    // readModule is passed on only for module names this store already holds.
                    if (getModuleNames().contains(event.getModuleName())) {
                        super.readModule(event);
                    }
                }
            };
            repositoryManager.addRepositoryListener(dryRunStore);
        }
        try {
            int compiled = 0;
            for (Source source : order.keySet()) {
                if ((monitor != null) &&
                    !monitor.compilationProgress(String.valueOf(source.moduleNames),
                                                 ++compiled, order.size())) {
                    // Breaking leaves the later sources with null errors, so they get no result;
                    // the structureChanged call below still runs.
                    break;
                }
                try {
                    ModuleInfo[] added =
                        repositoryManager.addModules(source.open(), source.name, lenient,
                                                     targetMode == TargetMode.dryRunWithoutErrorLimit);
                    // The names the compiler actually added replace those read from the header.
                    source.moduleNames.clear();
                    for (ModuleInfo info : added) {
                        source.moduleNames.add(info.getModuleName());
                    }
                    // An empty list marks success and makes results include this source.
                    source.errors = new ArrayList<SmiError>();
                    // Fetched right after addModules, so the tree belongs to this source.
                    source.parseTree = repositoryManager.getLastParseTree();
                    if (targetMode == TargetMode.storeIntoRepositoryAndLoad) {
                        // Objects are loaded per source right after it compiles, following the
                        // sorted order.
                        load(source.moduleNames);
                    }
                }
                catch (SMIParseException pex) {
                    // The module name is attached only when the source names exactly one module;
                    // with several, null is passed because the error cannot be tied to one of
                    // them.
                    source.errors = toSmiErrors(pex, source.moduleNames.size() == 1 ?
                                                     source.moduleNames.get(0) : null);
                }
            }
        }
        finally {
            if (dryRunStore != null) {
                repositoryManager.removeRepositoryListener(dryRunStore);
            }
        }
        if ((targetMode == TargetMode.storeIntoRepositoryAndLoad) && (repository != null)) {
            // Called once after the loop, also after a cancelled run.
            repository.structureChanged();
        }
        return results(sources);
    }

    private boolean needsCompilation(Source source, Map<String, ModuleInfo> stored,
                                     List<ModuleInfo> infos, OverwriteMode overwriteMode) {
        // Returns true as soon as any module of the source needs compiling, so a source is skipped
        // only when none of its modules does.
        for (ModuleInfo info : infos) {
            if (info.userObject != source) {
                continue;
            }
            ModuleInfo old = stored.get(info.getModuleName());
            // A module that is not stored yet is always compiled, whatever the mode.
            if (old == null || overwriteMode == OverwriteMode.overwriteAlways) {
                return true;
            }
            if (overwriteMode == OverwriteMode.overwriteIfNewer) {
                // ExtUTCTime with a two- or four-digit year (19YY for two digits)
                Date oldUpdate = MIBModule.getDateFromUTC(old.getLastUpdated());
                Date newUpdate = MIBModule.getDateFromUTC(info.getLastUpdated());
                // A newer LAST-UPDATED date wins; an unreadable stored date counts as older, but
                // an unreadable new date never causes an overwrite.
                if ((newUpdate != null) &&
                    ((oldUpdate == null) || newUpdate.after(oldUpdate))) {
                    return true;
                }
            }
        }
        // Stored modules under any other mode reach here and are skipped.
        return false;
    }

    private void load(List<String> moduleNames) throws IOException {
        if (repository == null) {
            return;
        }
        for (String moduleName : moduleNames) {
            // Both the module's own objects and the objects it imports go into the MIB repository.
            MIBObject[] objects = repositoryManager.getObjects(moduleName);
            MIBObject[] imported = repositoryManager.getImportedObjects(moduleName);
            for (MIBObject o : objects) {
                repository.addObject(o);
            }
            for (MIBObject o : imported) {
                repository.addObject(o);
            }
        }
    }

    private List<CompilationResult> results(List<Source> sources) {
        List<CompilationResult> results = new ArrayList<CompilationResult>(sources.size());
        for (Source source : sources) {
            // a source skipped as unchanged, or not reached by a cancelled run, has no result
            if (source.skipped || (source.errors == null)) {
                continue;
            }
            List<SmiError> errors = source.errors;
            // Copied so the result does not share the Source's list.
            List<String> names = new ArrayList<String>(source.moduleNames);
            if (forwardTokenTree) {
                results.add(new ExtCompilationResult(source.name, names, errors,
                                                     source.zipFileName, source.parseTree));
            }
            else {
                results.add(new CompilationResult(source.name, names, errors,
                                                  source.zipFileName));
            }
        }
        return results;
    }

    /**
     * Finds the object of the loaded MIB modules with the longest OID that
     * is a prefix of (or equal to) <code>oid</code>.
     */
    @Override
    public SmiObject findSmiObject(OID oid) {
        // Null when no repository is set or the OID is null.
        if ((repository == null) || (oid == null)) {
            return null;
        }
        MIBObject o = findMIBObject(oid.getValue());
        return (o == null) ? null : new MIBSmiObject(o, repository);
    }

    private List<SmiObjectTypeIndex> getIndexObjects(OID tableOrEntry) {
        SmiObject o = findSmiObject(tableOrEntry);
        // A missing object or one that is not an object type yields an empty list, so callers
        // treat an unknown table as having no indexes.
        if (!(o instanceof SmiObjectType)) {
            return new ArrayList<SmiObjectTypeIndex>();
        }
        return ((SmiObjectType) o).getIndexObjects();
    }

    /**
     * Splits the index part of an instance OID into the values of the index objects.
     * @param tableEntry the OID of the table (or its entry).
     * @param index the index sub-identifiers of a row.
     * @return the index values; an index that cannot be decoded ends the array early.
     */
    public Variable[] getIndexVariables(OID tableEntry, OID index) {
        List<Variable> variables = new ArrayList<Variable>();
        int[] value = index.getValue();
        int pos = 0;
        for (SmiObjectTypeIndex indexObject : getIndexObjects(tableEntry)) {
            SmiIndexInfo info = indexObject.getIndexInfo();
            Variable v = AbstractVariable.createFromSyntax(info.getSnmpSyntax());
            int len;
            boolean implied = info.hasImpliedLength();
            // Each index object consumes a slice of the sub-identifiers starting at pos; the slice
            // length depends on the syntax.
            switch (info.getSnmpSyntax()) {
                case SMIConstants.SYNTAX_IPADDRESS:
                    len = 4;
                    // An IpAddress always takes four sub-identifiers and has no length prefix.
                    implied = true;
                    break;
                case SMIConstants.SYNTAX_OCTET_STRING:
                case SMIConstants.SYNTAX_OPAQUE:
                case SMIConstants.SYNTAX_OBJECT_IDENTIFIER:
                    if (implied) {
                        // An IMPLIED index takes every remaining sub-identifier, so any later
                        // index finds nothing left and ends the array.
                        len = value.length - pos;
                    }
                    else if ((info.getMinLength() == info.getMaxLength()) &&
                             (info.getMinLength() > 0)) {
                        // A fixed size such as SIZE (6), where min and max are both 6, takes
                        // exactly 6 sub-identifiers without a length prefix, hence implied.
                        len = info.getMinLength();
                        implied = true;
                    }
                    else {
                        len = (pos < value.length) ? value[pos] + 1 : 1;
                    }
                    break;
                default:
                    // Integer and other single-valued syntaxes take one sub-identifier.
                    len = 1;
            }
            if (pos + len > value.length) {
                // A truncated index ends decoding; the values decoded so far are returned.
                break;
            }
            // With implied false, fromSubIndex receives the length prefix inside the slice.
            v.fromSubIndex(new OID(value, pos, len), implied);
            variables.add(v);
            pos += len;
        }
        return variables.toArray(new Variable[variables.size()]);
    }

    /**
     * Builds the index sub-identifiers of a row from the values of its index objects.
     * @param table the OID of the table (or its entry).
     * @param indexVariables the index values in index order.
     * @return the dotted index, or <code>null</code> if the table is not known.
     */
    public String getIndexStringFromVariables(OID table, List<VariableBinding> indexVariables) {
        List<SmiObjectTypeIndex> indexObjects = getIndexObjects(table);
        if (indexObjects.isEmpty()) {
            return null;
        }
        OID index = new OID();
        // Pairs values with index objects up to the shorter list; extra values are ignored.
        for (int i = 0; (i < indexVariables.size()) && (i < indexObjects.size()); i++) {
            boolean implied = indexObjects.get(i).getIndexInfo().hasImpliedLength();
            // Each value gives its own sub-identifier encoding, with a length prefix unless the
            // index is IMPLIED.
            index.append(indexVariables.get(i).getVariable().toSubIndex(implied));
        }
        return index.toDottedString();
    }

    // ---- OIDTextFormat / VariableTextFormat -----------------------------------

    /**
     * Formats an OID as the name of the loaded object with the longest
     * matching prefix followed by the remaining sub-identifiers, for example
     * <code>ifDescr.1</code>.
     */
    @Override
    public String format(int[] value) {
        // Without a repository or a match, the OID is printed as plain dotted numbers.
        MIBObject o = (repository == null) ? null : findMIBObject(value);
        if (o == null) {
            return SimpleOIDTextFormat.formatOID(value);
        }
        StringBuilder buf = new StringBuilder(o.getName());
        // The matched object's OID length marks where the instance suffix starts.
        for (int i = o.getOid().size(); i < value.length; i++) {
            // The mask prints each sub-identifier as unsigned 32-bit, so an int of -1 appears as
            // 4294967295.
            buf.append('.').append(value[i] & 0xFFFFFFFFL);
        }
        return buf.toString();
    }

    private MIBObject findMIBObject(int[] value) {
        // Tries the full OID, then drops one trailing sub-identifier at a time, so the first hit
        // is the longest known prefix; with 11 sub-identifiers and an object at the first 10, the
        // second try returns it. An empty array yields null, and repository must be non-null.
        for (int len = value.length; len > 0; len--) {
            MIBObject o = repository.getObject(new ObjectID(java.util.Arrays.copyOf(value, len)));
            if (o != null) {
                return o;
            }
        }
        return null;
    }

    @Override
    public String formatForRoundTrip(int[] value) {
        // Round-trip text stays numeric, so it parses back without loaded MIBs.
        return SimpleOIDTextFormat.formatOID(value);
    }

    /**
     * Parses a dotted OID that may start with the name of a loaded object.
     */
    @Override
    public int[] parse(String text) throws java.text.ParseException {
        String s = text.trim();
        // Empty text, text starting with a digit, or a missing repository means plain dotted
        // parsing.
        if (s.isEmpty() || Character.isDigit(s.charAt(0)) || (repository == null)) {
            return SimpleOIDTextFormat.parseOID(s);
        }
        int dot = s.indexOf('.');
        // Only the part before the first dot is a name; the rest must be numeric, so name.1.2
        // becomes the name's OID followed by 1 and 2.
        String name = (dot < 0) ? s : s.substring(0, dot);
        ObjectID prefix = repository.getObjectID(name);
        // Unknown or invalid names fail at offset 0.
        if ((prefix == null) || !prefix.isValid()) {
            throw new java.text.ParseException("Unknown object name '" + name + "'", 0);
        }
        int[] head;
        try {
            head = prefix.asIntArray();
        }
        catch (ObjectIDFormatException ex) {
            throw new java.text.ParseException(ex.getMessage(), 0);
        }
        if (dot < 0) {
            return head;
        }
        int[] tail = SimpleOIDTextFormat.parseOID(s.substring(dot + 1));
        // Joins the name's OID and the numeric tail into one array.
        int[] value = java.util.Arrays.copyOf(head, head.length + tail.length);
        System.arraycopy(tail, 0, value, head.length, tail.length);
        return value;
    }

    @Override
    public String format(OID instanceOID, Variable variable, boolean withOID) {
        // Variable text is formatted without MIB names, by the plain SNMP4J format.
        return new SimpleVariableTextFormat().format(instanceOID, variable, withOID);
    }

    @Override
    public VariableBinding parseVariableBinding(String text) throws java.text.ParseException {
        return new SimpleVariableTextFormat().parseVariableBinding(text);
    }

    /**
     * Parses a value by the syntax of the loaded object type that the OID names or is an
     * instance of, as the simulation data are read (<code>MIBConfigXML</code>).
     */
    @Override
    public Variable parse(OID classOrInstanceOID, String text) throws java.text.ParseException {
        // The OID may be an instance; the longest-prefix match finds its object type.
        MIBObject o = (repository == null) ? null : findMIBObject(classOrInstanceOID.getValue());
        if (!(o instanceof MIBObjectType)) {
            throw new java.text.ParseException("No object type for " + classOrInstanceOID, 0);
        }
        // Resolves textual conventions, so the converter gets the underlying syntax and the
        // display hint.
        MIBTextualConvention tc = repository.getEffectiveSyntax(((MIBObjectType) o).getSyntax());
        Variable value = new ValueConverter((MIBObjectType) o, tc.getSyntax(), tc.getDisplayHint()).fromString(text);
        // The converter returns null for a text it cannot parse.
        if (value == null) {
            throw new java.text.ParseException("'" + text + "' is no value of " + o.getName(), 0);
        }
        return value;
    }

    @Override
    public Variable parse(int smiSyntax, String text) throws java.text.ParseException {
        return new SimpleVariableTextFormat().parse(smiSyntax, text);
    }

    /**
     * Converts a compiler error and the further errors it carries to
     * <code>SmiError</code> instances.
     */
    static List<SmiError> toSmiErrors(SMIParseException pex, String moduleName) {
        List<SmiError> errors = new ArrayList<SmiError>();
        List list = pex.getErrorList();
        // Without nested errors the exception itself is the single error; otherwise each nested
        // error becomes one SmiError and the outer one is not added.
        if ((list == null) || list.isEmpty()) {
            errors.add(toSmiError(pex, moduleName));
        }
        else {
            for (Iterator it = list.iterator(); it.hasNext(); ) {
                errors.add(toSmiError((SMIParseException) it.next(), moduleName));
            }
        }
        return errors;
    }

    private static SmiError toSmiError(SMIParseException pex, String moduleName) {
        ParseException fe = pex.fileError;
        // Without a file error there is no position, so line, column and end fields are zero and
        // the token details null.
        if (fe == null) {
            return new SmiError(moduleName, 0, 0, 0, 0, 0, pex.errorType,
                                DefaultRepositoryManager.getErrorText(pex),
                                pex.getMessage(), null, null);
        }
        return new SmiError(moduleName, fe.getLine(), fe.getColumn(),
                            fe.getEndLine(), fe.getEndColumn(), fe.getEndPosition(),
                            pex.errorType, DefaultRepositoryManager.getErrorText(pex),
                            pex.getMessage(), fe.getFoundTokenImage(),
                            fe.getLastExpectedImages());
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
        finally {
            // Closed in every case, because the callers pass freshly opened streams and do not
            // close them.
            in.close();
        }
    }

    /**
     * One MIB text to compile: a file, a ZIP entry or a named stream.
     */
    private static final class Source {
        private final String name;
        private final String zipFileName;
        /**
         * Kept as bytes so open can be called for the header scan and again for compiling, each
         * time from the start.
         */
        private final byte[] data;
        /**
         * Filled by the header scan, then replaced by the modules actually compiled.
         */
        private final List<String> moduleNames = new ArrayList<String>();
        /**
         * Null until the source has an outcome; an empty list means success.
         */
        private List<SmiError> errors;
        /**
         * Set when none of its modules needs compiling under the overwrite mode.
         */
        private boolean skipped;
        /**
         * Set only after a successful compile.
         */
        private SMIRepository parseTree;

        private Source(String name, String zipFileName, byte[] data) {
            this.name = name;
            this.zipFileName = zipFileName;
            this.data = data;
        }

        private InputStream open() {
            return new ByteArrayInputStream(data);
        }
    }
}
