package com.taldatec.agenpro;

import com.taldatec.util.UserConfigFile;

import java.io.File;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static class to manage the configuration information for AgenPro.
 * 
 */
public class AgenProConfig {

  public static final String    CFG_AGENPRO                         = "agenpro.";
  public static final String    CFG_TREE                            = CFG_AGENPRO+"Tree";
  public static final String    CFG_REPOSITORY_PATH                 = "agenpro.RepositoryPath";
  public static final String    DEFAULT_REPOSITORY_PATH             = "mibrepo-2023-07";
  public static final String    CFG_MIB_DIR                         = CFG_AGENPRO+"MIBDir";
  public static final String    CFG_MIB                             = CFG_AGENPRO+"MIB";
  public static final String    CFG_DIVIDER                         = CFG_AGENPRO+"DividerLocation";
  public static final String    CFG_SPLIT_TYPE                      = CFG_AGENPRO+"VerticalSplit";
  public static final String    CFG_DIVIDER_TREE                    = CFG_AGENPRO+"DividerLocationTree";
  public static final String    CFG_SIZEX                           = CFG_AGENPRO+"SizeX";
  public static final String    CFG_SIZEY                           = CFG_AGENPRO+"SizeY";
  public static final String    CFG_LICENSE                         = CFG_AGENPRO+"License";
  public static final String    CFG_LICENSE_KEY                     = CFG_AGENPRO+"LicenseKey";
  public static final String    CFG_LICENSE_UPGRADE                 = CFG_AGENPRO+"LicenseUpgrade";
  public static final String    CFG_LICENSE_KEY_UPGRADE             = CFG_AGENPRO+"LicenseKeyUpgrade";
  public static final String    CFG_LIST_PATH                       = CFG_AGENPRO+"MIBListPath";
  public static final String    CFG_ASK_SAVE_CHAGES                 = CFG_AGENPRO+"AskToSaveChanges";
  public static final String    CFG_COLORED_SMI_TEXT                = CFG_AGENPRO+"ColoredSMI"; 
  public static final String    CFG_PREVIEW_SIZE                    = CFG_AGENPRO+"NodeViewFontSize";
  public static final String    CFG_SEARCH_OPTIONS                  = CFG_AGENPRO+"SearchOptions";
  public static final String    CFG_SEARCH_EXPRESSION               = CFG_AGENPRO+"SearchExpression";
  public static final String    CFG_SEARCH_MODIFIER                 = CFG_AGENPRO+"SearchModifier";
  public static final String    CFG_EXPORT_PATH                     = CFG_AGENPRO+"ExportPath";
  public static final String    CFG_ASK_OVERWRITE                   = CFG_AGENPRO+"AskBeforeOverwritingFile";
  public static final String    CFG_LOOK_AND_FEEL                   = "LookAndFeel";
  public static final String    CFG_PROPERTIES_DIR                  = CFG_AGENPRO+"PropertiesDirectory";
  public static final String    CFG_PROJECT_FILE                    = CFG_AGENPRO+"Project";
  public static final String    CFG_RECENT_PROJECT_FILES            = CFG_AGENPRO+"RecentProjects";
  public static final String    CFG_LICENSE_READ                    = CFG_AGENPRO+"LicenseAccepted";
  public static final String    CFG_HELP_SIZEX                      = CFG_AGENPRO+"HelpSizeX";
  public static final String    CFG_HELP_SIZEY                      = CFG_AGENPRO+"HelpSizeY";
  public static final String    CFG_HELP_POSX                       = CFG_AGENPRO+"HelpPosX";
  public static final String    CFG_HELP_POSY                       = CFG_AGENPRO+"HelpPosY";
  public static final String    CFG_MAIN_TEMPLATE                   = CFG_AGENPRO+"GenerationTemplate";
  public static final String    CFG_FILE_TEMPLATE                   = CFG_AGENPRO+"FileTemplate";
  public static final String    CFG_SELECTION_TEMPLATE              = CFG_AGENPRO+"SelectionTemplate";
  public static final String    CFG_INPUT_DIR                       = CFG_AGENPRO+"InputDir";
  public static final String    CFG_OUTPUT_DIR                      = CFG_AGENPRO+"OutputDir";
  public static final String    CFG_MODULES                         = CFG_AGENPRO+"Modules";
  public static final String    CFG_EXECUTION                       = CFG_AGENPRO+"ExecutionPerModule";
  public static final String    CFG_AGENT_CAPS                      = CFG_AGENPRO+"AgentCapabilities";
  public static final String    CFG_MERGE                           = CFG_AGENPRO+"MergeWithExistingCode";
  public static final String    CFG_USE_REPOSITORY                  = CFG_AGENPRO+"UseRepositoryModules";
  public static final String    CFG_PROPERTY_KEY                    = CFG_AGENPRO+"property.key.";
  public static final String    CFG_PROPERTY_VALUE                  = CFG_AGENPRO+"property.value.";
  public static final String    CFG_ATTRIBUTES_KEY                  = CFG_AGENPRO+"attributes.key.";
  public static final String    CFG_ATTRIBUTES_VALUE                = CFG_AGENPRO+"attributes.value.";
  public static final String    CFG_ATTRIBUTES_DESCR                = CFG_AGENPRO+"attributes.descr.";
  public static final String    CFG_ATTRIBUTES_PROPERTY             = CFG_AGENPRO+"attributes.property.";
  public static final String    CFG_ATTRIBUTES_PROPERTY_COL_SIZE    = CFG_AGENPRO+"properties.column.size.";
  public static final String    CFG_INSTALLER                       = CFG_AGENPRO+"installer.";
  public static final String    CFG_SIMAGENT_COMMAND_LINE           = CFG_AGENPRO+"simAgent.parameters";
  public static final String    CFG_SIMAGENT_CONFIG                 = CFG_AGENPRO+"simAgent.config";
  public static final String    CFG_SIMAGENT_DATA                   = CFG_AGENPRO+"simAgent.data";
  public static final String    CFG_SIMAGENT_DATA_REFRESH           = CFG_AGENPRO+"simAgent.data.refresh";
  public static final String    CFG_SIMAGENT_DATA_SYNC              = CFG_AGENPRO+"simAgent.data.properties.sync";
  public static final String    CFG_SIMAGENT_RESET_PERSISTENT_DATA  = CFG_AGENPRO+"simAgent.data.persistent.reset";
  public static final String    CFG_SIMAGENT_USE_CONFIG_DB          = CFG_AGENPRO+"simAgent.data.persistent.useConfigDB";
  public static final String    CFG_PROJECT_PATH_SEPARATOR          = CFG_AGENPRO+"Project.PathSeparator";
  public static final String    CFG_PROJECT_IO_ROOT                 = CFG_AGENPRO+"RootDir.IO";
  public static final String    CFG_PROJECT_TEMPLATE_ROOT           = CFG_AGENPRO+"RootDir.Templates";
  public static final String    CFG_304_PROJECT_IO_ROOT             = CFG_AGENPRO+"TemplatesRoot";
  public static final String    CFG_304_PROJECT_TEMPLATE_ROOT       = CFG_AGENPRO+"IORoot";
  public static final String    CFG_VERSION                         = CFG_AGENPRO+"cfg.version";
  public static final String    CFG_FILE_NAME                       = "AgenPro4.cf";
  public static final String    CFG_FILE_NAME_PREV = "AgenPro3.cf";
  public static final String    CURRENT_VERSION = "4.0.0";
  public static final String    CFG_RFC2SMI_SOURCE_PATH             = "agenpro.tools.rfc2smi.source.path";
  public static final String    CFG_RFC2SMI_TARGET_PATH             = "agenpro.tools.rfc2smi.target.path";
  public static final String    CFG_SMI_EDITOR_BACKGROUND_CHECK     = "agenpro.smi.editor.background.check";
  public static final String    CFG_STANDARD_DIALOG_WIDTH           = "agenpro.standard.dialog.with";
  public static final String    CFG_STANDARD_DIALOG_HEIGHT          = "agenpro.standard.dialog.height";
  public static final String    CFG_SMI_EDITOR_WIDTH                = "agenpro.smi.editor.with";
  public static final String    CFG_SMI_EDITOR_HEIGHT               = "agenpro.smi.editor.height";
  public static final String    CFG_SMI_LOG_WIDTH                   = "agenpro.smi.log.with";
  public static final String    CFG_SMI_LOG_HEIGHT                  = "agenpro.smi.log.height";
  public static final int       STANDARD_DIALOG_WIDTH               = 800;
  public static final int       STANDARD_DIALOG_HEIGHT              = 600;
  public static final String    CFG_UPDATE_URL                      = "update.url";
  public static final String    CFG_USE_EXTERNAL_HELP               = "help.browser.external";
  public static final String    CFG_DIVIDER_PREVIEW                 = "agenpro.DividerLocationPreview";
  public static final String    CFG_DIVIDER_PREVIEW_VERTICAL        = "agenpro.DividerLocationPreviewVertical";
  public static final String    CFG_USER_CODE_MAPPING               = "agenpro.map.code.";
  public static final String    CFG_PREVIEW_ENABLED                 = "agenpro.preview.enabled";
  public static final String    CFG_PREVIEW_EXPORT_DIR              = "agenpro.preview.export.dir";
  public static final String    CFG_PREVIEW_EXPORT_ZIP              = "agenpro.preview.export.zip";
  public static final String    CFG_TOOLS_FORMATTER                 = "agenpro.tools.formatter.";
  public static final String    CFG_FORMATTER                       = "agenpro.Formatter";

