/*
 * Holds the settings of one code-generation job: code template, file-name template, input and
 * output directories, execution mode and an optional selection template. getJobs builds the job
 * list from parallel arrays in the user configuration, one Job per index. Each path goes through
 * getFile, which expands ${name} references from environment variables or system properties and
 * then resolves the result under a base directory.
 */
package com.taldatec.agenpro;

import com.taldatec.util.UserConfigFile;

import java.io.File;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class Job {
    private static final Logger logger = Logger.getLogger("Generator");

    /**
     * Execution-mode values held in executionMode; getJobs parses them as integers from the
     * agenpro.ExecutionPerModule entries.
     */
    public static final int PER_JOB = 0;

    public static final int PER_MODULE = 1;
    
    public static final int PER_SELECTION = 2;

    private File codeTemplate;
    private File nameTemplate;
    private File inputDirectory;
    private File outputDirectory;
    private File selectionTemplate;
    private int executionMode;

    public Job() {
    }

    public Job(File codeTemplate, File nameTemplate, File inputDirectory,
               File outputDirectory, int executionMode,
               File selectionTemplate) {
        this.codeTemplate = codeTemplate;
        this.nameTemplate = nameTemplate;
        this.inputDirectory = inputDirectory;
        this.outputDirectory = outputDirectory;
        this.executionMode = executionMode;
        this.selectionTemplate = selectionTemplate;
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
    
    public static File getFile(String fn, String dn) {
        return getFile(fn, dn, null);
    }
    
    // Replaces ${name} references with environment variables or system properties
    public static File getFile(String fn, String dn, String defaultValue) {
        // defaultValue is used only when fn is null; if both are null the result is null rather
        // than a File.
        if (fn == null) {
            fn = defaultValue;
        }
        if (fn == null) {
            return null;
        }
    	// Lexicographic string comparison of java.version, so for example "1.4.2" sorts before
    	// "1.5" and skips substitution.
    	if (System.getProperty("java.version").compareTo("1.5") >= 0)  {
            // Matches ${name} where name is zero or more word characters.
            Pattern p = Pattern.compile("\\$\\{(\\w*)\\}");
            Matcher m = p.matcher(fn);
            while (m.find()) {
                String envVar = m.group(1);
                // An environment variable wins over a system property of the same name.
                String envVal = System.getenv(envVar);
                if (envVal == null) {
                    envVal = System.getProperty(envVar);
                }
                if (logger.isInfoEnabled()) {
                    logger.info("Replacing environment variable reference '"+
                                envVar+"' with '"+envVal+"'");  
                }
                // When neither source defines the name, the ${name} text stays in fn and the
                // search moves on. Example: "${HOME}/t.vm" with HOME=/u becomes "/u/t.vm".
                if (envVal != null) {
                    // The name holds only word characters, so it goes into the pattern literally;
                    // quoteReplacement keeps any $ or \ in the value literal, and every occurrence
                    // of that reference is replaced at once.
                    fn = Pattern.compile("\\$\\{"+envVar+"\\}").
                        matcher(fn).replaceAll(Matcher.quoteReplacement(envVal));
                    // The old matcher still points at the previous string, so matching restarts
                    // from the beginning of the new fn, which also expands references that the
                    // inserted value brings in.
                    m = p.matcher(fn);
                }
            }
    	}
        // A null or blank dn leaves fn as given; otherwise fn is resolved under dn.
        if ((dn != null) && (dn.trim().length() > 0)) {
            return new File(dn, fn);
        } else {
            return new File(fn);
        }
    }    
        
    /**
     * The job count is the length of the shortest of the code-template, file-template, output-dir
     * and execution-mode arrays; input dirs and selection templates may be shorter. Example: 3
     * code templates, 3 file templates, 2 output dirs and 3 modes give 2 jobs.
     */
    public static Vector getJobs(UserConfigFile props,
                                 String templateDirectory,
                                 String inputDirectory) {
        Vector codeTemplates = props.getArray("agenpro.GenerationTemplate");
        Vector nameTemplates = props.getArray("agenpro.FileTemplate");
        Vector inputDirectories = props.getArray("agenpro.InputDir");
        Vector outputDirectories = props.getArray("agenpro.OutputDir");
        Vector executionModes = props.getArray("agenpro.ExecutionPerModule");
        Vector selectionTemplates = props.getArray("agenpro.SelectionTemplate");
        int size = Math.min(Math.min(Math.min(codeTemplates.size(),
                                              nameTemplates.size()),
                                     outputDirectories.size()),
                            executionModes.size());
        Vector jobs = new Vector(size+1);
        for (int i=0; i<size; i++) {
            // A missing, null or blank input-dir entry gives a Job with a null input directory.
            // Each mode string must parse as an int, or NumberFormatException leaves the method.
            if ((i < inputDirectories.size()) &&
                (inputDirectories.get(i) != null) &&
                !"".equals(((String)inputDirectories.get(i)).trim()))
            {
                jobs.addElement(new Job(
                    getFile((String)codeTemplates.get(i), templateDirectory),
                    getFile((String)nameTemplates.get(i), templateDirectory),
                    getFile((String)inputDirectories.get(i), inputDirectory),
                    getFile((String)outputDirectories.get(i), inputDirectory,""),new Integer((String)executionModes.get(i)).intValue(),
                    (i < selectionTemplates.size()) ? getFile((String)selectionTemplates.get(i), templateDirectory) : null));
            } else {
                jobs.addElement(new Job(
                    getFile((String)codeTemplates.get(i), templateDirectory),
                    getFile((String)nameTemplates.get(i), templateDirectory),
                    null,
                    getFile((String)outputDirectories.get(i), inputDirectory,""),
                    new Integer((String)executionModes.get(i)).intValue(),
                    (i < selectionTemplates.size()) ? getFile((String)selectionTemplates.get(i), templateDirectory) : null));
            }
        }
        return jobs;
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

}
