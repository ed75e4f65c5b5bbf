/*
 * Generates agent source files from MIB modules by merging Velocity templates with a context of
 * module data. The constructor stores the job settings and configures Velocity. When agent
 * capabilities are given, determineFilter loads the supported modules and builds a name filter and
 * a module list. run then follows the job's execution mode: one output per module, one output for
 * all modules, or one output per context produced by a selection template. For each output, a name
 * template yields the file name, user code snippets are parsed from a same-named input file unless
 * agenpro.MergeWithExistingCode is set, and the code template is written to the output directory.
 */
package com.taldatec.agenpro;

import com.taldatec.agenpro.util.AgenUtils;
import com.taldatec.agenpro.util.StringUtil;
import com.taldatec.agentgen.AgentGenParser;
import com.taldatec.agentgen.ParseException;
import com.taldatec.common.smi.TableDependencyComparator;
import com.taldatec.common.velocity.TemplateLoader;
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
 * The Generator class generates the agent's source code from MIB modules
 * using Velocity templates. Existing user code is read from the input
 * directory and made available to the code templates.
 */
public class Generator implements Runnable {

    /**
     * Snippets found by the last parse of an input file. The field is replaced on each parse and
     * keeps its previous value when no parse happens, which the snippet-count log lines also read.
     */
    private Hashtable         existingCode = new Hashtable();
    private UserConfigFile    userConfig;
    private MIBRepository     repository;
    /**
     * Names of the modules to generate. determineFilter replaces this list when capabilities are
     * given. In mode 0 and selection mode, run removes from it the names of modules that cannot be
     * loaded.
     */
    private List              moduleNames = new Vector();
    /**
     * Reloaded from the job's template paths for every output file, so this holds only the
     * template of the most recent file; the same applies to codeTemplate.
     */
    private Template          nameTemplate = null;
    private Template          codeTemplate = null;
    private Job               job;
    /**
     * Static and created on the first parse, so all Generator instances share one parser, which is
     * reinitialized with each new input stream.
     */
    private static AgentGenParser parser = null;
    private Properties        velocityProps = new Properties();
    private static Logger     log =
            Logger.getLogger("Generator");
    private StringUtil        agenStringUtils = new StringUtil();
    private StringUtils       stringUtils = new StringUtils();
    private AgenUtils         agenUtils;
    /**
     * Zero-based position of this job. It offsets the progress values and is shown one-based in
     * progress notes.
     */
    private int               jobIndex = 0;
    /**
     * Supported object names mapped to themselves and used as a set. Null means no capabilities
     * were given, and then every object passes the selection helpers.
     */
    private Hashtable         filter = null;
    private MIBAgentCaps      agentCaps = null;
    private RepositoryManager manager = null;
    /**
     * Reset at the start of run. It is incremented for each parse error, a missing selection
     * template, or an exception that aborts run.
     */
    private int               errorCount = 0;
    private TemplateLoader    templateLoader;
    /**
     * Modules already loaded from the repository manager through loadModule; a module found here
     * is returned without being loaded again.
     */
    private transient Set     loadedModules = new HashSet();

    private ProgressMonitor   progressMonitor;

