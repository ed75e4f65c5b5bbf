/*
 * Generates AGENT++ C++ header and implementation text for the objects of one MIB module held in a
 * MIBRepository. genCodeForModule drives a run: it writes OID #defines, then walks the module's
 * objects in OID order twice, first for scalars, columns and notifications and then for tables,
 * calling genHeaderForObject and genBodyForObject, and finally emits the MibGroup subclass that
 * registers the objects. The shape of the output depends on instance settings (target version,
 * simulation mode, AgentX mode, light tables, complex entries, persistence and the per-method
 * flags), which must be set before a run. User code survives regeneration through marker blocks:
 * loadUserCode parses earlier output into keyed tables, and appendUserCode writes each stored
 * fragment back under the same key, while an optional plugin can wrap each block and replace base
 * class names.
 */
package com.taldatec.agentgen;

import com.taldatec.mib.MIBEnum;
import com.taldatec.mib.MIBImport;
import com.taldatec.mib.MIBModule;
import com.taldatec.mib.MIBNotifyType;
import com.taldatec.mib.MIBObject;
import com.taldatec.mib.MIBObjectType;
import com.taldatec.mib.MIBRange;
import com.taldatec.mib.MIBRepository;
import com.taldatec.mib.MIBSyntax;
import com.taldatec.mib.ObjectID;
import com.taldatec.mib.ObjectIDFormatException;
import com.taldatec.repository.RepositoryManager;
import com.taldatec.smiparser.SMI;
import com.taldatec.util.Regex;
import com.objectspace.jgl.OrderedMap;
import com.objectspace.jgl.OrderedMapIterator;
import com.objectspace.jgl.Pair;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The <code>AgentGen</code> class generates AGENT++ C++ classes for the
 * objects of a MIB module.
 *
 * @see com.taldatec.mib.MIBRepository
 * @see com.taldatec.repository.RepositoryManager
 */
public class AgentGen {

    /**
     * Column width for names in the generated #define lines; genObjectNameDefs pads each name with
     * spaces up to this width and adds no padding when a name is already longer.
     */
    public static final int DEFAULT_OBJECT_NAME_LENGTH = 32;

    /**
     * Generator version written into the banner comment of both generated files.
     */
    public final static String genversion = "1.8.7";

    /**
     * AgentX modes for setAgentX. NO_AGENTX generates standalone agent classes; any other mode
     * gives notifications and the group a SubAgentXMib constructor parameter and includes
     * agentx_subagent.h, and AGENTX_SHARED_TABLES additionally derives tables from
     * AgentXSharedTable and passes context and mib into them.
     */
    public final static int NO_AGENTX        = 0;
    public final static int AGENTX_STANDARD  = 1;
    public final static int AGENTX_SHARED_TABLES = 2;

    /**
     * Opening marker of a preserved user code block; appendUserCode appends the block key right
     * after the '=' so the parser can map the text that follows back to the same key on the next
     * run.
     */
    public final static String USR_BEGIN = "//--AgentGen BEGIN=";

    /**
     * Closing marker of a user code block; only the text between the begin marker and this marker
     * is carried over between runs.
     */
    public final static String USR_END   = "//--AgentGen END";

    private RepositoryManager repositoryManager = null;
    private MIBRepository     repository = null;
    /**
     * Whether scalar and table constructors load and destructors save their state through a file
     * path; setVersion clears it for versions above 3.3, and the emitted persistence code is
     * further limited to versions below 3.4.
     */
    private boolean           persistence = true;
    /**
     * Target AGENT++ version; branches compare it against 3.0, 3.2, 3.3, 3.4 and 3.5 to pick class
     * names, method signatures, constructor arguments and included headers.
     */
    private float             version = 3.0f;
    /**
     * Simulation mode selects the Sim* base classes, leaves out set() overrides, adds the
     * sim_mib.h include and turns off the DisplayString and StorageType special cases.
     */
    private boolean           simulationMode = false;
    private boolean           checkOnly = false;
    /**
     * When true, objectName appends "_" and the module's group name to every generated C++ name.
     */
    private boolean           objectNamesWithModule = false;
    private int               agentX = NO_AGENTX;
    private String            unusedString = null;
    /**
     * Source of a regular expression that filters objects by name; genCodeForModule compiles it,
     * and a pattern that fails to compile turns name filtering off for that run.
     */
    private String            match = null;

    /**
     * Second index into flags[LEAF]; each constant decides whether one leaf method is declared in
     * the header and implemented in the body.
     */
    public static final int LEAF_GET         = 0;
    public static final int LEAF_GET_NEXT    = 1;
    public static final int LEAF_PREPARE_SET = 2;
    public static final int LEAF_COMMIT_SET  = 3;
    public static final int LEAF_CLEANUP_SET = 4;
    public static final int LEAF_UNDO_SET    = 5;
    public static final int LEAF_SET         = 6;
    public static final int LEAF_VALUE_OK    = 7;
    public static final int LEAF_GET_STATE   = 8;
    public static final int LEAF_SET_STATE   = 9;

    /**
     * Second index into flags[TABLE]; each constant decides whether one table method or row
     * callback is generated.
     */
    public static final int TABLE_GET         = 0;
    public static final int TABLE_GET_NEXT    = 1;
    public static final int TABLE_PREPARE_SET = 2;
    public static final int TABLE_COMMIT_SET  = 3;
    public static final int TABLE_CLEANUP_SET = 4;
    public static final int TABLE_UNDO_SET    = 5;
    public static final int TABLE_ROW_ADDED   = 6;
    public static final int TABLE_ROW_DELETE  = 7;
    public static final int TABLE_ROW_INIT    = 8;
    public static final int TABLE_ROW_ACTIVATED  = 9;
    public static final int TABLE_ROW_DEACTIVATED  = 10;
    public static final int TABLE_READY_FOR_SERVICE = 11;
    public static final int TABLE_SET_ROW     = 12;
    public static final int TABLE_UPDATE      = 13;
    public static final int TABLE_TRANSITION  = 14;

    /**
     * Second index into flags[NOTIFY]; its single entry switches notification classes on or off.
     */
    public static final int NOTIFY_GENERATE   = 0;

    // first index into the flags arrays
    private static final int LEAF   = 0;
    private static final int TABLE  = 1;
    private static final int NOTIFY = 2;

    /**
     * Defaults copied into each instance's flags. Leaves get get_request, prepare_set_request,
     * set, value_ok, get_state and set_state. Tables get row_added, row_delete, row_init,
     * row_activated, row_deactivated, ready_for_service, set_row and is_transition_ok, while
     * update and the request methods from get_request through undo_set_request are off.
     * Notifications are on. The table row holds sixteen values against the TABLE_* constants 0 to
     * 14.
     */
    public static final boolean[][] defaultFlags = {
            { true, false, true, false,false, false, true, true, true, true, },
            { false,false, false,false,false,false, true, true, true, true ,
              true, true,  true, false,true, true                          },
            {true}
    };

    /**
     * Per-instance switch matrix indexed as flags[LEAF, TABLE or NOTIFY][method constant]; being
     * public, callers may change entries after construction to choose which methods are generated.
     */
    public boolean flags[][];

    /**
     * When true, appendUserCode writes begin and end markers with any saved code between them;
     * when false no markers are written, so saved user code is not reinserted and the next run has
     * nothing to parse.
     */
    private boolean roundtripEngineering = true;
    /**
     * Saved user code for the header file, keyed by "Class" or "Class::function"; filled by
     * loadUserCode or setUserCodeHeader and read by appendUserCode when header is true.
     */
    private Hashtable userCodeHeader = new Hashtable();
    /**
     * Saved user code for the implementation file, keyed the same way as userCodeHeader and read
     * by appendUserCode when header is false.
     */
    private Hashtable userCodeImpl = new Hashtable();
    /**
     * Static parser reused through ReInit by loadUserCode, so every AgentGen instance shares one
     * parser object.
     */
    private static AgentGenParser userCodeParser = null;

    /**
     * Light-table mode: read-only columns get no class of their own, and genCodeTable builds them
     * in the table constructor from a generic leaf expression instead.
     */
    private boolean lightTables = false;

    /**
     * Optional plugin asked for base class names and called before and after each user code block.
     */
    private AgentGenPlugin plugin = null;

    /**
     * Complex-entry mode: a table becomes a MibComplexEntry with find_succ and clone, its columns
     * get no classes, and set_row, ready_for_service and the row callbacks are left out.
     */
    private boolean tableAsComplexEntry = false;

    /**
     * Closes the namespace opened by NAMESPACE_BEGIN; both wrap the generated classes for versions
     * 3.5 and above, and only take effect when the C++ macro TALDATEC_NAMESPACE is defined.
     */
    public static final String NAMESPACE_END = 
        "\n#ifdef TALDATEC_NAMESPACE\n}\n#endif\n\n";
    public static final String NAMESPACE_BEGIN = 
        "\n#ifdef TALDATEC_NAMESPACE\nnamespace Taldatec {\n#endif\n\n";

    /**
     * Copies defaultFlags element by element so changing one generator's flags leaves the shared
     * static defaults and other instances untouched; the outer size 3 matches the three rows of
     * defaultFlags.
     */
    public AgentGen(MIBRepository repository, RepositoryManager repositoryManager)
    {
        this.repository = repository;
        this.repositoryManager = repositoryManager;
        flags = new boolean[3][];
        for (int i=0; i<defaultFlags.length; i++) {
            flags[i] = new boolean[defaultFlags[i].length];
            for (int j=0; j<defaultFlags[i].length; j++) {
                flags[i][j] = defaultFlags[i][j];
            }
        }
    }

    /**
     * Choosing a version above 3.3 turns persistence off; calling setPersistence(true) afterwards
     * turns it back on, so the order of these two calls decides the result.
     */
    public void setVersion(float version)
    {
        this.version = version;
        if (this.version > 3.3f) {
            persistence = false;
        }
    }

    public float getVersion()
    {
        return version;
    }

    public void setSimulationMode(boolean simulationMode)
    {
        this.simulationMode = simulationMode;
    }

    public boolean isSimulationMode()
    {
        return simulationMode;
    }

    /**
     * Takes effect at the next genCodeForModule call, where the pattern is compiled; null turns
     * name filtering off.
     */
    public void setMatch(String match)
    {
        this.match = match;
    }

    /**
     * Reinit user code info.
     */
    public void reinit()
    {
        // Drops any user code loaded earlier, so the next run writes empty marker blocks unless
        // loadUserCode or the setters supply new tables.
        userCodeHeader = new Hashtable();
        userCodeImpl = new Hashtable();
    }

    public void setObjectNamesWithModule(boolean objectNamesWithModule)
    {
        this.objectNamesWithModule = objectNamesWithModule;
    }

    /**
     * Sets the "check only" mode for code generator.
     * @param check if <code>true</code> the check only mode is turned on.
     */
    public void setCheckOnly(boolean check)
    {
        checkOnly = check;
    }

    /**
     * Enables or disables the generation of persistence code. Persistence code
     * is generated by default.
     * @param persistence <code>true</code> if persistence code should be
     *  generated (this is the default) and false otherwise.
     */
    public void setPersistence(boolean persistence)
    {
        this.persistence = persistence;
    }

    /**
     * Returns the internal MIB repository.
     */
    public MIBRepository getRepository()
    {
        return repository;
    }

    /**
     * Creates a new MIB repositiory and fills it with all objects of the given module
     *
     * @param module
     *    module to load into the repository
     * @param withImports
     *    whether to load all imports AND all imports of imports too or not
     * @throws IOException
     *    if a file cannot be read
     */
    public void initRepository(String module, boolean withImports)
        throws IOException
    {
        // Replaces the current repository, so objects from earlier loads are gone. Imports are
        // followed only for MIBModule objects and only when withImports is true, and
        // structureChanged runs once after all objects have been added.
        repository = new MIBRepository();
        MIBObject[] objects = repositoryManager.getObjects(module);
        for (int i=0; i< objects.length; i++) {
            repository.addObject(objects[i]);
            if (withImports && (objects[i] instanceof MIBModule)) {
                String[] imports = ((MIBModule)objects[i]).getImportSources();
                addImportedObjects(imports);
            }
        }
        repository.structureChanged();
    }

    /**
     * Depth-first walk over import sources: each source module's objects are added, then the
     * sources it imports are visited the same way. Nothing records visited modules, so a module
     * reached through several import paths is fetched and added once per path.
     */
    private void addImportedObjects(String[] imports)
        throws IOException
    {
        for (int i=0; i<imports.length; i++) {
            MIBObject[] objects = repositoryManager.getObjects(imports[i]);
            for (int j=0; j<objects.length; j++) {
                repository.addObject(objects[j]);
                if (objects[j] instanceof MIBModule) {
                    MIBModule m = (MIBModule)objects[j];
                    if (m.hasImports()) {
                        MIBImport[] indirectImports = m.getImports();
                        String[] indirectImportSources =
                            new String[indirectImports.length];
                        for (int k=0; k<indirectImports.length; k++) {
                            indirectImportSources[k] =
                                indirectImports[k].getSource();
                        }
                        addImportedObjects(indirectImportSources);
                    }
                }
            }
        }
    }

    /**
     * True when at least one method flag of the given kind is on; genCodeForModule generates
     * object code only when leaves or tables have some flag set.
     */
    private boolean hasFlags(int tableObjectType) {
        for (int index=0; index<flags[tableObjectType].length; index++) {
            if (flags[tableObjectType][index]) return true;
        }
        return false;
    }

    private static String toGroupName(String moduleName)
    {
        // For example "MY-MIB" becomes "my_mib", the name used for the group class and the
        // shared-tables macro.
        return moduleName.toLowerCase().replace('-', '_');
    }

    private static boolean isWritable(MIBObjectType objectType)
    {
        // Only read-write and read-create count as writable; write-only objects get no set-related
        // methods even though genLeafInit gives them READWRITE access.
        return (objectType.getAccess().equals("read-write")) || 
            (objectType.getAccess().equals("read-create"));
    }

    private boolean isDisplayString(MIBObjectType objectType)
    {
        // Compares the object's declared syntax name, not a resolved base type, and always answers
        // false below 3.2 or in simulation mode.
        return (version < 3.2f || simulationMode) ? false :
            (objectType.getSyntax().getSyntax().equals("DisplayString"));
    }

    private boolean isStorageType(MIBObjectType objectType)
    {
        // StorageType handling applies only from 3.4 and never in simulation mode; below that such
        // objects are treated as plain leaves.
        return (version < 3.4f || simulationMode) ? false :
            (objectType.getSyntax().getSyntax().equals("StorageType"));
    }

    private static boolean isRowStatus(MIBObjectType col)
    {
        // Syntax type 3 is the textual-convention kind, as the comment in baseTypeName notes; any
        // such convention whose name ends in "RowStatus" qualifies.
        return (col.getSyntax().getType() == 3) &&
               (col.getSyntax().getSyntax().endsWith("RowStatus"));
    }

    private String defaultValueString(MIBObjectType objectType)
    {
        Object defVal = objectType.getDefaultValueAsObject(repository);
        if (defVal == null) {
            String baseTypeName = baseTypeName(repository.getBaseSyntax(objectType.getSyntax()));
            return (baseTypeName.startsWith("IpAddress")) ? "\"0.0.0.0\"" : "";
        }
        String baseSyntax = baseTypeName(repository.getBaseSyntax(objectType.getSyntax()));
        if (baseSyntax.equals("OctetStr") ||
            baseSyntax.equals("Opaque")) {
            // Hex octet defaults become a byte pointer plus length: each escape "\xHH" is four
            // characters, so "\x0A\x0B" (8 characters) yields a length of 2ul.
            if (defVal.toString().startsWith("\\x")) {
                return "(unsigned char*)\"" + defVal.toString() + "\", " +
                    (defVal.toString().length()/4) + "ul";
            }
        }
        // Long values stay bare numbers; every other default is wrapped in double quotes.
        if (!(defVal instanceof Long)) defVal = "\""+defVal+"\"";
        return defVal.toString();
    }

