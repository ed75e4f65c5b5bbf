/*
 * Holds the key names of the AgenPro settings and the static helpers that move project settings
 * between a project file and the active UserConfigFile. PROJECT_PROPERTIES lists the key prefixes
 * that make up a project, and every helper selects entries by testing each key against them with
 * startsWith. loadProject reads the file into a fresh UserConfigFile and migrates pre 4.0.0 root
 * keys with fixIOTemplates. It then clears the project part of the target with resetProject and
 * copies every matching entry, optionally rebasing template and IO paths on root directories and
 * expanding ${...} variables. isProjectChanged reuses loadProject and getProjectProperties to
 * compare a project file with the active settings.
 */
package com.taldatec.agenpro;

import com.taldatec.util.UserConfigFile;

import java.io.File;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// maintain the keys of all configuration elements available
public class AgenProConfig {
    /**
     * Only static members are used; the private constructor keeps the class from being
     * instantiated.
     */
    private AgenProConfig() {}

    /**
     * Common prefix of nearly all keys; CFG_LOOK_AND_FEEL, CFG_UPDATE_URL and
     * CFG_USE_EXTERNAL_HELP are stored without it.
     */
    public static final String CFG_AGENPRO = "agenpro.";

    public static final String CFG_TREE = CFG_AGENPRO + "Tree";

    public static final String CFG_REPOSITORY_PATH = CFG_AGENPRO + "RepositoryPath";
    public static final String DEFAULT_REPOSITORY_PATH = "mibrepository";

    public static final String CFG_MIB_DIR = CFG_AGENPRO + "MIBDir";

    public static final String CFG_MIB = CFG_AGENPRO + "MIB";

    public static final String CFG_DIVIDER = CFG_AGENPRO + "DividerLocation";

    public static final String CFG_SPLIT_TYPE = CFG_AGENPRO + "VerticalSplit";

    public static final String CFG_DIVIDER_TREE = CFG_AGENPRO + "DividerLocationTree";

    public static final String CFG_SIZEX = CFG_AGENPRO + "SizeX";

    public static final String CFG_SIZEY = CFG_AGENPRO + "SizeY";

    public static final String CFG_LICENSE = CFG_AGENPRO + "License";

    public static final String CFG_LICENSE_KEY = CFG_AGENPRO + "LicenseKey";

    public static final String CFG_LICENSE_UPGRADE = CFG_AGENPRO + "LicenseUpgrade";

    public static final String CFG_LICENSE_KEY_UPGRADE = CFG_AGENPRO + "LicenseKeyUpgrade";

    public static final String CFG_LIST_PATH = CFG_AGENPRO + "MIBListPath";

    public static final String CFG_ASK_SAVE_CHAGES = CFG_AGENPRO + "AskToSaveChanges";

    public static final String CFG_COLORED_SMI_TEXT = CFG_AGENPRO + "ColoredSMI";

    public static final String CFG_PREVIEW_SIZE = CFG_AGENPRO + "NodeViewFontSize";

    public static final String CFG_SEARCH_OPTIONS = CFG_AGENPRO + "SearchOptions";

    public static final String CFG_SEARCH_EXPRESSION = CFG_AGENPRO + "SearchExpression";

    public static final String CFG_SEARCH_MODIFIER = CFG_AGENPRO + "SearchModifier";

    public static final String CFG_EXPORT_PATH = CFG_AGENPRO + "ExportPath";

    public static final String CFG_ASK_OVERWRITE = CFG_AGENPRO + "AskBeforeOverwritingFile";

    public static final String CFG_LOOK_AND_FEEL = "LookAndFeel";

    public static final String CFG_PROPERTIES_DIR = CFG_AGENPRO + "PropertiesDirectory";

    public static final String CFG_PROJECT_FILE = CFG_AGENPRO + "Project";

    public static final String CFG_RECENT_PROJECT_FILES = CFG_AGENPRO + "RecentProjects";