  public static final String[]  PROJECT_PROPERTIES = { CFG_MAIN_TEMPLATE,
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
          CFG_304_PROJECT_TEMPLATE_ROOT,
          CFG_304_PROJECT_IO_ROOT,
          CFG_VERSION,
          CFG_PROPERTY_VALUE,
          CFG_PROPERTY_KEY,
          CFG_PROJECT_PATH_SEPARATOR,
          CFG_USER_CODE_MAPPING,
          };

  public static final String[]  PROJECT_JOBS_PROPERTIES = { CFG_MAIN_TEMPLATE,
          CFG_FILE_TEMPLATE,
          CFG_SELECTION_TEMPLATE,
          CFG_INPUT_DIR,
          CFG_OUTPUT_DIR,
          CFG_FORMATTER,
          CFG_EXECUTION,
          CFG_MERGE,
          CFG_ATTRIBUTES_DESCR,
          CFG_ATTRIBUTES_KEY,
          CFG_ATTRIBUTES_VALUE,
          CFG_PROPERTY_VALUE,
          CFG_PROPERTY_KEY,
          CFG_PROJECT_PATH_SEPARATOR,
          CFG_VERSION,
          CFG_USER_CODE_MAPPING,
  };


  private AgenProConfig() {
    // prevent instantiation
  }