    private String objectName(MIBObject currentObject, MIBModule module)
    {
        return objectName(currentObject.getName(), module);
    }

    private String objectName(String objectName, MIBModule module)
    {
        // With objectNamesWithModule on, "fooCount" in module "MY-MIB" becomes "fooCount_my_mib".
        // Every class name, #define and user code key passes through here, so changing the setting
        // between runs also changes the user code keys.
        if (objectNamesWithModule) {
            return objectName + "_" + moduleName2GroupName(module.getModuleName());
        }
        return objectName;
    }

    private String genObjectComment(MIBObject currentObject, boolean excludeModule, MIBModule module)
    {
        // Emits a documentation block naming the object; the description text is included only
        // when the flag is true, which header callers pass and body callers do not.
        StringBuffer buf = new StringBuffer();
        buf.append('\n');
        buf.append('\n');
        buf.append("/**\n");
        buf.append(" *  " + objectName(currentObject, module));
        buf.append('\n');
        buf.append(" *");
        buf.append('\n');
        if (excludeModule) {
            buf.append(MIBObject.formatLines(" * ", currentObject.getDescription()));
            buf.append('\n');
        }
        buf.append(" */");
        buf.append('\n');
        buf.append('\n');
        return buf.toString();
    }

    private String nativeIntType(String baseTypeName)
    {
        // Maps AGENT++ 32-bit type names to the C++ type used in get_state and set_state:
        // "SnmpInt32" gives long, "Counter32", "Gauge32" and "TimeTicks" give unsigned long, and
        // any other name gives an empty string.
        if (baseTypeName.endsWith("32") || baseTypeName.endsWith("TimeTicks")) {
            return (baseTypeName.equals("SnmpInt32")) ? "long" : "unsigned long";
        }
        return "";
    }

   public String getTableBaseClass(MIBObjectType table, MIBModule module)
   {
      // Picks SimMibTable in simulation mode at 3.5 and above, otherwise StorageTable when any
      // column's declared syntax is StorageType, else MibTable. Unlike isStorageType, the column
      // check ignores version and simulation mode.
      String className;
      try {
         String superClass = null;
         Vector v = table.getTableEntriesVector();
         Enumeration e = v.elements();
         while (e.hasMoreElements()) {
            String col = (String)(e.nextElement());
            if (((MIBObjectType)module.getObjectByName(col)).getSyntax().getSyntax().equals("StorageType")) {
               superClass = "StorageTable";
            }
         }
         if ((version >= 3.5f) && isSimulationMode()) {
            className = "SimMibTable";
         }
         else if (superClass != null) {
            className = superClass;
         }
         else {
            className = "MibTable";
         }
      }
      catch (Exception dontcare) {
         // Any exception while looking up columns, such as a column that is not a MIBObjectType
         // failing the cast, falls back to MibTable.
         className = "MibTable";
      }
      // The plugin call sits outside the try block, so exceptions from it reach the caller here,
      // unlike in superClassName.
      if (plugin != null) {
         return plugin.getSuperClassName(className, table, module);
      }
      return className;
   }

   private String superClassName(String defaultName,
                                 MIBObject currentObject,
                                 MIBModule module)
   {
      // Lets the plugin replace a default base class name; if the plugin throws, its message goes
      // to standard output and the default is used.
      try {
         if (plugin != null) {
            return plugin.getSuperClassName(defaultName, 
                                            currentObject, 
                                            module);
         }
         return defaultName;
      }
      catch (Exception e) {
         System.out.println("Exception in Plugin getSuperClassName: " +
            e.getMessage());
         return defaultName;
      }
   }

    public String genHeaderForObject(MIBObject currentObject, boolean isTableRun, MIBModule module)
    {
        // Returns the class declaration for one object, or an empty string. genCodeForModule calls
        // it once with isTableRun false and once with true, so each object is emitted in at most
        // one of the two passes. Skip rules must stay the same as in genBodyForObject or
        // declarations and definitions drift apart.
        StringBuffer buf = new StringBuffer();
        if (currentObject instanceof MIBObjectType) {
            MIBObjectType objectType = (MIBObjectType)currentObject;
            // Emits nothing in the pass that does not match the object's table-ness.
            if (objectType.isTable() != isTableRun) return buf.toString();
            // Skipped: not-accessible scalars, read-only columns in light-table mode (built inline
            // by genCodeTable) and every column in complex-entry mode.
            if (
                ((!objectType.isTable() && objectType.getAccess().equals("not-accessible") )|| (objectType.isColumnarObject() && objectType.getAccess().equals("read-only") && (lightTables)))|| (objectType.isColumnarObject() && tableAsComplexEntry)
            ) {
                return buf.toString();
            }
            buf.append(genObjectComment(objectType, true, module));
            buf.append('\n');
            buf.append("class ");
            buf.append(objectName(objectType, module));
            buf.append(": public ");
            // Tables use MibComplexEntry, AgentXSharedTable or getTableBaseClass; other objects
            // try RowStatus, DisplayString, StorageType, simulation and plain MibLeaf in that
            // order.
            if (objectType.isTable()) {
                if (tableAsComplexEntry) {
                    buf.append(superClassName("MibComplexEntry", objectType, module));
                } else {
                    if (agentX == AGENTX_SHARED_TABLES) {
                        buf.append(superClassName("AgentXSharedTable", objectType, module));
                        } else {
                    buf.append(getTableBaseClass(objectType, module));
                    }
                }
            } else {
                if (isRowStatus(objectType)) {
                    if (isSimulationMode() && (version >= 3.5f)) {
                        buf.append(superClassName("SimRowStatus", objectType, module));
                    } 
                    else { 
                        buf.append(superClassName("snmpRowStatus", objectType, module));
                    }
                } else {
                    if (isDisplayString(objectType)) {
                        if (version >= 3.3f) {
                           buf.append(superClassName("SnmpDisplayString", objectType, module));
                        } else {
                           buf.append(superClassName("snmpDisplayString", objectType, module));
                        }
                    } else {
                        if (isStorageType(objectType)) {
                           buf.append(superClassName("StorageType", objectType, module));
                        } else {
                            if (isSimulationMode()) {
                                buf.append(superClassName("SimMibLeaf", objectType, module));
                            } else {
                                buf.append(superClassName("MibLeaf", objectType, module));
                            }
                        }
                    }
                }
            }
            buf.append(" {");
            buf.append('\n');
            buf.append('\n');
            buf.append("public:");
            buf.append('\n');
            buf.append('\t');
            buf.append(objectName(objectType, module));
            buf.append('(');
            // Constructor signatures must match what genLeafInit, genCodeTable and genGroupBody
            // emit: columns take their instance OID, shared tables take a context and the subagent
            // MIB, and all other objects take no arguments.
            if (objectType.isColumnarObject()) {
                buf.append("const Oidx&);");
                buf.append('\n');
            } else {
                if (objectType.isTable() && agentX == AGENTX_SHARED_TABLES) {
                    buf.append("const OctetStr&, SubAgentXMib*);");
                    buf.append('\n');
                } else {
                    buf.append(");");
                    buf.append('\n');
                }
            }
            buf.append('\t');
            buf.append("virtual ~");
            buf.append(objectName(objectType, module));
            buf.append("();");
            buf.append('\n');
            buf.append('\n');
            // Columns are created per row, so only scalars and tables get the static singleton
            // pointer that their constructors assign.
            if (!objectType.isColumnarObject()) {
                buf.append('\t');
                buf.append("static ");
                buf.append(objectName(objectType, module));
                buf.append("* instance;");
                buf.append('\n');
                buf.append('\n');
            }
            if (!objectType.isTable()) {
                // The resolved base type name drives which state accessors are declared; a type
                // that resolves to "NULL" gets none.
                String baseSyntaxName =
                    baseTypeName(repository.getBaseSyntax(objectType.getSyntax()));
                String nativeIntType = nativeIntType(baseSyntaxName);
                if (objectType.isColumnarObject()) {
                    buf.append('\t');
                    buf.append("virtual MibEntryPtr\tclone();");
                    buf.append('\n');
                }
                // RowStatus objects get no get_request or value_ok override, matching the
                // definitions genCodeLeaf emits.
                if (flags[LEAF][LEAF_GET] && !isRowStatus(objectType)) {
                    buf.append('\t');
                    buf.append("virtual void       \tget_request(Request*, int);");
                    buf.append('\n');
                }
                // Integer-like types use the native C++ type from nativeIntType in their state
                // accessors; inc() is declared only for Counter32 and only when both state flags
                // are on.
                if (baseSyntaxName.endsWith("32") ||
                    baseSyntaxName.endsWith("TimeTicks")) {
                    if (flags[LEAF][LEAF_GET_STATE]) {
                        buf.append('\t');
                        buf.append("virtual " + nativeIntType + "       \tget_state();");
                        buf.append('\n');
                    }
                    if (flags[LEAF][LEAF_SET_STATE]) {
                        buf.append('\t');
                        buf.append("virtual void       \tset_state(" + nativeIntType + ");");
                        buf.append('\n');
                        if (flags[LEAF][LEAF_GET_STATE] && baseSyntaxName.equals("Counter32")) {
                            buf.append('\t');
                            buf.append("virtual unsigned long \tinc();");
                            buf.append('\n');
                        }
                    }
                } else if (baseSyntaxName.equals("OctetStr") ||
                           baseSyntaxName.equals("IpAddress") ||
                           baseSyntaxName.equals("Counter64")) {
                    // For OctetStr, IpAddress and Counter64 the state accessors use the AGENT++
                    // value class itself, passed by const reference to set_state.
                    if (flags[LEAF][LEAF_GET_STATE]) {
                        buf.append('\t');
                        buf.append("virtual " + baseSyntaxName + "       \tget_state();");
                        buf.append('\n');
                    }
                    if (flags[LEAF][LEAF_SET_STATE]) {
                        buf.append('\t');
                        buf.append("virtual void       \tset_state(const " +
                                   baseSyntaxName + "&);");
                        buf.append('\n');
                    }
                }
                // Set-related methods are declared only for read-write and read-create objects;
                // set() is also left out in simulation mode.
                if (isWritable(objectType)) {
                    if (flags[LEAF][LEAF_SET] && !isSimulationMode()) {
                        buf.append('\t');
                        buf.append("virtual int        \tset(const Vbx&);");
                        buf.append('\n');
                    }
                    if (flags[LEAF][LEAF_PREPARE_SET]) {
                        buf.append('\t');
                        buf.append("virtual int        \tprepare_set_request(Request*, int&);");
                        buf.append('\n');
                    }
                    if (flags[LEAF][LEAF_COMMIT_SET]) {
                        buf.append('\t');
                        buf.append("virtual int        \tcommit_set_request(Request*, int);");
                        buf.append('\n');
                    }
                    if (flags[LEAF][LEAF_CLEANUP_SET]) {
                        buf.append('\t');
                        buf.append("virtual void       \tcleanup_set_request(Request*, int&);");
                        buf.append('\n');
                    }
                    if (flags[LEAF][LEAF_UNDO_SET]) {
                        buf.append('\t');
                        buf.append("virtual int        \tundo_set_request(Request*, int&);");
                        buf.append('\n');
                    }
                    if (flags[LEAF][LEAF_VALUE_OK] && !isRowStatus(objectType)) {
                        buf.append('\t');
                        buf.append("virtual boolean    \tvalue_ok(const Vbx&);");
                        buf.append('\n');
                    }
                }
                // Enumerated base types get a C++ enum of "e_" constants built from
                // getLabelWithoutHyphen and each long value; commas go only between entries, so
                // the last one has none.
                if (repository.getBaseSyntax(objectType.getSyntax()).hasEnums()) {
                    buf.append('\t');
                    buf.append("enum labels {");
                    buf.append('\n');
                    Vector v = repository.getBaseSyntax(objectType.getSyntax()).getEnumsVector();
                    Enumeration e = v.elements();
                    while (e.hasMoreElements()) {
                        MIBEnum item = (MIBEnum)e.nextElement();
                        buf.append('\t');
                        buf.append('\t');
                        buf.append("e_" + item.getLabelWithoutHyphen() + " = " + item.getLongValue());
                        if (e.hasMoreElements()) {
                            buf.append(',');
                            buf.append('\n');
                        }
                    }
                    buf.append(" };");
                    buf.append('\n');
                }
            } else {
                // Table methods exist only from 3.0. Complex-entry mode forces the six request
                // methods on regardless of flags and leaves out ready_for_service and the row
                // callbacks.
                if (version >= 3.0f) {
                    if (!tableAsComplexEntry && flags[TABLE][TABLE_READY_FOR_SERVICE]) {
                        buf.append('\t');
                        buf.append("virtual boolean     \tready_for_service(Vbx*, int);");
                        buf.append('\n');
                    }
                    if (tableAsComplexEntry || flags[TABLE][TABLE_GET]) {
                        buf.append('\t');
                        buf.append("virtual void        \tget_request(Request*, int);");
                        buf.append('\n');
                    }
                    if (tableAsComplexEntry || flags[TABLE][TABLE_GET_NEXT]) {
                        buf.append('\t');
                        buf.append("virtual void        \tget_next_request(Request*, int);");
                        buf.append('\n');
                    }
                    if (tableAsComplexEntry || flags[TABLE][TABLE_COMMIT_SET]) {
                        buf.append('\t');
                        buf.append("virtual int         \tcommit_set_request(Request*, int);");
                        buf.append('\n');
                    }
                    if (tableAsComplexEntry || flags[TABLE][TABLE_PREPARE_SET]) {
                        buf.append('\t');
                        buf.append("virtual int         \tprepare_set_request(Request*, int&);");
                        buf.append('\n');
                    }
                    if (tableAsComplexEntry || flags[TABLE][TABLE_CLEANUP_SET]) {
                        buf.append('\t');
                        buf.append("virtual void        \tcleanup_set_request(Request*, int&);");
                        buf.append('\n');
                    }
                    if (tableAsComplexEntry || flags[TABLE][TABLE_UNDO_SET]) {
                        buf.append('\t');
                        buf.append("virtual int         \tundo_set_request(Request*, int&);");
                        buf.append('\n');
                    }
                    // Row callbacks gain a MibTable* source argument from 3.3; row_init,
                    // row_activated, row_deactivated and update need 3.4 and is_transition_ok
                    // needs 3.5. These signatures must stay in step with the definitions in
                    // genCodeTable.
                    if (!tableAsComplexEntry) {
                        if (version >= 3.3f) {
                            if (flags[TABLE][TABLE_ROW_ADDED]) {
                                buf.append('\t');
                                buf.append("virtual void        \trow_added(MibTableRow*, const Oidx&, MibTable*);");
                                buf.append('\n');
                            }
                            if (flags[TABLE][TABLE_ROW_DELETE]) {
                                buf.append('\t');
                                buf.append("virtual void        \trow_delete(MibTableRow*, const Oidx&, MibTable*);");
                                buf.append('\n');
                            }
                            if (version >= 3.4f) {
                                if (flags[TABLE][TABLE_ROW_INIT]) {
                                    buf.append('\t');
                                    buf.append("virtual void        \trow_init(MibTableRow*, const Oidx&, MibTable*);");
                                    buf.append('\n');
                                }
                                if (flags[TABLE][TABLE_ROW_ACTIVATED]) {
                                    buf.append('\t');
                                    buf.append("virtual void        \trow_activated(MibTableRow*, const Oidx&, MibTable*);");
                                    buf.append('\n');
                                }
                                if (flags[TABLE][TABLE_ROW_DEACTIVATED]) {
                                    buf.append('\t');
                                    buf.append("virtual void        \trow_deactivated(MibTableRow*, const Oidx&, MibTable*);");
                                    buf.append('\n');
                                }
                                if (flags[TABLE][TABLE_UPDATE]) {
                                    buf.append('\t');
                                    buf.append("virtual void        \tupdate(Request*);");
                                    buf.append('\n');
                                }
                                if ((version >= 3.5f) && flags[TABLE][TABLE_TRANSITION]) {
                                    buf.append('\t');
                                    buf.append("virtual int         \tis_transition_ok(MibTable*, MibTableRow*, const Oidx&, int, int);");
                                    buf.append('\n');                    
                                }
                            }
                        } else {
                            if (flags[TABLE][TABLE_ROW_ADDED]) {
                                buf.append('\t');
                                buf.append("virtual void        \trow_added(MibTableRow*, const Oidx&);");
                                buf.append('\n');
                            }
                            if (flags[TABLE][TABLE_ROW_DELETE]) {
                                buf.append('\t');
                                buf.append("virtual void        \trow_delete(MibTableRow*, const Oidx&);");
                                buf.append('\n');
                            }
                        }
                    } else {
                        // Complex entries declare find_succ and clone instead of row callbacks.
                        buf.append('\t');
                        buf.append("virtual Oidx        \tfind_succ(const Oidx&, Request* req = 0);");
                        buf.append('\n');
                        buf.append('\t');
                        buf.append("virtual MibEntry*   \tclone();");
                        buf.append('\n');
                    }
                }
                // genSetRowDecl returns an empty string when the repository reports no children,
                // so the flag alone does not guarantee a set_row declaration.
                if (!tableAsComplexEntry && flags[TABLE][TABLE_SET_ROW]) {
                    buf.append(genSetRowDecl(objectType));
                }
            }
            // user code
            appendUserCode(currentObject, module, true, buf, objectName(objectType, module), null);
            // persistence helper
            if (version < 3.4f && !objectType.isColumnarObject() && persistence) {
                // Declares the path member that persistenceLoad fills and persistenceSave frees,
                // only before 3.4, for scalars and tables, and when persistence is on.
                buf.append(" private:");
                buf.append('\n');
                buf.append('\t');
                buf.append("char* ");
                buf.append('\t');
                buf.append("path;");
                buf.append('\n');
            }
            buf.append('}');
            buf.append(';');
            buf.append('\n');
        } else if (flags[NOTIFY][NOTIFY_GENERATE] && !isTableRun && 
                   (currentObject instanceof MIBNotifyType) && (version >= 3.0f)) {
            // Notification classes appear only in the non-table pass, from 3.0 and when the notify
            // flag is on. Without AgentX they derive from NotificationOriginator; with AgentX they
            // have no base class and hold a SubAgentXMib pointer set in the constructor.
            MIBNotifyType notifyType = (MIBNotifyType)currentObject;
            buf.append(genObjectComment(notifyType, true, module));
            buf.append('\n');
            buf.append("class ");
            buf.append(objectName(notifyType, module));
            if (agentX == NO_AGENTX) {
               buf.append(": public ");
               buf.append(superClassName("NotificationOriginator", notifyType, module));
            }
            buf.append(" {");
            buf.append('\n');
            buf.append('\n');
            buf.append("public:");
            buf.append('\n');
            if (agentX != NO_AGENTX) {
               buf.append('\t');
               buf.append(objectName(notifyType, module));
               buf.append("(SubAgentXMib*);");
               buf.append('\n');
            } else {
               buf.append('\t');
               buf.append(objectName(notifyType, module));
               buf.append("();");
               buf.append('\n');
            }
            buf.append('\t');
            buf.append("virtual ~");
            buf.append(objectName(notifyType, module));
            buf.append("();");
            buf.append('\n');
            buf.append('\n');
            buf.append('\t');
            buf.append("virtual void        \tgenerate(Vbx*, int, const OctetStr&);");
            buf.append('\n');
            if (agentX != NO_AGENTX) {
               // The my_mib member is what genCodeNotify's constructor assigns and generate() uses
               // to send the notification.
               buf.append("protected:\n\tSubAgentXMib*\tmy_mib;\n");
            }
            // user code
            appendUserCode(currentObject, module, true, buf, objectName(notifyType, module), null);
            buf.append('}');
            buf.append(';');
            buf.append('\n');
        }
        return buf.toString();
    }