    public static final String CFG_LICENSE_READ = CFG_AGENPRO + "LicenseAccepted";

    public static final String CFG_HELP_SIZEX = CFG_AGENPRO + "HelpSizeX";

    public static final String CFG_HELP_SIZEY = CFG_AGENPRO + "HelpSizeY";

    public static final String CFG_HELP_POSX = CFG_AGENPRO + "HelpPosX";

    public static final String CFG_HELP_POSY = CFG_AGENPRO + "HelpPosY";

    public static final String CFG_MAIN_TEMPLATE = CFG_AGENPRO + "GenerationTemplate";
    public static final String CFG_FILE_TEMPLATE = CFG_AGENPRO + "FileTemplate";
    public static final String CFG_SELECTION_TEMPLATE = CFG_AGENPRO + "SelectionTemplate";
    public static final String CFG_INPUT_DIR = CFG_AGENPRO + "InputDir";
    public static final String CFG_OUTPUT_DIR = CFG_AGENPRO + "OutputDir";
    public static final String CFG_MODULES = CFG_AGENPRO + "Modules";
    public static final String CFG_EXECUTION = CFG_AGENPRO + "ExecutionPerModule";
    public static final String CFG_AGENT_CAPS = CFG_AGENPRO + "AgentCapabilities";
    public static final String CFG_MERGE = CFG_AGENPRO + "MergeWithExistingCode";
    public static final String CFG_USE_REPOSITORY = CFG_AGENPRO + "UseRepositoryModules";

    /**
     * These are prefixes rather than complete keys: the trailing dot lets a suffix be appended,
     * and the project helpers pick up every key that starts with one of them.
     */
    public static final String CFG_PROPERTY_KEY = CFG_AGENPRO + "property.key.";
    public static final String CFG_PROPERTY_VALUE = CFG_AGENPRO + "property.value.";

    public static final String CFG_ATTRIBUTES_KEY = CFG_AGENPRO + "attributes.key.";
    public static final String CFG_ATTRIBUTES_VALUE = CFG_AGENPRO + "attributes.value.";
    public static final String CFG_ATTRIBUTES_DESCR = CFG_AGENPRO + "attributes.descr.";
    public static final String CFG_ATTRIBUTES_PROPERTY = CFG_AGENPRO + "attributes.property.";
    public static final String CFG_ATTRIBUTES_PROPERTY_COL_SIZE = CFG_AGENPRO + "properties.column.size.";

    public static final String CFG_INSTALLER = CFG_AGENPRO + "installer.";

    public static final String CFG_SIMAGENT_COMMAND_LINE = CFG_AGENPRO + "simAgent.parameters";
    public static final String CFG_SIMAGENT_CONFIG = CFG_AGENPRO + "simAgent.config";

    public static final String CFG_SIMAGENT_DATA = CFG_AGENPRO + "simAgent.data";
    public static final String CFG_SIMAGENT_DATA_REFRESH = CFG_AGENPRO + "simAgent.data.refresh";
    public static final String CFG_SIMAGENT_DATA_SYNC = CFG_AGENPRO + "simAgent.data.properties.sync";
    public static final String CFG_SIMAGENT_RESET_PERSISTENT_DATA = CFG_AGENPRO + "simAgent.data.persistent.reset";

    /**
     * Separator used inside stored template and IO paths; loadProject falls back to a single
     * backslash when the project lacks it and swaps it for File.separator before rebasing.
     */
    public static final String CFG_PROJECT_PATH_SEPARATOR = CFG_AGENPRO + "Project.PathSeparator";
    public static final String CFG_PROJECT_IO_ROOT = CFG_AGENPRO + "RootDir.IO";
    public static final String CFG_PROJECT_TEMPLATE_ROOT = CFG_AGENPRO + "RootDir.Templates";
    // Pre 4.0.0 keys, migrated by fixIOTemplates
    public static final String CFG_304_PROJECT_IO_ROOT = CFG_AGENPRO + "TemplatesRoot";
    public static final String CFG_304_PROJECT_TEMPLATE_ROOT = CFG_AGENPRO + "IORoot";