  /**
   * Load the project file content into the passed user config file.
   * All property values are filtered for currently defined variables.
   *
   * @param config The UserConfigFile to load the project properties
   * @param project the project file name and path
   */
  public static void loadProject(UserConfigFile config, String project) {
    loadProject(config, project, null, null, true, false, false);
  }

  /**
   * Loads the project properties from the specified jobs file into the passed UserConfigFile.
   * If a configuration root directory is specified, the template property values are
   * stored relative to that directory (or emptied if the file does not exist).
   * <p>
   * In case the IO root directory is specified, the input and output paths of the
   * project properties are resolved against it, unless only jobs are loaded.
   * <p>
   * If replaceVariables is true, all project property values are filtered for
   * currently defined variables.
   *
   * @param config The UserConfigFile to load the project properties
   * @param project the jobs file to load
   * @param config_root directory to replace the path part of property values
   * @param io_root directory to replace the input/output path of property values
   * @param replaceVariables if true, replace all dollar expressions with environment variables
   */
  public static void loadProject(UserConfigFile config, String project, String config_root, String io_root, boolean replaceVariables, boolean verbose, boolean loadJobsOnly) {

    UserConfigFile projectfile = new UserConfigFile();
    projectfile.setConfigFile(project);
    projectfile.read(verbose);

    // Migration runs on the freshly read file before filtering, so old root keys are renamed and
    // the version key is set when it is missing.
    fixIOTemplates(projectfile);

    String[] properties = loadJobsOnly ? PROJECT_JOBS_PROPERTIES : PROJECT_PROPERTIES;
    // Existing project keys are cleared first, so keys absent from the file do not survive from a
    // previous project.
    resetProject(config, properties);
    // Project files store paths with this separator, defaulting to a backslash, and it is swapped
    // for the platform separator before the paths are resolved.
    String pathSep = projectfile.properties.getProperty(CFG_PROJECT_PATH_SEPARATOR, "\\");

    Path configRootPath = null;
    if (config_root != null) {
      configRootPath = new File(config_root).toPath().toAbsolutePath().normalize();
      Path prjPath = new File(project).toPath().toAbsolutePath().normalize();
      // Takes the project directory relative to the config root, e.g. root "/cfg" and project
      // "/cfg/a/b/p.jobs" give "a/b", so template paths resolve from "/cfg/a/b". Both paths are
      // made absolute first, as relativize needs and so that a bare file name has a parent.
      Path diff = configRootPath.relativize( prjPath.getParent() );
      if (diff.getNameCount() > 0) {
        config_root = new File(configRootPath.toFile(), diff.toString()).toString();
      }
    }
    
    for (Enumeration e = projectfile.properties.propertyNames(); e.hasMoreElements(); ) {
      String key = (String)e.nextElement();
      for (int j=0; j < properties.length; j++) {
        // Matching is by prefix, so indexed keys such as "agenpro.property.key.3" are picked up. A
        // key can match more than one entry (for example "agenpro.Modules" and "agenpro.ModulesX"
        // if both were listed); the value is then put again for each match, and the last matching
        // index decides the translation applied.
        if (key.startsWith(properties[j])) {
          String configValue = projectfile.properties.getProperty(key);
          // Only the first three entries of the property list (main, file and selection template)
          // are rebased onto the config root, so PROJECT_PROPERTIES and PROJECT_JOBS_PROPERTIES
          // must keep those three keys at indexes 0 to 2.
          if (config_root != null && j <= 2) {
            configValue = configValue.replace(pathSep, File.separator);  // translate
            File f = new File(config_root, configValue);
            // A template that does not exist under the config root is stored as an empty string
            // rather than its stored path.
            if (!f.isFile()) {
              configValue = "";
            } else if (configRootPath != null) {
              // The stored value stays relative to the original config root, not to the project
              // directory, e.g. "a/b/tpl.vm".
              Path path = configRootPath.relativize( f.toPath() );
              configValue = path.toString();
            }
          } else if (io_root != null && j >= 3 && j <= 4) {
            configValue = configValue.replace(pathSep, File.separator);  // translate ${project.separator}
            // With jobs only, input and output keep their translated relative form and are not
            // prefixed with io_root.
            if (!loadJobsOnly) {
              File f = new File(io_root, configValue);
              configValue = f.getPath();
            }
          }
          if (replaceVariables) {
            configValue = expandVariables(configValue);
          }
          config.put(key, configValue);
        }
      }
    }

  }