    private String persistenceLoad(MIBObjectType objectType, MIBModule module)
    {
        // Emits constructor code that builds the file path from the persistent-objects directory
        // and the object name plus ".table" or ".leaf", then loads it; from 3.0 the helper is
        // AgentTools::make_concatenation, before that make_object_path. A table named fooEntry
        // loads from "fooEntry.table". Columns and disabled persistence yield an empty string.
        StringBuffer buf = new StringBuffer();
        if (!objectType.isColumnarObject() && persistence) {
            if (version >= 3.0f) {
                buf.append('\n');
                buf.append('\t');
                buf.append("path =");
                buf.append('\n');
                buf.append('\t');
                buf.append("  AgentTools::make_concatenation(Mib::get_persistent_objects_path(),");
                buf.append('\n');
                buf.append("\t                        ");
                buf.append("\"" + objectName(objectType, module));
                if (objectType.isTable()) {
                    buf.append(".table");
                } else {
                    buf.append(".leaf");
                }
                buf.append("\");");
                buf.append('\n');
                buf.append('\n');
                buf.append('\t');
                buf.append("load_from_file(path);");
                buf.append('\n');
            } else {
                buf.append('\n');
                buf.append('\t');
                buf.append("path =");
                buf.append('\n');
                buf.append('\t');
                buf.append("  make_object_path(Mib::get_persistent_objects_path(),");
                buf.append('\n');
                buf.append("\t                 ");
                buf.append("\"" + objectName(objectType, module));
                if (objectType.isTable()) {
                    buf.append(".table");
                } else {
                    buf.append(".leaf");
                }
                buf.append("\");");
                buf.append('\n');
                buf.append('\n');
                buf.append('\t');
                buf.append("load_from_file(path);");
                buf.append('\n');
            }
        }
        return buf.toString();
    }

    private String persistenceSave(MIBObjectType objectType)
    {
        // Destructor counterpart of persistenceLoad: saves to the same path and frees it; empty
        // for columns or when persistence is off.
        StringBuffer buf = new StringBuffer();
        if (!objectType.isColumnarObject() && persistence) {
            buf.append('\t');
            buf.append("save_to_file(path);");
            buf.append('\n');
            buf.append('\t');
            buf.append("delete path;");
            buf.append('\n');
        }
        return buf.toString();
    }

   private  int indexSize(MIBObjectType table)
   {
      // Computes the fixed index length in sub-identifiers for the pre-3.3 table constructor.
      // Integer-like indexes count 1, IpAddress 4, NetworkAddress 5, and OCTET STRING, BITS or
      // Opaque count their size only when declared with one exact SIZE. For example an Integer32
      // plus an IpAddress index gives 1 + 4 = 5, and adding an OCTET STRING (SIZE(6)) gives 11.
      // Zero means the length is not fixed.
      int size = 0;
      String[] vs = table.getIndexPart().getIndexPart();
      for (int i=0; i<vs.length; i++) {
         MIBObjectType index = (MIBObjectType)repository.getObject(vs[i]);
         // An index object missing from the repository makes the whole length 0.
         if (index == null) return 0;
         MIBSyntax baseSyntax = repository.getBaseSyntax(index.getSyntax());
         if (baseSyntax == null) {
            // Falls back to the declared syntax when no base syntax resolves.
            baseSyntax = index.getSyntax();
         }
         if (baseSyntax.getSyntax().equals("INTEGER") ||
             baseSyntax.getSyntax().equals("TruthValue") ||
             baseSyntax.getSyntax().equals("Integer32") ||
             baseSyntax.getSyntax().equals("Counter") ||
             baseSyntax.getSyntax().equals("Counter32") ||
             baseSyntax.getSyntax().equals("UInteger32") ||
             baseSyntax.getSyntax().equals("Unsigned32") ||
             baseSyntax.getSyntax().equals("Gauge") ||
             baseSyntax.getSyntax().equals("Gauge32") ||
             baseSyntax.getSyntax().equals("TimeTicks") ||
             baseSyntax.getSyntax().equals("TimeStamp")) {
            size++;
         }
         if (baseSyntax.getSyntax().equals("IpAddress")) {
            size+=4;
         }
         if (baseSyntax.getSyntax().equals("NetworkAddress")) {
            size+=5;
         }
         if (baseSyntax.getSyntax().startsWith("OCTET")) {
            // Only a single range with equal bounds counts; SIZE(0..255) or several ranges make
            // the result 0, as does a NumberFormatException while reading the bound.
            if (baseSyntax.hasRanges() && baseSyntax.getRanges().length == 1 &&
                baseSyntax.getRanges()[0].getLower().equals(baseSyntax.getRanges()[0].getUpper())) {
               try {
                  size += baseSyntax.getRanges()[0].getLower();
               } catch (NumberFormatException dontcare) {
                  return 0;
               }
            } else {
               return 0;
            }
         }
         if (baseSyntax.getSyntax().startsWith("BITS")) {
            if (baseSyntax.hasRanges() && baseSyntax.getRanges().length == 1 &&
                baseSyntax.getRanges()[0].getLower().equals(baseSyntax.getRanges()[0].getUpper())) {
               try {
                  size += baseSyntax.getRanges()[0].getLower();
               } catch (NumberFormatException dontcare) {
                  return 0;
               }
            } else {
               return 0;
            }
         }
         if (baseSyntax.getSyntax().startsWith("Opaque")) {
           if (baseSyntax.hasRanges() && baseSyntax.getRanges().length == 1 &&
               baseSyntax.getRanges()[0].getLower().equals(baseSyntax.getRanges()[0].getUpper())) {
              try {
                 size += baseSyntax.getRanges()[0].getLower();
              } catch (NumberFormatException dontcare) {
                 return 0;
              }
           } else {
              return 0;
           }
         }
         // Counter64 and OID indexes have no fixed length, so they also make the result 0.
         if (baseSyntax.getSyntax().equals("Counter64")) return 0;
         if (baseSyntax.getSyntax().equals("OBJECT-IDENTITY") || baseSyntax.getSyntax().equals("OBJECT IDENTIFIER")) return 0;
      }
      return size;
   }

   private String genIndexOids(MIBObjectType table, MIBModule module)
   {
      // Emits the indOids array of index object OIDs that the AgentXSharedTable constructor
      // receives. getOidName("fooEntry") is "oidFooEntry" and substring(3) drops "oid", so the
      // array is named indOidsFooEntry.
      String tableName = (objectName(table, module));
      StringBuffer buf = new StringBuffer();
      String[] vs = table.getIndexPart().getIndexPart();
      // index part type 2: AUGMENTS, use the index of the augmented table
      if (table.getIndexPart().getType() == 2) {
        // For AUGMENTS the augmented table's index list is used, since the augmenting table has
        // none of its own.
        MIBObjectType augTable = (MIBObjectType)repository.getObject(table.getIndexPart().getIndexPart()[0]);
        vs = augTable.getIndexPart().getIndexPart();
      }
      buf.append("const Oidx indOids" + getOidName(tableName).substring(3) + "[" + vs.length + "] = {\n");
      for (int i=0; i<vs.length; i++) {
         MIBObjectType index = (MIBObjectType)repository.getObject(vs[i]);
         // A missing index object becomes a comment line instead of an entry, while the declared
         // array size still counts it.
         if (index == null) {
            buf.append("// Attention: error generating: " + vs[i] + '\n');
         }
         else {
            buf.append('\t');
            buf.append("\"" + index.getPrintableOid() + "\"");
            if (i+1 < vs.length) {
               buf.append(",");
               buf.append('\n');
            } else {
               buf.append('\n');
            }
         }
      }
      buf.append("};\n\n");
      return buf.toString();
   }

   private int indexCount(MIBObjectType table, MIBModule module)
   {
      // Number of index objects passed to the 3.3+ table constructor; it follows AUGMENTS the same
      // way as genIndexInfo so the count matches that array's length.
      String[] vs = table.getIndexPart().getIndexPart();
      if (table.getIndexPart().getType() == 2) {
        MIBObjectType augTable = (MIBObjectType)repository.getObject(table.getIndexPart().getIndexPart()[0]);
        vs = augTable.getIndexPart().getIndexPart();
      }
      return vs.length;
   }

   private String genIndexInfo(MIBObjectType table, MIBModule module)
   {
      // Emits the index_info array for 3.3+ tables: one entry per index holding syntax, implied
      // flag, minimum and maximum length. Integer-like indexes get { sNMP_SYNTAX_INT, FALSE, 1, 1
      // }, IpAddress 4..4 and NetworkAddress 5..5, while octet, BITS, Opaque and OID indexes take
      // the bounds of a single SIZE range or else 0..128.
      String tableName = (objectName(table, module));
      StringBuffer buf = new StringBuffer();
      if (!table.hasIndexPart()) {
         buf.append("// TODO: Missing INDEX clause for object " + table.getName() +
                         " in MIB " + module.getModuleName() + '\n');
         return buf.toString();
      }
      String[] vs = table.getIndexPart().getIndexPart();
      MIBObjectType currentTable = table;
      // For AUGMENTS both the index list and the IMPLIED flag come from the augmented table, which
      // is why currentTable is replaced.
      if (table.getIndexPart().getType() == 2) {
        MIBObjectType augTable = (MIBObjectType)repository.getObject(table.getIndexPart().getIndexPart()[0]);
        currentTable = augTable;
        vs = augTable.getIndexPart().getIndexPart();
      }
      buf.append("const index_info ind" + getOidName(tableName).substring(3) + "[" + vs.length + "] = {\n");
      buf.append('\t');
      for (int i=0; i<vs.length; i++) {
         MIBObjectType index = (MIBObjectType)repository.getObject(vs[i]);
         if (index == null) {
            buf.append("// Attention: error generating: " + vs[i] + '\n');
         }
         else {
            // Uses the effective syntax of the index object and falls back to the declared one
            // when none resolves.
            MIBSyntax syntax = repository.getEffectiveSyntax(index.getSyntax()).getSyntax();
            if (syntax == null) {
               syntax = index.getSyntax();
            }
            if (syntax.getSyntax().equals("INTEGER") ||
                syntax.getSyntax().equals("TruthValue") ||
                syntax.getSyntax().equals("Integer32") ||
                syntax.getSyntax().equals("Counter") ||
                syntax.getSyntax().equals("Counter32") ||
                syntax.getSyntax().equals("UInteger32") ||
                syntax.getSyntax().equals("Unsigned32") ||
                syntax.getSyntax().equals("Gauge") ||
                syntax.getSyntax().equals("Gauge32") ||
                syntax.getSyntax().equals("TimeTicks") ||
                syntax.getSyntax().equals("TimeStamp")) {
               // The separator is written before every entry except the first, so the list ends
               // without a trailing comma.
               buf.append((i>0) ? ",\n\t " : "");
               buf.append("{ sNMP_SYNTAX_INT, FALSE, 1, 1 }");
            }
            if (syntax.getSyntax().equals("IpAddress")) {
               buf.append((i>0) ? ",\n\t " : "");
               buf.append("{ sNMP_SYNTAX_IPADDR, FALSE, 4, 4 }");
            }
            if (syntax.getSyntax().equals("NetworkAddress")) {
               buf.append((i>0) ? ",\n\t " : "");
               buf.append("{ sNMP_SYNTAX_IPADDR, FALSE, 5, 5 }");
            }
            if (syntax.getSyntax().startsWith("OCTET") ||
                syntax.getSyntax().startsWith("BITS") ||
                syntax.getSyntax().startsWith("Opaque") ||
                syntax.getSyntax().startsWith("OBJECT IDENTIFIER")) {
              // OBJECT IDENTIFIER indexes use sNMP_SYNTAX_OID, the others sNMP_SYNTAX_OCTETS. For
              // example a non-implied SIZE(1..32) index yields { sNMP_SYNTAX_OCTETS, FALSE, 1, 32
              // }.
              String stype= syntax.getSyntax().startsWith("OBJECT IDENTIFIER") ? 
                "sNMP_SYNTAX_OID" : "sNMP_SYNTAX_OCTETS";
               if (syntax.hasRanges() && syntax.getRanges().length == 1) {
                  try {
                     long lower = syntax.getRanges()[0].getLower();
                     long upper = syntax.getRanges()[0].getUpper();
                     // Only the last index of an IMPLIED index part is marked TRUE.
                     if (currentTable.getIndexPart().isImplied() && (i+1 == vs.length)) {
                        buf.append((i>0) ? ",\n\t " : "");
                        buf.append("{ " + stype + ", TRUE, " +
                                      lower + ", " + upper + " }");
                     } else {
                        buf.append((i>0) ? ",\n\t " : "");
                        buf.append("{ " + stype + ", FALSE, " +
                                      lower + ", " + upper + " }");
                     }
                  } catch (NumberFormatException dontcare) {
                     // An unreadable bound replaces the whole array with a comment.
                     return "//NumberFormatException while generating index_info\n\n";
                  }
               } else {
                  if (currentTable.getIndexPart().isImplied() && (i+1 == vs.length)) {
                     buf.append((i>0) ? ",\n\t " : "");
                     buf.append("{ " + stype + ", TRUE, 0, 128 }");
                  } else {
                     buf.append((i>0) ? ",\n\t " : "");
                     buf.append("{ " + stype + ", FALSE, 0, 128 }");
                  }
               }
            }
            if (syntax.getSyntax().equals("Counter64")) {
               // A Counter64 index likewise discards everything built so far and returns only a
               // comment.
               return "// Counter64 is not allowed as index object\n\n";
            }
         }
      }
      buf.append(" };\n\n");
      return buf.toString();
   }

