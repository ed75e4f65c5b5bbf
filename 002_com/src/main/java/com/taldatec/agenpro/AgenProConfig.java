/*
 * Defines the configuration key names used across the application and moves the subset that forms
 * a project between a project file and the live configuration. PROJECT_PROPERTIES lists key
 * prefixes. loadProject reads a project file into a scratch UserConfigFile, migrates older root
 * keys with fixIOTemplates and clears the project keys from the live configuration with
 * resetProject. It then copies every key that starts with one of those prefixes, optionally
 * prefixing path values with a template root and expanding ${name} tokens. getProjectProperties
 * extracts the same subset, and isProjectChanged compares it with a freshly loaded file.
 */
package com.taldatec.agenpro;

import com.taldatec.util.UserConfigFile;

import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds only static keys and helpers; the private constructor stops instances from being created.
 */
public class AgenProConfig {

    private AgenProConfig() {
    }

    /**
     * Prefix for nearly every key below, so the application's settings share one namespace inside
     * the configuration file.
     */
    public final static String CFG_AGENPRO            = "agenpro.";
    public final static String CFG_TREE               = CFG_AGENPRO + "Tree";
    public final static String CFG_REPOSITORY_PATH    = CFG_AGENPRO + "RepositoryPath";
    public final static String DEFAULT_REPOSITORY_PATH =
            "mibrepository";
    public final static String CFG_MIB_DIR            = CFG_AGENPRO + "MIBDir";
    public static final String CFG_MIB                = CFG_AGENPRO + "MIB";
    public final static String CFG_DIVIDER            = CFG_AGENPRO + "DividerLocation";
    public final static String CFG_SPLIT_TYPE         = CFG_AGENPRO + "VerticalSplit";
    public final static String CFG_DIVIDER_TREE       = CFG_AGENPRO + "DividerLocationTree";
    public static final String CFG_SIZEX              = CFG_AGENPRO + "SizeX";
    public static final String CFG_SIZEY              = CFG_AGENPRO + "SizeY";
    public static final String CFG_LICENSE            = CFG_AGENPRO + "License";
    public static final String CFG_LICENSE_KEY        = CFG_AGENPRO + "LicenseKey";
    public static final String CFG_LICENSE_UPGRADE    = CFG_AGENPRO + "LicenseUpgrade";
    public static final String CFG_LICENSE_KEY_UPGRADE = CFG_AGENPRO + "LicenseKeyUpgrade";
    public static final String CFG_LIST_PATH          = CFG_AGENPRO + "MIBListPath";

    public static final String CFG_ASK_SAVE_CHAGES    = CFG_AGENPRO + "AskToSaveChanges";
    public static final String CFG_COLORED_SMI_TEXT   = CFG_AGENPRO + "ColoredSMI";
    public static final String CFG_PREVIEW_SIZE       = CFG_AGENPRO + "NodeViewFontSize";
    public static final String CFG_SEARCH_OPTIONS     = CFG_AGENPRO + "SearchOptions";
    public static final String CFG_SEARCH_EXPRESSION  =
            CFG_AGENPRO + "SearchExpression";
    public static final String CFG_SEARCH_MODIFIER    =
            CFG_AGENPRO + "SearchModifier";
    public static final String CFG_EXPORT_PATH        =
            CFG_AGENPRO + "ExportPath";
    public static final String CFG_ASK_OVERWRITE      =
            CFG_AGENPRO + "AskBeforeOverwritingFile";
    /**
     * The only key here stored without the "agenpro." prefix.
     */
    public static final String CFG_LOOK_AND_FEEL      = "LookAndFeel";
    public static final String CFG_PROPERTIES_DIR     =
            CFG_AGENPRO + "PropertiesDirectory";
    public static final String CFG_PROJECT_FILE       =
            CFG_AGENPRO + "Project";

    public static final String CFG_RECENT_PROJECT_FILES =
            CFG_AGENPRO + "RecentProjects";

    public static final String CFG_LICENSE_READ       =
            CFG_AGENPRO + "LicenseAccepted";

    // dialog sizes
    public static final String CFG_HELP_SIZEX = CFG_AGENPRO + "HelpSizeX";
    public static final String CFG_HELP_SIZEY = CFG_AGENPRO + "HelpSizeY";
    public static final String CFG_HELP_POSX  = CFG_AGENPRO + "HelpPosX";
    public static final String CFG_HELP_POSY  = CFG_AGENPRO + "HelpPosY";