  /**
   * Acts only on files without a version key. It stamps CURRENT_VERSION and moves each old root
   * key to its new name unless the new key is already present. The variable names are swapped
   * against the constants, but each value still goes to the matching key.
   */
  public static void fixIOTemplates(UserConfigFile projectfile) {
    String templatesRoot;
    String ioRoot;
    // A file that already has a version is left unchanged, even if it still contains old root
    // keys.
    if (projectfile.get(AgenProConfig.CFG_VERSION, null) == null) {
      projectfile.put(AgenProConfig.CFG_VERSION, AgenProConfig.CURRENT_VERSION);
      // fix roots
      if ((templatesRoot = projectfile.get(CFG_304_PROJECT_IO_ROOT, null)) != null) {
        if (projectfile.get(CFG_PROJECT_IO_ROOT, null) == null) {
          projectfile.put(CFG_PROJECT_IO_ROOT, templatesRoot);
          projectfile.remove(CFG_304_PROJECT_IO_ROOT);
        }
      }
      if ((ioRoot = projectfile.get(CFG_304_PROJECT_TEMPLATE_ROOT, null)) != null) {
        if (projectfile.get(CFG_PROJECT_TEMPLATE_ROOT, null) == null) {
          projectfile.put(CFG_PROJECT_TEMPLATE_ROOT, ioRoot);
          projectfile.remove(CFG_304_PROJECT_TEMPLATE_ROOT);
        }
      }
    }
  }