    public String genCodeTable(MIBObjectType table, MIBModule module)
    {
        // Produces a table class's implementation: the static instance, the index arrays, a
        // constructor that registers each column, the destructor and one override per enabled
        // table flag, each running its user code block and then the base implementation. The
        // constructor's base arguments depend on mode: complex entries pass the OID and NOACCESS,
        // 3.3+ passes the ind array and index count (shared tables add indOids, mib and context),
        // and older versions pass indexSize and FALSE.
        StringBuffer buf = new StringBuffer();
        buf.append(genObjectComment(table, false, module));
        buf.append(objectName(table, module));
        buf.append("* ");
        buf.append(objectName(table, module));
        buf.append("::instance = 0;");
        buf.append('\n');
        buf.append('\n');
        // The index arrays are emitted before the constructor that refers to them.
        if (version >= 3.3f) {
            buf.append(genIndexInfo(table, module));
            if (agentX == AGENTX_SHARED_TABLES) {
               buf.append(genIndexOids(table, module));
            }
        }
        buf.append(objectName(table, module));
        buf.append("::");
        buf.append(objectName(table, module));
        if (tableAsComplexEntry) {
            buf.append("():");
            buf.append('\n');
            buf.append("   ");
            buf.append(superClassName("MibComplexEntry", table, module));
            buf.append('(');
        } else {
            if (agentX == AGENTX_SHARED_TABLES) {
               buf.append("(const OctetStr& context, SubAgentXMib* mib):");
               buf.append('\n');
               buf.append("   ");
               buf.append(superClassName("AgentXSharedTable", table, module));
               buf.append('(');
            } else {
               buf.append("():");
               buf.append('\n');
               buf.append("   ");
               buf.append(getTableBaseClass(table, module));
               buf.append('(');
            }            
        }
        // Every mode starts the base arguments with the table's oid #define from
        // genObjectNameDefs.
        buf.append(getOidName(objectName(table, module)));
        if (tableAsComplexEntry) {
            buf.append(", ");
            buf.append("NOACCESS");
            buf.append(')');
            buf.append('\n');
        } else {
           if (version >= 3.3f) {
               buf.append(", ");
               // Refers to the array genIndexInfo named the same way, ind plus the oid name
               // without "oid".
               buf.append("ind"+getOidName(objectName(table,module)).substring(3));
               buf.append(", ");
               buf.append(indexCount(table, module));
               if (agentX == AGENTX_SHARED_TABLES) {
                  buf.append(", ");
                  buf.append("indOids"+getOidName(objectName(table,module)).substring(3));
                  buf.append(", ");
                  buf.append("mib, context");
               }
               buf.append(')');
               buf.append('\n');
           } else {
               buf.append(", ");
               buf.append(indexSize(table));
               buf.append(", FALSE)");
               buf.append('\n');
           }
        }
        buf.append("{");
        buf.append('\n');
        buf.append('\t');
        buf.append("// This table object is a singleton. In order to access it use");
        buf.append('\n');
        buf.append('\t');
        buf.append("// the static pointer ");
        buf.append(objectName(table, module));
        buf.append("::instance.");
        buf.append('\n');
        buf.append('\t');
        buf.append("instance = this;");
        buf.append('\n');
        buf.append('\n');
        if (!tableAsComplexEntry) {
            table.getTableEntries();
            // Registers every accessible column in table-entry order, storage-type columns through
            // add_storage_col. Each column is built from its colXxx #define, the last
            // sub-identifier written by genObjectNameDefs.
            for (int j=0; j<table.getTableLength(); j++) {
                MIBObject entry = repository.getObject(table.getTableEntry(j));
                if ((entry instanceof MIBObjectType) && 
                    !((MIBObjectType)entry).getAccess().equals("not-accessible")) {
                   if (isStorageType((MIBObjectType)entry)) {
                      buf.append('\t');
                      buf.append("add_storage_col(new ");
                   }
                   else {
                   buf.append('\t');
                   buf.append("add_col(new ");
                   }
                   // Light tables have no class for read-only columns, so genLeafInit in
                   // expression mode builds a base leaf inline, e.g. add_col(new
                   // MibLeaf(colFooName, READONLY, new SnmpInt32()));.
                   if (lightTables && ((MIBObjectType)entry).getAccess().equals("read-only")) {
                      genLeafInit(buf, (MIBObjectType)entry, module,
                              "col" + getOidName(objectName(entry, module)).substring(3),
                              true);
                      buf.append(")");
                   } else {
                      // Other columns use the class genCodeLeaf generated for them, whose
                      // constructor takes the column id.
                      buf.append(objectName(table.getTableEntry(j), module));
                      buf.append("(col" + getOidName(objectName(entry, module)).substring(3) + ")");
                      buf.append(")");
                   }
                   buf.append(";");
                   buf.append('\n');
                }
            }
            // Pre-3.4 tables load persisted rows at the end of the constructor, before the user
            // code block.
            if (version < 3.4f) {
                buf.append(persistenceLoad(table, module));
            }
        }
        // user code
        appendUserCode(table, module, false, buf, objectName(table, module), objectName(table, module));
        buf.append('}');
        buf.append('\n');
        buf.append('\n');
        buf.append(objectName(table, module));
        buf.append("::~");
        buf.append(objectName(table, module));
        buf.append("()");
        buf.append('\n');
        buf.append('{');
        buf.append('\n');
        // user code
        appendUserCode(table, module, false, buf, objectName(table, module), "~" + objectName(table, module));
        // The destructor saves rows after its user code, for the same versions that loaded them.
        if (!tableAsComplexEntry && version < 3.4f) {
            buf.append(persistenceSave(table));
        }
        buf.append('}');
        buf.append('\n');
        buf.append('\n');
        if (version >= 3.0f) {
            // From 3.0 ready_for_service takes Vbx*; its body is user code followed by the base
            // class check.
            if (!tableAsComplexEntry && flags[TABLE][TABLE_READY_FOR_SERVICE]) {
               buf.append("boolean " + objectName(table, module));
               buf.append("::ready_for_service(Vbx* pvbs, int sz)\n");
               buf.append("{\n");
               // user code
               appendUserCode(table, module, false, buf, objectName(table, module), "ready_for_service");
               buf.append('\t');
               buf.append("return ");
               buf.append(superClassName("MibTable", table, module));
               buf.append("::ready_for_service(pvbs, sz);");
               buf.append('\n');
               buf.append("}");
               buf.append('\n');
               buf.append('\n');
            }
            if (!tableAsComplexEntry && flags[TABLE][TABLE_ROW_ADDED]) {
               // The row_added signature follows the same 3.3 split as the header declaration.
               if (version >= 3.3f) {
                  buf.append("void " + objectName(table, module));
                  buf.append("::row_added(MibTableRow* row, const Oidx& index, MibTable* src)\n");
               } else {
                  buf.append("void " + objectName(table, module));
                  buf.append("::row_added(MibTableRow* row, const Oidx& index)\n");
               }
               buf.append("{\n");
               buf.append("\t// The row 'row' with 'index' has been added to the table.\n");
               // user code
               appendUserCode(table, module, false, buf, objectName(table, module), "row_added");
               buf.append("}");
               buf.append('\n');
               buf.append('\n');
            }
            if (tableAsComplexEntry || flags[TABLE][TABLE_GET]) {
               buf.append("void " + objectName(table, module));
               buf.append("::get_request(Request* req, int ind)\n");
               buf.append("{\n");
               // user code
               appendUserCode(table, module, false, buf, objectName(table, module), "get_request");
               // In complex-entry mode the request methods contain only user code; otherwise they
               // continue in the MibTable base, or the name the plugin substitutes for it.
               if (!tableAsComplexEntry) {
                  buf.append('\t');
                  buf.append(superClassName("MibTable", table, module));
                  buf.append("::get_request(req, ind);");
                  buf.append('\n');
               }
               buf.append("}");
               buf.append('\n');
               buf.append('\n');
            }
            if (tableAsComplexEntry || flags[TABLE][TABLE_GET_NEXT]) {
               buf.append("void " + objectName(table, module));
               buf.append("::get_next_request(Request* req, int ind)\n");
               buf.append("{\n");
               // user code
               appendUserCode(table, module, false, buf, objectName(table, module), "get_next_request");
               if (!tableAsComplexEntry) {
                  buf.append('\t');
                  buf.append(superClassName("MibTable", table, module));
                  buf.append("::get_next_request(req, ind);");
                  buf.append('\n');
               }
               buf.append("}");
               buf.append('\n');
               buf.append('\n');
            }
            if (tableAsComplexEntry || flags[TABLE][TABLE_COMMIT_SET]) {
               buf.append("int " + objectName(table, module));
               buf.append("::commit_set_request(Request* req, int ind)\n");
               buf.append("{\n");
               // user code
               appendUserCode(table, module, false, buf, objectName(table, module), "commit_set_request");
               if (!tableAsComplexEntry) {
                  buf.append('\t');
                  buf.append("return ");
                  buf.append(superClassName("MibTable", table, module));
                  buf.append("::commit_set_request(req, ind);");
                  buf.append('\n');
               }
               buf.append("}");
               buf.append('\n');
               buf.append('\n');
            }
            if (tableAsComplexEntry || flags[TABLE][TABLE_PREPARE_SET]) {
               buf.append("int " + objectName(table, module));
               buf.append("::prepare_set_request(Request* req, int& ind)\n");
               buf.append("{\n");
               // user code
               appendUserCode(table, module, false, buf, objectName(table, module), "prepare_set_request");
               if (!tableAsComplexEntry) {
                  buf.append('\t');
                  buf.append("return ");
                  buf.append(superClassName("MibTable", table, module));
                  buf.append("::prepare_set_request(req, ind);");
                  buf.append('\n');
               }
               buf.append("}");
               buf.append('\n');
               buf.append('\n');
            }
            if (tableAsComplexEntry || flags[TABLE][TABLE_CLEANUP_SET]) {
               buf.append("void " + objectName(table, module));
               buf.append("::cleanup_set_request(Request* req, int& ind)\n");
               buf.append("{\n");
               // user code
               appendUserCode(table, module, false, buf, objectName(table, module), "cleanup_set_request");
               if (!tableAsComplexEntry) {
                  buf.append('\t');
                  buf.append(superClassName("MibTable", table, module));
                  buf.append("::cleanup_set_request(req, ind);");
                  buf.append('\n');
               }
               buf.append("}");
               buf.append('\n');
               buf.append('\n');
            }
            if (tableAsComplexEntry || flags[TABLE][TABLE_UNDO_SET]) {
               buf.append("int " + objectName(table, module));
               buf.append("::undo_set_request(Request* req, int& ind)\n");
               buf.append("{\n");
               // user code
               appendUserCode(table, module, false, buf, objectName(table, module), "undo_set_request");
               if (!tableAsComplexEntry) {
                  buf.append('\t');
                  buf.append("return ");
                  buf.append(superClassName("MibTable", table, module));
                  buf.append("::undo_set_request(req, ind);");
                  buf.append('\n');
               }
               buf.append("}");
               buf.append('\n');
               buf.append('\n');
            }
            if (!tableAsComplexEntry && flags[TABLE][TABLE_ROW_DELETE]) {
               if (version >= 3.3f) {
                  buf.append("void " + objectName(table, module));
                  buf.append("::row_delete(MibTableRow* row, const Oidx& index, MibTable* src)\n");
               } else {
                  buf.append("void " + objectName(table, module));
                  buf.append("::row_delete(MibTableRow* row, const Oidx& index)\n");
               }
               buf.append("{\n");
               buf.append("\t// The row 'row' with 'index' will be deleted.\n");
               // user code
               appendUserCode(table, module, false, buf, objectName(table, module), "row_delete");
               buf.append("}");
               buf.append('\n');
               buf.append('\n');
            }
            // The 3.4+ callbacks hold only a comment and user code; update needs the flag that is
            // off by default.
            if (!tableAsComplexEntry && (version >= 3.4f)) {
                if (flags[TABLE][TABLE_ROW_INIT]) {
          		  buf.append("void " + objectName(table, module));
          		  buf.append("::row_init(MibTableRow* row, const Oidx& index, MibTable* src)\n");
          		  buf.append("{\n");
          		  buf.append("\t// The row 'row' with 'index' has been intialized.\n");
                  // user code
                  appendUserCode(table, module, false, buf, objectName(table, module), "row_init");
          		  buf.append("}");
          		  buf.append('\n');
          		  buf.append('\n');
                }
                if (flags[TABLE][TABLE_ROW_ACTIVATED]) {
          		  buf.append("void " + objectName(table, module));
          		  buf.append("::row_activated(MibTableRow* row, const Oidx& index, MibTable* src)\n");
          		  buf.append("{\n");
          		  buf.append("\t// The row 'row' with 'index' has been activated.\n");
                  // user code
                  appendUserCode(table, module, false, buf, objectName(table, module), "row_activated");
          		  buf.append("}");
          		  buf.append('\n');
          		  buf.append('\n');
                }
                if (flags[TABLE][TABLE_ROW_DEACTIVATED]) {
          		  buf.append("void " + objectName(table, module));
          		  buf.append("::row_deactivated(MibTableRow* row, const Oidx& index, MibTable* src)\n");
          		  buf.append("{\n");
          		  buf.append("\t// The row 'row' with 'index' has been deactivated.\n");
                  // user code
                  appendUserCode(table, module, false, buf, objectName(table, module), "row_deactivated");
          		  buf.append("}");
          		  buf.append('\n');
          		  buf.append('\n');
                }
                if (flags[TABLE][TABLE_UPDATE]) {
          		  buf.append("void " + objectName(table, module));
          		  buf.append("::update(Request* req)\n");
          		  buf.append("{\n");
          		  buf.append("\t// This table needs to be updated.\n");
                  // user code
                  appendUserCode(table, module, false, buf, objectName(table, module), "update");
          		  buf.append("}");
          		  buf.append('\n');
          		  buf.append('\n');
                }

                if ((version >= 3.5f) && flags[TABLE][TABLE_TRANSITION]) {
          		  buf.append("int " + objectName(table, module));
          		  buf.append("::is_transition_ok(MibTable* table, MibTableRow* row, const Oidx& index,\n");
                  // Pads the continuation line by the class name's length so the remaining
                  // parameters line up under the first line.
                  for (int i = 0; i < objectName(table, module).length(); i++) {
                      buf.append(' ');
                  }
                  buf.append("                       int currentStatus, int requestedStatus)\n");
          		  buf.append("{\n");
          		  buf.append("\t// The row 'row' with 'index' from 'table' (which will be 0 for local table)\n");
          		  buf.append("\t// is requested to change status. Accept or deny this state change here.\n");
                  // user code
                  appendUserCode(table, module, false, buf, objectName(table, module), "is_transition_ok");
          		  // is_transition_ok accepts every status change unless user code returns earlier.
          		  buf.append("\treturn SNMP_ERROR_SUCCESS;\n");
          		  buf.append("}");
          		  buf.append('\n');
          		  buf.append('\n');
                }
            } else if (tableAsComplexEntry) {
          	        // Complex-entry find_succ and clone bodies consist only of user code, so the
          	        // returned value must come from that code.
          	        buf.append("Oidx " + objectName(table, module) + "::find_succ(const Oidx& oid, Request* req)\n");
          		    buf.append("{\n");
          		    // user code
          		    appendUserCode(table, module, false, buf,
                      objectName(table, module), "find_succ");
          		    buf.append('\n');
          		    buf.append("}\n\n");
          		    buf.append("MibEntry* " + objectName(table, module) + "::clone()\n");
          		    buf.append("{\n");
          		    // user code
          		    appendUserCode(table, module, false, buf,
                      objectName(table, module), "clone");
          		    buf.append('\n');
          		    buf.append("}\n\n");
            }
        } else {
            // Before 3.0 only ready_for_service exists, with a Vbx** parameter.
            if (!tableAsComplexEntry && flags[TABLE][TABLE_READY_FOR_SERVICE]) {
               buf.append("boolean " + objectName(table, module));
               buf.append("::ready_for_service(Vbx** pvbs, int sz)\n");
               buf.append("{\n");
               // user code
               appendUserCode(table, module, false, buf, objectName(table, module), "ready_for_service");
               buf.append('\t');
               buf.append("return ");
               buf.append(superClassName("MibTable", table, module));
               buf.append("::ready_for_service(pvbs, sz);");
               buf.append('\n');
               buf.append("}");
               buf.append('\n');
               buf.append('\n');
            }
        }
        if (!tableAsComplexEntry && flags[TABLE][TABLE_SET_ROW]) {
            // set_row is defined under the same flag and child condition as its declaration.
            buf.append(genSetRowBody(table, module));
        }
        // user code
        appendUserCode(table, module, false, buf, objectName(table, module), null);
        buf.append('\n');
        buf.append('\n');
        return buf.toString();
    }