    // project and properties data
    public final static String CFG_MAIN_TEMPLATE   = CFG_AGENPRO + "GenerationTemplate";
    public final static String CFG_FILE_TEMPLATE   = CFG_AGENPRO + "FileTemplate";
    public final static String CFG_SELECTION_TEMPLATE = CFG_AGENPRO + "SelectionTemplate";
    public final static String CFG_INPUT_DIR       = CFG_AGENPRO + "InputDir";
    public final static String CFG_OUTPUT_DIR      = CFG_AGENPRO + "OutputDir";
    public final static String CFG_MODULES         = CFG_AGENPRO + "Modules";
    public final static String CFG_EXECUTION       =
            CFG_AGENPRO + "ExecutionPerModule";
    public final static String CFG_AGENT_CAPS      =
            CFG_AGENPRO + "AgentCapabilities";
    public final static String CFG_MERGE           =
            CFG_AGENPRO + "MergeWithExistingCode";
    public final static String CFG_USE_REPOSITORY  =
            CFG_AGENPRO + "UseRepositoryModules";
    /**
     * These prefixes end in a dot and the loaders match keys with startsWith, so every key that
     * begins with one of them, such as one with a suffix appended, counts as part of the project.
     */
    public final static String CFG_PROPERTY_KEY =
            CFG_AGENPRO + "property.key.";
    public final static String CFG_PROPERTY_VALUE =
            CFG_AGENPRO + "property.value.";
    public final static String CFG_ATTRIBUTES_KEY =
            CFG_AGENPRO + "attributes.key.";
    public final static String CFG_ATTRIBUTES_VALUE =
            CFG_AGENPRO + "attributes.value.";
    public final static String CFG_ATTRIBUTES_DESCR =
            CFG_AGENPRO + "attributes.descr.";

    public final static String CFG_ATTRIBUTES_PROPERTY =
            CFG_AGENPRO + "attributes.property.";

    public final static String CFG_ATTRIBUTES_PROPERTY_COL_SIZE =
            CFG_AGENPRO + "properties.column.size.";

    public final static String CFG_INSTALLER = CFG_AGENPRO + "installer.";

    // simulation agent

    public final static String CFG_SIMAGENT_COMMAND_LINE =
            CFG_AGENPRO + "simAgent.parameters";
    public final static String CFG_SIMAGENT_CONFIG =
            CFG_AGENPRO + "simAgent.config";
    public final static String CFG_SIMAGENT_DATA =
            CFG_AGENPRO + "simAgent.data";
    public final static String CFG_SIMAGENT_DATA_REFRESH =
            CFG_AGENPRO + "simAgent.data.refresh";
    public final static String CFG_SIMAGENT_DATA_SYNC =
            CFG_AGENPRO + "simAgent.data.properties.sync";

    // i/o roots
    public static final String CFG_PROJECT_IO_ROOT =
            CFG_AGENPRO + "RootDir.IO";
    public static final String CFG_PROJECT_TEMPLATE_ROOT =
            CFG_AGENPRO + "RootDir.Templates";
    // old 3.0.4 names
    public static final String CFG_304_PROJECT_IO_ROOT =
            CFG_AGENPRO + "TemplatesRoot";
    /**
     * fixIOTemplates moves these values under the current names exactly as the constants are
     * declared: the value under "TemplatesRoot" goes to CFG_PROJECT_IO_ROOT, and the value under
     * "IORoot" goes to CFG_PROJECT_TEMPLATE_ROOT.
     */
    public static final String CFG_304_PROJECT_TEMPLATE_ROOT =
            CFG_AGENPRO + "IORoot";


    /**
     * fixIOTemplates writes this key when it is absent, and its presence is how fixIOTemplates
     * knows a project has already been migrated.
     */
    public static final String CFG_VERSION = CFG_AGENPRO + "cfg.version";

    public static final String CFG_FILE_NAME = "AgenPro4.cf";
    public static final String CFG_FILE_NAME_PREV = "AgenPro3.cf";
    public static final String CURRENT_VERSION = "4.0.0";

