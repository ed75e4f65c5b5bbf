/*
 * Runs one code-generation job by merging Velocity templates with MIB data and writing one or more
 * output files. The constructor stores the job's inputs, builds an object-name filter from agent
 * capabilities when they are given, and configures the process-wide Velocity engine. run() picks
 * one of three modes from the job's execution mode: one file per module, one file for the whole
 * job, or one file per named group that a selection template produces. In each mode the name
 * template is merged first to get the file name, user code may be loaded from an input file of the
 * same name, and the code template then writes the file, which an external formatter may rewrite.
 * Static helpers sort the objects into scalars, tables, columns, indexes, notifications and
 * identities, applying the filter; failures are gathered in errorList and errorCount, both reset
 * at the start of each run.
 */
package com.taldatec.agenpro;

import com.taldatec.agenpro.tools.CodeFormatterConfig;
import com.taldatec.agenpro.util.AgenUtils;
import com.taldatec.agenpro.util.StringUtil;
import com.taldatec.common.smi.TableDependencyComparator;
import com.taldatec.common.velocity.Log4JProxy;
import com.taldatec.commons.util.UserCodeParser;
import com.taldatec.mib.MIBAgentCaps;
import com.taldatec.mib.MIBGroup;
import com.taldatec.mib.MIBModule;
import com.taldatec.mib.MIBNotifyType;
import com.taldatec.mib.MIBObject;
import com.taldatec.mib.MIBObjectType;
import com.taldatec.mib.MIBRepository;
import com.taldatec.mib.MIBSupportedModule;
import com.taldatec.mib.MIBSyntax;
import com.taldatec.mib.util.MIBModuleComparator;
import com.taldatec.repository.RepositoryManager;
import com.taldatec.smi.IModule;
import com.taldatec.smi.IModuleInfoSorter;
import com.taldatec.smiparser.ParseException;
import com.taldatec.smiparser.SMI;
import com.taldatec.util.UserConfigFile;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ProgressMonitor;

import org.apache.log4j.Logger;
import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;
import org.apache.velocity.exception.ParseErrorException;

/**
 * The <code>Generator</code> class handles the generation process for related MIB modules
 * based on a job description.
 *
 */
public class Generator implements Runnable {
    /**
     * Holds the fragments that loadUserCode extracted from the most recent input file; each load
     * replaces the whole map, and here it is only read for its size in log messages.
     */
    private Map<String, String> userCode = new HashMap<>();
    private UserConfigFile config;
    private MIBRepository repository;
    /**
     * Module names to generate; each element's toString() is the name that is looked up.
     * determineFilter replaces this list when agent capabilities are given, and the per-job and
     * per-selection modes remove names whose module cannot be loaded.
     */
    private List modules = new Vector();
    /**
     * Both templates are fetched again for every output file, so these fields only hold the
     * templates used last.
     */
    private Template nameTemplate = null;
    private Template codeTemplate = null;
    private Job job;

    private static Logger log = Logger.getLogger("Generator");

    private StringUtil stringUtil = new StringUtil();
    private AgenUtils agenUtils;
    /**
     * Zero-based position of this job; messages show it plus one, and it offsets progress values
     * so that consecutive jobs fill consecutive ranges of the monitor.
     */
    private int jobNumber = 0;

    // this hashtable contains all object names that are included in the agent
    // capabilities definition and for which code has to be generated
    private Hashtable filter = null;

    private MIBAgentCaps agentCaps = null;
    private RepositoryManager repositoryManager = null;
    /**
     * Reset by run(); incremented by formatter failures, input-file parse errors and a missing
     * selection template, and once more whenever run() ends through an exception.
     */
    private int errorCount = 0;

    /**
     * Modules already loaded through loadFromRepository, so a module requested again in the same
     * generator is not reloaded and its objects are not added to the repository a second time.
     */
    private transient Set loadedModules = new HashSet();
    /**
     * May be null; every use is guarded, and when present it is polled so the user can cancel
     * between files.
     */
    private ProgressMonitor progressMonitor;
    private ArrayList<File> generatedFiles = new ArrayList<File>();
    private ArrayList<ErrorInfo> errorList = new ArrayList<ErrorInfo>();
    /**
     * Stays null when the shorter constructor is used, so any formatter that a job names is then
     * reported as not available.
     */
    private SortedMap<String, CodeFormatterConfig> formatters;