    public Generator(int jobIndex,
                     MIBRepository repository,
                     RepositoryManager manager,
                     UserConfigFile userConfig,
                     List moduleNames,
                     Job job,
                     ProgressMonitor progressMonitor,
                     MIBAgentCaps caps)
    {
        this.userConfig = userConfig;
        this.repository = repository;
        this.manager = manager;
        this.moduleNames = moduleNames;
        this.job = job;
        this.progressMonitor = progressMonitor;
        this.jobIndex = jobIndex;
        // Runs before AgenUtils is created, so the repository it receives already holds the
        // supported modules and their imports, and moduleNames becomes the supported module names.
        if (caps != null) {
            this.agentCaps = caps;
            determineFilter(caps);
        }
        agenUtils = new AgenUtils(repository, userConfig, caps);

        try {
            // Velocity is configured through its static singleton, so these properties apply to
            // every template fetched through Velocity.getTemplate. A failure here is only printed,
            // and construction continues.
            velocityProps.setProperty("parser.pool.size", "10");
            // set which logging system Velocity should use
            // we use Log4JProxy in com/taldatec/common/velocity
            velocityProps.setProperty("runtime.log.logsystem.class",
                "com.taldatec.common.velocity.Log4JProxy");
            velocityProps.setProperty(
                "velocimacro.library.autoreload", "true");
            // suppress logging if resource loader finds resource
            velocityProps.setProperty(
                "resource.manager.logwhenfound",
                "false");
            // Registers one resource loader named agenpro, whose class and caching come from the
            // agenpro.* keys set next.
            velocityProps.setProperty(
                "resource.loader",
                "agenpro");
            velocityProps.setProperty(
                "agenpro.resource.loader.class",
                "com.taldatec.common.velocity.TemplateLoader");
            // With caching off, each Velocity.getTemplate call in run reads the template again
            // rather than reusing a cached copy.
            velocityProps.setProperty("agenpro.resource.loader.cache", "false");

            // allow inline macros to replace global ones and allow null references in #set
            velocityProps.setProperty(
                "velocimacro.permissions.allow.inline.to.replace.global",
                "true");
            // Lets a #set whose right-hand side is null assign null instead of keeping the
            // variable's old value.
            velocityProps.setProperty("directive.set.null.allowed", "true");
            Velocity.init(velocityProps);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads all modules and dependent modules from the specified
     * AgentCapabilities and stores them into the respective instance
     * variables
     * @param caps the agent capabilities
     * @return the repository containing the modules and their children
     */
    public MIBRepository determineFilter(MIBAgentCaps caps) {
        // Instance form: gives the filter and moduleNames fields fresh collections, then lets the
        // static form fill them and the repository. The moduleNames list passed to the constructor
        // is not used after this.
        filter = new Hashtable();
        // store referenced module names in this vector
        moduleNames = new Vector();
        return determineFilter(manager, repository, caps, filter, moduleNames);
    }

    /**
     * For each supported module, loads it from the manager, adds it, its objects and the objects
     * it imports to repository, and appends its name to moduleNames. Each member of an included
     * group then goes into the filter, plus the parent of a columnar member when that parent is a
     * table. Any exception ends the scan and is logged, and the partly filled repository is still
     * returned.
     */
    public static MIBRepository determineFilter(RepositoryManager manager, MIBRepository repository,
                                                MIBAgentCaps caps, Map filter, List<String> moduleNames) {
        try {
            Enumeration enumeration = caps.getModules().elements();
            while (enumeration.hasMoreElements()) {
                MIBSupportedModule module = (MIBSupportedModule) enumeration.nextElement();
                // add all object names found in supported module
                String current = module.getSupports();
                try {
                    // explicitly load supported module anyway
                    MIBModule m = manager.getModule(current, true);
                    // A module the manager cannot find is skipped entirely, including its groups.
                    // An IOException only skips the loading steps, and its includes are still
                    // processed.
                    if (m == null) {
                        log.error("Module " + current + " could not be found in the MIB repository");
                        continue;
                    }
                    repository.addObject(m);
                    repository.addAllObjects(m.getObjects());
                    MIBObject[] objects = manager.getImportedObjects(new HashMap(10), current, false, true);
                    // remember the supported module
                    moduleNames.add(current);
                    repository.addAllObjects(objects);
                    log.debug("Loaded module successfully: "+current);
                }
                catch (IOException ioex) {
                    log.error("Error while accessing MIB repository: " + ioex.getMessage());
                }

                // add the objects of all included groups to the filter,
                // together with the tables of included columnar objects
                Enumeration includes = module.getIncludes().elements();
                while (includes.hasMoreElements()) {
                    String includeGroupName = (String) includes.nextElement();
                    log.debug("Supports " + module.getSupports()+" and includes "+includeGroupName);
                    // Groups are looked up in the supported module's namespace. A name that is
                    // missing, or that names something other than a MIBGroup, adds nothing to the
                    // filter.
                    MIBObject groupObject = repository.getObject(
                            module.getSupports(), includeGroupName);
                    if ((groupObject != null) && (groupObject instanceof MIBGroup)) {
                        MIBGroup group = (MIBGroup) groupObject;
                        Enumeration groupMembers = group.getObjectsVector().elements();
                        while (groupMembers.hasMoreElements()) {
                            Object memberName = groupMembers.nextElement();
                            // save all supported objects
                            filter.put(memberName, memberName);
                            log.debug("Added supported object "+memberName);
                            MIBObject member = repository.getObject(module.getSupports(),
                                    memberName.toString());
                            // if member is a columnar object, add its table
                            if (member instanceof MIBObjectType && ((MIBObjectType)member).isColumnarObject()) {
                                // add table entry
                                MIBObject mt = repository.getParent((MIBObjectType) member);
                                if ((mt instanceof MIBObjectType) && ((MIBObjectType) mt).isTable()) {
                                    if (filter.get(mt.getName()) == null) {
                                        // add table
                                        filter.put(mt.getName(), mt.getName());
                                        log.debug("Added supported table object " + mt.getName());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            log.fatal(ex.getMessage());
        }
        return repository;
    }

    /**
     * Returns the user snippet stored under key by the last parse, or null when there is none.
     */
    public String getExistingCode(String key) {
        return (String) existingCode.get(key);
    }

    /**
     * Parses input with the shared static parser: the first call creates it on the stream, and
     * later calls ReInit it. If translation_unit throws, no new existingCode entry reaches the
     * context, and the field keeps the snippets of the previous parse.
     */
    private void parseExistingCode(VelocityContext context, File input)
            throws ParseException, IOException {
        FileInputStream in =
                new FileInputStream(input);
        if (parser == null) {
            parser = new AgentGenParser(in);
        }
        else {
            parser.ReInit(in);
        }
        // userCode is a static table on the parser class. A fresh table is installed before
        // parsing so that, after translation_unit, it holds only what this parse stored.
        AgentGenParser.userCode = new Hashtable();
        parser.translation_unit();
        existingCode = AgentGenParser.userCode;
        context.put("existingCode", existingCode);
        in.close();
    }

    /**
     * Keeps object types that pass the filter, are not tables and whose access maps to 5. The
     * result is sorted by natural order, and the context calls it notifyObjects.
     */
    private Vector getNotifyObjects(Enumeration objects) {
        Vector notifyObjects = new Vector();
        while (objects.hasMoreElements()) {
            MIBObject notifyObject = (MIBObject) objects.nextElement();
            if ((notifyObject instanceof MIBObjectType) &&
                    ((filter == null) ||
                    (filter.get(notifyObject.getName()) != null))) {
                MIBObjectType mot = ((MIBObjectType) notifyObject);
                int s2Access = SMI.accessType(mot.getAccess());
                // 5 = accessible-for-notify
                if (!mot.isTable() &&
                        (s2Access == 5)) {
                    notifyObjects.add(notifyObject);
                }
            }
        }
        // Collections.sort uses the objects' natural order and throws ClassCastException if an
        // element is not Comparable.
        Collections.sort(notifyObjects);
        return notifyObjects;
    }

    /**
     * Like the other private wrappers, this passes the filter field, so the result depends on
     * whether capabilities were given.
     */
    private Vector<MIBObjectType> getTables(Enumeration objects) {
        return getTables(filter, objects);
    }

    /**
     * Keeps object types that pass the filter and report isTable, sorted by natural order. A null
     * filter lets every object through.
     */
    public static Vector<MIBObjectType> getTables(Map filter, Enumeration objects) {
        Vector<MIBObjectType> tables = new Vector();
        while (objects.hasMoreElements()) {
            MIBObject table = (MIBObject) objects.nextElement();
            if ((table instanceof MIBObjectType) &&
                    ((filter == null) ||
                    (filter.get(table.getName()) != null))) {
                MIBObjectType mot = ((MIBObjectType) table);
                if (mot.isTable()) {
                    tables.add((MIBObjectType) table);
                }
            }
        }
        Collections.sort(tables);
        return tables;
    }

    private List<MIBNotifyType> getTraps(Enumeration objects) {
        return getTraps(filter, objects);
    }

    /**
     * Returns the notification types among the given objects that pass the filter
     *
     * @param filter optional filter of supported objects
     * @param objects objects to select from
     * @return List
     */
    public static List<MIBNotifyType> getTraps(Map filter, Enumeration objects) {
        // Unlike the other helpers, this tests the filter before the type check. With a filter, a
        // notification is kept only when its name was a member of an included group.
        List<MIBNotifyType> stupidClosures = new ArrayList();
        while (objects.hasMoreElements()) {
            MIBObject trap = (MIBObject) objects.nextElement();
            if (((filter == null) ||
                       (filter.get(trap.getName()) != null)) &&
                      (trap instanceof MIBNotifyType)) {
                stupidClosures.add((MIBNotifyType)trap);
            }
        }
        Collections.sort(stupidClosures);
        return stupidClosures;
    }

    private List<MIBObjectType> getLeafs(Enumeration objects) {
        return getLeafs(filter, objects, repository);
    }

    @SuppressWarnings({"unchecked"})
    public static List<MIBObjectType> getLeafs(Map filter, Enumeration objects, MIBRepository repository) {
        List<MIBObjectType> stupidClosure = new ArrayList();
        while (objects.hasMoreElements()) {
            MIBObject leaf = (MIBObject) objects.nextElement();
            if ((leaf instanceof MIBObjectType) &&
                    (filter == null || (filter.get(leaf.getName()) != null))) {
                MIBObjectType mot = (MIBObjectType) leaf;
                // skip sequence syntax (2), not-accessible (0) and accessible-for-notify (5)
                if (!mot.isTable() &&
                        !mot.isColumnarObject() &&
                        (mot.getSyntax() != null) &&
                        (mot.getSyntax().getType() != 2)
                        &&
                        (SMI.accessType(mot.getAccess()) != 0) &&
                        (SMI.accessType(mot.getAccess()) != 5)) {
                    // Under an object-type parent, the object is kept only when the parent's
                    // column list, fetched with both flags true, is null or does not contain it.
                    // This drops objects that isColumnarObject does not flag but that the
                    // repository still lists as the parent's columns.
                    MIBObject parent = repository.getParent(mot);
                    if ((parent != null) && (parent instanceof MIBObjectType)) {
                        if (parent instanceof MIBObjectType) {
                            Vector cols =
                                    repository.getColumnarObjectsOfTable((MIBObjectType) parent, true, true);
                            if (cols == null ||
                                    !cols.contains(mot)) {
                                stupidClosure.add(mot);
                            }
                        }
                    }
                    else {
                        stupidClosure.add(mot);
                    }
                } // end if add leaf object
            }
        }
        Collections.sort(stupidClosure);
        return stupidClosure;
    }

    private List<MIBObject> getIdentities(Enumeration objects) {
        return getIdentities(filter, objects);
    }

    /**
     * Keeps objects whose getType is 0 and that pass the filter, in natural order. Unlike the
     * other helpers, this does not require a MIBObjectType.
     */
    public static List<MIBObject> getIdentities(Map filter, Enumeration objects) {
        List<MIBObject> identities = new ArrayList();
        while (objects.hasMoreElements()) {
            MIBObject identity = (MIBObject) objects.nextElement();
            // object type 0 denotes an identity
            if ((identity.getType() == 0) &&
                  (filter == null || (filter.get(identity.getName()) != null))) {
                identities.add(identity);
            }
        }
        Collections.sort(identities);
        return identities;
    }

    private Map<MIBObjectType, List<MIBObjectType>> getColumnarObjects(Enumeration objects) {
        return getColumnarObjects(repository, filter, objects);
    }

    @SuppressWarnings({"unchecked"})
    public static Map<MIBObjectType, List<MIBObjectType>> getColumnarObjects(MIBRepository repository,
                                                                             Map filter, Enumeration objects) {
        Map cols = new HashMap();
        while (objects.hasMoreElements()) {
            MIBObject table = (MIBObject) objects.nextElement();
            if ((table instanceof MIBObjectType) &&
                  (filter == null || (filter.get(table.getName()) != null))) {
                MIBObjectType mot = (MIBObjectType) table;
                if (mot.isTable()) {
                    Vector columns = repository.getColumnarObjectsOfTable(mot, false, true);
                    if (columns != null) {
                        cols.put(mot, columns);
                    }
                }
            }
        }
        return cols;
    }

    private Map getIndexes(Enumeration objects) {
        return getIndexes(repository, filter, objects);
    }

    @SuppressWarnings("unchecked")
    public static Hashtable getIndexes(MIBRepository repository, Map filter, Enumeration objects) {
        Hashtable indexes = new Hashtable();
        while (objects.hasMoreElements()) {
            MIBObject table = (MIBObject) objects.nextElement();
            if ((table instanceof MIBObjectType) &&
                  (filter == null || (filter.get(table.getName()) != null))) {
                MIBObjectType mot = (MIBObjectType) table;
                if (mot.isTable()) {
                    Vector colIndexes = repository.getColumnarObjectsOfTable(mot, true, false);
                    if (colIndexes != null) {
                        indexes.put(mot, colIndexes);
                    }
                }
            }
        }
        return indexes;
    }

    /**
     * Each output file gets a new context holding the shared helper objects and, when capabilities
     * were given, the capabilities; run adds the module data.
     */
    private VelocityContext createContext() {
        VelocityContext context = new VelocityContext();
        context.put("agenStringUtils", agenStringUtils);
        context.put("stringUtils", stringUtils);
        context.put("agenUtils", agenUtils);
        if (agentCaps != null) {
            context.put("agentCapabilities", agentCaps);
        }

        return context;
    }

    /**
     * Dispatches on the job's execution mode: 1 writes one file per module, 0 writes one file for
     * all modules, and any other value uses the selection template. An exception ends the whole
     * run after it is logged and counted, so outputs for later modules or contexts are not
     * produced.
     */
    public void run() {
        errorCount = 0;
        try {
            // execution mode 1: one file per module
            if (job.getExecutionMode() == 1) {
                // generate one source code for each module into the same directory
                for (int moduleIndex = 0;
                     (moduleIndex < moduleNames.size()) &&
                     ((progressMonitor == null) || (!progressMonitor.isCanceled()));
                     moduleIndex++) {
                    // The loop stops early once the monitor is cancelled. Each module gets its own
                    // context, so values from the previous module do not carry over.
                    VelocityContext context = createContext();
                    // add module under module name...
                    MIBModule module = loadModule(moduleIndex, repository.getModule(moduleNames.get(moduleIndex).toString()));
                    if (module == null) {
                        log.warn("MIB module " + moduleNames.get(moduleIndex) + " not found in repository");
                    }
                    else {
                        if (progressMonitor != null) {
                            progressMonitor.setNote(
                                    "("+(jobIndex+1)+") " + module.getModuleName());
                            // Progress counts modules across jobs. For example, with jobIndex 1
                            // and 4 modules, the module at index 2 reports 1*4+2 = 6.
                            progressMonitor.setProgress(jobIndex*moduleNames.size()+moduleIndex);
                        }
                        log.info("Generating code for " + module.getModuleName() + "...");
                        context.put("module", module);
                        context.put("moduleName", module.getModuleName());
                        // Hyphens become underscores, so IF-MIB yields IF_MIB for use in
                        // identifiers.
                        context.put("moduleNameNoHyphen", moduleNames.get(moduleIndex).toString().replace('-', '_'));
                        // add extracted objects
                        context.put("scalars", getLeafs(module.objectsByOid().elements()));
                        context.put("identities", getIdentities(module.objectsByOid().elements()));
                        context.put("notifyObjects", getNotifyObjects(module.objectsByOid().elements()));
                        List traps = getTraps(module.objectsByOid().elements());
                        context.put("traps", traps);
                        context.put("notifications", traps);
                        Vector tables = getTables(module.objectsByOid().elements());
                        context.put("tables", tables);
                        // A copy, so that tables keeps its natural order while
                        // tablesByDependencies is ordered by TableDependencyComparator.
                        Vector tablesByDep = new Vector(tables);
                        Collections.sort(tablesByDep, new TableDependencyComparator());
                        context.put("tablesByDependencies", tablesByDep);
                        context.put("columns", getColumnarObjects(module.objectsByOid().elements()));
                        context.put("indexes", getIndexes(module.objectsByOid().elements()));
                        // Here context is the module name; in selection mode the same key holds
                        // the context name from the selection list.
                        context.put("context", module.getModuleName());
                        context.put("contextNoHyphen",
                                moduleNames.get(moduleIndex).toString().replace('-', '_'));
                        // derive file name from template
                        log.debug("Using filename template: " + job.getNameTemplate().getPath());
                        nameTemplate = Velocity.getTemplate(job.getNameTemplate().getPath());
                        log.debug("Using code template: " + job.getCodeTemplate().getPath());
                        codeTemplate = Velocity.getTemplate(job.getCodeTemplate().getPath());
                        StringWriter writer = new StringWriter();
                        // The name template is merged first, with the full module data. Its
                        // trimmed output becomes a path relative to the output directory, so it
                        // may name subdirectories, which ensureOutputDirectory creates.
                        nameTemplate.merge(context, writer);
                        writer.flush();
                        writer.close();
                        // add context variables fileName and fileNameNoDot (for C)
                        String fileName = writer.toString().trim();
                        context.put("fileName", fileName);
                        // For example, a file name Foo.java gives fileNameNoDot Foo_java.
                        context.put("fileNameNoDot", fileName.replace('.', '_'));
                        // output file
                        File output = new File(job.getOutputDirectory(), fileName);
                        ensureOutputDirectory(output);

                        File input = null;
                        // Without an input directory, no input file is considered and no snippets
                        // are parsed for this module.
                        if (job.getInputDirectory() != null) {
                            input = new File(job.getInputDirectory(), fileName);
                            log.debug("Using INPUT filename: " + input.getPath());
                        }
                        log.debug("Using OUTPUT filename: " + output.getPath());
                        // When the flag is true, the input file is not parsed, so the template
                        // gets no existingCode entry for this module.
                        if (userConfig.getBoolean("agenpro.MergeWithExistingCode", false)) {
                            log.info("Existing code will not be preserved!");
                        }
                        else {
                            // The isFile check makes a missing input file a silent skip in this
                            // mode, whereas mode 0 and selection mode try to open the file and log
                            // a warning.
                            if ((input != null) && (input.isFile())) {
                                try {
                                    parseExistingCode(context, input);
                                    log.debug("Found " + existingCode.size() + " existing code snippets");
                                }
                                catch (IOException ioex) {
                                    log.warn("Cannot open input file: " + ioex.getMessage());
                                }
                                catch (ParseException pex) {
                                    log.error("Parse exception in input file " + input.getPath() + ": " +
                                            pex.getMessage());
                                    // Only parse errors are counted. The code template is still
                                    // merged, without snippets from this input file.
                                    errorCount++;
                                }
                            }
                        }
                        // Cancellation is checked again just before writing. A cancel made while
                        // the context was being built leaves this module unwritten and ends the
                        // loop.
                        if (progressMonitor == null || (!progressMonitor.isCanceled())) {
                            // FileWriter replaces any existing file at the output path.
                            BufferedWriter out = new BufferedWriter(new FileWriter(output));
                            codeTemplate.merge(context, out);
                            out.flush();
                            out.close();
                            log.info(module.getModuleName() + " completed");
                        }
                        else {
                            break;
                        }
                    }
                }
            }
            // execution mode 0: one file for all modules of the job
            else if (job.getExecutionMode() == 0){
                // One context serves all modules. Unlike mode 1, it gets no per-module lists such
                // as scalars or tables, only modules and moduleNames.
                VelocityContext context = createContext();
                // generate a source file including all modules of the job
                Vector modules = new Vector(moduleNames.size()+1);
                for (int moduleIndex = 0; moduleIndex < moduleNames.size(); moduleIndex++) {
                    MIBModule module =
                            loadModule(moduleIndex, repository.getModule(moduleNames.get(moduleIndex).toString()));
                    if (module != null) {
                        if (progressMonitor != null) {
                            progressMonitor.setNote("("+(jobIndex+1)+") Loading " + module.getModuleName());
                            progressMonitor.setProgress(jobIndex*moduleNames.size()+moduleIndex);
                        }
                        // this is a multi-module job, so add all modules separately
                        modules.add(module);
                    }
                    else {
                        // Removing a name shifts the later names down, so the index is decremented
                        // to check the same position again. For example, [A,B,C] with B missing
                        // becomes [A,C], and index 1 is checked again for C.
                        moduleNames.remove(moduleIndex);
                        // remove module from vector and decrement
                        // moduleIndex because they now 'point' on the next
                        // module in the vector
                        moduleIndex--;
                    }
                }
                if (progressMonitor != null) {
                    progressMonitor.setNote("("+(jobIndex+1)+")");
                    // Marks this job as done: (jobIndex+1) times the number of modules left after
                    // removals.
                    progressMonitor.setProgress((jobIndex+1)*moduleNames.size());
                }

                log.info("Generating per job code");
                // sort modules by importance and imports
                Collections.sort(modules, new MIBModuleComparator());
                modules = IModuleInfoSorter.sortModulesByImports(modules);
                // add modules object array
                context.put("modules", modules);
                // This local list shadows the field and follows the sorted module order; the field
                // keeps the load order.
                Vector moduleNames = new Vector(modules.size()+1);
                Iterator iterator = modules.iterator();
                while (iterator.hasNext()) {
                    IModule current = (IModule) iterator.next();
                    moduleNames.add(current.getModuleName());
                }
                context.put("moduleNames", moduleNames);
                // derive file name from template
                log.debug("Using filename template: " + job.getNameTemplate().getPath());
                nameTemplate = Velocity.getTemplate(job.getNameTemplate().getPath());
                log.debug("Using code template: " + job.getCodeTemplate().getPath());
                codeTemplate = Velocity.getTemplate(job.getCodeTemplate().getPath());
                StringWriter writer = new StringWriter();
                nameTemplate.merge(context, writer);
                writer.flush();
                writer.close();
                // add context variables fileName and fileNameNoDot (for C)
                String fileName = writer.toString().trim();
                context.put("fileName", fileName);
                context.put("fileNameNoDot", fileName.replace('.', '_'));
                // output file
                File output = new File(job.getOutputDirectory(), fileName);
                ensureOutputDirectory(output);
                // With a null input directory, this resolves the file name against the working
                // directory. It is read only when the input directory has a non-empty path.
                File input = new File(job.getInputDirectory(), fileName);
                log.debug("Using INPUT  filename: " + input.getPath());
                log.debug("Using OUTPUT filename: " + output.getPath());
                if (userConfig.getBoolean("agenpro.MergeWithExistingCode", false)) {
                    log.info("Existing code will not be preserved!");
                }
                else {
                    // Unlike mode 1, the file's existence is not checked first. A missing file
                    // raises an IOException, which is only logged as a warning.
                    if ((job.getInputDirectory() != null) &&
                            (job.getInputDirectory().getPath().length() > 0)) {
                        try {
                            parseExistingCode(context, input);
                            log.debug("Found " + existingCode.size() + " existing code snippets");
                        }
                        catch (IOException ioex) {
                            log.warn("Cannot open input file: " + ioex.getMessage());
                        }
                        catch (ParseException pex) {
                            log.error("Parse exception in input file " + input.getPath()+": "+
                                    pex.getMessage());
                            errorCount++;
                        }
                    }
                    else {
                        log.warn("Input directory not set for filename " + fileName);
                    }
                }

                // No cancellation check is made in this mode, so the file is written even after
                // the monitor is cancelled.
                BufferedWriter out = new BufferedWriter(new FileWriter(output));
                codeTemplate.merge(context, out);
                out.flush();
                out.close();
                log.info("Per job code generation completed");
            }
            else { // generation by selection
                // The selection template may produce several contexts,
                // each of which results in its own generated file.

                VelocityContext context = createContext();
                // Without a selection template, the job is logged as an error, counted, and writes
                // nothing.
                if (job.getSelectionTemplate() != null) {
                    Vector modules = new Vector(moduleNames.size()+1);
                    // Modules load as in mode 0, and names that cannot be loaded are removed from
                    // the field list.
                    for (int moduleIndex = 0; moduleIndex < moduleNames.size(); moduleIndex++) {
                        MIBModule module =
                                loadModule(moduleIndex, repository.getModule(moduleNames.get(moduleIndex).toString()));
                        if (module != null) {
                            modules.add(module);
                        }
                        else {
                            moduleNames.remove(moduleIndex);
                            // remove module from vector and decrement
                            // moduleIndex because they now 'point' on the next
                            // module in the vector
                            moduleIndex--;
                        }
                    }
                    if (progressMonitor != null) {
                        progressMonitor.setNote("("+(jobIndex+1)+")");
                        progressMonitor.setProgress((jobIndex+1)*moduleNames.size());
                    }

                    log.info("Generating code by selection");
                    // sort modules by importance and imports
                    Collections.sort(modules, new MIBModuleComparator());
                    modules = IModuleInfoSorter.sortModulesByImports(modules);
                    // add modules object array
                    context.put("modules", modules);
                    Vector moduleNames = new Vector(modules.size()+1);
                    Iterator iterator = modules.iterator();
                    while (iterator.hasNext()) {
                        IModule current = (IModule) iterator.next();
                        moduleNames.add(current.getModuleName());
                    }
                    context.put("moduleNames", moduleNames);
                    // derive the selection from the selection template
                    log.debug("Using selection template: " + job.getSelectionTemplate().getPath());
                    Template selectionTemplate = Velocity.getTemplate(job.getSelectionTemplate().getPath());
                    StringWriter writer = new StringWriter();
                    // The selection template sees modules and moduleNames, and its output lists
                    // the contexts to generate.
                    selectionTemplate.merge(context, writer);
                    writer.flush();
                    writer.close();
                    // The expected text has contexts separated by ';', each with an optional name
                    // before the first ':' followed by object names on separate lines. For
                    // example, "ifs:IF-MIB.ifTable\nsysDescr;" yields context ifs with two object
                    // names.
                    String selectionList = writer.toString().trim();
                    // format of selection list is context1:ObjectID1\nObjectID2\n;context2:.....
                    log.info("Generated selection: " + selectionList);

                    // unpack into data structures
                    // holds vectors of object names
                    Vector contextSelectionObjects = new Vector();
                    Vector fileNames = new Vector();
                    int numObjectsInSelection = 0;
                    StringTokenizer tokens =
                            new StringTokenizer(selectionList, ";");
                    while (tokens.hasMoreTokens()) {
                        String fileName = "";
                        String fileSelection = tokens.nextToken();
                        // A ':' at index 0, or no ':', gives an empty context name and keeps the
                        // whole token as the object list.
                        if (fileSelection.indexOf(":") > 0) {
                            fileName = fileSelection.substring(0, fileSelection.indexOf(":")).trim();
                            fileSelection = fileSelection.substring(fileSelection.indexOf(":") + 1);
                        }
                        StringTokenizer selObjects =
                                new StringTokenizer(fileSelection, "\n\r");
                        Vector selectedObjects = new Vector();
                        while (selObjects.hasMoreTokens()) {
                            selectedObjects.add(selObjects.nextToken());
                            numObjectsInSelection++;
                        }
                        fileNames.add(fileName);
                        contextSelectionObjects.add(selectedObjects);
                    }
                    if (progressMonitor != null) {
                        // The monitor maximum becomes the number of contexts, while the progress
                        // set below is offset by jobIndex times that number.
                        progressMonitor.setMaximum(contextSelectionObjects.size());
                    }
                    log.info("Generating code for " + contextSelectionObjects.size() + " files with " +
                        numObjectsInSelection + " selected objects");
                    for (int fileIndex = 0; fileIndex < contextSelectionObjects.size(); fileIndex++) {
                        Vector objects = new Vector(); // MIBObject's
                        // just for log message
                        StringBuffer selection = new StringBuffer();
                        // the selected objects
                        Vector current = (Vector) contextSelectionObjects.get(fileIndex);
                        // module names given explicitly in the current selection
                        Vector currentModuleNames = new Vector();
                        // all modules (objects) of the current selection
                        Set currentModules = new HashSet();
                        for (int o = 0; o < current.size(); o++) {
                            String n = current.get(o).toString();
                            selection.append(n);
                            String moduleName = null;
                            // A '.' after the first character splits the entry into module and
                            // object: IF-MIB.ifTable gives module IF-MIB and object ifTable. An
                            // entry without such a dot is looked up across the whole repository.
                            if (n.indexOf('.') > 0) {
                                moduleName = n.substring(0, n.indexOf('.'));
                                n = n.substring(n.indexOf('.') + 1);
                            }
                            MIBObject object = null;
                            if (moduleName == null) {
                                // For an unqualified name, the module comes from the object's
                                // module ID and goes into currentModules but not into
                                // currentModuleNames.
                                object = repository.getObject(n);
                                if (object != null) {
                                    MIBModule module = repository.getModule(object.getModuleID());
                                    if (module != null) {
                                        currentModules.add(module);
                                        moduleName = module.getModuleName();
                                    }
                                }
                            } // end if module name not set
                            else {
                                object = repository.getObject(moduleName, n);
                                // A qualified name adds its module name even when the object is
                                // not found, and a repeated module name is added again.
                                currentModuleNames.add(moduleName);
                                MIBModule module = repository.getModule(moduleName);
                                if (module != null) {
                                    currentModules.add(module);
                                }
                            }
                            // add object if it could be retrieved
                            if (object != null) {
                                objects.add(object);
                                if (log.isDebugEnabled()) {
                                    log.debug("Added object '" + object.getName() + "=" + object.getObjectID() +
                                            "' of module '" + moduleName + "'");
                                }
                                if (o + 1 < current.size()) {
                                    selection.append(", ");
                                }
                            }
                            else {
                                log.warn("Object " + n + " not found, ignoring it");
                            }
                        } // end for loop over all objects in the selection
                        log.debug("Generating code for context '" + fileNames.get(fileIndex) + "': " +
                                selection.toString());
                        if (progressMonitor != null) {
                            progressMonitor.setNote("("+(jobIndex+1)+") "+fileNames.get(fileIndex));
                            progressMonitor.setProgress(jobIndex*contextSelectionObjects.size()+fileIndex);
                        }

                        // Cancellation is checked before each context is built, so no context
                        // after a cancel is written.
                        if ((progressMonitor != null) && (progressMonitor.isCanceled())) {
                            break;
                        }
                        VelocityContext selectionContext = createContext();
                        // selection is the raw list of name strings, including names that were not
                        // found; contextObjects holds only the resolved objects.
                        selectionContext.put("selection", contextSelectionObjects.get(fileIndex));
                        selectionContext.put("modules", modules); // all modules
                        selectionContext.put("contexts", fileNames); // all contexts (file names)
                        selectionContext.put("context", fileNames.get(fileIndex)); // current context file name
                        selectionContext.put("contextNoHyphen",
                                fileNames.get(fileIndex).toString().replace('-', '_'));
                        selectionContext.put("contextObjects", objects); // objects of current selection
                        selectionContext.put("contextModules", currentModules); // modules of current selection
                        selectionContext.put("contextModuleNames", currentModuleNames); // module names of current

                        // also add the first module of the selection
                        if (currentModuleNames.size() > 0) {
                            selectionContext.put("module", repository.getModule((String) currentModuleNames.firstElement()));
                            selectionContext.put("moduleName", currentModuleNames.firstElement());
                            selectionContext.put("moduleNameNoHyphen",
                                    currentModuleNames.firstElement().toString().replace('-', '_'));
                        }
                        // The helpers run on the resolved objects with the same filter, so when
                        // capabilities were given, objects outside the included groups are
                        // dropped.
                        selectionContext.put("scalars", getLeafs(objects.elements()));
                        selectionContext.put("identities", getIdentities(objects.elements()));
                        selectionContext.put("notifyObjects", getNotifyObjects(objects.elements()));
                        List traps = getTraps(objects.elements());
                        selectionContext.put("traps", traps);
                        selectionContext.put("notifications", traps);
                        // Unlike mode 1, selection mode adds no tablesByDependencies entry.
                        selectionContext.put("tables", getTables(objects.elements()));
                        selectionContext.put("columns", getColumnarObjects(objects.elements()));
                        selectionContext.put("indexes", getIndexes(objects.elements()));


                        // derive file name from template
                        log.debug("Using filename template: " + job.getNameTemplate().getPath());
                        nameTemplate = Velocity.getTemplate(job.getNameTemplate().getPath());
                        log.debug("Using code template: " + job.getCodeTemplate().getPath());
                        codeTemplate = Velocity.getTemplate(job.getCodeTemplate().getPath());
                        StringWriter writer1 = new StringWriter();
                        // The file name is derived per context. Two contexts that produce the same
                        // name write to one path, and the later one replaces the earlier file.
                        nameTemplate.merge(selectionContext, writer1);
                        writer1.flush();
                        writer1.close();
                        // add context variables fileName and fileNameNoDot (for C)
                        String fileName = writer1.toString().trim();
                        selectionContext.put("fileName", fileName);
                        selectionContext.put("fileNameNoDot", fileName.replace('.', '_'));
                        // output file
                        File output = new File(job.getOutputDirectory(), fileName);
                        ensureOutputDirectory(output);
                        // The input file follows the same rules as mode 0: it is parsed only when
                        // the input directory has a non-empty path.
                        File input = new File(job.getInputDirectory(), fileName);
                        log.debug("Using INPUT  filename: " + input.getPath());
                        log.debug("Using OUTPUT filename: " + output.getPath());
                        if (userConfig.getBoolean("agenpro.MergeWithExistingCode", false)) {
                            log.info("Existing code will not be preserved!");
                        }
                        else {
                            if ((job.getInputDirectory() != null) &&
                                    (job.getInputDirectory().getPath().length() > 0)) {
                                try {
                                    parseExistingCode(selectionContext, input);
                                    log.debug("Found " + existingCode.size() + " existing code snippets");
                                }
                                catch (IOException ioex) {
                                    log.warn("Cannot open input file: " + ioex.getMessage());
                                }
                                catch (ParseException pex) {
                                    log.error("Parse exception in input file " + input.getPath()+": "+
                                            pex.getMessage());
                                    errorCount++;
                                }
                            }
                            else {
                                log.warn("Input directory not set for filename " + fileName);
                            }
                        }

                        BufferedWriter out1 = new BufferedWriter(new FileWriter(output));
                        codeTemplate.merge(selectionContext, out1);
                        out1.flush();
                        out1.close();
                    } // end for loop over 1 job
                    log.info("Code generation by selection job completed");
                } // end if selection template != null
                else {
                    log.error("Selection template was not set for job " + (jobIndex + 1));
                    errorCount++;
                }
            } // end if per selection
        }
        catch(NullPointerException npex) {
            // A NullPointerException is logged as fatal with its stack trace. Both handlers count
            // one error and end the run.
            log.fatal(npex);
            npex.printStackTrace();
            errorCount++;
        }
        catch(Exception ex) {
            ex.printStackTrace();
            log.error(ex.getMessage());
            errorCount++;
        }
    }

    /**
     * When the parent directory is missing, creates the whole chain and returns the result of
     * mkdirs; otherwise returns whether output is non-null.
     */
    private boolean ensureOutputDirectory(File output) {
        if ((output != null) && (!output.getParentFile().exists())) {
            log.info("Created non existing output directory '"+output.getParent()+"'");
            return output.getParentFile().mkdirs();
        }
        return (output != null);
    }

    /**
     * Wrapper that supplies this instance's name list, manager, repository and set of loaded
     * modules.
     */
    private MIBModule loadModule(int moduleIndex, MIBModule toLoad) throws IOException {
        return loadFromRepository(moduleIndex, toLoad, moduleNames, manager, repository, loadedModules);
    }

    /**
     * If toLoad is null or not yet recorded, the module is fetched from the manager by the name at
     * moduleIndex. It is added with its objects and imported objects to repository,
     * structureChanged notifies the repository, and the module is recorded. A recorded module is
     * returned as is; a module the manager cannot find returns null, which callers treat as
     * missing.
     */
    public static MIBModule loadFromRepository(int moduleIndex, MIBModule toLoad, List<String> moduleNames,
                                               RepositoryManager manager, MIBRepository repository,
                                               Set<MIBModule> loadedModules) throws IOException {
        if ((toLoad == null) || (!loadedModules.contains(toLoad))) {
            // load module from repository
            log.info("Trying to load module '" + moduleNames.get(moduleIndex).toString() + "' from MIB repository");
            toLoad = manager.getModule(moduleNames.get(moduleIndex).toString(), true);
            if (toLoad != null) {
                log.info("Successfully loaded module '" + moduleNames.get(moduleIndex).toString() + "' from MIB repository");
                repository.addObject(toLoad);
                // add all objects of the module and all imported objects to memory repository
                repository.addAllObjects(toLoad.getObjects());
                repository.addAllObjects(manager.getImportedObjects(new Hashtable(),
                        moduleNames.get(moduleIndex).toString(), false, true));
                repository.structureChanged();
                // keep loaded modules in memory
                loadedModules.add(toLoad);
            }
        }
        return toLoad;
    }

    /**
     * Returns the errors counted by the most recent run, or zero before run has been called.
     */
    public int getLastNumErrors() {
        return errorCount;
    }

}