    // SMIEditor
    public final static String CFG_RFC2SMI_SOURCE_PATH = CFG_AGENPRO + "tools.rfc2smi.source.path";
    public final static String CFG_RFC2SMI_TARGET_PATH = CFG_AGENPRO + "tools.rfc2smi.target.path";
    public final static String CFG_SMI_EDITOR_BACKGROUND_CHECK = CFG_AGENPRO + "smi.editor.background.check";
    public static final String CFG_STANDARD_DIALOG_WIDTH = CFG_AGENPRO + "standard.dialog.with";
    public static final String CFG_STANDARD_DIALOG_HEIGHT = CFG_AGENPRO + "standard.dialog.height";
    public static final String CFG_SMI_EDITOR_WIDTH = CFG_AGENPRO + "smi.editor.with";
    public static final String CFG_SMI_EDITOR_HEIGHT = CFG_AGENPRO + "smi.editor.height";

    public static final String CFG_SMI_LOG_WIDTH = CFG_AGENPRO + "smi.log.with";
    public static final String CFG_SMI_LOG_HEIGHT = CFG_AGENPRO + "smi.log.height";

    public static final int STANDARD_DIALOG_WIDTH = 800;
    public static final int STANDARD_DIALOG_HEIGHT = 600;



    /**
     * Key prefixes that together make up a project. Order matters: entries 0 to
     * PATH_PROPERTY_INDEX (the two templates, the input and output directories and the selection
     * template) get the template root prepended in loadProject, so inserting an entry before index
     * 5 changes which values are treated as relative paths. No entry is a prefix of another, so
     * each key matches at most one entry.
     */
    public final static String[] PROJECT_PROPERTIES =
            new String[] {
                CFG_MAIN_TEMPLATE,
                CFG_FILE_TEMPLATE,
                CFG_INPUT_DIR,
                CFG_OUTPUT_DIR,
                CFG_SELECTION_TEMPLATE,
                CFG_MODULES,
                CFG_EXECUTION,
                CFG_AGENT_CAPS,
                CFG_MERGE,
                CFG_USE_REPOSITORY,
                CFG_ATTRIBUTES_DESCR,
                CFG_ATTRIBUTES_KEY,
                CFG_ATTRIBUTES_VALUE,
                CFG_ATTRIBUTES_PROPERTY,
                CFG_PROJECT_IO_ROOT,
                CFG_PROJECT_TEMPLATE_ROOT,
                CFG_304_PROJECT_IO_ROOT,
                CFG_304_PROJECT_TEMPLATE_ROOT,
                CFG_VERSION,
                CFG_PROPERTY_VALUE,
                CFG_PROPERTY_KEY
            };

    // see above, based on PROJECT_PROPERTIES
    private static final int PATH_PROPERTY_INDEX = 4;

    /**
     * Loads with no template root and with ${name} expansion; isProjectChanged relies on this
     * form.
     */
    public static void loadProject(UserConfigFile config, String filename) {
        loadProject(config, filename, null, true);
    }

    /**
     * loadProject and replaceProjectProperties call this before copying, so project keys missing
     * from the new source do not carry over from the previous project.
     */
    public static void resetProject(UserConfigFile config) {
        for (int i=0; i<PROJECT_PROPERTIES.length; i++) {
            config.removeAll(PROJECT_PROPERTIES[i]);
        }
    }

    /**
     * Passes a single key or prefix straight to removeAll.
     */
    public static void resetProperties(UserConfigFile config, String property) {
        config.removeAll(property);
    }

    /**
     * The file is read and migrated before config is cleared and filled, so config is cleared even
     * when the file yields no project keys. Keys that match no PROJECT_PROPERTIES entry are
     * ignored.
     */
    public static void loadProject(UserConfigFile config, String filename,
                                   String templateRoot, boolean expandVariables) {

        UserConfigFile prj = new UserConfigFile();
        prj.setConfigFile(filename);
        prj.read();
        // Migration runs on the scratch copy only; this method does not write the file back.
        fixIOTemplates(prj);
        resetProject(config);
        Enumeration<?> e = prj.properties.propertyNames();
        while (e.hasMoreElements()) {
            String key = (String)e.nextElement();
            for (int i=0; i<PROJECT_PROPERTIES.length; i++) {
                if (key.startsWith(PROJECT_PROPERTIES[i])) {
                    String value = prj.properties.getProperty(key);
                    // templateRoot is concatenated with no separator, so it must already end in
                    // one: root "/work/tpl/" with value "agent.vm" gives "/work/tpl/agent.vm",
                    // while "/work/tpl" would give "/work/tplagent.vm".
                    if ((templateRoot != null) && (i <= PATH_PROPERTY_INDEX)) {
                        // relative path
                        value = templateRoot + value;
                    }
                    // Expansion runs after the root is prepended, so a ${name} token inside
                    // templateRoot is resolved as well.
                    if (expandVariables) {
                        value = expandVariables(value);
                    }
                    config.put(key, value);
                }
            }
        }

    }