    /**
     * Stores the collaborators and, when caps is non-null, computes the filter, which also
     * replaces the modules list passed in with the modules named by the capabilities. Velocity is
     * configured through its static singleton, so these settings apply to every generator in the
     * process; a failure during setup is only printed and construction still completes.
     */
    public Generator(
            int jobNumber, MIBRepository rep, RepositoryManager repMan,
            UserConfigFile config, List modules, Job job,
            ProgressMonitor progress,
            MIBAgentCaps caps) {
        this.config = config;
        this.repository = rep;
        this.repositoryManager = repMan;
        this.modules = modules;
        this.job = job;
        this.progressMonitor = progress;
        this.jobNumber = jobNumber;

        if (caps != null) {
            this.agentCaps = caps;
            determineFilter(caps);
        }

        // AgenUtils is created after determineFilter, so it sees the repository after the
        // supported modules and their imports have been added to it.
        agenUtils = new AgenUtils(rep, config, caps);
        try {
            // The pool size comes from the configuration key exactly as spelled here, with 10 as
            // the default.
            Velocity.setProperty("parser.pool.size",
                    config.get("velocity.parsder.pool.size", "10"));
            Velocity.setProperty("velocimacro.library.autoreload", "true");
            Velocity.setProperty("resource.manager.logwhenfound", "false");
            // Templates are resolved by TemplateLoader under the loader name "agenpro"; with its
            // cache turned off, changes to a template are seen the next time run() fetches it.
            Velocity.setProperty("resource.loader", "agenpro");
            Velocity.setProperty("agenpro.resource.loader.class",
                    "com.taldatec.common.velocity.TemplateLoader");
            Velocity.setProperty("agenpro.resource.loader.cache", "false");
            // Inline macros may replace global ones, and #set may assign null, so templates can
            // rely on both.
            Velocity.setProperty("velocimacro.permissions.allow.inline.to.replace.global", "true");
            Velocity.setProperty("directive.set.null.allowed", "true");
            Velocity.setProperty("directive.foreach.counter.name",
                    config.get("velocity.directive.foreach.counter.name", "velocityCount"));
            // velocity.space.gobbling defaults to bc
            Velocity.setProperty("space.gobbling",
                    config.get("velocity.space.gobbling", "bc"));

            // Sends Velocity's own log output through Log4J.
            Velocity.setProperty("runtime.log.instance", new Log4JProxy());
            // init() must come after all setProperty calls, because the properties are read during
            // initialisation.
            Velocity.init();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a generator for one job whose output files are formatted with the job's formatter,
     * looked up by name in formatters.
     */
    public Generator(
            int jobNumber, MIBRepository rep, RepositoryManager repMan,
            UserConfigFile config, List modules, Job job,
            ProgressMonitor progress,
            MIBAgentCaps caps, SortedMap<String, CodeFormatterConfig> formatters) {
        // Delegates all setup, including the Velocity configuration, to the main constructor and
        // only adds the formatter map afterwards.
        this(jobNumber, rep, repMan, config, modules, job, progress, caps);
        this.formatters = formatters;
    }

    /**
     * Runs the shell command of the job's code formatter with the generated file's path appended.
     * A failure is reported as an error; the file then stays as generated.
     */
    private void formatFile(File file) {
        String name = job.getFormatter();
        // No formatter name on the job means the file is left exactly as the code template wrote
        // it.
        if ((name == null) || (name.trim().length() == 0)) {
            return;
        }
        // A name that is missing from the map, or has an empty command, is only logged as a
        // warning and is not counted as an error.
        CodeFormatterConfig formatter = (formatters != null) ? formatters.get(name) : null;
        if ((formatter == null) || (formatter.getCommand() == null) ||
                (formatter.getCommand().trim().length() == 0)) {
            log.warn("Code formatter '" + name + "' is not available, " + file.getPath() +
                    " is not formatted");
            return;
        }
        // The command is split on runs of whitespace and the file path is added as the last
        // argument; for example "indent -kr" becomes indent, -kr, path. Quotes in the command are
        // not interpreted, so an argument containing spaces cannot be passed.
        List<String> command = new ArrayList<>(Arrays.asList(formatter.getCommand().trim().split("\\s+")));
        command.add(file.getPath());
        try {
            // Standard error is merged into standard output, and all of it is read before waitFor,
            // so a formatter that writes a lot cannot stall on a full pipe; the collected text
            // goes into the error message.
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            String output = new String(process.getInputStream().readAllBytes());
            // A non-zero exit status counts as one error, with the file attached to the error
            // entry.
            if (process.waitFor() != 0) {
                String msg = "Code formatter '" + name + "' failed on " + file.getPath() + ": " + output;
                log.error(msg);
                errorCount++;
                errorList.add(new ErrorInfo(msg, file, null));
            }
        } catch (IOException | InterruptedException ex) {
            String msg = "Code formatter '" + name + "' could not be run: " + ex.getMessage();
            log.error(msg);
            errorCount++;
            errorList.add(new ErrorInfo(msg, file, null));
        }
    }

    /**
     * Computes the "included modules" list. This list contains all objects that are included in
     * the agent capabilities module.
     *
     * @param caps The agent capabilites description.
     * @return The modified repository only containing supportes objects
     */
    public MIBRepository determineFilter(MIBAgentCaps caps) {
        // New filter and module list objects are created on every call, so results from an earlier
        // capabilities description are discarded; the static overload then fills these two fields.
        filter = new Hashtable();
        modules = new Vector();
        return determineFilter(repositoryManager, repository, caps, filter, modules);
    }

    /**
     * Computes the "included modules" list. This list contains all objects that are included in
     * the agent capabilities module.
     *
     * @param caps The agent capabilites description.
     * @param rep  The MIB repository
     * @param filter The filter
     * @param modules The modules
     * @return The modified repository only containing supportes objects
     */
    public static MIBRepository determineFilter(RepositoryManager repMan, MIBRepository rep, MIBAgentCaps caps, Map filter, List<String> modules) {
        //
        // Adds all supported modules.
        //

        try {

            // Each supported module named by the capabilities is loaded and added to the
            // repository before its included groups are read, because the group lookups below go
            // through the repository.
            Vector v = caps.getModules();
            Enumeration enume = v.elements();
            while (enume.hasMoreElements()) {
                MIBSupportedModule ms = (MIBSupportedModule) enume.nextElement();
                String supports = ms.getSupports();
                try {
                    // The module is taken from the repository manager and not from rep, so it is
                    // loaded from the repository files even if rep does not yet contain it.
                    MIBModule mod = repMan.getModule(supports, true);
                    // A module that cannot be found is skipped completely; continue moves to the
                    // next supported module, so its includes are not examined either.
                    if (mod == null) {
                        log.error("Module " + supports + " could not be found in the MIB repository");
                        continue;
                    }
                    // maybe add objects of other modules who might be imported
                    rep.addObject(mod);
                    rep.addAllObjects(mod.getObjects());

                    // Objects imported by the module are added as well so that names it imports
                    // resolve; the module name is added to modules only after the load succeeded.
                    MIBObject[] imported = repMan.getImportedObjects(new HashMap(10), supports, false, true);
                    modules.add(supports);
                    rep.addAllObjects(imported);
                    log.debug("Loaded module successfully: " + supports);
                } catch (IOException e) {
                    log.error("Error while accessing MIB repository: " + e.getMessage());
                }

                // Each include names an object of the supported module; only includes that resolve
                // to a MIBGroup add anything, and other names are ignored without a message.
                Enumeration includes = ms.getIncludes().elements();
                while (includes.hasMoreElements()) {
                    String include = (String) includes.nextElement();
                    log.debug("Supports " + ms.getSupports() + " and includes " + include);
                    MIBObject group = rep.getObject(ms.getSupports(), include);
                    if ((group != null) && (group instanceof MIBGroup)) {
                        // enumerate group objects and place them into the filter list (hashtable)
                        Enumeration ge = ((MIBGroup) group).getObjectsVector().elements();
                        while (ge.hasMoreElements()) {
                            Object obj = ge.nextElement();
                            // The group's member element itself is used as key and value, while
                            // the list helpers look up obj.getName(); filtering therefore relies
                            // on the members being names that match those strings.
                            filter.put(obj, obj);
                            log.debug("Added supported object " + obj);
                            MIBObject o = rep.getObject(ms.getSupports(), obj.toString());
                            // A columnar member also pulls in its parent when the repository
                            // reports that parent as a table, so getTables and the column and
                            // index maps include it. For example, a group that lists only the
                            // columns of a table still yields that table in $tables.
                            if ((o instanceof MIBObjectType) && ((MIBObjectType) o).isColumnarObject()) {
                                // check parent - if it is a table then include the parent
                                MIBObject parent = rep.getParent((MIBObjectType) o);
                                if (parent instanceof MIBObjectType) {
                                    if (((MIBObjectType) parent).isTable()) {
                                        // The table name is added only once, even when several of
                                        // its columns appear in included groups.
                                        if (filter.get(parent.getName()) == null) {
                                            filter.put(parent.getName(), parent.getName());
                                            log.debug("Added supported table object " + parent.getName());
                                        }
                                    }
                                }

                            }

                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            log.fatal(e.getMessage());
        }

        return rep;
    }

    // --------------------------------------------------------------------
    // Utility methods
    // --------------------------------------------------------------------

    //
    // extracts user defined code from the specified input file and stores it
    // in the userCode map
    private void loadUserCode(VelocityContext context, File file)
            throws ParseException, IOException {
        // The entire file is parsed and the parser's result replaces userCode; a parse or read
        // failure reaches the caller, which reports it and then generates without existing code.
        FileInputStream fin = new FileInputStream(file);
        UserCodeParser parser = new UserCodeParser();
        userCode = parser.extractUserCode(fin);
        // make user defined code fragments available to velocity script as
        // $ { existingCode }
        context.put("existingCode", userCode);
        fin.close();
    }

    /**
     * Keeps object types that pass the filter, are not tables and have SMI access type 5, then
     * sorts them by their natural ordering. Non-object-type entries such as notifications are
     * silently skipped.
     */
    private Vector getNotifyObjects(Enumeration enume) {
        Vector notifies = new Vector();
        while (enume.hasMoreElements()) {
            MIBObject obj = (MIBObject) enume.nextElement();
            if (obj instanceof MIBObjectType) {
                if ((filter != null) && (filter.get(obj.getName()) == null)) {
                    continue;
                }
                MIBObjectType objt = (MIBObjectType) obj;
                if (objt.isTable()) {
                    continue;
                }
                if (SMI.accessType(objt.getAccess()) != 5) {
                    continue;
                }
                notifies.add(obj);
            }
        }
        Collections.sort(notifies);
        return notifies;
    }

    // returns a vector of table objects
    private Vector<MIBObjectType> getTableObjects(Enumeration e) {
        // Delegates to the static helper with this generator's filter, so the result is restricted
        // to the agent capabilities when they exist.
        return getTables(filter, e);
    }

    /**
     * Collects the object types that pass the filter and report isTable(), sorted by their natural
     * ordering; an empty enumeration gives an empty vector.
     */
    public static Vector<MIBObjectType> getTables(Map filter, Enumeration e) {
        Vector<MIBObjectType> tables = new Vector<>();
        while (e.hasMoreElements()) {
            MIBObject obj = (MIBObject) e.nextElement();
            if (obj instanceof MIBObjectType) {
                if ((filter != null) && (filter.get(obj.getName()) == null)) {
                    continue;
                }
                MIBObjectType objt = (MIBObjectType) obj;
                if (objt.isTable()) {
                    tables.add(objt);
                }
            }
        }
        Collections.sort(tables);
        return tables;
    }

    private List<MIBNotifyType> getTrapObjects(Enumeration enume) {
        return getTraps(filter, enume);
    }

    /**
     * Unlike the other helpers, the filter is checked before the type, so any object whose name is
     * missing from a non-null filter is dropped here. Only MIBNotifyType entries are kept, sorted
     * by their natural ordering.
     */
    public static List<MIBNotifyType> getTraps(Map filter, Enumeration enume) {
        List<MIBNotifyType> traps = new ArrayList<>();
        while (enume.hasMoreElements()) {
            MIBObject obj = (MIBObject) enume.nextElement();
            if ((filter != null) && (filter.get(obj.getName()) == null)) {
                continue;
            }
            if (obj instanceof MIBNotifyType) {
                traps.add((MIBNotifyType) obj);
            }
        }
        Collections.sort(traps);
        return traps;
    }

    private List<MIBObjectType> getScalarObjects(Enumeration enume) {
        return getLeafs(filter, enume, repository);
    }

    /**
     * Keeps only stand-alone object types: anything that fails the filter, is a table or a column,
     * has no syntax or a SEQUENCE OF syntax, or has SMI access type 0 or 5 is skipped in turn, and
     * the rest is sorted by natural ordering.
     */
    public static List<MIBObjectType> getLeafs(Map filter, Enumeration enume, MIBRepository rep) {
        List<MIBObjectType> leafs = new ArrayList<>();
        while (enume.hasMoreElements()) {
            MIBObject obj = (MIBObject) enume.nextElement();
            if (obj instanceof MIBObjectType) {
                if ((filter != null) && (filter.get(obj.getName()) == null)) {
                    continue;
                }
                MIBObjectType objt = (MIBObjectType) obj;
                if (objt.isTable()) {
                    continue;
                }
                if (objt.isColumnarObject()) {
                    continue;
                }
                if (objt.getSyntax() == null) {
                    continue;
                }
                if (objt.getSyntax().getType() == MIBSyntax.TYPE_SEQUENCE_OF) {
                    continue;
                }
                if (SMI.accessType(objt.getAccess()) == 0) {
                    continue;
                }
                if (SMI.accessType(objt.getAccess()) == 5) {
                    continue;
                }
                // Objects that have no parent in the repository count as scalars without any
                // further test.
                MIBObject parent = rep.getParent(objt);
                if (parent == null) {
                    leafs.add(objt);
                    continue;
                }
                if (parent instanceof MIBObjectType) {
                    if (parent instanceof MIBObjectType) {
                        // When the parent is an object type, an object that the repository lists
                        // among the parent's columnar objects is still dropped, even though
                        // isColumnarObject returned false for it.
                        Vector columnarOfTable = rep.getColumnarObjectsOfTable((MIBObjectType) parent, true, true);
                        if ((columnarOfTable != null) && columnarOfTable.contains(objt)) {
                            continue;
                        }
                    }
                    leafs.add(objt);
                    continue;
                }
                // A parent that is not an object type, such as a plain node, leaves the object in
                // the scalar list.
                leafs.add(objt);
            }
        }
        Collections.sort(leafs);
        return leafs;
    }

    private List<MIBObject> getIdentityObjects(Enumeration enume) {
        return getIdentities(filter, enume);
    }

    /**
     * Keeps objects whose type code is 0 and that pass the filter, one per OID: when several
     * objects share an OID, only the first in enumeration order is kept. For example, two modules
     * that both define an object at the same OID yield a single entry. The result is sorted by
     * natural ordering.
     */
    public static List<MIBObject> getIdentities(Map filter, Enumeration enume) {
        Set oids = new HashSet();
        List<MIBObject> identities = new ArrayList<>();
        while (enume.hasMoreElements()) {
            MIBObject obj = (MIBObject)enume.nextElement();
            if( (obj.getType() == 0) &&
                    !((filter != null) && (filter.get(obj.getName()) == null))
               ) {
                if (!oids.contains(obj.getOid())) {
                    identities.add(obj);
                    oids.add(obj.getOid());
                }
            }
        }
        Collections.sort(identities);
        return identities;
    }

    private Map<MIBObjectType, List<MIBObjectType>> getColumnarObjectMap(Enumeration enume) {
        return getColumnarObjects(repository, filter, enume);
    }


    /**
     * Maps each table that passes the filter to the columnar objects the repository returns for
     * it; tables for which the repository returns null are left out. Being a HashMap, it gives
     * templates no iteration order, so they look entries up by table.
     */
    public static Map<MIBObjectType, List<MIBObjectType>> getColumnarObjects(MIBRepository rep, Map filter, Enumeration enume) {
        Map<MIBObjectType, List<MIBObjectType>> columnars = new HashMap<>();
        while (enume.hasMoreElements()) {
            MIBObject obj = (MIBObject) enume.nextElement();
            if (obj instanceof MIBObjectType) {
                if ((filter != null) && (filter.get(obj.getName()) == null)) {
                    continue;
                }
                MIBObjectType objt = (MIBObjectType) obj;
                if (objt.isTable()) {
                    Vector columns = rep.getColumnarObjectsOfTable(objt, false, true);
                    if (columns != null) {
                        columnars.put(objt, columns);
                    }
                }
            }
        }
        return columnars;
    }

    private Map getIndexMap(Enumeration enume) {
        return getIndexes(repository, filter, enume);
    }

    /**
     * Built like the column map but with different flags to getColumnarObjectsOfTable, giving each
     * table's index objects; the result is a Hashtable keyed by table object.
     */
    public static Hashtable getIndexes(MIBRepository rep, Map filter, Enumeration enume) {
        Hashtable indexes = new Hashtable();
        while (enume.hasMoreElements()) {
            MIBObject obj = (MIBObject) enume.nextElement();
            if (obj instanceof MIBObjectType) {
                if ((filter != null) && (filter.get(obj.getName()) == null)) {
                    continue;
                }
                MIBObjectType objt = (MIBObjectType) obj;
                if (objt.isTable()) {
                    Vector i = rep.getColumnarObjectsOfTable(objt, true, false);
                    if (i != null) {
                        indexes.put(objt, i);
                    }
                }
            }
        }
        return indexes;
    }

    /**
     * Every context gets fresh utility helpers under $agenStringUtils and $agenUtils, and the
     * agent capabilities under $agentCapabilities when the job has them.
     */
    private VelocityContext createContext() {
        VelocityContext context = new VelocityContext();
        // The same StringUtil and AgenUtils instances are placed into every context, so any state
        // they hold is shared across all files of one run.
        context.put("agenStringUtils", stringUtil);
        context.put("agenUtils", agenUtils);
        if (agentCaps != null) {
            context.put("agentCapabilities", agentCaps);
        }
        return context;
    }

    /**
     * Performs the whole job on the calling thread. Every normal ending leaves through a return,
     * so the errorCount increment at the end is reached only when an exception escapes; cancelling
     * through the progress monitor ends a mode early without counting an error.
     */
    @Override
    public void run() {
        // Clearing these first means getErrorList, getGeneratedFiles and getLastNumErrors describe
        // only the latest run when the same generator is run more than once.
        errorCount = 0;
        generatedFiles.clear();
        errorList.clear();

        try {
            if (job.getExecutionMode() == Job.PER_MODULE) {
                // ------------------------------------------------------------
                // iterate over modules, one output file for each module
                // ------------------------------------------------------------

                for (int i = 0; (i < modules.size()) &&
                        ((progressMonitor == null) || !progressMonitor.isCanceled());
                     i++) {
                    // A fresh context per module keeps values such as existingCode or fileName
                    // from one module out of the next module's file.
                    VelocityContext context = createContext();

                    // The repository's current entry, possibly null, is handed to loadModule,
                    // which loads the module from the repository files if it has not been loaded
                    // by this generator yet.
                    MIBModule module = loadModule(i, repository.getModule(modules.get(i).toString()));
                    // A module that cannot be loaded produces only a warning, gets no file and
                    // does not count as an error.
                    if (module == null) {
                        log.warn("MIB module " + modules.get(i) + " not found in repository");
                        continue;
                    }
                    if (progressMonitor != null) {
                        progressMonitor.setNote("(" + (jobNumber + 1) + ") " + module.getModuleName());
                        // Each job owns a block of modules.size() progress steps. For example, the
                        // second job (jobNumber 1) with 4 modules reports 1*4+2 = 6 while working
                        // on its third module.
                        progressMonitor.setProgress(jobNumber * modules.size() + i);
                    }
                    log.info("Generating code for " + module.getModuleName() + "...");

                    context.put("module", module);
                    context.put("moduleName", module.getModuleName());
                    // module name with hyphens replaced by underscores
                    context.put("moduleNameNoHyphen", modules.get(i).toString().replace('-', '_'));
                    // Each helper gets its own enumeration from objectsByOid() because an
                    // Enumeration can be traversed only once.
                    context.put("scalars", getScalarObjects(module.objectsByOid().elements()));
                    context.put("identities", getIdentityObjects(module.objectsByOid().elements()));
                    context.put("notifyObjects", getNotifyObjects(module.objectsByOid().elements()));
                    // traps: SNMPv1 notifications
                    List traps = getTrapObjects(module.objectsByOid().elements());
                    context.put("traps", traps);
                    // even SNMPv2 notifications
                    context.put("notifications", traps);
                    Vector tables = getTableObjects(module.objectsByOid().elements());
                    context.put("tables", tables);
                    // The dependency order is built on a copy, so $tables keeps its natural sort
                    // and $tablesByDependencies holds the same tables ordered by
                    // TableDependencyComparator.
                    Vector ordered = new Vector(tables);
                    Collections.sort(ordered, new TableDependencyComparator());
                    context.put("tablesByDependencies", ordered);
                    context.put("columns", getColumnarObjectMap(module.objectsByOid().elements()));
                    context.put("indexes", getIndexMap(module.objectsByOid().elements()));

                    // $context and $contextNoHyphen are set here too, so templates written for
                    // selection mode can find the same keys in per-module mode.
                    context.put("context", module.getModuleName());
                    context.put("contextNoHyphen", modules.get(i).toString().replace('-', '_'));

                    log
                            .debug("Using filename template: " + job.getNameTemplate().getPath() + " is readable = " + job.getNameTemplate().canRead());
                    nameTemplate = Velocity.getTemplate(job.getNameTemplate().getPath());
                    log
                            .debug("Using code template: " + job.getCodeTemplate().getPath() + " is readable = " + job.getCodeTemplate().canRead());
                    codeTemplate = Velocity.getTemplate(job.getCodeTemplate().getPath());

                    StringWriter fileNameWriter = new StringWriter();
                    // The name template is merged before fileName is added, so it cannot use
                    // $fileName; trim() removes surrounding blanks and line breaks produced by the
                    // template.
                    nameTemplate.merge(context, fileNameWriter);
                    fileNameWriter.flush();
                    fileNameWriter.close();
                    String fileName = fileNameWriter.toString().trim();
                    context.put("fileName", fileName);
                    context.put("fileNameNoDot", fileName.replace('.', '_'));
                    // The file name is resolved against the output directory and may contain
                    // subdirectories, which ensureOutputDirectory creates before the file is
                    // written.
                    File outputFile = new File(job.getOutputDirectory(), fileName);
                    ensureOutputDirectory(outputFile);

                    File inputFile = null;
                    if (job.getInputDirectory() != null) {
                        inputFile = new File(job.getInputDirectory(), fileName);
                        log.debug("Using INPUT filename: " + inputFile.getPath());
                    }
                    log.debug("Using OUTPUT filename: " + outputFile.getPath());

                    // When agenpro.MergeWithExistingCode is true, no input file is read and
                    // $existingCode stays unset; otherwise fragments are loaded only if the input
                    // file exists as a regular file.
                    if (config.getBoolean("agenpro.MergeWithExistingCode", false)) {
                        log.info("Existing code will not be preserved!");
                    } else if ((inputFile != null) && inputFile.isFile()) {
                        try {
                            loadUserCode(context, inputFile);
                            log.debug("Found " + userCode.size() + " existing code snippets");
                        } catch (IOException e) {
                            log.warn("Cannot open input file: " + e.getMessage());
                        } catch (ParseException e) {
                            // A malformed input file is recorded as an error, and the output is
                            // still generated without existing code.
                            reportParseError(inputFile, e);
                        }
                    }

                    // Cancellation is checked again just before writing, so a cancel after the
                    // file name was computed leaves the output file untouched.
                    if ((progressMonitor != null) && progressMonitor.isCanceled()) {
                        return;
                    }

                    // Any existing output file is overwritten; the file is recorded as generated
                    // before formatting, so it is listed even if the formatter fails.
                    BufferedWriter bw = new BufferedWriter(new FileWriter(outputFile));
                    codeTemplate.merge(context, bw);
                    bw.flush();
                    bw.close();
                    generatedFiles.add(outputFile);
                    formatFile(outputFile);
                    log.info(module.getModuleName() + " completed");
                }
                // Returning here skips the error increment at the end of run().
                return;
                // ------------------------------------------------------------
                // generation mode per module stops here
                // ------------------------------------------------------------
            } else if (job.getExecutionMode() == Job.PER_JOB) {
                // ------------------------------------------------------------
                // generation mode per job starts here
                // ------------------------------------------------------------
                VelocityContext context = createContext();
                // Pass one loads every module before anything is generated, so the templates see
                // the complete list in $modules.
                Vector ms = new Vector(modules.size() + 1);
                // Pass 1: Loading all modules in order to build up list...
                for (int i = 0; i < modules.size(); i++) {
                    MIBModule module =
                            loadModule(i, repository.getModule(modules.get(i).toString()));
                    if (module == null) {
                        // Unloadable names are removed from the modules list itself and the index
                        // is stepped back so the following entry is not skipped. For example, with
                        // A, B, C and B missing, B is removed at index 1, i drops to 0 and the
                        // loop continues at index 1 with C.
                        modules.remove(i);
                        i--;
                    } else {
                        if (progressMonitor != null) {
                            progressMonitor.setNote("(" + (jobNumber + 1) + ") Loading " +
                                    module.getModuleName());
                            progressMonitor.setProgress(jobNumber * modules.size() + i);
                        }
                        ms.add(module);
                    }
                }
                if (progressMonitor != null) {
                    progressMonitor.setNote("(" + (jobNumber + 1) + ")");
                    // After loading, progress jumps to the end of this job's block, because only
                    // one file is written in this mode.
                    progressMonitor.setProgress((jobNumber + 1) * modules.size());
                }
                log.info("Generating per job code");
                // sort module list
                Collections.sort(ms, new MIBModuleComparator());
                ms = IModuleInfoSorter.sortModulesByImports(ms);

                // and put it to context
                context.put("modules", ms);

                Vector moduleNames = new Vector(ms.size() + 1);
                Enumeration enume = ms.elements();
                while (enume.hasMoreElements()) {
                    IModule module = (IModule) enume.nextElement();
                    moduleNames.add(module.getModuleName());
                }
                context.put("moduleNames", moduleNames);

                log.debug("Using filename template: " + job.getNameTemplate().getPath() + " is readable = " + job.getNameTemplate().canRead());
                nameTemplate = Velocity.getTemplate(job.getNameTemplate().getPath());
                log.debug("Using code template: " + job.getCodeTemplate().getPath() + " is readable = " + job.getCodeTemplate().canRead());
                codeTemplate = Velocity.getTemplate(job.getCodeTemplate().getPath());

                StringWriter fileNameWriter = new StringWriter();
                nameTemplate.merge(context, fileNameWriter);
                fileNameWriter.flush();
                fileNameWriter.close();
                String fileName = fileNameWriter.toString().trim();
                context.put("fileName", fileName);
                context.put("fileNameNoDot", fileName.replace('.', '_'));
                File outputFile = new File(job.getOutputDirectory(), fileName);
                ensureOutputDirectory(outputFile);
                // When no input directory is set, File resolves the name against the working
                // directory, but the condition below then skips loading. Unlike per-module mode,
                // the file is not checked for existence first, so a missing file causes an
                // IOException that is logged as a warning.
                File inputFile = new File(job.getInputDirectory(), fileName);

                log.debug("Using INPUT  filename: " + inputFile.getPath());
                log.debug("Using OUTPUT filename: " + outputFile.getPath());
                if (config.getBoolean("agenpro.MergeWithExistingCode", false)) {
                    log.info("Existing code will not be preserved!");
                } else if ((job.getInputDirectory() != null) && (job.getInputDirectory().getPath().length() > 0)) {
                    try {
                        loadUserCode(context, inputFile);
                        log.debug("Found " + userCode.size() + " existing code snippets");
                    } catch (IOException e) {
                        log.warn("Cannot open input file: " + e.getMessage());
                    } catch (ParseException e) {
                        reportParseError(inputFile, e);
                    }
                } else {
                    log.warn("Input directory not set for filename " + fileName);
                }

                BufferedWriter bw = new BufferedWriter(new FileWriter(outputFile));
                codeTemplate.merge(context, bw);
                bw.flush();
                bw.close();
                generatedFiles.add(outputFile);
                formatFile(outputFile);

                log.info("Per job code generation completed");
                return;
                // ------------------------------------------------------------
                // generation per job ends here
                // ------------------------------------------------------------
            } else { // let's perform a generation per selection
                // ------------------------------------------------------------
                // generation per selection starts here
                // ------------------------------------------------------------
                VelocityContext context = createContext();

                // first we have to get the selection template
                if (job.getSelectionTemplate() == null) {
                    // A job without a selection template counts exactly one error, since this
                    // return skips the increment at the end of run().
                    log.error("Selection template was not set for job " + (jobNumber + 1));
                    errorCount++;
                    return;
                }
                Vector ms = new Vector(modules.size() + 1);
                // Pass 1
                // make sure all modules are loaded
                for (int i = 0; i < modules.size(); i++) {
                    MIBModule module =
                            loadModule(i, repository.getModule(modules.get(i).toString()));
                    if (module == null) {
                        modules.remove(i);
                        i--;
                    } else {
                        ms.add(module);
                    }
                }
                // Loading in this mode does not move the progress bar per module; the maximum is
                // replaced below once the number of selection groups is known.
                if (progressMonitor != null) {
                    progressMonitor.setNote("(" + (jobNumber + 1) + ")");
                    progressMonitor.setProgress((jobNumber + 1) * modules.size());
                }
                log.info("Generating code by selection");
                // sort module list
                Collections.sort(ms, new MIBModuleComparator());
                ms = IModuleInfoSorter.sortModulesByImports(ms);

                // and put it to context
                context.put("modules", ms);

                Vector moduleNames = new Vector(ms.size() + 1);
                Enumeration enume = ms.elements();
                while (enume.hasMoreElements()) {
                    IModule module = (IModule) enume.nextElement();
                    moduleNames.add(module.getModuleName());
                }
                context.put("moduleNames", moduleNames);

                // Parse template
                log.debug("Using selection template: " + job.getSelectionTemplate().getPath());
                Template selectionTemplate = Velocity
                        .getTemplate(job.getSelectionTemplate().getPath());
                StringWriter selectionWriter = new StringWriter();
                // The selection template sees only the helpers, $modules and $moduleNames, and its
                // output lists the objects to generate.
                selectionTemplate
                        .merge(context, selectionWriter);
                selectionWriter.flush();
                selectionWriter.close();

                // finally get whole selection
                String selectionString = selectionWriter.toString().trim();
                log.info("Generated selection: " + selectionString);

                // Create all contexts with its specific object lists
                Vector contexts = new Vector();
                Vector selection = new Vector();
                StringTokenizer multiToken = new StringTokenizer(selectionString, ";");
                int count = 0;
                while (multiToken.hasMoreTokens()) {
                    String currentToken = multiToken.nextToken();
                    String contextName = "";
                    // indexOf(":") > 0 means a colon at the very start is not taken as a name
                    // separator and stays part of the object text. Object lines are not trimmed,
                    // so a blank after the colon remains in front of the name.
                    if (currentToken.indexOf(":") > 0) {
                        contextName = currentToken.substring(0, currentToken.indexOf(":"))
                                .trim();
                        currentToken = currentToken.substring(currentToken
                                .indexOf(":") + 1);
                    }
                    StringTokenizer singleToken = new StringTokenizer(currentToken, "\n\r");
                    Vector currentSelection = new Vector();
                    while (singleToken.hasMoreTokens()) {
                        currentSelection.add(singleToken.nextToken());
                        count++;
                    }
                    contexts.add(contextName);
                    selection.add(currentSelection);
                }
                if (progressMonitor != null) {
                    // The monitor's maximum becomes the number of groups for this job alone.
                    progressMonitor.setMaximum(selection.size());
                }
                log
                        .info("Generating code for " + selection.size() + " files with " +
                                count + " selected objects");
                for (int k = 0; k < selection.size(); k++) {
                    // Objects
                    Vector currentObjects = new Vector();
                    StringBuffer sbObjects = new StringBuffer();
                    Vector selected = (Vector) selection.get(k);
                    Vector sm = new Vector();
                    HashSet contextModules = new HashSet();
                    for (int i = 0; i < selected.size(); i++) {
                        String objectName = selected.get(i).toString();
                        sbObjects.append(objectName);
                        String objectModuleName = null;
                        // Only the first dot splits the entry: "IF-MIB.ifDescr" becomes module
                        // IF-MIB and object ifDescr, while an entry starting with a dot is looked
                        // up whole.
                        if (objectName.indexOf('.') > 0) {
                            objectModuleName = objectName.substring(0, objectName.indexOf('.'));
                            objectName = objectName.substring(objectName.indexOf('.') + 1);
                        }
                        MIBObject object = null;
                        MIBModule module = null;
                        // An unqualified name is looked up across the whole repository, and its
                        // module is found through the object's module id; such modules go into
                        // contextModules but not into sm.
                        if (objectModuleName == null) {
                            object = repository.getObject(objectName);
                            if ((object != null) &&
                                    ((module = repository.getModule(object.getModuleID())) != null)
                                    ) {
                                contextModules.add(module);
                                objectModuleName = module.getModuleName();
                            }
                        } else {
                            object = repository.getObject(objectModuleName, objectName);
                            // Qualified names add their module name to sm even when the object is
                            // not found, and the same name can be added more than once.
                            sm.add(objectModuleName);
                            module = repository.getModule(objectModuleName);
                            if (module != null) {
                                contextModules.add(module);
                            }
                        }
                        // Unknown objects only produce a warning; the group is still generated
                        // with the objects that were found.
                        if (object == null) {
                            log.warn("Object " + objectName + " not found, ignoring it");
                        } else {
                            currentObjects.add(object);
                            if (log.isDebugEnabled()) {
                                log.debug("Added object '" + object.getName() + "=" + object.getObjectID() + "' of module '" + objectModuleName + "'");
                            }
                            // The comma is only appended after an object that was found, and this
                            // text is used only for the debug log.
                            if (i + 1 < selected.size()) {
                                sbObjects.append(", ");
                            }
                        }
                    }
                    log
                            .debug("Generating code for context '" + contexts.get(k).toString() +
                                    "': " + sbObjects.toString());

                    if (progressMonitor != null) {
                        progressMonitor.setNote("(" + (jobNumber + 1) + ") " +
                                contexts.get(k).toString());
                        progressMonitor.setProgress(jobNumber * selection.size() + k);
                    }
                    // A cancel stops before this group's file is written; the loop ends and the
                    // method returns through the normal completion path without counting an error.
                    if ((progressMonitor != null) && progressMonitor.isCanceled()) {
                        break;
                    }
                    // Each group gets its own context, so the lists and file names of one group do
                    // not carry over to the next.
                    VelocityContext selectionContext = createContext();

                    selectionContext.put("selection", selection.get(k));
                    selectionContext.put("modules", ms);
                    selectionContext.put("contexts", contexts);
                    // $context is the selection context name
                    selectionContext.put("context", contexts.get(k));
                    selectionContext.put("contextNoHyphen", contexts.get(k).toString().replace('-', '_'));
                    // $contextObjects is the vector of selected objects
                    selectionContext.put("contextObjects", currentObjects);
                    // $contextModules is the hash set of all modules of the objects
                    selectionContext.put("contextModules", contextModules);
                    // $contextModuleNames is currently the Vector containing the names
                    // of all modules supported by current selection context (filename)
                    selectionContext.put("contextModuleNames", sm);
                    // also put the first contained module
                    if (sm.size() > 0) {
                        selectionContext.put("module", repository.getModule((String)sm.firstElement()));
                        selectionContext.put("moduleName", sm.firstElement());
                        selectionContext.put("moduleNameNoHyphen", sm.firstElement().toString().replace('-', '_'));
                    }
                    // The helpers apply the agent-capabilities filter again, so selected objects
                    // outside that filter are left out of these lists while they still appear in
                    // $contextObjects.
                    selectionContext.put("scalars", getScalarObjects(currentObjects
                            .elements()));
                    selectionContext.put("identities", getIdentityObjects(currentObjects
                            .elements()));
                    selectionContext.put("notifyObjects", getNotifyObjects(currentObjects
                            .elements()));
                    List<MIBNotifyType> traps = getTrapObjects(currentObjects.elements());
                    // for SNMPv1
                    selectionContext.put("traps", traps);
                    // SNMPv2 notifications
                    selectionContext.put("notifications", traps);
                    selectionContext.put("tables", getTableObjects(currentObjects
                            .elements()));
                    selectionContext.put("columns", getColumnarObjectMap(currentObjects
                            .elements()));
                    selectionContext.put("indexes", getIndexMap(currentObjects.elements()));

                    log
                            .debug("Using filename template: " + job.getNameTemplate().getPath() +
                                    " is readable = " + job.getNameTemplate().canRead());
                    nameTemplate = Velocity.getTemplate(job.getNameTemplate().getPath());
                    log
                            .debug("Using code template: " + job.getCodeTemplate().getPath() +
                                    " is readable = " + job.getCodeTemplate().canRead());
                    codeTemplate = Velocity.getTemplate(job.getCodeTemplate().getPath());

                    StringWriter fileNameWriter = new StringWriter();
                    nameTemplate.merge(selectionContext, fileNameWriter);
                    fileNameWriter.flush();
                    fileNameWriter.close();
                    String fileName = fileNameWriter.toString().trim();
                    selectionContext.put("fileName", fileName);
                    selectionContext.put("fileNameNoDot", fileName.replace('.', '_'));
                    File outputFile = new File(job.getOutputDirectory(), fileName);
                    ensureOutputDirectory(outputFile);
                    // As in per-job mode, the input file is read whenever an input directory path
                    // is set, without checking whether the file exists.
                    File inputFile = new File(job.getInputDirectory(), fileName);

                    log.debug("Using INPUT  filename: " + inputFile.getPath());
                    log.debug("Using OUTPUT filename: " + outputFile.getPath());
                    if (config.getBoolean("agenpro.MergeWithExistingCode", false)) {
                        log.info("Existing code will not be preserved!");
                    } else if ((job.getInputDirectory() != null) && (job.getInputDirectory().getPath().length() > 0)) {
                        try {
                            loadUserCode(selectionContext, inputFile);
                            log.debug("Found " + userCode.size() + " existing code snippets");
                        } catch (IOException e) {
                            log.warn("Cannot open input file: " + e.getMessage());
                        } catch (ParseException e) {
                            reportParseError(inputFile, e);
                        }
                    } else {
                        log.warn("Input directory not set for filename " + fileName);
                    }

                    BufferedWriter bw = new BufferedWriter(new FileWriter(outputFile));
                    codeTemplate.merge(selectionContext, bw);
                    bw.flush();
                    bw.close();
                    generatedFiles.add(outputFile);
                    formatFile(outputFile);
                }
                log.info("Code generation by selection job completed");
                return;
                // ------------------------------------------------------------
                // generation per selection ends here
                // ------------------------------------------------------------
            }
        } catch (NullPointerException ex) {
            // this is an internal error it should not happen
            log.fatal(ex);
            ex.printStackTrace();
            errorList.add(new ErrorInfo("Internal error: Undefined mandatory value: " +
                    ex.getMessage(), null, null));
        } catch (Exception ex) {
            log.error(ex.getMessage());
            // get more information
            if (ex instanceof ParseErrorException) {
                String input = ((ParseErrorException) ex).getTemplateName();
                errorList.add(new ErrorInfo(ex.getMessage().replace(input, ""),
                        new File(((ParseErrorException) ex).getTemplateName()), null));
            } else {
                errorList.add(new ErrorInfo(ex.getMessage(), null, null));
            }
        }
        // count the error
        errorCount++;
    }


    /**
     * Logs the problem, counts one error and keeps the ParseException in the entry so callers can
     * show details about where the input file failed to parse.
     */
    private void reportParseError(File input, ParseException ex) {
        String msg = "Parse exception in input file " + input.getPath() + ": " +
                ex.getMessage();
        log.error(msg);
        errorCount++;
        errorList.add(new ErrorInfo(msg, input, ex));
    }

    /**
     * Returns the live list, which the next call of run() clears and refills.
     */
    public ArrayList<ErrorInfo> getErrorList() {
        return errorList;
    }

    public ArrayList<File> getGeneratedFiles() {
        return generatedFiles;
    }

    /**
     * Creates the missing parent directories of the output file and returns the result of mkdirs;
     * true means they already existed or were created. The callers ignore the return value, so a
     * failure appears only when the file is opened.
     */
    private static boolean ensureOutputDirectory(File out) {
        if (!out.getParentFile().exists()) {
            log.info("Created non existing output directory '" + out.getParent() + "'");
            return out.getParentFile().mkdirs();
        }
        return true;
    }

    private MIBModule loadModule(int mod, MIBModule module) throws IOException {
        return loadFromRepository(mod, module, modules, repositoryManager, repository, loadedModules);
    }

    /**
     * Loads the module named at index mod of modules when no module was passed in or the passed
     * one was not loaded before; otherwise the given module is returned unchanged. After a
     * successful load, the module, its objects and its imported objects are added to the
     * repository, structureChanged() is called, and the module is remembered in loadedModules. If
     * the repository manager returns null, null is returned even when a module was passed in, and
     * that module is not recorded.
     */
    public static MIBModule loadFromRepository(int mod, MIBModule module, List<String> modules, RepositoryManager repMan,
                                                MIBRepository repository, Set<MIBModule> loadedModules) throws IOException {
        if ((module == null) || !loadedModules.contains(module)) {
            // try to load the MIB module from repository file system
            log.info("Trying to load module '" + modules.get(mod).toString() +
                    "' from MIB repository");
            module = repMan.getModule(modules.get(mod).toString(), true);
            if (module != null) {
                log.info("Successfully loaded module '" +
                        modules.get(mod).toString() + "' from MIB repository");

                repository.addObject(module);
                repository.addAllObjects(module.getObjects());

                // maybe add objects of other modules who might be imported
                MIBObject[] imported =
                        repMan.getImportedObjects(new Hashtable(), modules.get(mod)
                                .toString(), false, true);
                repository.addAllObjects(imported);
                repository.structureChanged();

                loadedModules.add(module);
            }
        }
        return module;
    }

    /**
     * The number of errors of the last run, including the one added when an exception ended it.
     */
    public int getLastNumErrors() {
        return errorCount;
    }

    /**
     * Describes one problem for callers: the message, the file involved if known (an input file,
     * an output file or a template), and the parse exception only for input files that failed to
     * parse.
     */
    public static class ErrorInfo {
        private String message;
        private File file;
        private ParseException parseException;

        public ErrorInfo(String message, File file, ParseException parseException) {
            this.message = message;
            this.file = file;
            this.parseException = parseException;
        }

        public String getMessage() {
            return message;
        }

        public File getFile() {
            return file;
        }

        public ParseException getParseException() {
            return parseException;
        }
    }
}
