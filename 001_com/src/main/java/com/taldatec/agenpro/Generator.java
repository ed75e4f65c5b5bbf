/*
 * Turns MIB modules into generated files. It fills Velocity contexts with objects from a MIB
 * repository and merges them with a job's file-name template and code template. The constructor
 * stores the job setup, can build an object filter from an agent-capabilities definition, and
 * initializes the global Velocity runtime. run then loads each named module through
 * loadFromRepository and works in one of three modes: one output per module, one output for all
 * modules, or one output per context parsed from a selection template. Static classifiers such as
 * getLeafs, getTables, getTraps and getIndexes sort repository objects by kind and apply the
 * shared filter, where a null filter lets every object through. User code from an earlier output
 * can be read back for the templates, and failures are counted for getLastNumErrors.
 */
package com.taldatec.agenpro;

import com.taldatec.agenpro.util.AgenUtils;
import com.taldatec.agenpro.util.StringUtil;
import com.taldatec.agentgen.AgentGenParser;
import com.taldatec.agentgen.ParseException;
import com.taldatec.common.smi.TableDependencyComparator;
import com.taldatec.common.velocity.TemplateLoader;
import com.taldatec.commons.util.UserCodeParser;
import com.taldatec.mib.MIBAgentCaps;
import com.taldatec.mib.MIBGroup;
import com.taldatec.mib.MIBModule;
import com.taldatec.mib.MIBNotifyType;
import com.taldatec.mib.MIBObject;
import com.taldatec.mib.MIBObjectType;
import com.taldatec.mib.MIBRepository;
import com.taldatec.mib.MIBSupportedModule;
import com.taldatec.mib.util.MIBModuleComparator;
import com.taldatec.repository.RepositoryManager;
import com.taldatec.smi.IModule;
import com.taldatec.smi.IModuleInfoSorter;
import com.taldatec.smiparser.SMI;
import com.taldatec.util.UserConfigFile;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ProgressMonitor;

import org.apache.log4j.Logger;
import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;
import org.apache.velocity.util.StringUtils;

/**
 * Runnable, so a job can run on its own thread. Each instance serves one job, and run resets
 * errorCount at its start, so getLastNumErrors is meaningful only after run returns.
 */
public class Generator implements Runnable {
    /**
     * Snippets read back by extractExistingCode. Each parse replaces the map, so it reflects only
     * the most recent input file.
     */
    private Map<String, String> userCode = new HashMap<>();
    private UserConfigFile configFile;
    private MIBRepository repository;
    /**
     * The caller's list is kept by reference. In per-job mode and selection mode, run removes
     * names that fail to load, so the caller sees that change. When capabilities are given,
     * determineFilter replaces this list with the SUPPORTS module names.
     */
    private List moduleNames = new Vector<>();
    /**
     * Both templates are fetched again from Velocity for every output file, so these fields only
     * hold the last templates used.
     */
    private Template fileNameTemplate = null;
    private Template codeTemplate = null;
    private Job job;
    private static AgentGenParser parser = null;
    private Properties velocityProperties = new Properties();
    private static Logger logger = Logger.getLogger("Generator");
    /**
     * Exposed to every template as agenStringUtils; the Velocity StringUtils below is exposed as
     * stringUtils.
     */
    private StringUtil agenStringUtils = new StringUtil();
    private StringUtils stringUtils = new StringUtils();
    private AgenUtils agenUtils;
    /**
     * Zero-based position of this job among several. It offsets progress values and appears
     * one-based in monitor notes.
     */
    private int jobIndex = 0;
    /**
     * This variable is used for filtering every output based on SUPPORTS
     * clauses in an AGENT-CAPABILITIES definition
     */
    private Hashtable filter = null;
    private MIBAgentCaps agentCaps = null;
    private RepositoryManager manager = null;
    private int errorCount = 0;
    private TemplateLoader templateLoader;
    /**
     * Modules this generator has already copied into the repository, so loadFromRepository fetches
     * each one from the manager only once per instance.
     */
    private transient Set loadedModules = new HashSet<>();

    /**
     * Optional; every use is null-checked, so a generator without a monitor runs without progress
     * output or cancellation.
     */
    private ProgressMonitor progressMonitor;
    /**
     * Constructs the generator
     *
     * @param repository   The MIB repository
     */
    public Generator(int jobIndex, MIBRepository repository, RepositoryManager manager, UserConfigFile configFile,
                     List moduleNames, Job job, ProgressMonitor progressMonitor,
                     MIBAgentCaps caps) {
        // Order matters here: manager and repository must be set before determineFilter, which
        // loads the SUPPORTS modules through them. That call also overwrites the moduleNames just
        // assigned.
        super();
        this.configFile = configFile;
        this.repository = repository;
        this.manager = manager;
        this.moduleNames = moduleNames;
        this.job = job;
        this.progressMonitor = progressMonitor;
        this.jobIndex = jobIndex;

        if (caps != null) {
            this.agentCaps = caps;
            determineFilter(caps);
        }

        // AgenUtils receives the capabilities even when they are null, and templates reach it as
        // agenUtils.
        agenUtils = new AgenUtils(repository, configFile, caps);

        try {

            // These properties configure the one static Velocity runtime of the JVM, so every
            // generator's templates share them.
            velocityProperties.setProperty(
                    "parser.pool.size", "10");
            velocityProperties.setProperty(
                    "runtime.log.logsystem.class",
                    "com.taldatec.common.velocity.Log4JProxy");
            velocityProperties.setProperty(
                    "velocimacro.library.autoreload", "true");
            velocityProperties.setProperty(
                    "resource.manager.logwhenfound", "false");

            // Templates are read through the custom loader registered under the name agenpro, with
            // caching off, so a changed template file is picked up by the next getTemplate call.
            velocityProperties.setProperty("resource.loader", "agenpro");
            velocityProperties.setProperty("agenpro.resource.loader.class",
                    "com.taldatec.common.velocity.TemplateLoader");
            velocityProperties.setProperty("agenpro.resource.loader.cache",
                    "false");

            // Lets a template's inline macros replace global ones, and lets #set assign null
            // instead of keeping the variable's old value.
            velocityProperties.setProperty(
                    "velocimacro.permissions." +
                            "allow.inline.to.replace.global", "true");
            velocityProperties.setProperty(
                    "directive.set.null.allowed", "true");
            Velocity.init(velocityProperties);
        }
        catch (Exception ex) {
            // A failed init is only printed; construction still completes, and later getTemplate
            // calls run against whatever state Velocity is in.
            ex.printStackTrace();
        }
    }