  /**
   * Replaces the project properties in target with source properties.
   *
   * @param source the config containing the properties to replace
   * @param target the config to be updated with the source properties after having removed all
   *               previous project properties
   * @param replaceVariables if true, replace all dollar expressions with environment variables
   */
  public static void replaceProjectProperties(UserConfigFile source, UserConfigFile target, boolean replaceVariables) {
    // Always resets the full property set, not the jobs-only subset.
    resetProject(target, PROJECT_PROPERTIES);
    for (Enumeration e = source.properties.propertyNames(); e.hasMoreElements(); ) {
      String key = (String)e.nextElement();
      for (String propertyType : PROJECT_PROPERTIES) {
        if (key.startsWith(propertyType)) {
          String configValue = source.properties.getProperty(key);
          if (replaceVariables) {
            configValue = expandVariables(configValue);
          }
          target.put(key, configValue);
        }
      }
    }
  }

  /**
   * Removes the project properties from the passed configuration
   *
   * @param config contains the project properties to reset
   * @param properties properties to remove
   */
  public static void resetProject(UserConfigFile config, String[] properties) {
    for (String p : properties) {
      config.removeAll(p);
    }
  }


  /**
   * Removes all properties starting with the given property from the passed config.
   *
   * @param config the config to remove the properties from
   * @param property the property to remove
   */
  public static void resetProperties(UserConfigFile config, String property) {
    config.removeAll(property);
  }


  /**
   * Replaces all variables of the format ${key} with the key
   * corresponding value from the system properties or - if not found - from
   * the environment.
   *
   * @param variableString the string to be replaced
   * @return the replaced string
   */
  private static String expandVariables( String variableString )
  {
    // Matches ${name} and also $#{name}. The name is everything up to the first closing brace.
    Pattern p = Pattern.compile("(\\$#?\\{[^\\}]*\\})");
    Matcher m = p.matcher(variableString);
    StringBuffer sb = new StringBuffer();
    while(m.find())
    {
      String match = m.group();
      // Dropping two leading and one trailing character gives the name for ${x}, but for $#{x} it
      // gives "{x", which fails the lookup.
      String param = match.substring(2, match.length() - 1);
      // System properties take precedence over environment variables of the same name.
      String repl = System.getProperty(param);
      if (repl == null) {
        repl = System.getenv(param);
      }
      if ((repl == null))
        repl = "$1";
      else
        repl = Matcher.quoteReplacement(repl);
      m.appendReplacement(sb, repl);
    }
    m.appendTail(sb);
    return sb.toString();
  }

  /**
   * Extract from the passed configuration the project specific properties and returns them
   * @param config the configuration to filter
   * @return the project specific properties
   */
  public static UserConfigFile getProjectProperties(UserConfigFile config) {
    UserConfigFile result = new UserConfigFile();
    for (Enumeration e = config.properties.propertyNames(); e.hasMoreElements(); ) {
      String key = (String)e.nextElement();
      for (int j=0; j < PROJECT_PROPERTIES.length; j++) {
        if (key.startsWith(PROJECT_PROPERTIES[j])) {
          result.put(key, config.properties.getProperty(key));
        }
      }
    }
    return result;
  }

  /**
   * Checks if the project file is different to the current configuration
   * @param agenProJobs the agentpro file to compare with the current configuration
   * @param config the current configuration
   * @return true if the filtered config different to the agenProJobs file
   */
  public static boolean isProjectChanged(String agenProJobs, UserConfigFile config) {
    UserConfigFile fileProperties = new UserConfigFile();
    // Reading the file through loadProject applies the same version migration, so the file
    // compares with the migrated in-memory config.
    loadProject(fileProperties, agenProJobs);

    UserConfigFile projectProperties = AgenProConfig.getProjectProperties(config);
    // Compares the current project keys with the file as loaded by loadProject, that is with
    // variables expanded and with no root rebasing. Any difference in key or value counts as a
    // change.
    if (!projectProperties.properties.equals(fileProperties.properties)) {
      return true;
    }

    return false;
  }

}
