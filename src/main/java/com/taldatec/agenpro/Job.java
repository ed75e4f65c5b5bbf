/*
 * Describes one code generation job (code and file name templates, input and output locations,
 * execution mode, selection template, formatter and user code ID mappings) and builds the list of
 * jobs from a UserConfigFile. getJobs reads parallel indexed arrays from the configuration and
 * resolves each path through getFile. getFile substitutes ${NAME} references from the environment
 * or system properties and anchors relative paths at a base directory. getJobs also turns the
 * agenpro.map.code. entries into one mapping that it shares with every job it creates. Most fields
 * have setters, but parentDir, userCodeMappings, previewOnly and formatter are fixed at
 * construction.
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

    private static final LogAdapter logger = LogFactory.getLogger("Generator");
    /**
     * Codes for executionMode; getJobs parses the mode from agenpro.ExecutionPerModule as a plain
     * integer.
     */
    public static final int PER_JOB = 0;
    public static final int PER_MODULE = 1;
    public static final int PER_SELECTION = 2;
    
    private File codeTemplate;
    private File nameTemplate;
    private File inputDirectory;
    private File outputDirectory;
    /**
     * Base directory for input and output paths; getJobs sets it from ioBaseDir, or to null when
     * no base is given.
     */
    private File parentDir;
    private File selectionTemplate;
    private int executionMode;
    private boolean previewOnly;

    /**
     * When built by getJobs, this maps refactored code ID to existing code ID, the reverse of how
     * MappingPropertiesPanel shows them, and the same map object is shared by all jobs from one
     * getJobs call.
     */
    private Map<String, String> userCodeMappings;
    private String formatter;

    /**
     * Leaves every field null or false and executionMode at 0, which equals PER_JOB.
     */
    public Job() {
    }

    public Job(File parentDir, File codeTemplate,
               File nameTemplate, File inputDirectory, File outputDirectory,
               int executionMode, File selectionTemplate,
               Map<String, String> mappings, String formatter) {
        // Delegates with previewOnly set to false.
        this(parentDir, codeTemplate, nameTemplate, inputDirectory,
                outputDirectory, executionMode, selectionTemplate, mappings,
                formatter, false);
    }

    public Job(File parentDir, File codeTemplate,
            File nameTemplate, File inputDirectory, File outputDirectory,
            int executionMode, File selectionTemplate,
            Map<String, String> mappings, String formatter,
            boolean previewOnly) {
        this.parentDir = parentDir;
        this.codeTemplate = codeTemplate;
        this.nameTemplate = nameTemplate;
        this.inputDirectory = inputDirectory;
        this.outputDirectory = outputDirectory;
        this.executionMode = executionMode;
        this.selectionTemplate = selectionTemplate;
        this.userCodeMappings = mappings;
        this.previewOnly = previewOnly;
        this.formatter = formatter;
    }

    public File getCodeTemplate() {
        return codeTemplate;
    }

    public void setCodeTemplate(File newCodeTemplate) {
        this.codeTemplate = newCodeTemplate;
    }

    public void setNameTemplate(File newNameTemplate) {
        this.nameTemplate = newNameTemplate;
    }

    public File getNameTemplate() {
        return nameTemplate;
    }

    public void setInputDirectory(File newInputDirectory) {
        this.inputDirectory = newInputDirectory;
    }

    public File getInputDirectory() {
        return inputDirectory;
    }

    public void setOutputDirectory(File newOutputDirectory) {
        this.outputDirectory = newOutputDirectory;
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

    public static File getFile(String pathSeparator, String path, String parentDir) {
        // Without a default, a null path resolves to null.
        return getFile(pathSeparator, path, parentDir, null);
    }
    
    /**
     * Resolves a configured path to a File, or returns null when both path and defaultPath are
     * null. With a non-blank parentDir the configured pathSeparator is first converted to the
     * platform separator and a relative path is taken relative to parentDir; otherwise the path is
     * used as is, without converting separators.
     */
    public static File getFile(String pathSeparator, String path, String parentDir, String defaultPath) {
        if (path == null) {
            path = defaultPath;
        }
        if (path == null) {
            return null;
        }
        // resolve environment variables
        Pattern envExprPattern = Pattern.compile("\\$\\{(\\w*)\\}");
        Matcher m = envExprPattern.matcher(path);
        while (m.find()) {
            String envName = m.group(1);
            String envValue = System.getenv(envName);
            if (envValue == null) {
                envValue = System.getProperty(envName);
            }
            if (logger.isInfoEnabled()) {
                logger.info("Replacing environment variable reference '"+envName+
                        "' with '"+envValue+"'");
            }
            if (envValue != null) {
                // Replaces every occurrence of this reference at once and restarts the scan on the
                // new string, because the old matcher's positions no longer fit; with HOME=/u,
                // "${HOME}/t/${HOME}" becomes "/u/t//u". quoteReplacement keeps any $ or \ in the
                // value literal.
                Pattern p = Pattern.compile("\\$\\{"+envName+"\\}");
                Matcher mp = p.matcher(path);
                path = mp.replaceAll(Matcher.quoteReplacement(envValue));
                m = envExprPattern.matcher(path);
            }
        }
        if (parentDir != null && parentDir.trim().length() > 0) {
            // With separator \ and parentDir /base, tpl\code.vm becomes /base/tpl/code.vm on a
            // platform whose separator is /.
            path = path.replace(pathSeparator, File.separator);
            // Absolute paths, as the file choosers store them, are used as they are.
            return new File(path).isAbsolute() ? new File(path) : new File(parentDir, path);
        }
        return new File(path);
    }

    /**
     * Each value must look like key=value; a value with no '=' or nothing after it is skipped, and
     * text after a second '=' is dropped, so a=b=c gives a -> b. With reverse true the pair is
     * stored as value -> key. A later duplicate key overwrites the earlier value but keeps the
     * first key's position.
     */
    public static Map<String, String> userCodeMappings(Map<String, String> mapProperties, boolean reverse) {
        Map<String, String> rc = new LinkedHashMap<>();
        for (String mapping : mapProperties.values()) {
            String[] kv = mapping.split("=");
            if (kv.length >= 2) {
                if (reverse) {
                    rc.put(kv[1], kv[0]);
                } else {
                    rc.put(kv[0], kv[1]);
                }
            }
        }
        return rc;
    }

    /**
     * Builds one Job per index shared by the code template, file name template, output directory
     * and execution mode arrays, so with 3, 3, 2 and 3 entries only 2 jobs are made. Input
     * directory, selection template and formatter are optional per index. Templates resolve
     * against parentTemplateDir, input and output against ioBaseDir. A non-numeric execution mode
     * makes Integer.parseInt throw NumberFormatException, and no list is returned.
     */
    public static List<Job> getJobs(UserConfigFile properties,
                                    String parentTemplateDir, String ioBaseDir, boolean previewOnly) {
        String pathSeparator = properties.get("agenpro.Project.PathSeparator", "\\");
        Vector<String> codeTemplates = properties.getArray("agenpro.GenerationTemplate");
        Vector<String> nameTemplates = properties.getArray("agenpro.FileTemplate");
        Vector<String> inputDirs = properties.getArray("agenpro.InputDir");
        Vector<String> outputDirs = properties.getArray("agenpro.OutputDir");
        Vector<String> executionModes = properties.getArray("agenpro.ExecutionPerModule");
        Vector<String> selectionTemplates = properties.getArray("agenpro.SelectionTemplate");
        Vector<String> formatters = properties.getArray("agenpro.Formatter");

        Map<String, String> mapProperties = properties.getRawMap("agenpro.map.code.");
        Map<String, String> mappings = userCodeMappings(mapProperties, true);

        int minCount = Math.min(codeTemplates.size(), nameTemplates.size());
        minCount = Math.min(minCount, outputDirs.size());
        minCount = Math.min(minCount, executionModes.size());

        List<Job> jobs = new ArrayList<>(minCount);
        for (int i=0; i<minCount; i++) {
            // A missing or blank input directory gives a job whose input directory is null instead
            // of one resolved against ioBaseDir.
            if (i < inputDirs.size() && inputDirs.get(i) != null && !"".equals(inputDirs.get(i).trim())) {
                // The output directory falls back to "", so it is never null: it becomes ioBaseDir
                // itself, or an empty relative path when ioBaseDir is null or blank.
                jobs.add(new Job((ioBaseDir != null) ? new File(ioBaseDir) : null,
                        getFile(pathSeparator, codeTemplates.get(i),parentTemplateDir),
                        getFile(pathSeparator, nameTemplates.get(i),parentTemplateDir),
                        getFile(pathSeparator, inputDirs.get(i), ioBaseDir),
                        getFile(pathSeparator, outputDirs.get(i), ioBaseDir, ""),
                        Integer.parseInt(executionModes.get(i)),
                        ((i < selectionTemplates.size()) ? getFile(pathSeparator, selectionTemplates.get(i),parentTemplateDir) : null),
                        mappings, (i < formatters.size()) ? formatters.get(i) : null,
                        previewOnly));
            } else {
                jobs.add(new Job((ioBaseDir != null) ? new File(ioBaseDir) : null,
                        getFile(pathSeparator, codeTemplates.get(i),parentTemplateDir),
                        getFile(pathSeparator, nameTemplates.get(i),parentTemplateDir),
                        null,
                        getFile(pathSeparator, outputDirs.get(i), ioBaseDir, ""),
                        Integer.parseInt(executionModes.get(i)),
                        ((i < selectionTemplates.size()) ? getFile(pathSeparator, selectionTemplates.get(i),parentTemplateDir) : null),
                        mappings, (i < formatters.size()) ? formatters.get(i) : null,
                        previewOnly));
            }
        }
        return jobs;
    }
    
    public void setExecutionMode(int newExecutionMode) {
        executionMode = newExecutionMode;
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