    /**
     * Marks a migrated config: fixIOTemplates writes CURRENT_VERSION here when the key is absent
     * and skips its migration when it is present.
     */
    public static final String CFG_VERSION = CFG_AGENPRO + "cfg.version";
    public static final String CFG_FILE_NAME = "AgenPro4.cf";
    public static final String CFG_FILE_NAME_PREV = "AgenPro3.cf";
    public static final String CURRENT_VERSION = "4.0.0";

    public static final String CFG_RFC2SMI_SOURCE_PATH = CFG_AGENPRO + "tools.rfc2smi.source.path";
    public static final String CFG_RFC2SMI_TARGET_PATH = CFG_AGENPRO + "tools.rfc2smi.target.path";

    public static final String CFG_SMI_EDITOR_BACKGROUND_CHECK = CFG_AGENPRO + "smi.editor.background.check";

    public static final String CFG_STANDARD_DIALOG_WIDTH = CFG_AGENPRO + "standard.dialog.with";
    public static final String CFG_STANDARD_DIALOG_HEIGHT = CFG_AGENPRO + "standard.dialog.height";
    public static final String CFG_SMI_EDITOR_WIDTH = CFG_AGENPRO + "smi.editor.with";
    public static final String CFG_SMI_EDITOR_HEIGHT = CFG_AGENPRO + "smi.editor.height";
    public static final String CFG_SMI_LOG_WIDTH = CFG_AGENPRO + "smi.log.with";
    public static final String CFG_SMI_LOG_HEIGHT = CFG_AGENPRO + "smi.log.height";

    public static final int STANDARD_DIALOG_WIDTH = 800;
    public static final int STANDARD_DIALOG_HEIGHT = 600;

    public static final String CFG_UPDATE_URL = "update.url";

    public static final String CFG_USE_EXTERNAL_HELP = "help.browser.external";

    public static final String CFG_DIVIDER_PREVIEW = CFG_AGENPRO + "DividerLocationPreview";
    public static final String CFG_DIVIDER_PREVIEW_VERTICAL =
            CFG_AGENPRO + "DividerLocationPreviewVertical";

    public static final String CFG_USER_CODE_MAPPING = CFG_AGENPRO + "map.code.";


    public static final String CFG_PREVIEW_ENABLED = CFG_AGENPRO + "preview.enabled";
    public static final String CFG_PREVIEW_EXPORT_DIR = CFG_AGENPRO + "preview.export.dir";
    public static final String CFG_PREVIEW_EXPORT_ZIP = CFG_AGENPRO + "preview.export.zip";

    public static final String CFG_TOOLS_FORMATTER = CFG_AGENPRO + "tools.formatter.";

    public static final String CFG_FORMATTER = CFG_AGENPRO + "Formatter";


    /**
     * Shorthand used by isProjectChanged: with no root directories, paths are copied as stored,
     * variables are expanded and reading is not verbose.
     */
    public static void loadProject(UserConfigFile config, String projectFile) {
        loadProject(config, projectFile, null, null, true, false);
    }

    /**
     * Passes each prefix of PROJECT_PROPERTIES to removeAll, clearing the project part of config
     * before loadProject or replaceProjectProperties copy in a new set.
     */
    public static void resetProject(UserConfigFile config) {
        for (String key : PROJECT_PROPERTIES) {
            config.removeAll(key);
        }
    }

    public static void resetProperties(UserConfigFile config, String keyPrefix) {
        config.removeAll(keyPrefix);
    }