   private String genSetRowDecl(MIBObjectType table)
   {
      // Declares set_row taking the row plus one parameter per accessible child; no declaration is
      // produced when the repository reports no children.
      StringBuffer buf = new StringBuffer();
      Vector children = repository.getChildren(table);
      if (children.size() == 0) return "";
      buf.append('\t');
      buf.append("virtual void       \tset_row(MibTableRow* r");
      buf.append(setRowParams(table));
      buf.append(");");
      buf.append('\n');
      return buf.toString();
   }

   private String setRowParams(MIBObjectType table)
   {
      // Builds the parameter list shared by the set_row declaration and definition, so both stay
      // identical. Parameters are numbered p0, p1, ... over accessible object types only; OctetStr
      // and Opaque become const OctetStr&, IpAddress and Oid const char*, Counter64 two unsigned
      // longs pNhi and pNlo, SnmpInt32 long, and anything else unsigned long.
      StringBuffer buf = new StringBuffer();
      Vector children = repository.getChildren(table);
      if (children.size() == 0) return "";
      Enumeration e = children.elements();
      int col = 0;
      while (e.hasMoreElements()) {
         MIBObject o = (MIBObject)e.nextElement();
         if (!(o instanceof MIBObjectType)) continue;
         MIBObjectType ot = (MIBObjectType)o;
         if (!ot.getAccess().equals("not-accessible")) {
           String baseType = baseTypeName(repository.getBaseSyntax(ot.getSyntax()));
           // For example Integer32, DisplayString and Counter64 children give ", long p0, const
           // OctetStr& p1, unsigned long p2hi, unsigned long p2lo".
           if (baseType.equals("Opaque") || baseType.equals("OctetStr")) {
             buf.append(", const OctetStr& p" + col);
           } else {
             if (baseType.equals("IpAddress") || baseType.equals("Oid")) {
               buf.append(", const char* p" + col);
             } else {
               if (baseType.equals("Counter64")) {
                 buf.append(", unsigned long p" + col + "hi");
                 buf.append(", unsigned long p" + col + "lo");
               } else {
                if (baseType.equals("SnmpInt32")) {
                  buf.append(", long p" + col);
                } else {
                  buf.append(", unsigned long p" + col);
                }
               }
             }
           }
           col++;
           // After every tenth parameter, when more children follow, a line break keeps long
           // signatures readable.
           if ((col > 0) && ((col % 10) == 0) && e.hasMoreElements()) {
               buf.append("\n\t\t");
           }
         }
      }
      return buf.toString();
   }

   private String genSetRowBody(MIBObjectType table, MIBModule module)
   {
      // Defines set_row: each parameter replaces the value of the row's column at the same
      // position through get_nth, wrapped in a new object of its base type.
      StringBuffer buf = new StringBuffer();

      Vector children = repository.getChildren(table);
      if (children.size() == 0) return "";
      buf.append('\n');
      buf.append('\n');
      buf.append("void " + objectName(table, module) + "::set_row(MibTableRow* r");
      buf.append(setRowParams(table));
      buf.append(')');
      buf.append('\n');
      buf.append("{\n");

      Enumeration e = children.elements();
      // col counts only the children setRowParams also counts, so p-numbers and get_nth positions
      // stay aligned.
      int col = 0;
      while (e.hasMoreElements()) {
         MIBObject o = (MIBObject)e.nextElement();
         if (!(o instanceof MIBObjectType)) continue;
         MIBObjectType ot = (MIBObjectType)o;
         if (!ot.getAccess().equals("not-accessible")) {
            String baseType = baseTypeName(repository.getBaseSyntax(ot.getSyntax()));
            // Counter64 is rebuilt from its hi and lo halves, matching the two parameters
            // setRowParams declares.
            if (baseType.equals("Counter64")) {
               buf.append('\t');
               buf.append("r->get_nth(" + col + ")->replace_value(new " + baseType +
                  "(p" + col + "hi, p" + col + "lo));");
            } else {
               buf.append('\t');
               buf.append("r->get_nth(" + col + ")->replace_value(new " + baseType +
                  "(p" + col + "));");
            }
            buf.append('\n');
            col++;
         }
      }

      buf.append('}');
      buf.append('\n');
      buf.append('\n');
      return buf.toString();
   }

   private String baseTypeName(MIBSyntax baseSyntax)
   {
      // Maps an SMI syntax to an AGENT++ value class name: INTEGER, TruthValue and Integer32 give
      // SnmpInt32; Counter and Counter32 give Counter32; Unsigned32, UInteger32, Gauge and Gauge32
      // give Gauge32; IpAddress and NetworkAddress give IpAddress; OCTET, DisplayString and BITS
      // give OctetStr; then Opaque, Counter64, TimeTicks (also TimeStamp) and Oid.
      String baseSyntaxName;
      // SnmpInt32
      if (baseSyntax.getSyntax().equals("INTEGER") ||
          baseSyntax.getSyntax().equals("TruthValue") ||
          baseSyntax.getSyntax().equals("Integer32")) {
         baseSyntaxName = "SnmpInt32";
      }
      // Counter32
      else if (baseSyntax.getSyntax().equals("Counter") ||
               baseSyntax.getSyntax().equals("Counter32")) {
         baseSyntaxName = "Counter32";
      }
      // Gauge32
      else if (baseSyntax.getSyntax().equals("UInteger32") ||
               baseSyntax.getSyntax().equals("Unsigned32")) {
         baseSyntaxName = "Gauge32";
      }
      // IpAddress
      else if (baseSyntax.getSyntax().equals("IpAddress") ||
               baseSyntax.getSyntax().equals("NetworkAddress")) {
         baseSyntaxName = "IpAddress";
      }
      // OctetStr
      else {
         if (baseSyntax.getSyntax().startsWith("OCTET") ||
             baseSyntax.getSyntax().startsWith("DisplayString")   ||
             baseSyntax.getSyntax().startsWith("BITS")) {
            baseSyntaxName = "OctetStr";
         } else {
            if (baseSyntax.getSyntax().startsWith("Opaque")) {
               baseSyntaxName = "Opaque";
            } else {
               // Gauge
               if (baseSyntax.getSyntax().equals("Gauge") ||
                   baseSyntax.getSyntax().equals("Gauge32")) {
                  baseSyntaxName = "Gauge32";
               } else {
                  if (baseSyntax.getSyntax().equals("Counter64")) {
                     baseSyntaxName = "Counter64";
                  } else {
                     if (baseSyntax.getSyntax().equals("TimeTicks") ||
                         baseSyntax.getSyntax().equals("TimeStamp")) {
                        baseSyntaxName = "TimeTicks";
                     } else {
                        if (baseSyntax.getSyntax().equals("OBJECT-IDENTITY") || baseSyntax.getSyntax().equals("OBJECT IDENTIFIER")) {
                           baseSyntaxName = "Oid";
                        } else {
                           // syntax type 3: textual convention, resolve it
                           if (baseSyntax.getType() == 3) {
                              // Other textual conventions are resolved and mapped recursively, so
                              // a convention defined on Unsigned32 ends as Gauge32.
                              MIBSyntax type = repository.resolveTC(baseSyntax.getSyntax());
                              if (type == null) {
                                 // An unresolvable type yields "NULL", which matches none of the
                                 // type-specific branches in the callers.
                                 baseSyntaxName = "NULL";
                              } else {
                                 baseSyntaxName = baseTypeName(type);
                              }
                           } else {
                              baseSyntaxName = "NULL";
                           }
                        }
                     }
                  }
               }
            }
         }
      }
      return baseSyntaxName;
   }

   private String baseClassName(MIBObjectType currentObject, MIBModule module)
   {
      // Base class named in a leaf's delegating set, commit, cleanup and undo calls; unlike
      // genLeafInit it ignores the DisplayString, StorageType and simulation classes.
      String superClassName;
      if (currentObject.isTable()) {
         superClassName = superClassName("MibTable", currentObject, module);
      } else {
         if (isRowStatus(currentObject)) {
            superClassName = superClassName("snmpRowStatus", currentObject, module);
         } else {
            superClassName = superClassName("MibLeaf", currentObject, module);
         }
      }
      return superClassName;
   }

   public String genCodeNotify(MIBNotifyType notifyType, MIBModule module)
   {
      // Emits constructor, destructor and generate() for a notification class. generate() runs its
      // user code first, then, when the notification lists OBJECTS, checks the var binds and
      // returns early on mismatch; otherwise it forwards either to the subagent's notify or to
      // NotificationOriginator::generate with the notification's oid #define.
      StringBuffer buf = new StringBuffer();
      // The comparison is done in double: 3.3f widens to about 3.29999995, so a configured 3.3 is
      // still wrapped in #ifdef _SNMPv3.
      if (version <= 3.3) {
         buf.append("#ifdef _SNMPv3");
         buf.append('\n');
         buf.append('\n');
      }
      buf.append(genObjectComment(notifyType, false, module));
      buf.append(objectName(notifyType, module));
      buf.append("::");
      buf.append(objectName(notifyType, module));
      // The AgentX constructor stores the subagent MIB; the standalone one only initializes its
      // NotificationOriginator base.
      if (agentX == NO_AGENTX) {
         buf.append("(): ");
         buf.append(superClassName("NotificationOriginator", notifyType, module));
         buf.append("()");
      } else {
         buf.append("(SubAgentXMib* mib)");
      }
      buf.append('\n');
      buf.append('{');
      buf.append('\n');
      if (agentX != NO_AGENTX) {
         buf.append('\t');
         buf.append("my_mib = mib;");
         buf.append('\n');
      }
      // user code
      appendUserCode(notifyType, module, false, buf, objectName(notifyType, module), objectName(notifyType, module));
      buf.append('}');
      buf.append('\n');
      buf.append('\n');
      buf.append(objectName(notifyType, module));
      buf.append("::~");
      buf.append(objectName(notifyType, module));
      buf.append("()");
      buf.append('\n');
      buf.append('{');
      buf.append('\n');
      // user code
      appendUserCode(notifyType, module, false, buf, objectName(notifyType, module), "~" + objectName(notifyType, module));
      buf.append('}');
      buf.append('\n');
      buf.append('\n');
      buf.append("void ");
      buf.append(objectName(notifyType, module));
      buf.append("::generate(Vbx* vbs, int sz, const OctetStr& context)");
      buf.append('\n');
      buf.append('{');
      buf.append('\n');
      // user code
      appendUserCode(notifyType, module, false, buf, objectName(notifyType, module), "generate");
      if (notifyType.hasVariables()) {
         buf.append('\t');
         // Too few var binds are logged and rejected: with three OBJECTS, an sz of 2 logs 2 and 3
         // and returns without sending.
         buf.append("if (sz < " + notifyType.getVariablesVector().size() + ") {");
         buf.append('\n');
         buf.append('\t');
         buf.append('\t');
         buf.append("LOG_BEGIN(ERROR_LOG | 1);");
         buf.append('\n');
         buf.append('\t');
         buf.append('\t');
         buf.append("LOG(\"" + objectName(notifyType, module) + ": too few var binds (given) (expected)\");");
         buf.append('\n');
         buf.append('\t');
         buf.append('\t');
         buf.append("LOG(sz);");
         buf.append('\n');
         buf.append('\t');
         buf.append('\t');
         buf.append("LOG(" + notifyType.getVariablesVector().size() + ");");
         buf.append('\n');
         buf.append('\t');
         buf.append('\t');
         buf.append("LOG_END;");
         buf.append('\n');
         buf.append('\t');
         buf.append('\t');
         buf.append("return;");
         buf.append('\n');
         buf.append('\t');
         buf.append('}');
         buf.append('\n');
         String[] vars = notifyType.getVariables();
         for (int j=0;j<vars.length;j++) {
            buf.append('\t');
            // Each vbs[j] must lie in the subtree of the j-th declared object's full OID, so the
            // var binds must follow the OBJECTS order.
            buf.append("if (!(vbs[" + j + "].get_oid().in_subtree_of(\"" + repository.getObjectID(vars[j]).toString() + "\"))) {");
            buf.append('\n');
            buf.append('\t');
            buf.append('\t');
            buf.append("LOG_BEGIN(ERROR_LOG | 1);");
            buf.append('\n');
            buf.append('\t');
            buf.append('\t');
            buf.append("LOG(\"" + objectName(notifyType, module) + ": wrong var bind (no.) (given) (expected)\");");
            buf.append('\n');
            buf.append('\t');
            buf.append('\t');
            // The var bind number is logged one-based.
            buf.append("LOG(" + (j+1) + "l);");
            buf.append('\n');
            buf.append('\t');
            buf.append('\t');
            buf.append("LOG(vbs[" + j + "].get_printable_oid());");
            buf.append('\n');
            buf.append('\t');
            buf.append('\t');
            buf.append("LOG(\"" + repository.getObjectID(vars[j]).toString() + "\");");
            buf.append('\n');
            buf.append('\t');
            buf.append('\t');
            buf.append("LOG_END;");
            buf.append('\n');
            buf.append('\t');
            buf.append('\t');
            buf.append("return;");
            buf.append('\n');
            buf.append('\t');
            buf.append('}');
            buf.append('\n');
         }
      }
      if (agentX != NO_AGENTX) {
        buf.append('\t');
        buf.append("my_mib->notify(context, " + getOidName(objectName(notifyType, module)) + ", " +
                   "vbs, sz);" );
        buf.append('\n');
      } else {
        buf.append('\t');
        buf.append(superClassName("NotificationOriginator", notifyType, module));
        buf.append("::generate(vbs, sz, " + getOidName(objectName(notifyType, module)) + ", \"\", context);");
        buf.append('\n');
      }
      buf.append('}');
      buf.append('\n');
      buf.append('\n');
      appendUserCode(notifyType, module, false, buf, objectName(notifyType, module), null);
      if (version <= 3.3) {
         buf.append("#endif");
         buf.append('\n');
         buf.append('\n');
      }
      return buf.toString();
   }

