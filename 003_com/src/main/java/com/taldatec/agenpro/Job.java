/*
 * One code generation job: code and file-name templates, input and output directories, an
 * execution mode, an optional selection template and formatter, the code mappings and a preview
 * flag. getJobs reads index-aligned lists from the user configuration and builds one Job per
 * index, with paths resolved by getFile. getFile expands ${NAME} references from environment
 * variables, falling back to system properties, and resolves relative names against a base
 * directory. userCodeMappings turns "a=b" values into an ordered map that every job shares.
 */
package com.taldatec.agenpro;

import com.taldatec.util.UserConfigFile;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.snmp4j.log.LogAdapter;
import org.snmp4j.log.LogFactory;

public class Job {

    private static final LogAdapter log = LogFactory.getLogger("Generator");

    /**
     * getJobs parses executionMode from configuration and stores the integer without checking it
     * against these constants.
     */
    public static final int PER_JOB        = 0;
    public static final int PER_MODULE     = 1;
    public static final int PER_SELECTION  = 2;

  private File codeTemplate;
    private File nameTemplate;
    private File inputDirectory;
    private File outputDirectory;
    private File parentDir;
    private int executionMode;
    private File selectionTemplate;
    private boolean previewOnly;
    private String formatter;

    private Map<String, String> userCodeMappings;

    public Job() {}

    public Job(File parentDir, File codeTmpl, File nameTmpl,
               File inputDir, File outputDir, int perModule, File selectionTmpl,
               Map<String, String> userCodeMappings, String formatter) {
      this(parentDir, codeTmpl, nameTmpl, inputDir, outputDir, perModule, selectionTmpl, userCodeMappings, formatter, false);
    }
    public Job(File parentDir, File codeTmpl, File nameTmpl, File inputDir, File outputDir, int perModule, File selectionTmpl,
            Map<String, String> userCodeMappings, String formatter, boolean previewOnly) {
        this.parentDir = parentDir;
        codeTemplate = codeTmpl;
        nameTemplate = nameTmpl;
        inputDirectory = inputDir;
        outputDirectory = outputDir;
        executionMode = perModule;
        selectionTemplate = selectionTmpl;
        this.userCodeMappings = userCodeMappings;
        this.previewOnly = previewOnly;
        this.formatter = formatter;
    }

    public File getCodeTemplate() {
        return codeTemplate;
    }

  public void setCodeTemplate(File codeTemplate) {
      this.codeTemplate = codeTemplate;
  }

  public void setNameTemplate(File nameTemplate) {
      this.nameTemplate = nameTemplate;
  }

  public File getNameTemplate() {
    return nameTemplate;
  }

  public void setInputDirectory(File inputDirectory) {
      this.inputDirectory = inputDirectory;
  }

  public File getInputDirectory() {
    return inputDirectory;
  }

  public void setOutputDirectory(File outputDirectory) {
      this.outputDirectory = outputDirectory;
  }

  public File getOutputDirectory() {
    return outputDirectory;
  }

    public File getParentDir() {
        return parentDir;
    }

    public Map<String, String> getUserCodeMappings() {
        return userCodeMappings;
    }

    public static File getFile(String pathSeparator, String fileName, String baseDir) {
      return getFile(pathSeparator, fileName, baseDir, null);
    }

  /**
   * Example: with separator "\\", name "tmpl\\${KIND}.vm", KIND=snmp and base "/opt/gen" on a Unix
   * system, the result is /opt/gen/tmpl/snmp.vm. A name that is already absolute is returned after
   * conversion without the base. Returns null only when both the name and the default are null.
   */
  public static File getFile(String pathSeparator, String fileName, String baseDir, String defaultValue)
  {
      if (fileName == null) {
        fileName = defaultValue;
      }
      if (fileName == null) {
        return null;
      }
      // check for environment variable
      Pattern pattern = Pattern.compile("\\$\\{(\\w*)\\}");
      Matcher matcher = pattern.matcher(fileName);
      while (matcher.find()) {
          String variableKey = matcher.group(1);
          String var = System.getenv(variableKey);
          // An environment variable takes precedence over a system property with the same name. If
          // neither exists, the reference stays in the text.
          if (var == null) {
            var = System.getProperty(variableKey);
          }
          if (log.isInfoEnabled()) {
              log.info("Replacing environment variable reference '"+
                      variableKey+"' with '"+var+"'");
          }
          if (var != null) {
              // The replacement value is quoted, so '$' or '\' in a
              // variable's value are inserted literally.
              Matcher m = Pattern.compile("\\$\\{"+variableKey+"\\}").
                      matcher(fileName);
              // quoteReplacement makes '$' and '\' in the value literal instead of group
              // references or escapes.
              fileName = m.replaceAll(Matcher.quoteReplacement(var));
              // The old matcher still points at the previous string, so scanning starts again on
              // the new one. Any ${...} introduced by a substituted value is therefore expanded as
              // well.
              matcher = pattern.matcher(fileName);
          }
      }
      // The configured separator is converted only when a base directory applies; absolute names
      // are used as they are.
      if (baseDir != null && baseDir.trim().length() > 0) {
          fileName = fileName.replace(pathSeparator, File.separator);
          return new File(fileName).isAbsolute() ? new File(fileName) : new File(baseDir, fileName);
      }
      else {
          return new File(fileName);
      }
  }