    /**
     * The project file is read into its own UserConfigFile and migrated there, so fixIOTemplates
     * never edits config directly and its CFG_VERSION entry is copied like any other project key;
     * templatesRootDir and ioRootDir may each be null to skip rebasing.
     */
    public static void loadProject(UserConfigFile config, String projectFile,
                                   String templatesRootDir, String ioRootDir,
                                   boolean expand, boolean verbose) {
        UserConfigFile project = new UserConfigFile();
        project.setConfigFile(projectFile);
        project.read(verbose);
        // Migration must run before the copy loop, otherwise old root entries would reach config
        // only under their pre 4.0.0 names.
        fixIOTemplates(project);

        resetProject(config);

        // With the default backslash separator a stored value templates\main.vm becomes
        // templates/main.vm on a system whose File.separator is a slash.
        String pathSeparator = project.properties.getProperty(CFG_PROJECT_PATH_SEPARATOR, "\\");
        Enumeration<?> en = project.properties.propertyNames();
        while (en.hasMoreElements()) {
            String key = (String) en.nextElement();
            // The index of the matching prefix decides how the value is treated, so the first five
            // entries of PROJECT_PROPERTIES must keep their order: 0 to 2 are the template keys, 3
            // and 4 the input and output directories. A key that only starts with a prefix, such
            // as CFG_INPUT_DIR followed by more text, is handled like the exact key.
            for (int i=0; i<PROJECT_PROPERTIES.length; i++) {
                String propertyKey = PROJECT_PROPERTIES[i];
                if (key.startsWith(propertyKey)) {
                    String value = project.properties.getProperty(key);
                    // A template key is never rebased on ioRootDir. When templatesRootDir is null,
                    // indices 0-2 are left as stored.
                    if ((templatesRootDir != null) && (i <= 2)) {
                        // i.e. template related configs
                        value = value.replace(pathSeparator, File.separator);
                        // Worked example: root /opt/tpl and value templates\main.vm give
                        // /opt/tpl/templates/main.vm on a slash-separated system.
                        File templateFile = new File(templatesRootDir, value);
                        value = templateFile.getPath();
                    } else if ((ioRootDir != null) && (i > 2) && (i <= 4)) {
                        // i.e. IO related configs
                        value = value.replace(pathSeparator, File.separator);
                        // Same rebasing for the input and output directories, here on ioRootDir;
                        // CFG_FORMATTER at index 5 and all later entries are never rebased.
                        File ioFile = new File(ioRootDir, value);
                        value = ioFile.getPath();
                    }
                    // Expansion runs after rebasing, so a ${...} reference inside templatesRootDir
                    // or ioRootDir is expanded together with the stored value.
                    if (expand) {
                        value = expandVariables(value);
                    }
                    config.put(key, value);
                }
            }
        }
    }


    /**
     * Runs only when CFG_VERSION is absent and stamps CURRENT_VERSION first, so a config is
     * migrated at most once. Each old root key is moved only when its new key is still unset; if
     * both exist, the new value is kept and the old entry stays in place.
     */
    public static void fixIOTemplates(UserConfigFile config) {
        if (config.get(CFG_VERSION, null) == null) {
            config.put(CFG_VERSION, CURRENT_VERSION);
            String deprecatedTemplateRoot = config.get(CFG_304_PROJECT_IO_ROOT, null);
            if ((deprecatedTemplateRoot != null) &&
                    (config.get(CFG_PROJECT_IO_ROOT, null) == null)) {
                config.put(CFG_PROJECT_IO_ROOT, deprecatedTemplateRoot);
                config.remove(CFG_304_PROJECT_IO_ROOT);
            }
            String deprecatedIoRoot = config.get(CFG_304_PROJECT_TEMPLATE_ROOT, null);
            if ((deprecatedIoRoot != null) &&
                    (config.get(CFG_PROJECT_TEMPLATE_ROOT, null) == null)) {
                config.put(CFG_PROJECT_TEMPLATE_ROOT, deprecatedIoRoot);
                config.remove(CFG_304_PROJECT_TEMPLATE_ROOT);
            }
        }
    }