   private String genLeafInit(StringBuffer buf, MIBObjectType objectType, MIBModule module, String idName, boolean columnObjectAsExpression)
   {
      // Appends a leaf's base-class initializer and returns the chosen base class name. With
      // columnObjectAsExpression false it first writes the constructor head, "(const Oidx& id):"
      // for columns or "():" for scalars; with true it writes only the expression so genCodeTable
      // can place it after "new".
      String baseClassName = baseTypeName(repository.getBaseSyntax(objectType.getSyntax()));
      String superClassName = simulationMode ? "SimMibLeaf" : "MibLeaf";
      if (isRowStatus(objectType)) {
          if (isSimulationMode() && (version >= 3.5f)) {
              superClassName = "SimRowStatus";
          } else {
              superClassName = "snmpRowStatus";
          }
      }

      // DisplayString and StorageType override the RowStatus choice above, DisplayString taking
      // precedence.
      if (isDisplayString(objectType)) {
         superClassName = version >= 3.3f ?
                          "SnmpDisplayString" : "snmpDisplayString";
      } else {
         if (isStorageType(objectType)) {
            superClassName = "StorageType";
         }
      }
      // The plugin sees the final default and may replace it.
      superClassName = superClassName(superClassName, objectType, module);
      // Columns pass their instance id and scalars their oid #define as the first argument.
      if (objectType.isColumnarObject()) {
         if (!columnObjectAsExpression) {
             buf.append("(const Oidx& " + idName + "):");
             buf.append('\n');
             buf.append("   ");
         }
         buf.append(superClassName);
         buf.append('(');
         buf.append(idName);
         buf.append(',').append(' ');
      } else {
         if (!columnObjectAsExpression) {
             buf.append("():");
             buf.append('\n');
             buf.append("   ");
         }
         buf.append(superClassName + "(" + getOidName(objectName(objectType, module)));
         buf.append(',').append(' ');
      }
      // StorageType objects get only the id and the literal 3.
      if (isStorageType(objectType)) {
          buf.append('3');
          buf.append(')');
      } else {
          // write-only also maps to READWRITE, and an access string matching none of these appends
          // nothing.
          if (objectType.getAccess().equals("read-only")) {
              buf.append("READONLY");
          } else if (objectType.getAccess().equals("read-write")) {
              buf.append("READWRITE");
          } else if (objectType.getAccess().equals("read-create")) {
              buf.append("READCREATE");
          } else if (objectType.getAccess().equals("not-accessible") ||
                     objectType.getAccess().equals("accessible-for-notify")) {
              buf.append("NOACCESS");
          } else if (objectType.getAccess().equals("write-only")) {
              buf.append("READWRITE");
          }
          // RowStatus objects get only id and access mode; all others add a new value object with
          // its default, plus VMODE_DEFAULT (3.3+) or TRUE when the MIB declares a DEFVAL.
          if ((objectType.getSyntax().getType() == 3) &&
                  (objectType.getSyntax().getSyntax().endsWith("RowStatus"))) {
              buf.append(')');
              buf.append('\n');
          } else {
              buf.append(", new " + baseClassName + "(" + defaultValueString(objectType) + ")");
              if (objectType.hasDefaultValue()) {
                  buf.append(',').append(' ');
                  buf.append((version >= 3.3f) ? "VMODE_DEFAULT" : "TRUE");
                  buf.append(')');
              } else {
                  buf.append(')');
              }
          }
      }
      return superClassName;
   }

   public String genCodeLeaf(MIBObjectType objectType, MIBModule module)
   {
      // Emits the implementation of a scalar or column class: singleton instance for scalars,
      // constructor via genLeafInit, destructor, clone for columns, and one override per enabled
      // leaf flag. State accessors cast the stored value pointer to the AGENT++ type; set-path
      // methods appear only for writable objects and continue in baseClassName's implementation
      // after their user code.
      StringBuffer buf = new StringBuffer();
      MIBSyntax baseSyntax = repository.getBaseSyntax(objectType.getSyntax());
      String baseSyntaxName = baseTypeName(baseSyntax);
      String nativeIntType = nativeIntType(baseSyntaxName);
      buf.append(genObjectComment(objectType, false, module));
      if (!objectType.isColumnarObject()) {
         buf.append(objectName(objectType, module));
         buf.append("* ");
         buf.append(objectName(objectType, module));
         buf.append("::instance = 0;");
         buf.append('\n');
         buf.append('\n');
      }
      buf.append(objectName(objectType, module));
      buf.append("::");
      buf.append(objectName(objectType, module));
      // The returned name is kept so prepare_set_request delegates to the class really named in
      // the initializer, such as SnmpDisplayString rather than MibLeaf.
      String superclass = genLeafInit(buf, objectType, module, "id", false);
      buf.append('\n');
      buf.append('{');
      buf.append('\n');
      if (!objectType.isColumnarObject()) {
         buf.append('\t');
         buf.append("// This leaf object is a singleton. In order to access it use");
         buf.append('\n');
         buf.append('\t');
         buf.append("// the static pointer ");
         buf.append(objectName(objectType, module));
         buf.append("::instance.");
         buf.append('\n');
         buf.append('\t');
         buf.append("instance = this;");
         buf.append('\n');
      }
      // Persistence in leaves follows the same pre-3.4 rule as in tables.
      if (version < 3.4f) {
          buf.append(persistenceLoad(objectType, module));
      }
      // user code
      appendUserCode(objectType, module, false, buf, objectName(objectType, module), objectName(objectType, module));
      buf.append('\n');
      buf.append('}');
      buf.append('\n');
      buf.append('\n');
      buf.append(objectName(objectType, module));
      buf.append("::");
      buf.append('~');
      buf.append(objectName(objectType, module));
      buf.append("()");
      buf.append('\n');
      buf.append('{');
      buf.append('\n');
      // user code
      appendUserCode(objectType, module, false, buf, objectName(objectType, module), "~" + objectName(objectType, module));
      if (version < 3.4f) {
          buf.append(persistenceSave(objectType));
      }
      buf.append('}');
      buf.append('\n');
      buf.append('\n');
      // clone builds a new instance for the same oid, gives it a cloned value and the same table
      // reference, then runs user code.
      if (objectType.isColumnarObject()) {
         buf.append("MibEntryPtr ");
         buf.append(objectName(objectType, module));
         buf.append("::clone()");
         buf.append('\n');
         buf.append('{');
         buf.append('\n');
         buf.append('\t');
         buf.append("MibEntryPtr other = new ");
         buf.append(objectName(objectType, module));
         buf.append("(oid);");
         buf.append('\n');
         buf.append('\t');
         buf.append('(');
         buf.append('(');
         buf.append(objectName(objectType, module));
         buf.append('*');
         buf.append(')');
         buf.append("other)->replace_value(value->clone());");
         buf.append('\n');
         buf.append('\t');
         buf.append('(');
         buf.append('(');
         buf.append(objectName(objectType, module));
         buf.append('*');
         buf.append(')');
         buf.append("other)->set_reference_to_table(my_table);");
         buf.append('\n');
         // user code
         appendUserCode(objectType, module, false, buf, objectName(objectType, module), "clone");
         buf.append('\t');
         buf.append("return other;");
         buf.append('\n');
         buf.append('}');
         buf.append('\n');
         buf.append('\n');
      }
      if (flags[LEAF][LEAF_GET] && !isRowStatus(objectType)) {
         buf.append("void ");
         buf.append(objectName(objectType, module));
         buf.append("::get_request(Request* req, int ind)");
         buf.append('\n');
         buf.append('{');
         buf.append('\n');
         // user code
         appendUserCode(objectType, module, false, buf, objectName(objectType, module), "get_request");
         buf.append('\t');
         buf.append(superClassName("MibLeaf", objectType, module));
         buf.append("::get_request(req, ind);");
         buf.append('\n');
         buf.append('}');
         buf.append('\n');
         buf.append('\n');
      }
      // For an SnmpInt32 leaf this produces "return (long)*((SnmpInt32*)value);".
      if (flags[LEAF][LEAF_GET_STATE] &&  (baseSyntaxName.endsWith("32") || baseSyntaxName.equals("TimeTicks"))) {
         buf.append(nativeIntType + " ");
         buf.append(objectName(objectType, module));
         buf.append("::get_state()");
         buf.append('\n');
         buf.append('{');
         buf.append('\n');
         buf.append('\t');
         buf.append("return (" + nativeIntType + ')' + "*((" + baseSyntaxName + "*)value);");
         buf.append('\n');
         buf.append('}');
         buf.append('\n');
         buf.append('\n');
      }
      if (flags[LEAF][LEAF_SET_STATE] && (baseSyntaxName.endsWith("32") || baseSyntaxName.equals("TimeTicks"))) {
         buf.append("void ");
         buf.append(objectName(objectType, module));
         buf.append("::set_state(" + nativeIntType + " l)");
         buf.append('\n');
         buf.append('{');
         buf.append('\n');
         // user code
         appendUserCode(objectType, module, false, buf, objectName(objectType, module), "set_state");
         buf.append('\t');
         buf.append("*((" + baseSyntaxName + "*)value) = l;");
         buf.append('\n');
         buf.append('}');
         buf.append('\n');
         buf.append('\n');
      }
      if (flags[LEAF][LEAF_GET_STATE] && (baseSyntaxName.equals("OctetStr")   ||
                                          baseSyntaxName.equals("IpAddress")  ||
                                          baseSyntaxName.equals("Counter64"))) {
         buf.append(baseSyntaxName + " ");
         buf.append(objectName(objectType, module));
         buf.append("::get_state()");
         buf.append('\n');
         buf.append('{');
         buf.append('\n');
         // user code
         appendUserCode(objectType, module, false, buf, objectName(objectType, module), "get_state");
         buf.append('\t');
         buf.append("return *((" + baseSyntaxName + "*)value);");
         buf.append('\n');
         buf.append('}');
         buf.append('\n');
         buf.append('\n');
      }
      if (flags[LEAF][LEAF_SET_STATE] && (baseSyntaxName.equals("OctetStr")  ||
                                          baseSyntaxName.equals("IpAddress") ||
                                          baseSyntaxName.equals("Counter64"))) {
         buf.append("void ");
         buf.append(objectName(objectType, module));
         buf.append("::set_state(const " + baseSyntaxName + "& s)");
         buf.append('\n');
         buf.append('{');
         buf.append('\n');
         // user code
         appendUserCode(objectType, module, false, buf, objectName(objectType, module), "set_state");
         buf.append('\t');
         buf.append("*((" + baseSyntaxName + "*)value) = s;");
         buf.append('\n');
         buf.append('}');
         buf.append('\n');
         buf.append('\n');
      }
      // inc reads, increments and stores through the state accessors and returns the new value: a
      // counter at 41 returns 42.
      if (flags[LEAF][LEAF_GET_STATE] && flags[LEAF][LEAF_SET_STATE] && baseSyntaxName.equals("Counter32")) {
         buf.append("unsigned long ");
         buf.append(objectName(objectType, module));
         buf.append("::inc()");
         buf.append('\n');
         buf.append('{');
         buf.append('\n');
         // user code
         appendUserCode(objectType, module, false, buf, objectName(objectType, module), "inc");
         buf.append('\t');
         buf.append("unsigned long l = get_state();");
         buf.append('\n');
         buf.append('\t');
         buf.append("set_state(++l);");
         buf.append('\n');
         buf.append('\t');
         buf.append("return l;");
         buf.append('\n');
         buf.append('}');
         buf.append('\n');
         buf.append('\n');
      }
      if (isWritable(objectType)) {
         if (flags[LEAF][LEAF_SET] && !isSimulationMode()) {
            buf.append("int ");
            buf.append(objectName(objectType, module));
            buf.append("::set(const Vbx& vb)");
            buf.append('\n');
            buf.append('{');
            buf.append('\n');
            // user code
            appendUserCode(objectType, module, false, buf, objectName(objectType, module), "set");
            buf.append('\t');
            buf.append("return ");
            buf.append(baseClassName(objectType, module));
            buf.append("::set(vb);");
            buf.append('\n');
            buf.append('}');
            buf.append('\n');
            buf.append('\n');
         }
         if (flags[LEAF][LEAF_COMMIT_SET]) {
            buf.append("int ");
            buf.append(objectName(objectType, module));
            buf.append("::commit_set_request(Request* req, int ind)");
            buf.append('\n');
            buf.append('{');
            buf.append('\n');
            // user code
            appendUserCode(objectType, module, false, buf, objectName(objectType, module), "commit_set_request");
            buf.append('\t');
            buf.append("return ");
            buf.append(baseClassName(objectType, module));
            buf.append("::commit_set_request(req, ind);");
            buf.append('\n');
            buf.append('}');
            buf.append('\n');
            buf.append('\n');
         }
         if (flags[LEAF][LEAF_CLEANUP_SET]) {
            buf.append("void ");
            buf.append(objectName(objectType, module));
            buf.append("::cleanup_set_request(Request* req, int& ind)");
            buf.append('\n');
            buf.append('{');
            buf.append('\n');
            // user code
            appendUserCode(objectType, module, false, buf, objectName(objectType, module), "cleanup_set_request");
            buf.append('\t');
            buf.append(baseClassName(objectType, module));
            buf.append("::cleanup_set_request(req, ind);");
            buf.append('\n');
            buf.append('}');
            buf.append('\n');
            buf.append('\n');
         }
         if (flags[LEAF][LEAF_UNDO_SET]) {
            buf.append("int ");
            buf.append(objectName(objectType, module));
            buf.append("::undo_set_request(Request* req, int& ind)");
            buf.append('\n');
            buf.append('{');
            buf.append('\n');
            // user code
            appendUserCode(objectType, module, false, buf, objectName(objectType, module), "undo_set_request");
            buf.append('\t');
            buf.append("return ");
            buf.append(baseClassName(objectType, module));
            buf.append("::undo_set_request(req, ind);");
            buf.append('\n');
            buf.append('}');
            buf.append('\n');
            buf.append('\n');
         }
         if (!isRowStatus(objectType) && flags[LEAF][LEAF_VALUE_OK]) {
            buf.append("boolean ");
            buf.append(objectName(objectType, module));
            buf.append("::value_ok(const Vbx& vb)");
            buf.append('\n');
            buf.append('{');
            buf.append('\n');
            // TruthValue is recognized by the base syntax name, and its check accepts only 1 and
            // 2.
            if (baseSyntax.getSyntax().equals("TruthValue")) {
               buf.append('\t');
               buf.append("long v;");
               buf.append('\n');
               buf.append('\t');
               buf.append("vb.get_value(v);");
               buf.append('\n');
               buf.append('\t');
               buf.append("// TruthValue textual convention: true(1), false(2).");
               buf.append('\n');
               buf.append('\t');
               buf.append("if ((v != 1) && (v != 2)) return FALSE;");
               buf.append('\n');
               buf.append('\t');
               buf.append("return TRUE;");
               buf.append('\n');
            } else if (baseSyntaxName.endsWith("32") && (baseSyntax.hasRanges() || objectType.getSyntax().hasRanges())) {
               buf.append('\t');
               buf.append(nativeIntType + " v;");
               buf.append('\n');
               buf.append('\t');
               buf.append("vb.get_value(v);");
               buf.append('\n');
               MIBRange[] rs;
               if (objectType.getSyntax().hasRanges()) {
                  rs = objectType.getSyntax().getRanges();
               } else {
                  rs = baseSyntax.getRanges();
               }
               buf.append('\t');
               buf.append("if (!(");
               for (int j=0; j<rs.length; j++) {
                  long lower = rs[j].getLowerValue();
                  long upper = rs[j].getUpperValue();
                  buf.append("((v >= " + lower + ") && (v <= " + upper + "))");
                  if (j+1 < rs.length) {
                     buf.append(" ||");
                     buf.append('\n');
                     buf.append("\t      ");
                  }
               }
               buf.append("))");
               buf.append('\n');
               buf.append("\t\t return FALSE;");
               buf.append('\n');
               // user code
               appendUserCode(objectType, module, false, buf, objectName(objectType, module), "value_ok");
               buf.append('\t');
               buf.append("return TRUE;");
               buf.append('\n');
            } else if (!baseSyntax.getSyntax().equals(SMI.SMI_SYNTAX[12]) && baseSyntax.hasEnums()) {
               // Enumerations other than the syntax at SMI.SMI_SYNTAX[12] reject any value
               // differing from every listed one; values 1, 2 and 3 give "(v != 1) && (v != 2) &&
               // (v != 3)", with a line break after each even-indexed term.
               buf.append('\t');
               buf.append(nativeIntType + " v;");
               buf.append('\n');
               buf.append('\t');
               buf.append("vb.get_value(v);");
               buf.append('\n');
               MIBEnum[] es = baseSyntax.getEnums();
               buf.append('\t');
               buf.append("if (");
               for (int j=0; j<es.length; j++) {
                  if (j>0) buf.append(" && ");
                  long value = SMI.parseLongConstant(es[j].getValue());
                  buf.append("(v != " + value + ")");
                  if ((j%2) == 0) {
                     buf.append('\n');
                     buf.append("\t    ");
                  }
               }
               buf.append(')');
               buf.append(' ');
               buf.append("return FALSE;");
               buf.append('\n');
               // user code
               appendUserCode(objectType, module, false, buf, objectName(objectType, module), "value_ok");
               buf.append('\t');
               buf.append("return TRUE;");
               buf.append('\n');
            } else if (baseSyntax.getSyntax().equals(SMI.SMI_SYNTAX[12]) &&
                       baseSyntax.hasEnums()) {
               // For the syntax at SMI.SMI_SYNTAX[12] the value is read as an OctetStr and
               // rejected when none of the named bit positions is set. Bit n is tested in byte n/8
               // with mask 1 << (7 - n%8), most significant bit first, so n = 9 tests byte 1 with
               // mask 1 << 6.
               buf.append('\t');
               buf.append("OctetStr v;");
               buf.append('\n');
               buf.append('\t');
               buf.append("vb.get_value(v);");
               buf.append('\n');
               MIBEnum[] es = baseSyntax.getEnums();
               buf.append('\t');
               buf.append("if (");
               for (int j=0; j<es.length; j++) {
                  if (j>0) buf.append(" && ");
                  long value = SMI.parseLongConstant(es[j].getValue());
                  buf.append("(!(v[" + value + "/8] & (1 << (7-(" + value + "%8)))))");
                  if ((j%2) == 0) {
                     buf.append('\n');
                     buf.append("\t    ");
                  }
               }
               buf.append(')');
               buf.append(' ');
               buf.append("return FALSE;");
               buf.append('\n');
               // user code
               appendUserCode(objectType, module, false, buf, objectName(objectType, module), "value_ok");
               buf.append('\t');
               buf.append("return TRUE;");
               buf.append('\n');
            } else {
               // user code
               appendUserCode(objectType, module, false, buf, objectName(objectType, module), "value_ok");
               // Types with no ranges or enumerations accept every value unless user code returns
               // FALSE.
               buf.append('\t');
               buf.append("return TRUE;");
               buf.append('\n');
            }
            buf.append('}');
            buf.append('\n');
            buf.append('\n');
         }
         if (isWritable(objectType) && flags[LEAF][LEAF_PREPARE_SET]) {
            buf.append("int ");
            buf.append(objectName(objectType, module));
            buf.append("::prepare_set_request(Request* req, int& ind)");
            buf.append('\n');
            buf.append('{');
            buf.append('\n');
            buf.append('\t');
            // The base class check runs first and any non-success status is returned at once,
            // before the length check and user code.
            buf.append("int status;");
            buf.append('\n');
            buf.append('\t');
            buf.append("if ((status = " + superclass + "::prepare_set_request(req, ind)) !=");
            buf.append('\n');
            buf.append('\t');
            buf.append("    SNMP_ERROR_SUCCESS) return status;");
            buf.append('\n');
            // For OctetStr with SIZE ranges, a length outside every range returns
            // SNMP_ERROR_WRONG_LENGTH; SIZE(0..255) rejects a 256-byte value.
            if (baseSyntaxName.equals("OctetStr") && (baseSyntax.hasRanges() || objectType.getSyntax().hasRanges())) {
               buf.append('\t');
               buf.append("Vb vb(req->get_value(ind));");
               buf.append('\n');
               buf.append('\t');
               buf.append("OctetStr v;");
               buf.append('\n');
               buf.append('\t');
               buf.append("vb.get_value(v);");
               buf.append('\n');
               MIBRange[] rs;
               if (objectType.getSyntax().hasRanges()) {
                  rs = objectType.getSyntax().getRanges();
               } else {
                  rs = baseSyntax.getRanges();
               }
               buf.append('\t');
               buf.append("if (!(");
               for (int j=0; j<rs.length; j++) {
                  long lower = rs[j].getLowerValue();
                  long upper = rs[j].getUpperValue();
                  buf.append("((v.len() >= " + lower + ") && (v.len() <= " + upper + "))");
                  if (j+1 < rs.length) {
                     buf.append(" ||");
                     buf.append('\n');
                     buf.append("\t      ");
                  }
               }
               buf.append("))");
               buf.append('\n');
               buf.append("\t\t return SNMP_ERROR_WRONG_LENGTH;");
               buf.append('\n');
            }
            // user code
            appendUserCode(objectType, module, false, buf, objectName(objectType, module), "prepare_set_request");
            buf.append('\t');
            buf.append("return SNMP_ERROR_SUCCESS;");
            buf.append('\n');
            buf.append('}');
            buf.append('\n');
            buf.append('\n');
         }
      }
      // user code
      appendUserCode(objectType, module, false, buf, objectName(objectType, module), null);
      buf.append('\n');
      buf.append('\n');
      return buf.toString();
   }