    /**
     * Acts only on projects without CFG_VERSION. It stamps CURRENT_VERSION, then moves each legacy
     * root value to its new key if the new key is empty and drops the legacy key. If both keys
     * exist, the new key keeps its value and the legacy one stays. A project that already has a
     * version is left unchanged.
     */
    public static void fixIOTemplates(UserConfigFile prj) {
        // check version for IO/Templates
        String version = prj.get(CFG_VERSION, null);
        if (version == null) {
            // no version yet, so mark it as current and migrate old root names
            prj.put(CFG_VERSION, CURRENT_VERSION);
            String tmpOld = prj.get(CFG_304_PROJECT_IO_ROOT, null);
            // remap old names
            if (tmpOld != null && prj.get(CFG_PROJECT_IO_ROOT, null) == null) {
                // v3.0.4 project
                prj.put(CFG_PROJECT_IO_ROOT, tmpOld);
                prj.remove(CFG_304_PROJECT_IO_ROOT);
            }
            tmpOld = prj.get(CFG_304_PROJECT_TEMPLATE_ROOT, null);
            if (tmpOld != null && prj.get(CFG_PROJECT_TEMPLATE_ROOT, null) == null) {
                // v3.0.4 project
                prj.put(CFG_PROJECT_TEMPLATE_ROOT, tmpOld);
                prj.remove(CFG_304_PROJECT_TEMPLATE_ROOT);
            }
        }
    }

    /**
     * Applies the same filtering and expansion as loadProject, but from an in-memory source, with
     * no template root and no migration; the target's project keys are cleared first.
     */
    public static void replaceProjectProperties(UserConfigFile source,
                                                UserConfigFile target,
                                                boolean expandVariables) {
        resetProject(target);
        Enumeration<?> e = source.properties.propertyNames();
        while (e.hasMoreElements()) {
            String key = (String)e.nextElement();
            for (int i=0; i<PROJECT_PROPERTIES.length; i++) {
                if (key.startsWith(PROJECT_PROPERTIES[i])) {
                    String value = source.properties.getProperty(key);
                    if (expandVariables) {
                        value = expandVariables(value);
                    }
                    target.put(key, value);
                }
            }
        }
    }

    // replaces ${name} and $#{name} with the system property or environment variable of that name
    private static String expandVariables(String value) {
        // Group 1 captures a whole token: "$", an optional "#", and a braced name containing no
        // "}".
        Matcher m = Pattern.compile("(\\$#?\\{[^\\}]*\\})").matcher(value);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String s = m.group();
            // Drops the first two characters and the closing brace, so "${HOME}" yields "HOME".
            String s2 =
                    s.substring(2, s.length() - 1);
            // A system property takes precedence over an environment variable of the same name.
            String st = System.getProperty(s2);
            if (st == null)
                st = System.getenv(s2);
            // An unresolved token is replaced by "$1", its own match, so it stays in the text
            // unchanged. A found value is quoted so that any "$" or "\" in it is copied literally
            // rather than read as a group reference.
            String x =
                    st == null? "$1" : Matcher.quoteReplacement(st);
            m.appendReplacement(sb, x);
        }
        // Copies the text after the last token; a value with no tokens comes back unchanged.
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Returns a new UserConfigFile holding only config's project keys, with values as stored and
     * not expanded; config itself is left unmodified.
     */
    public static UserConfigFile getProjectProperties(UserConfigFile config) {
        UserConfigFile result = new UserConfigFile();
        Enumeration<?> e = config.properties.propertyNames();
        while (e.hasMoreElements()) {
            String key = (String)e.nextElement();
            for (int i=0; i<PROJECT_PROPERTIES.length; i++) {
                if (key.startsWith(PROJECT_PROPERTIES[i])) {
                    result.put(key, config.properties.getProperty(key));
                }
            }
        }
        return result;
    }

    /**
     * Reloads projectFile into a scratch configuration, expanding variables and using no template
     * root, then compares it with config's project subset. Any added, removed or differing key or
     * value yields true.
     */
    public static boolean isProjectChanged(String projectFile,
                                           UserConfigFile config) {
        UserConfigFile cfg = new UserConfigFile();
        AgenProConfig.loadProject(cfg, projectFile);
        UserConfigFile cfg1 = AgenProConfig.getProjectProperties(config);
        return !cfg1.properties.equals(cfg.properties);
    }

}