    /**
     * Same selection and expansion as loadProject, but from an in-memory config: no migration, no
     * path rebasing and no separator replacement.
     */
    public static void replaceProjectProperties(UserConfigFile from, UserConfigFile config, boolean expand) {
        resetProject(config);

        Enumeration<?> en = from.properties.propertyNames();
        while (en.hasMoreElements()) {
            String key = (String) en.nextElement();
            for (String propertyKey : PROJECT_PROPERTIES) {
                if (key.startsWith(propertyKey)) {
                    String value = from.properties.getProperty(key);
                    if (expand) {
                        value = expandVariables(value);
                    }
                    config.put(key, value);
                }
            }
        }
    }

    private static String expandVariables(String value) {
        // Group 1 spans the whole reference, which the "$1" replacement below relies on.
        Pattern p = Pattern.compile("(\\$#?\\{[^\\}]*\\})");
        Matcher m = p.matcher(value);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String m0 = m.group();
            // Strips the leading "${" and the closing brace: ${user.home} yields user.home.
            String var = m0.substring(2, m0.length()-1);
            // A Java system property takes precedence over an environment variable of the same
            // name.
            String v = System.getProperty(var);
            if (v == null) {
                v = System.getenv(var);
            }
            String replacement;
            if (v == null) {
                // An unresolved reference is written back unchanged through group 1, e.g.
                // ${NO_SUCH_VAR}/out stays as it is.
                replacement = "$1";
            }
            else {
                // Quoting keeps a dollar sign or backslash in the resolved value from being read
                // as a group reference by appendReplacement; with user.home=/home/u,
                // ${user.home}/out becomes /home/u/out.
                replacement = Matcher.quoteReplacement(v);
            }
            m.appendReplacement(sb, replacement);
        }
        m.appendTail(sb);
        value = sb.toString();
        return value;
    }

    /**
     * Builds a new UserConfigFile holding only the project entries of source, with values as
     * stored; source itself is not changed.
     */
    public static UserConfigFile getProjectProperties(UserConfigFile source) {
        UserConfigFile result = new UserConfigFile();
        Enumeration<?> en = source.properties.propertyNames();
        while (en.hasMoreElements()) {
            String key = (String) en.nextElement();
            for (String propertyKey : PROJECT_PROPERTIES) {
                if (key.startsWith(propertyKey)) {
                    result.put(key, source.properties.getProperty(key));
                }
            }
        }
        return result;
    }


    /**
     * The file side goes through fixIOTemplates and variable expansion while configFile is
     * compared as stored. The result is false only when both hold exactly the same project keys
     * with equal string values; any extra, missing or differently expanded entry counts as a
     * change.
     */
    public static boolean isProjectChanged(String projectFile, UserConfigFile configFile) {
        UserConfigFile project = new UserConfigFile();
        loadProject(project, projectFile);
        UserConfigFile currentProject = getProjectProperties(configFile);
        if (!currentProject.properties.equals(project.properties)) {
            return true;
        }
        return false;
    }

    /**
     * Entries are key prefixes, matched with startsWith. loadProject depends on the positions of
     * the first five, so new entries belong after them. The pre 4.0.0 root keys are listed so any
     * left after migration are still copied.
     */
    public static final String[] PROJECT_PROPERTIES = {
            CFG_MAIN_TEMPLATE,
            CFG_FILE_TEMPLATE,
            CFG_SELECTION_TEMPLATE,
            CFG_INPUT_DIR,
            CFG_OUTPUT_DIR,
            CFG_FORMATTER,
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
            // this allows to read and migrate pre 4.0.0 config files
            CFG_304_PROJECT_TEMPLATE_ROOT,
            CFG_304_PROJECT_IO_ROOT,

            CFG_VERSION,

            CFG_PROPERTY_VALUE,
            CFG_PROPERTY_KEY,

            CFG_PROJECT_PATH_SEPARATOR,

            CFG_USER_CODE_MAPPING
    };

}