  /**
   * Only the map's values are read; its keys are ignored. With mib2org, "orig=mib" is stored as
   * mib -> orig, otherwise as orig -> mib. Text after a second '=' is dropped, values without '='
   * are skipped, and a repeated key takes the later value.
   */
  public static Map<String, String> userCodeMappings(Map<String, String> map, boolean mib2org) {
      Map<String, String> codeMappings = new LinkedHashMap<>();
      for (String mapping : map.values()) {
          String[] parts = mapping.split("=");
          if (parts.length >= 2) {
              if (mib2org) {
                  codeMappings.put(parts[1], parts[0]);
              }
              else {
                  codeMappings.put(parts[0], parts[1]);
              }
          }
      }
      return codeMappings;
  }

  public static List<Job> getJobs(UserConfigFile ucf,
                                  String codeBaseDir,
                                  String parentDir,
                                  boolean previewOnly)
  {
      // The configured separator defaults to a backslash and is swapped for the platform separator
      // only when a base directory is given.
      String pathSeparator =
              ucf.get("agenpro.Project.PathSeparator", "\\");

      Vector<String> templates = ucf.getArray("agenpro.GenerationTemplate");
      Vector<String> nameTemplates = ucf.getArray("agenpro.FileTemplate");
      Vector<String> inputDirectories = ucf.getArray("agenpro.InputDir");
      Vector<String> outputDirectories = ucf.getArray("agenpro.OutputDir");
      Vector<String> executionPerModule = ucf.getArray("agenpro.ExecutionPerModule");
      Vector<String> selectionTemplates = ucf.getArray("agenpro.SelectionTemplate");
      Vector<String> formatter = ucf.getArray("agenpro.Formatter");
      Map<String, String> codeMappings =
              userCodeMappings(ucf.getRawMap("agenpro.map.code."), true);

      // The job count is the shortest of the template, name template, output directory and
      // execution mode lists. For example, with 3, 2, 3 and 3 entries only two jobs are built.
      // Input directories, selection templates and formatters are optional per index and may be
      // shorter.
      int n = Math.min(templates.size(), nameTemplates.size());
      n = Math.min(n, outputDirectories.size());
      n = Math.min(n, executionPerModule.size());
      List<Job> generationJobs = new ArrayList<>(n);
      for (int i=0; i<n; i++) {
          File parentDirFile = (parentDir != null) ? new File(parentDir) : null;
          // A missing or blank input directory makes the job's input directory null. The two
          // branches differ only in this argument.
          if (i < inputDirectories.size() && inputDirectories.get(i) != null &&
                  !"".equals(inputDirectories.get(i).trim())) {
              generationJobs.add(
                      new Job(parentDirFile,
                              getFile(pathSeparator, templates.get(i), codeBaseDir),
                              getFile(pathSeparator, nameTemplates.get(i), codeBaseDir),
                              getFile(pathSeparator,  inputDirectories.get(i), parentDir),
                              getFile(pathSeparator, outputDirectories.get(i), parentDir, ""),
                      Integer.parseInt(executionPerModule.get(i)),
                      (i<selectionTemplates.size()) ?
                              getFile(pathSeparator, selectionTemplates.get(i), codeBaseDir) : null,
                      codeMappings, (i < formatter.size()) ? formatter.get(i) : null, previewOnly));
          }
          else {
              generationJobs.add(
                      new Job(parentDirFile,
                              getFile(pathSeparator, templates.get(i), codeBaseDir),
                              getFile(pathSeparator, nameTemplates.get(i), codeBaseDir),
                              null,
                              getFile(pathSeparator, outputDirectories.get(i), parentDir, ""),
                              Integer.parseInt(executionPerModule.get(i)),
                              (i<selectionTemplates.size()) ?
                                      getFile(pathSeparator, selectionTemplates.get(i), codeBaseDir) : null,
                              codeMappings, (i < formatter.size()) ? formatter.get(i) : null,
                              previewOnly));
          }
      }
      return generationJobs;
  }

  public void setExecutionMode(int executionMode) {
    this.executionMode = executionMode;
  }

  public int getExecutionMode() {
    return executionMode;
  }

  public File getSelectionTemplate() {
    return selectionTemplate;
  }

  public void setSelectionTemplate(File selectionTemplate) {
    this.selectionTemplate = selectionTemplate;
  }

    public boolean isPreviewOnly() {
        return previewOnly;
    }

    public String getFormatter() {
        return formatter;
    }
}