   private void appendUserCode(MIBObject currentObject, MIBModule module, boolean header, StringBuffer buf, String className, String funcName)
   {
      // Writes the user code block for one class or method. Order: plugin prologue (true), the
      // marker block when roundtrip engineering is on, plugin epilogue (false); header selects
      // generatePrototype and userCodeHeader, otherwise generateCode and userCodeImpl.
      // currentObject and module may be null for group and file-level blocks, and baseType is set
      // only for non-table object types.
      String baseType = null;
      if (currentObject instanceof MIBObjectType) {
         MIBObjectType o = (MIBObjectType)currentObject;
         if (!o.isTable()) {
            baseType = baseTypeName(repository.getBaseSyntax(((MIBObjectType)currentObject).getSyntax()));
         }
      }
      if (plugin != null) {
         if (header) {
            plugin.generatePrototype(true, buf, className, funcName, baseType,
                                     currentObject, module);
         }
         else {
            plugin.generateCode(true, buf, className, funcName, baseType,
                                currentObject, module);
         }
      }
      if (roundtripEngineering) {
         buf.append('\n');
         // The key is className alone or "className::funcName", such as "fooEntry::get_request",
         // and must equal what loadUserCode read from the previous output; renaming a class or
         // method changes the key, so the old code is no longer reinserted.
         String key = className;
         if (funcName != null) {
            key += ("::" + funcName);
            buf.append('\t');
            buf.append(USR_BEGIN + key);
         } else {
            buf.append(USR_BEGIN + key);
         }
         String usrCode = null;
         if (header) {
            usrCode = (String)userCodeHeader.get(key);
         } else {
            usrCode = (String)userCodeImpl.get(key);
         }
         // Saved code is inserted verbatim; without it the block stays empty.
         if (usrCode != null) {
            buf.append(usrCode);
         } else {
            buf.append('\n');
         }
         // For method blocks without saved code a tab indents the end marker to match the tab
         // before the begin marker.
         if (usrCode == null && funcName != null) {
            buf.append('\t');
         }
         buf.append(USR_END);
         buf.append('\n');
      }
      if (plugin != null) {
         if (header) {
            plugin.generatePrototype(false, buf, className, funcName, baseType,
                                     currentObject, module);
         }
         else {
            plugin.generateCode(false, buf, className, funcName, baseType,
                                currentObject, module);
         }
      }
   }

   public String genBodyForObject(MIBObject currentObject, boolean isTableRun, MIBModule module)
   {
      // Implementation counterpart of genHeaderForObject with the same skip rules and passes;
      // tables go to genCodeTable, other object types to genCodeLeaf, and notifications to
      // genCodeNotify when enabled and from 3.0.
      StringBuffer buf = new StringBuffer();
      if (currentObject instanceof MIBObjectType) {
         MIBObjectType objectType = (MIBObjectType)currentObject;
         if (
           ((!objectType.isTable() && objectType.getAccess().equals("not-accessible")) || (objectType.isColumnarObject() && objectType.getAccess().equals("read-only") && lightTables) )|| (objectType.isColumnarObject() && tableAsComplexEntry)
         ) {
           return buf.toString();
         }
         if (objectType.isTable() != isTableRun) return buf.toString();
         if (objectType.isTable()) {
            buf.append(genCodeTable(objectType, module));
         } else {
            buf.append(genCodeLeaf(objectType, module));
         }
      } else if (!isTableRun && (currentObject instanceof MIBNotifyType) && (version >= 3.0f)) {
         MIBNotifyType notifyType = (MIBNotifyType)currentObject;
         if (flags[NOTIFY][NOTIFY_GENERATE]) {
            buf.append(genCodeNotify(notifyType, module));
         }
      }
      return buf.toString();
   }

    public String genGroupHeader(String moduleName)
    {
        // Declares the MibGroup subclass named after the module; the group's user code block is
        // placed inside the class body, after the destructor.
        StringBuffer buf = new StringBuffer();
        appendUserCode(null, null, true, buf, moduleName, null);
        String result = "\n\nclass " + moduleName + ": public MibGroup\n{\n" +
                "  public:\n\t" + moduleName;
        if (agentX != NO_AGENTX) {
           result += "(const OctetStr&, SubAgentXMib*)";
        } else {
           result += "()";
        }
        result += ";\n\tvirtual ~" + moduleName + "() { }\n" + buf.toString() + "\n};\n";
        return result;
    }

    public void loadUserCode(boolean header, File lastUsedModuleFile) throws ParseException, IOException
    {
        // Parses a previously generated file and takes its user code blocks as the header or
        // implementation table. The parser and its result table AgentGenParser.userCode are static
        // and shared by all instances; the table is reset before parsing and taken over by
        // reference afterwards. It has to run before generation for the blocks to be reinserted.
        FileInputStream in = new FileInputStream(lastUsedModuleFile);
        if (userCodeParser == null) {
            userCodeParser = new AgentGenParser(in);
        } else {
            userCodeParser.ReInit(in);
        }
        AgentGenParser.userCode = new Hashtable();
        userCodeParser.translation_unit();
        if (header) {
            userCodeHeader = AgentGenParser.userCode;
        } else {
            userCodeImpl = AgentGenParser.userCode;
        }
        in.close();
    }

   public String genGroupBody(String moduleName, Enumeration objects, MIBModule module,
                              Regex regex, Hashtable objectIds)
   {
      // Emits the group constructor, which passes the computed root OID and module name to
      // MibGroup and adds one instance of each selected top-level object. The objects enumeration
      // is consumed, and the name and objectIds filters work like matches().
      StringBuffer buf = new StringBuffer();
      buf.append('\n');
      buf.append('\n');
      // From 3.0 upward, the group root OID is the longest prefix of the first object's OID that
      // also covers every later object. For example, 1.3.6.1.2.1.2 followed by 1.3.6.1.2.1.31
      // trims down to 1.3.6.1.2.1.
      if (version >= 3.0f) {
          OrderedMap omap = module.objectsByOid();
          if (omap.begin().hasMoreElements()) {
              MIBObject obj = (MIBObject)((omap.begin()).value());
              ObjectID oid = obj.getOid();
              OrderedMapIterator iterator = omap.begin();
              if (iterator.hasMoreElements()) {
                   iterator.nextElement();
                   while (oid.size() > 0 && iterator.hasMoreElements()) {
                     MIBObject next = (MIBObject)((Pair)iterator.nextElement()).second;
                     if (!oid.isRootOf(next.getObjectID())) {
                       // shorten the root OID until it also covers this object
                       while (oid.size() > 1 && !oid.isRootOf(next.getObjectID())) {
                         oid = ObjectID.trim(oid);
                       }
                     }
                   }
              }
              String rootOid = oid.toString();
              String mibName = module.getName();
              // When the first object has no OID, the module's OID is used, or "1" when that is
              // empty too.
              if (obj.getOid().isEmpty()) {
                 if (!module.getOid().isEmpty()) {
                    rootOid = module.getOid().toString();
                 }
                 else {
                    rootOid = "1";
                 }
              }
              buf.append(moduleName + "::" + moduleName);
              if (agentX != NO_AGENTX) {
                 buf.append("(const OctetStr& context, SubAgentXMib* mib):");
              } else {
                 buf.append("():");
              }
              buf.append('\n');
              buf.append("   ");
              buf.append("MibGroup(\"" + rootOid + "\", \"" + mibName + "\")");
              buf.append('\n');
              buf.append('{');
              buf.append('\n');
          }
          else {
              // A module with no objects still gets a group, rooted at "1" with a no-argument
              // constructor.
              buf.append(moduleName + "::" + moduleName + "():");
              buf.append('\n');
              buf.append("   ");
              buf.append("MibGroup(\"1\")");
              buf.append('\n');
              buf.append('{');
              buf.append('\n');
          }
          // user code
          appendUserCode(null, module, false, buf, moduleName, moduleName);
          while (objects.hasMoreElements()) {
              MIBObject object = (MIBObject)objects.nextElement();
              // Only MIBObjectType entries passing the regex and objectIds filters are considered.
              if ( !((regex != null) && !regex.match(object.getName()))
                  && !((objectIds != null) && (objectIds.get(object.getOid()) == null))
                  && (object instanceof MIBObjectType)) {
                  MIBObjectType objectType = (MIBObjectType)object;
                  // Added are tables and accessible scalars; columns and objects whose generated
                  // name ends in "Table" are left out. Shared-table mode passes context and mib to
                  // tables, matching their constructor signature.
                  if (!objectType.isColumnarObject() && !objectName(objectType, module).endsWith("Table") &&
                      (objectType.isTable() || !objectType.getAccess().equals("not-accessible"))) {
                      if (agentX == AGENTX_SHARED_TABLES && objectType.isTable()) {
                          buf.append('\t');
                          buf.append("add(new ");
                          buf.append(objectName(objectType, module));
                          buf.append("(context, mib));");
                          buf.append('\n');
                      } else {
                          buf.append('\t');
                          buf.append("add(new ");
                          buf.append(objectName(objectType, module));
                          buf.append("());");
                          buf.append('\n');
                      }
                  }
              }
          }
      }
      // user code
      appendUserCode(null, module, false, buf, moduleName, moduleName + ":post");
      buf.append('}');
      buf.append('\n');
      buf.append('\n');
      appendUserCode(null, module, false, buf, moduleName, null);
      buf.append('\n');
      buf.append('\n');
      return buf.toString();
   }