    /**
     * Replaces filter and moduleNames with fresh collections and lets the static version fill
     * both. It returns the repository object it was given, not a copy, now holding the loaded
     * SUPPORTS modules.
     */
    public MIBRepository determineFilter(MIBAgentCaps caps) {
        this.filter = new Hashtable();
        this.moduleNames = new Vector();
        MIBRepository compressedRepos = determineFilter(manager, repository, caps, filter, moduleNames);

        return compressedRepos;
    }

    /**
     * For each SUPPORTS entry, loads that module and its imports into the repository, records the
     * module's name in newMibs, and adds filter entries for the groups it INCLUDES. A module the
     * manager cannot find is skipped entirely, includes too. An IOException only skips the
     * loading, and the includes are still processed. Any other exception ends the whole pass after
     * logging, leaving filter and newMibs partly filled.
     */
    public static MIBRepository determineFilter(RepositoryManager manager, MIBRepository repository, MIBAgentCaps caps, Map filter, List<String> newMibs) {
        //
        // determine the SUPPORTed objects of this MIB module
        //
        String obj = null;
        try {
            //
            // fill filter with SUPPORTed modules and object
            //
            Enumeration en = caps.getModules().elements();
            while (en.hasMoreElements()) {
                MIBSupportedModule module = (MIBSupportedModule) en.nextElement();
                String modName = module.getSupports();
                //+ add SMI module
                try {
                    // Adds the module, its objects and the objects it imports. The group and
                    // parent lookups further down in this method search this repository.
                    MIBModule mod = manager.getModule(modName, true);
                    if (mod == null) {
                        logger.error("Module " + modName + " could not be found in the MIB repository");
                        continue;
                    } else {
                        repository.addObject(mod);
                        repository.addAllObjects(mod.getObjects());
                        //
                        // remember mibs for later saving them to specs
                        //
                        MIBObject[] importDefs = manager.getImportedObjects(new HashMap(10), modName, false, true);
                        // The name is recorded only after the import lookup returns, so a module
                        // whose imports throw IOException is not added to newMibs.
                        newMibs.add(modName);
                        repository.addAllObjects(importDefs);

                        logger.debug("Loaded module successfully: " + modName);

                    }
                } catch (IOException e) {
                    logger.error("Error while accessing MIB repository: " + e.getMessage() );
                }

                //
                // filter objects for this module
                //
                Enumeration objects = module.getIncludes().elements();
                // Only included names that resolve to a MIBGroup in the supported module add
                // filter entries; any other included name adds nothing here.
                while (objects.hasMoreElements()) {
                    obj = (String) objects.nextElement();
                    logger.debug("Supports " + module.getSupports() + " and includes " + obj);
                    //
                    // if SUPPORTed object is a group, add all objects
                    // of this group to the filter
                    //
                    MIBObject mob = repository.getObject(module.getSupports(),
                            obj);
                    // The lookup is scoped to the SUPPORTS module. A null result or a result that
                    // is not a group is passed over.
                    if ((mob != null) && (mob instanceof MIBGroup)) {
                        MIBGroup group = (MIBGroup) mob;
                        Enumeration gobjects = group.getObjectsVector().elements();
                        while (gobjects.hasMoreElements()) {
                            Object element = gobjects.nextElement();
                            // The key is the group member exactly as getObjectsVector returns it,
                            // while the classifiers look entries up by object name.
                            filter.put(element, element);
                            logger.debug("Added supported object " + element);
                            // collect tables, if there are groups included
                            MIBObject gobj = repository.getObject(module.getSupports(), element.toString());
                            // if this element is a column, then we
                            // have to add the surrounding table too
                            if (gobj instanceof MIBObjectType) {
                                MIBObjectType mobt = (MIBObjectType) gobj;
                                if (mobt.isColumnarObject()) {
                                    // get the parent
                                    MIBObject parent = repository.getParent(mobt);
                                    // A parent is added by name only when it is a table and has no
                                    // entry yet. When two columns share a table, the table is
                                    // stored once; the second column finds the entry already
                                    // present.
                                    if ((parent instanceof MIBObjectType)
                                            && (((MIBObjectType) parent).isTable()
                                            && (filter.get(parent.getName()) == null))) {
                                        filter.put(parent.getName(), parent.getName());
                                        logger.debug("Added supported table object " + parent.getName());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.fatal(e.getMessage());
        }
        // The same repository passed in is returned, so callers also see the loaded modules on
        // their own object.
        return repository;
    }

    /**
     * Parses the earlier output file for user code, keeps the snippets in userCode and offers them
     * to templates as existingCode. Failures propagate to run, which logs them and counts an error
     * only for a ParseException.
     */
    private void extractExistingCode(VelocityContext vc, File inputFile) throws ParseException, IOException {
        FileInputStream input = new FileInputStream(inputFile);
        userCode = (new UserCodeParser()).extractUserCode(input);
        vc.put("existingCode", userCode);
        input.close();
    }

    /**
     * Get all notify objects from an enumeration of MIBObjects
     *  @param objects an enumeration if MIBObjects
     *
     */
    private Vector getNotifyObjects(Enumeration objects) {
        // Keeps object types that are not tables and whose access maps to code 5 through
        // SMI.accessType. getLeafs rejects that same code, so an object never appears in both
        // notifyObjects and scalars. The result is sorted by the objects' natural order.
        Vector result = new Vector();
        Enumeration en = objects;
        while (en.hasMoreElements()) {
            MIBObject mobj = (MIBObject) en.nextElement();
            if (mobj instanceof MIBObjectType) {
                // With a filter, the object's name must be a key before the table and access tests
                // run; without one, every object type is tested.
                if (filter != null) {
                    if (filter.get(mobj.getName()) != null) {
                        MIBObjectType t = (MIBObjectType) mobj;
                        if (!t.isTable()) {
                            int accessType = SMI.accessType(t.getAccess());
                            if (accessType == 5) {
                                result.add(mobj);
                            }
                        }
                    }
                } else {
                    MIBObjectType t = (MIBObjectType) mobj;
                    if (!t.isTable()) {
                        int accessType = SMI.accessType(t.getAccess());
                        if (accessType == 5) {
                            result.add(mobj);
                        }
                    }
                }
            }
        }
        Collections.sort(result);
        return result;
    }

    private Vector<MIBObjectType> getTableObjects(Enumeration objects) {
        // Delegates with this instance's filter; the static form lets callers without a generator
        // supply their own.
        return getTables(filter, objects);
    }

    /**
     * Keeps table object types, all of them when filter is null and otherwise only those whose
     * name is a key. Entries that are not MIBObjectType are ignored. The result is sorted by
     * natural order.
     */
    public static Vector<MIBObjectType> getTables(Map filter, Enumeration objects) {
        Vector<MIBObjectType> result = new Vector<>();
        Enumeration en = objects;
        while (en.hasMoreElements()) {
            MIBObject mobj = (MIBObject) en.nextElement();
            if (mobj instanceof MIBObjectType) {
                // all tables have to be included
                if (filter == null) {
                    MIBObjectType t = (MIBObjectType) mobj;
                    if (t.isTable()) {
                        result.add((MIBObjectType) mobj);
                    }
                } else {
                    if (filter.get(mobj.getName()) != null) {
                        MIBObjectType t = (MIBObjectType) mobj;
                        if (t.isTable()) {
                            result.add((MIBObjectType) mobj);
                        }
                    }
                }
            }
        }
        Collections.sort(result);
        return result;
    }

    /**
     * Get all notify objects from an enumeration of MIBObjects
     *
     * @param objects an enumeration if MIBObjects
     */
    private List<MIBNotifyType> getTrapObjects(Enumeration objects) {
        return getTraps(filter, objects);
    }

    /**
     * Keeps notification types whose name passes the filter, in sorted order. Testing the filter
     * before the type check does not change which objects are kept.
     */
    public static List<MIBNotifyType> getTraps(Map filter, Enumeration objects) {
        List<MIBNotifyType> result = new ArrayList<>();
        Enumeration en = objects;
        while (en.hasMoreElements()) {
            MIBObject mobj = (MIBObject) en.nextElement();
            if (((filter == null) || (filter.get(mobj.getName()) != null)) &&
                    (mobj instanceof MIBNotifyType)) {
                result.add((MIBNotifyType) mobj);
            }
        }
        Collections.sort(result);
        return result;
    }

    /**
     * Get all scalar objects from an enumeration of MIBObjects
     *
     * @param objects an enumeration if MIBObjects
     */
    private List<MIBObjectType> getScalars(Enumeration objects) {
        return getLeafs(filter, objects, repository);
    }

    /**
     * Collects scalar leaves: object types that are neither tables nor columns, have a non-null
     * syntax whose type code is not 2, and whose access code is neither 0 nor 5. The result is
     * sorted.
     */
    public static List<MIBObjectType> getLeafs(Map filter, Enumeration objects, MIBRepository repository) {
        List<MIBObjectType> result = new ArrayList<>();
        Enumeration en = objects;
        while (en.hasMoreElements()) {
            MIBObject mobj = (MIBObject) en.nextElement();
            if (mobj instanceof MIBObjectType) {
                MIBObjectType type = (MIBObjectType) mobj;
                if (filter == null || filter.get(mobj.getName()) != null) {
                    // if this is not a table or a column or without syntax
                    if (!type.isTable() && !type.isColumnarObject() &&
                            (type.getSyntax() != null) &&
                            (type.getSyntax().getType() != 2) &&
                            (SMI.accessType(type.getAccess()) != 0) &&
                            (SMI.accessType(type.getAccess()) != 5)) {
                        // An object whose parent is an object type is kept only if the parent's
                        // column lookup returns null or does not contain it. An object whose
                        // parent is null or not an object type is always kept.
                        MIBObject parent = repository.getParent(type);
                        if (parent != null && parent instanceof MIBObjectType) {
                            // if this is an index col, then skip
                            if ((parent instanceof MIBObjectType)) {
                                Vector idxcs = repository.getColumnarObjectsOfTable((MIBObjectType) parent,
                                        true, true);
                                if ((idxcs == null) || !idxcs.contains(type)) {
                                    result.add((MIBObjectType) type);
                                }
                            }
                        } else {
                            result.add((MIBObjectType) type);
                        }
                    }
                }
            }
        }
        Collections.sort(result);
        return result;
    }
    
    private List<MIBObject> getIdentityObjects(Enumeration objects) {
        return getIdentities(filter, objects);
    }

    /**
     * Selects entries by type code 0 and applies the filter by name. Unlike the other classifiers,
     * it does not require MIBObjectType, so any MIBObject can qualify.
     */
    public static List<MIBObject> getIdentities(Map filter, Enumeration objects) {
        List<MIBObject> result = new ArrayList<MIBObject>();
        Enumeration en = objects;
        while (en.hasMoreElements()) {
            MIBObject mobj = (MIBObject) en.nextElement();
            if (mobj.getType() == 0 &&
                (filter == null || filter.get(mobj.getName()) != null)) {
                    result.add(mobj);
            }
        }
        Collections.sort(result);
        return result;
    }
    
    /**
     * Get all column objects from an enumeration of MIBObjects
     *
     * @param objects an enumeration if MIBObjects
     */
    private Map<MIBObjectType, List<MIBObjectType>> getColumns(Enumeration objects) {
        return getColumnarObjects(repository, filter, objects);
    }

    /**
     * Maps each table that passes the filter to the list returned by getColumnarObjectsOfTable
     * with flags false, true. Tables for which the lookup gives null are left out. The HashMap has
     * no defined order, unlike the sorted lists above.
     */
    public static Map<MIBObjectType, List<MIBObjectType>> getColumnarObjects(MIBRepository repository,
                                                                         Map filter, Enumeration objects) {
        Map<MIBObjectType, List<MIBObjectType>> result = new HashMap<>();
        Enumeration en = objects;
        while (en.hasMoreElements()) {
            MIBObject mobj = (MIBObject) en.nextElement();
            if (mobj instanceof MIBObjectType) {
                // all tables have to be included
                if (filter == null) {
                    MIBObjectType t = (MIBObjectType) mobj;
                    if (t.isTable()) {
                        Vector cols = repository.getColumnarObjectsOfTable(t,
                                false, true);
                        if (cols != null) {
                            result.put(t, cols);
                        }
                    }
                } else {
                    if (filter.get(mobj.getName()) != null) {
                        MIBObjectType t = (MIBObjectType) mobj;
                        if (t.isTable()) {
                            Vector cols = repository.getColumnarObjectsOfTable(t,
                                    false, true);
                            if (cols != null) {
                                result.put(t, cols);
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Get all index objects from an enumeration of MIBObjects
     *
     * @param objects an enumeration of MIBObjects
     */
    private Map getIndexes(Enumeration objects) {
        return getIndexes(repository, filter, objects);
    }

    /**
     * Selects tables the same way as getColumnarObjects, but asks the repository with flags true,
     * false. It returns a Hashtable keyed by the table object.
     */
    public static Hashtable getIndexes(MIBRepository repository, Map filter, Enumeration objects) {
        Hashtable result = new Hashtable();
        Enumeration en = objects;
        while (en.hasMoreElements()) {
            MIBObject mobj = (MIBObject) en.nextElement();
            if (mobj instanceof MIBObjectType) {
                if (filter == null || filter.get(mobj.getName()) != null) {
                    MIBObjectType t = (MIBObjectType) mobj;
                    if (t.isTable()) {
                        Vector cols = repository.getColumnarObjectsOfTable(t, true, false);
                        if (cols != null) {
                            result.put(t, cols);
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Every context starts with the three utility objects. agentCapabilities is added only when
     * capabilities were given, so otherwise templates see it as unset.
     */
    private VelocityContext createContext() {
        VelocityContext vc = new VelocityContext();
        vc.put("agenStringUtils", agenStringUtils);
        vc.put("stringUtils", stringUtils);
        vc.put("agenUtils", agenUtils);
        if (agentCaps != null) {
            vc.put("agentCapabilities", agentCaps);
        }
        return vc;
    }

    /**
     * Generate code
     */
    public void run() {
        // Reset at the start, so the count covers only this run.
        errorCount = 0;

        try {
            // Mode 1 writes one file per module name, mode 0 writes one file for all modules
            // together, and any other mode writes one file per context produced by the selection
            // template.
            if (job.getExecutionMode() == 1) {
                for (int i = 0; i < moduleNames.size(); i++) {

                    // Cancellation is checked before each module and again just before writing,
                    // and returns at once; files already written stay on disk.
                    if (progressMonitor != null) {
                        if (progressMonitor.isCanceled()) {
                            return;
                        }
                    }

                    VelocityContext vc = createContext();

                    // loadModule may replace the repository's module with one freshly fetched from
                    // the manager. A null result skips the name with only a warning, not a counted
                    // error.
                    MIBModule module = loadModule(i, repository.getModule(moduleNames.get(i).toString()));

                    if (module == null) {
                        logger.warn("MIB module " + moduleNames.get(i) + " not found in repository");
                        continue;
                    }

                    if (progressMonitor != null) {
                        progressMonitor.setNote("(" + (jobIndex + 1) + ") " + module.getModuleName());
                        // Progress spans all jobs. With jobIndex 1 and three module names, the
                        // third module (i = 2) reports 1 * 3 + 2 = 5.
                        progressMonitor.setProgress(jobIndex * moduleNames.size() + i);
                    }

                    logger.info("Generating code for " + module.getModuleName() + "...");
                    vc.put("module", module);
                    vc.put("moduleName", module.getModuleName());
                    vc.put("moduleNameNoHyphen", moduleNames.get(i).toString().replace('-','_'));
                    // Each classifier gets a new enumeration from objectsByOid, because an
                    // Enumeration can be walked only once.
                    vc.put("scalars", getScalars(module.objectsByOid().elements()));
                    vc.put("identities", getIdentityObjects(module.objectsByOid().elements()));
                    vc.put("notifyObjects", getNotifyObjects(module.objectsByOid().elements()));
                    List<MIBNotifyType> traps = getTrapObjects(module.objectsByOid().elements());
                    vc.put("traps", traps);
                    // The same trap list is offered under both names.
                    vc.put("notifications", traps);
                    Vector<MIBObjectType> tables = getTableObjects(module.objectsByOid().elements());
                    vc.put("tables", tables);
                    // A copy is sorted by TableDependencyComparator, so tables keeps its natural
                    // order while tablesByDependencies gets the dependency order.
                    Vector<MIBObjectType> tablesByDependencies = new Vector<>(tables);
                    Collections.sort(tablesByDependencies, new TableDependencyComparator());
                    vc.put("tablesByDependencies", tablesByDependencies);
                    vc.put("columns", getColumns(module.objectsByOid().elements()));
                    vc.put("indexes", getIndexes(module.objectsByOid().elements()));
                    vc.put("context", module.getModuleName());
                    vc.put("contextNoHyphen", moduleNames.get(i).toString().replace('-','_'));
                    logger.debug("Using filename template: " + job.getNameTemplate().getPath());
                    // The file-name template is merged first. Its trimmed output becomes the file
                    // name, which is then put into the context for the code template. An output of
                    // " IF-MIB.java\n" gives fileName IF-MIB.java and fileNameNoDot IF-MIB_java.
                    fileNameTemplate = Velocity.getTemplate(job.getNameTemplate().getPath());

                    logger.debug("Using code template: " + job.getCodeTemplate().getPath());
                    codeTemplate = Velocity.getTemplate(job.getCodeTemplate().getPath());

                    StringWriter filenameWriter = new StringWriter();
                    fileNameTemplate.merge(vc, filenameWriter);
                    filenameWriter.flush();
                    filenameWriter.close();
                    String filename = filenameWriter.toString().trim();
                    vc.put("fileName", filename);
                    vc.put("fileNameNoDot", filename.replace('.','_'));

                    // The rendered name is resolved against the job's output directory, and any
                    // missing parent directories are created before the writer opens.
                    File outputFile = new File(job.getOutputDirectory(), filename);
                    ensureOutputDirectory(outputFile);
                    File inputFile = null;
                    // In this mode an input file is built only when an input directory is set. It
                    // is read only if it exists as a regular file, so a missing earlier output is
                    // skipped quietly.
                    if (job.getInputDirectory() != null) {
                        inputFile = new File(job.getInputDirectory(), filename);
                        logger.debug("Using INPUT filename: " + inputFile.getPath());
                    }
                    logger.debug("Using OUTPUT filename: " + outputFile.getPath());


                    // When agenpro.MergeWithExistingCode is true, no user code is extracted and
                    // existingCode stays unset. Extraction runs only when the flag is false or
                    // absent.
                    if (configFile.getBoolean("agenpro.MergeWithExistingCode", false)) {
                        logger.info("Existing code will not be preserved!");
                    }
                    else {
                        if (inputFile != null && inputFile.isFile()){
                            // collect user code from the existing file
                            try {
                                extractExistingCode(vc, inputFile);
                                logger.debug("Found "+userCode.size()+" existing code snippets");
                            } catch (IOException e) {
                                logger.warn("Cannot open input file: " + e.getMessage());
                            } catch (ParseException e) {
                                logger.error("Parse exception in input file "+inputFile.getPath()+
                                       ": "+e.getMessage());
                                // Only parse failures count as errors; an unreadable file is just
                                // a warning.
                                errorCount++;
                            }
                        }
                    }

                    if (progressMonitor != null) {
                        if (progressMonitor.isCanceled()) {
                            return;
                        }
                    }

                    // FileWriter replaces any existing file of that name. The code template sees
                    // everything put into vc above, including existingCode when it was extracted.
                    BufferedWriter out = new BufferedWriter(new FileWriter(outputFile));
                    codeTemplate.merge(vc, out);

                    out.flush();
                    out.close();
                    logger.info(module.getModuleName() + " completed");
                }
            } else if (job.getExecutionMode() == 0) {
                // One context serves all modules. A name that fails to load is removed with i-- so
                // that the next name, now shifted into slot i, is not skipped.
                VelocityContext vc = createContext();

                Vector modules = new Vector(moduleNames.size() + 1);
                for (int i = 0; i < moduleNames.size(); i++) {
                    MIBModule module = loadModule(i, repository.getModule(moduleNames.get(i).toString()));
                    if (module != null) {
                        if (progressMonitor != null) {
                            progressMonitor.setNote("(" + (jobIndex + 1) + ") Loading " + module.getModuleName());
                            progressMonitor.setProgress(jobIndex * moduleNames.size() + i);
                        }
                        modules.add(module);
                    }
                    else {
                        moduleNames.remove(i--);
                    }
                }
                if (progressMonitor != null) {
                    progressMonitor.setNote("(" + (jobIndex + 1) + ")");
                    // Progress jumps to the end of this job's range: (jobIndex + 1) times the
                    // count of names that loaded.
                    progressMonitor.setProgress((jobIndex + 1) * moduleNames.size());
                }

                logger.info("Generating per job code");
                // Modules are first sorted by MIBModuleComparator and then reordered by their
                // imports through IModuleInfoSorter, whose result replaces the vector.
                Collections.sort(modules, new MIBModuleComparator());
                modules = IModuleInfoSorter.sortModulesByImports(modules);

                vc.put("modules", modules);
                
                // The names given to the template follow the sorted modules, not the order of the
                // moduleNames field.
                Vector mnames = new Vector(modules.size() + 1);
                for (Iterator it = modules.iterator(); it.hasNext();) {
                    IModule mod = (IModule) it.next();
                    mnames.add(mod.getModuleName());
                }
                vc.put("moduleNames", mnames);

                logger.debug("Using filename template: " + job.getNameTemplate().getPath());
                fileNameTemplate = Velocity.getTemplate(job.getNameTemplate().getPath());

                logger.debug("Using code template: " + job.getCodeTemplate().getPath());
                codeTemplate = Velocity.getTemplate(job.getCodeTemplate().getPath());

                StringWriter filenameWriter = new StringWriter();
                fileNameTemplate.merge(vc, filenameWriter);
                filenameWriter.flush();
                filenameWriter.close();
                String filename = filenameWriter.toString().trim();
                vc.put("fileName", filename);
                vc.put("fileNameNoDot", filename.replace('.','_'));

                File outputFile = new File(job.getOutputDirectory(), filename);
                ensureOutputDirectory(outputFile);
                // new File with a null directory resolves the name on its own, so inputFile is
                // always built; the check below decides whether it is read. A missing file then
                // raises IOException, which is only logged as a warning.
                File inputFile = new File(job.getInputDirectory(), filename);
                logger.debug("Using INPUT  filename: " + inputFile.getPath());
                logger.debug("Using OUTPUT filename: " + outputFile.getPath());


                if (configFile.getBoolean("agenpro.MergeWithExistingCode", false)) {
                    logger.info("Existing code will not be preserved!");
                }
                else {
                    // Extraction needs a non-empty input directory path. Unlike mode 1, the file's
                    // existence is not checked first.
                    if (job.getInputDirectory() != null && job.getInputDirectory().getPath().length() > 0){
                        // collect user code from the existing file
                        try {
                            extractExistingCode(vc, inputFile);
                            logger.debug("Found "+userCode.size()+" existing code snippets");
                        } catch (IOException e) {
                            logger.warn("Cannot open input file: " + e.getMessage());
                        } catch (ParseException e) {
                            logger.error("Parse exception in input file "+inputFile.getPath()+
                                       ": "+e.getMessage());
                            errorCount++;
                        }
                    }
                    else {
                        logger.warn("Input directory not set for filename " + filename);
                    }
                }

                BufferedWriter out = new BufferedWriter(new FileWriter(outputFile));
                codeTemplate.merge(vc, out);

                out.flush();
                out.close();
                logger.info("Per job code generation completed");
            } else { /* selection for this job*/
                VelocityContext vc = createContext();
                Vector modules;
                // Without a selection template nothing is generated, and one error is counted.
                if (job.getSelectionTemplate() != null) {
                    // first load modules
                    modules = new Vector(moduleNames.size() + 1);
                    for (int i = 0; i < moduleNames.size(); i++) {
                        MIBModule module = loadModule(i, repository.getModule(moduleNames.get(i).toString()));
                        if (module != null) {
                            modules.add(module);
                        }
                        else {
                            moduleNames.remove(i--);
                        }
                    }
                    if (progressMonitor != null) {
                        progressMonitor.setNote("(" + (jobIndex + 1) + ")");
                        progressMonitor.setProgress((jobIndex + 1) * moduleNames.size());
                    }

                    logger.info("Generating code by selection");
                    Collections.sort(modules, new MIBModuleComparator());
                    modules = IModuleInfoSorter.sortModulesByImports(modules);
                    vc.put("modules", modules);
                    
                    Vector mnames = new Vector(modules.size() + 1);
                    for (Iterator it = modules.iterator(); it.hasNext();) {
                        IModule mod = (IModule) it.next();
                        mnames.add(mod.getModuleName());
                    }
                    vc.put("moduleNames", mnames);

                    logger.debug("Using selection template: " + job.getSelectionTemplate().getPath());
                    // The selection template sees modules and moduleNames. Its output must list
                    // contexts separated by ';', each an optional name and ':' followed by object
                    // tokens, one per line.
                    Template theSelectionTemplate = Velocity.getTemplate(job.getSelectionTemplate().getPath());
                    StringWriter outStr = new StringWriter();
                    theSelectionTemplate.merge(vc, outStr);
                    outStr.flush();
                    outStr.close();

                    // The whole selection output is trimmed once; the pieces split from it are
                    // not.
                    String generatedSelection = outStr.toString().trim();
                    logger.info("Generated selection: "+generatedSelection);

                    Vector selectableItems = new Vector();
                    Vector contexts = new Vector();

                    // now lets see of we got some selection
                    int selectedCount = 0;
                    // create vector for every item
                    for (StringTokenizer st = new StringTokenizer(generatedSelection, ";"); st.hasMoreTokens();) {
                        String name = "";
                        String items = st.nextToken();
  
                        if (items.indexOf(":") > 0) {
                            name = items.substring(0, items.indexOf(":")).trim();
                            items = items.substring(items.indexOf(":") + 1);
                        }

                        // now tokenize the single items
                        Vector subVector = new Vector();
                        // Tokens are not trimmed, so spaces around a token stay part of the object
                        // name.
                        for (StringTokenizer stt = new StringTokenizer(items, "\n\r"); stt.hasMoreTokens();) {
                            subVector.add(stt.nextToken());
                            selectedCount++;
                        }
                        // contexts and selectableItems grow in step, so index k in both refers to
                        // the same context.
                        contexts.add(name);
                        selectableItems.add(subVector);
                    }

                    if (progressMonitor != null) {
                        progressMonitor.setMaximum(selectableItems.size());
                    }

                    logger.info("Generating code for " + selectableItems.size() + " files with " + selectedCount + " selected objects");



                    // now process the selected objects
                    for (int k = 0; k < selectableItems.size(); k++) {
                        Vector objects = new Vector();
                        StringBuffer objectNames = new StringBuffer();
                        Vector items = (Vector) selectableItems.get(k);

                        Vector contextModulesNames = new Vector();
                        Set contextModules = new HashSet();

                        for (int j = 0; j < items.size(); j++) {
                            String tokenString = (String)items.get(j);

                            objectNames.append(tokenString);
                            String module = null;
                            // A '.' after the first character splits the token at the first dot:
                            // "IF-MIB.ifTable" gives module IF-MIB and name ifTable. A token
                            // without one is searched across the whole repository.
                            if (tokenString.indexOf('.') > 0) {
                                // the module is specified, so use it
                                module = tokenString.substring(0, tokenString.indexOf('.'));
                                tokenString = tokenString.substring(tokenString.indexOf('.') + 1);
                            }
                            MIBObject object = null;
                            // search whole repository for this object
                            if (module == null) {
                                object = repository.getObject(tokenString);
                                if (object != null) {
                                    MIBModule m = repository.getModule(object.getModuleID());
                                    if (m != null) {
                                        contextModules.add(m);
                                        module = m.getModuleName();
                                    }
                                }
                            } else {
                                object = repository.getObject(module, tokenString);
                                contextModulesNames.add(module);
                                MIBModule m = repository.getModule(module);
                                if (m != null) {
                                    contextModules.add(m);
                                }
                            }
                            // Unknown objects are only logged and skipped. Their token text still
                            // goes into objectNames, which serves only the debug message below.
                            if (object == null) {
                                logger.warn("Object " + tokenString + " not found, ignoring it");
                            } else {
                                objects.add(object);
                                if (logger.isDebugEnabled()) {
                                    logger.debug("Added object '" + object.getName() + "=" +
                                            object.getObjectID() + "' of module '" + module + "'");
                                }
                                if (j + 1 < items.size()) {
                                    objectNames.append(", ");
                                }
                            }
                        }

                        logger.debug("Generating code for context '" + contexts.get(k) + "': " + objectNames.toString());

                        if (progressMonitor != null) {
                            progressMonitor.setNote("(" + (jobIndex + 1) + ") " + contexts.get(k));
                            // The monitor maximum was set to the context count; each context
                            // reports jobIndex times that count plus k.
                            progressMonitor.setProgress(jobIndex * selectableItems.size() + k);
                        }

                        if (progressMonitor != null) {
                            if (progressMonitor.isCanceled()) {
                                // Cancellation breaks out of the context loop, so the completion
                                // message below is still logged.
                                break;
                            }
                        }

                        // Each context gets a fresh Velocity context. module, moduleName and
                        // moduleNameNoHyphen come from the first explicitly named module and stay
                        // unset when every token was unqualified. tablesByDependencies is not
                        // provided in this mode.
                        VelocityContext vcLocal = createContext();
                        vcLocal.put("selection", selectableItems.get(k));
                        vcLocal.put("modules", modules);
                        vcLocal.put("contexts", contexts);
                        vcLocal.put("context", contexts.get(k));
                        vcLocal.put("contextNoHyphen", contexts.get(k).toString().replace('-','_'));
                        vcLocal.put("contextObjects", objects);
                        vcLocal.put("contextModules", contextModules);
                        vcLocal.put("contextModuleNames", contextModulesNames);
                        if (contextModulesNames.size() > 0) {
                            vcLocal.put("module", repository.getModule((String) contextModulesNames.firstElement()));
                            vcLocal.put("moduleName", contextModulesNames.firstElement());
                            vcLocal.put("moduleNameNoHyphen", contextModulesNames.firstElement().toString().replace('-','_'));
                        }
                        // The classifiers run over the selected objects only. A selected table
                        // that passes the filter therefore appears in tables, columns and indexes,
                        // while scalars holds only selected leaves.
                        vcLocal.put("scalars", getScalars(objects.elements()));
                        vcLocal.put("identities", getIdentityObjects(objects.elements()));
                        vcLocal.put("notifyObjects", getNotifyObjects(objects.elements()));
                        List<MIBNotifyType> traps = getTrapObjects(objects.elements());
                        vcLocal.put("traps", traps);
                        vcLocal.put("notifications", traps);
                        vcLocal.put("tables", getTableObjects(objects.elements()));
                        vcLocal.put("columns", getColumns(objects.elements()));
                        vcLocal.put("indexes", getIndexes(objects.elements()));

                        logger.debug("Using filename template: " + job.getNameTemplate().getPath());
                        fileNameTemplate = Velocity.getTemplate(job.getNameTemplate().getPath());

                        logger.debug("Using code template: " + job.getCodeTemplate().getPath());
                        codeTemplate = Velocity.getTemplate(job.getCodeTemplate().getPath());

                        StringWriter filenameWriter = new StringWriter();
                        fileNameTemplate.merge(vcLocal, filenameWriter);
                        filenameWriter.flush();
                        filenameWriter.close();
                        String filename = filenameWriter.toString().trim();
                        vcLocal.put("fileName", filename);
                        vcLocal.put("fileNameNoDot", filename.replace('.','_'));

                        File outputFile = new File(job.getOutputDirectory(), filename);
                        ensureOutputDirectory(outputFile);
                        File inputFile = new File(job.getInputDirectory(), filename);
                        logger.debug("Using INPUT  filename: " + inputFile.getPath());
                        logger.debug("Using OUTPUT filename: " + outputFile.getPath());

                        if (configFile.getBoolean("agenpro.MergeWithExistingCode", false)) {
                            logger.info("Existing code will not be preserved!");
                        }
                        else {
                            if (job.getInputDirectory() != null && job.getInputDirectory().getPath().length() > 0){
                                // collect user code from the existing file
                                try {
                                    extractExistingCode(vcLocal, inputFile);
                                    logger.debug("Found "+userCode.size()+" existing code snippets");
                                } catch (IOException e) {
                                    logger.warn("Cannot open input file: " + e.getMessage());
                                } catch (ParseException e) {
                                    logger.error("Parse exception in input file "+inputFile.getPath()+
                                               ": "+e.getMessage());
                                    errorCount++;
                                }
                            }
                            else {
                                logger.warn("Input directory not set for filename " + filename);
                            }
                        }

                        // One file is written per context, replacing any file of that name.
                        // Contexts that render the same name leave only the last output.
                        BufferedWriter out = new BufferedWriter(new FileWriter(outputFile));
                        codeTemplate.merge(vcLocal, out);

                        out.flush();
                        out.close();
                    }

                    logger.info("Code generation by selection job completed");
                } else {
                    logger.error("Selection template was not set for job "+(jobIndex+1));
                    errorCount++;
                }
            }
        }catch (NullPointerException ex) {
            // Either catch counts one error and ends the whole run, so any later modules or
            // contexts are not generated.
            logger.fatal(ex);
            ex.printStackTrace();
            errorCount++;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage());
            errorCount++;
        }
    }

    /**
     * Creates the missing parent directory chain and returns whether mkdirs succeeded. It returns
     * true when the directory already exists and false for a null file. The callers do not check
     * the result.
     */
    private boolean ensureOutputDirectory(File outputFile) {
        if ((outputFile != null) && (!outputFile.getParentFile().exists())) {
            logger.info("Created non existing output directory '" + outputFile.getParent() + "'");
            return outputFile.getParentFile().mkdirs();
        }
        return (outputFile != null);
    }

    private MIBModule loadModule(int i, MIBModule module) throws IOException {
        // Binds the static loader to this instance's names, manager, repository and loadedModules;
        // i selects the name in moduleNames.
        return loadFromRepository(i, module, moduleNames, manager, repository, loadedModules);
    }

    /**
     * Loads the module with the given index from the repository manager into the
     * repository, unless it has already been loaded.
     *
     * @param i the index in the modules to be loaded
     * @param module the module found in the repository or null
     * @param moduleNames the module names of the MIBs to be loaded
     * @param manager the repository manager to load from
     * @param repository the repository to add the loaded objects to
     * @param loadedModules the modules loaded so far
     * @return the loaded MIBModule
     * @throws IOException if the MIB repository cannot be accessed
     */
    public static MIBModule loadFromRepository(int i, MIBModule module, List<String> moduleNames, RepositoryManager manager, MIBRepository repository, Set<MIBModule> loadedModules) throws IOException {
        // A module already in loadedModules is returned as found. Otherwise, even when the
        // repository had one, the module is fetched from the manager by name and its objects and
        // imports are copied in, followed by structureChanged. Only successful loads are
        // remembered, so a failing name is retried on every call, and null is returned when the
        // manager cannot find it.
        if (module == null || !loadedModules.contains(module)) {
            logger.info("Trying to load module '"+moduleNames.get(i).toString()+"' from MIB repository");
            module = manager.getModule(moduleNames.get(i).toString(), true);
            if (module != null) {
                logger.info("Successfully loaded module '"+moduleNames.get(i).toString()+"' from MIB repository");
                repository.addObject(module);
                repository.addAllObjects(module.getObjects());
                repository.addAllObjects(manager.getImportedObjects(new Hashtable(), moduleNames.get(i).toString(), false, true));
                repository.structureChanged();
                loadedModules.add(module);
            }
        }
        return module;
    }

    /**
     * Counts parse failures, a missing selection template and exceptions that ended the last run.
     * Read it after run returns.
     */
    public int getLastNumErrors() {
        return errorCount;
    }
}