   public int genCodeForModule(String moduleName, File headerFile, File srcFile,
                               StringBuffer header, StringBuffer body, Hashtable objectIds)
      throws IOException
   {
      // Generates both files for moduleName into header and body; headerFile supplies the include
      // guard and the include name. The header gets prologue, guard, includes, oid #defines, class
      // declarations in two passes (non-tables, then tables), the group class, a banner and
      // #endif; the body gets prologue, the header include, implementations in the same two passes
      // and the group constructor. Returns how many objects the module has when any leaf or table
      // flag is on, otherwise 0.
      boolean genHeader = true;
      boolean genBody = true;
      int objectCount = 0;
      MIBModule module = repository.getModule(moduleName);
      if (module == null) {
         // A module missing from the repository aborts the run with an IOException before anything
         // is written.
         throw new IOException("MIB Module ["+moduleName+"] not found.");
      }
      String filename = headerFile.getName();
      OrderedMap objects = module.objectsByOid();
      // generate header
      if (genHeader) {
         header.append('\n');
         header.append('\n');
         appendUserCode(null, module, true, header, "_BEGIN", null);
         header.append('\n');
         header.append('\n');
                 // The guard macro comes from the header file name: "my_mib.h" gives _my_mib_h.
                 header.append("#ifndef _" + filename.replace('.', '_'));
                 header.append('\n');
                 header.append("#define _" + filename.replace('.', '_'));
                 header.append('\n');
         header.append('\n');
         header.append('\n');
                 header.append("#include <mib.h>");
                 header.append('\n');
                 header.append('\n');
        if (tableAsComplexEntry) {
          header.append("#include <mib_complex_entry.h>\n");
        }
         if (version >= 3.0f) {
            header.append("#include <snmp_textual_conventions.h>");
            header.append('\n');
            header.append("#include <notification_originator.h>");
            header.append('\n');
            if (agentX != NO_AGENTX) {
                header.append("#include <agentx_subagent.h>");
                header.append('\n');
            }
            header.append("#include <log.h>");
            header.append('\n');
            header.append('\n');
         }
         if (isSimulationMode()) {
            header.append("#include <sim_mib.h>");
            header.append('\n');
            header.append('\n');
         }
         if (agentX == AGENTX_SHARED_TABLES) {
            // For module "MY-MIB" this defines MY_MIB_SHARED_TABLES unless it is already defined.
            header.append("#ifndef "+toGroupName(moduleName).toUpperCase()+"_SHARED_TABLES");
            header.append('\n');
            header.append("#define "+toGroupName(moduleName).toUpperCase()+"_SHARED_TABLES");
            header.append('\n');
            header.append("#endif");
            header.append('\n');
            header.append('\n');
         }
      }
      // The #defines come before the _INCLUDE block and the namespace, so user includes and all
      // generated classes can use them.
      genObjectNameDefs(module, header, objectIds);
      appendUserCode(null, module, true, header, "_INCLUDE", null);
      if (version >= 3.5f) {
          header.append(NAMESPACE_BEGIN);
      }
      Regex regex = null;
      if (match != null) {
         regex = new Regex();
         try {
            regex.compile(match);
         }
         catch (java.text.ParseException e) {
            // A pattern that fails to compile disables name filtering instead of stopping the run.
            regex = null;
         }
      }
      Enumeration e = objects.elements();
      if (hasFlags(TABLE) || hasFlags(LEAF)) {
         while (e.hasMoreElements()) {
            // objectCount counts every object of the module, whether or not it passes the filters.
            objectCount++;
            MIBObject o = (MIBObject)e.nextElement();
            if (matches(regex, o, objectIds)) {
               header.append(genHeaderForObject(o, false, module));
            }
         }
         e = objects.elements();
         while (e.hasMoreElements()) {
            MIBObject o = (MIBObject)e.nextElement();
            if (matches(regex, o, objectIds)) {
               header.append(genHeaderForObject(o, true, module));
            }
         }
         // The group class is declared after all object classes it will instantiate.
         header.append(genGroupHeader(toGroupName(moduleName)));
         if (version >= 3.5f) {
            header.append(NAMESPACE_END);
         }
         appendUserCode(null, module, true, header, "_END", null);
      }
      // One timestamp is shared by both banners, so header and body carry the same time.
      Date currentTime = new Date(System.currentTimeMillis());
      if (genHeader) {
         header.append('\n');
         header.append('\n');
         header.append("/**");
         header.append('\n');
         header.append(" * ");
         header.append(filename);
         header.append(" generated by AgentGen ");
         header.append(genversion);
         header.append(" for AGENT++v");
         header.append(version);
         header.append(' ');
         header.append(isSimulationMode() ? "with simulation extensions " : "");
         header.append('\n');
         header.append(" * ");
         header.append(currentTime.toString());
         header.append('.');
         header.append('\n');
         header.append(" */");
         header.append('\n');
         header.append('\n');
         header.append('\n');
         header.append("#endif");
         header.append('\n');
         header.append('\n');
         header.append('\n');
      }
      // generate body
      if (genBody) {
         body.append('\n');
         body.append('\n');
         appendUserCode(null, module, false, body, "_BEGIN", null);
         body.append('\n');
         body.append('\n');
         // The body includes the header by its bare file name.
         body.append("#include " + '"' + filename + '"');
         body.append('\n');
         body.append('\n');
         body.append('\n');
         body.append('\n');
         body.append("/**");
         body.append('\n');
         body.append(" *  generated by AgentGen " + genversion + " for AGENT++v" + version + " " +
                     (isSimulationMode() ? "with simulation extensions " : ""));
         body.append('\n');
         body.append(" * ");
         body.append(currentTime.toString());
         body.append('.');
         body.append('\n');
         body.append(" */");
         body.append('\n');
         body.append('\n');
         appendUserCode(null, module, false, body, "_INCLUDE", null);
         if (version >= 3.5f) {
                body.append(NAMESPACE_BEGIN);
         }
      }
      if (hasFlags(TABLE) || hasFlags(LEAF)) {
         e = objects.elements();
         // leafs
         while (e.hasMoreElements()) {
            MIBObject o = (MIBObject)e.nextElement();
            if (matches(regex, o, objectIds)) {
               body.append(genBodyForObject(o, false, module));
            }
         }
         e = objects.elements();
         // tables
         while (e.hasMoreElements()) {
            MIBObject o = (MIBObject)e.nextElement();
            if (matches(regex, o, objectIds)) {
               body.append(genBodyForObject(o, true, module));
            }
         }
         e = objects.elements();
         // A fresh enumeration is needed because the table pass consumed the previous one.
         body.append(genGroupBody(toGroupName(moduleName), e, module, regex, objectIds));
         if (version >= 3.5f) {
            body.append(NAMESPACE_END);
         }
         appendUserCode(null, module, false, body, "_END", null);
      }
      return objectCount;
   }

   private boolean matches(Regex regex, MIBObject o, Hashtable objectIds)
   {
      // True when the name matches the regex (if one is set) and the OID is a key of objectIds (if
      // given); objects without an OID fail whenever objectIds is set.
      return ((regex == null) || regex.match(o.getName())) &&
             ((objectIds == null) || ((o.getOid() != null) && (objectIds.get(o.getOid()) != null)));
   }

   public void genObjectNameDefs(MIBModule module, StringBuffer body, Hashtable objectIds)
   {
      // Emits an oidXxx #define for every object type and notification passing the objectIds
      // filter, padded to DEFAULT_OBJECT_NAME_LENGTH, plus colXxx for columns. A second pass then
      // emits, for each table's columns, nXxx with the column's zero-based position and cXxx with
      // its last sub-identifier.
      body.append('\n');
      Enumeration e = module.objectsByOid().elements();
      while (e.hasMoreElements()) {
         MIBObject o = (MIBObject)e.nextElement();
         if ((objectIds != null) && (objectIds.get(o.getOid()) == null)) continue;
         if (((o instanceof MIBObjectType) ||
              (o instanceof MIBNotifyType))) {
            String oidName = getOidName(objectName(o, module));
            body.append("#define " + oidName);
            int l = DEFAULT_OBJECT_NAME_LENGTH - oidName.length();
            String space = space(l);
            body.append(space);
            // access type 0: not-accessible
            if ((o instanceof MIBObjectType) &&
                (!((MIBObjectType)o).isColumnarObject()) &&
                (SMI.accessType(((MIBObjectType)o).getAccess()) != 0)) {
               body.append(" \"" + o.getPrintableOid() + ".0\"");
               body.append('\n');
            } else {
               body.append(" \"" + o.getPrintableOid() + "\"");
               body.append('\n');
            }
            if ((o instanceof MIBObjectType) &&
                (((MIBObjectType)o).isColumnarObject()))
            {
                // "col" replaces "oid", and the value is the last sub-identifier: a column at
                // 1.2.3.1.4 gives colFooName "4", which genCodeTable passes to the column
                // constructor.
                String colOidName = "col" + oidName.substring(3);
                body.append("#define " + colOidName);
                int colL = DEFAULT_OBJECT_NAME_LENGTH - colOidName.length();
                String colSpace = space(colL);
                body.append(colSpace);
                try {
                   long i = o.getOid().getLastSubID();
                   body.append(" \"" + i + "\"");
                   body.append('\n');
                }
                catch (ObjectIDFormatException e1) {
                   body.append("\"0\"");
                }
            }
         }
      }
      body.append('\n');
      e = module.objectsByOid().elements();
      while (e.hasMoreElements()) {
         MIBObject o = (MIBObject)e.nextElement();
         if ((objectIds != null) && (objectIds.get(o.getOid()) == null)) continue;
         if (!(o instanceof MIBObjectType) || !((MIBObjectType)o).isTable()) continue;
         MIBObjectType table = (MIBObjectType)o;
         String[] reverseMapping = table.getTableEntries();
         int k = 0;
         // k counts only the columns kept here, skipping unknown and non-object-type entries and
         // those whose access equals SMI.ACCESS[0] or SMI.ACCESS[5].
         for (int j=0; j<reverseMapping.length; j++ ) {
            MIBObject colObject = repository.getObject(reverseMapping[j]);
            if (colObject == null) continue;
            if (!(colObject instanceof MIBObjectType)) continue;
            if (((MIBObjectType)colObject).getAccess().equals(SMI.ACCESS[0])
                || ((MIBObjectType)colObject).getAccess().equals(SMI.ACCESS[5])) continue;
            String oidName = getOidName(objectName(colObject, module));
            body.append("#define " + "n" + oidName.substring(3));
            // "n" plus the suffix is two characters shorter than "oid" plus the suffix, hence
            // length minus 2: oidFooName (10 characters) gives nFooName (8) and 24 padding spaces.
            int l = DEFAULT_OBJECT_NAME_LENGTH - (oidName.length()-2);
            String space = space(l);
            body.append(space);
            body.append(' ');
            body.append(k);
            body.append('\n');
            body.append("#define " + "c" + oidName.substring(3));
            l = DEFAULT_OBJECT_NAME_LENGTH - (oidName.length()-2);
            space = space(l);
            body.append(space);
            try {
               long i = colObject.getOid().getLastSubID();
               body.append(' ');
               body.append(i);
               body.append('\n');
            }
            catch (ObjectIDFormatException e1) {
               body.append('0');
            }
            k++;
         }
      }
      body.append('\n');
   }

    public static String moduleName2FileName(String module, boolean header)
    {
        // "MY-MIB" becomes "my_mib.h" or "my_mib.cpp".
        String filename = module.toLowerCase().replace('-', '_');
        filename += (header) ? ".h" : ".cpp";
        return filename;
    }

    public static String moduleName2GroupName(String module)
    {
        // Same transformation as toGroupName; objectName uses it for module-qualified names.
        return module.toLowerCase().replace('-', '_');
    }

    protected String getOidName(String name)
    {
        // "fooEntry" becomes "oidFooEntry". Callers rely on the three-character "oid" prefix when
        // they take substring(3) to build the ind, indOids, col, n and c names. An empty name
        // throws StringIndexOutOfBoundsException from charAt(0).
        StringBuffer result = new StringBuffer();
        result.append("oid");
        result.append(Character.toUpperCase(name.charAt(0)));
        result.append(name.substring(1));
        return result.toString();
    }

    protected String space(int l)
    {
        // Returns l spaces; zero or a negative count yields an empty string, so names longer than
        // the column width simply get no padding.
        StringBuffer space = new StringBuffer();
        for (int i=0; i<l; i++) {
            space.append(" ");
        }
        return space.toString();
    }

    public void setRoundtripEngineering(boolean roundtripEngineering)
    {
        // Takes effect at the next generation; turning it off stops both writing markers and
        // reinserting saved code.
        this.roundtripEngineering = roundtripEngineering;
    }

    public boolean isRoundtripEngineering()
    {
        return roundtripEngineering;
    }

    public void setUserCodeHeader(Hashtable userCode)
    {
        // The table is used as given rather than copied, so later changes to it show up in
        // generated code.
        userCodeHeader = userCode;
    }

    public Hashtable getUserCodeHeader()
    {
        return userCodeHeader;
    }

    public void setUserCodeImpl(Hashtable userCode)
    {
        userCodeImpl = userCode;
    }

    public Hashtable getUserCodeImpl()
    {
        return userCodeImpl;
    }

    public void setAgentX(int agentX)
    {
        // Expects one of NO_AGENTX, AGENTX_STANDARD or AGENTX_SHARED_TABLES.
        this.agentX = agentX;
    }

    public int isAgentX()
    {
        // Returns the AgentX mode constant, not a boolean.
        return agentX;
    }

    public void setLightTables(boolean lightTables)
    {
        this.lightTables = lightTables;
    }

    public boolean isLightTables()
    {
        return lightTables;
    }

    public void setPlugin(AgentGenPlugin plugin)
    {
        this.plugin = plugin;
    }

    public AgentGenPlugin getPlugin()
    {
        return plugin;
    }

    public void setTableAsComplexEntry(boolean tableAsComplexEntry)
    {
       this.tableAsComplexEntry = tableAsComplexEntry;
    }

    public boolean isTableAsComplexEntry()
    {
       return tableAsComplexEntry;
    }
}
