/*
 * Carries, for one generated file, its related files and directories, its job and file numbers,
 * and the code-key sets and existing code snippets gathered for it. Every field is final and set
 * once by the constructor, and the getters hand out the same map and set objects, so changes made
 * to them through any holder are seen by all.
 */
package com.taldatec.agenpro;

import java.io.File;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;

/**
 * The <code>GeneratedFileInfo</code> class groups information about a generated file, e.g. the files its source text
 * was generated from.
 */
public class GeneratedFileInfo {
    private final File generatedFile;
    private final File sourceFile;
    private final File targetFile;
    private final File outputDir;
    private final Path previewDir;
    private final File parentDir;
    private final int jobNumber;
    private final int fileNumber;
    private final Map<String, String> existingCodeSnippets;
    private final Set<String> usedCodeKeys;
    private final Set<String> missedKeys;
    private final Set<String> mappedKeys;
    private final File codeTemplateFile;

    /**
     * Parameters are not in field order and several share the File type, so callers must pass
     * targetFile, sourceFile and generatedFile in exactly this sequence; no argument is checked
     * for null.
     */
    public GeneratedFileInfo(File parentDir, File outputDir, Path previewDir, File targetFile, File sourceFile,
                             File generatedFile, Map<String, String> existingSnippets,
                             Set<String> usedKeys, Set<String> missedKeys, Set<String> mappedKeys,
                             int jobNumber, int fileNumber, File codeTemplateFile) {
        this.parentDir = parentDir;
        this.outputDir = outputDir;
        this.previewDir = previewDir;
        this.targetFile = targetFile;
        this.generatedFile = generatedFile;
        this.sourceFile = sourceFile;
        // The map and sets are stored as given, not copied.
        this.existingCodeSnippets = existingSnippets;
        this.usedCodeKeys = usedKeys;
        this.missedKeys = missedKeys;
        this.mappedKeys = mappedKeys;
        this.jobNumber = jobNumber;
        this.fileNumber = fileNumber;
        this.codeTemplateFile = codeTemplateFile;
    }

    public File getParentDir() {
        return parentDir;
    }

    public File getOutputDir() {
        return outputDir;
    }

    public Path getPreviewDir() {
        return previewDir;
    }

    public File getTargetFile() {
        return targetFile;
    }

    public File getGeneratedFile() {
        return generatedFile;
    }

    public File getSourceFile() {
        return sourceFile;
    }

    public Map<String, String> getExistingCodeSnippets() {
        return existingCodeSnippets;
    }

    public Set<String> getUsedCodeKeys() {
        return usedCodeKeys;
    }

    public Set<String> getMissedKeys() {
        return missedKeys;
    }

    public Set<String> getMappedKeys() {
        return mappedKeys;
    }

    public int getJobNumber() {
        return jobNumber;
    }

    public int getFileNumber() {
        return fileNumber;
    }

    public File getCodeTemplateFile() {
        return codeTemplateFile;
    }

    /**
     * Prints only the sizes of the three key sets by calling size on each, so those sets must be
     * non-null here. The directories and the code template file are left out, while the snippet
     * map is printed whole.
     */
    @Override
    public String toString() {
        return "GeneratedFileInfo{" +
                "generatedFile=" + generatedFile +
                ", sourceFile=" + sourceFile +
                ", targetFile=" + targetFile +
                ", existingCodeSnippets=" + existingCodeSnippets +
                ", usedCodeKeys=" + usedCodeKeys.size() +
                ", missedCodeKeys=" + missedKeys.size() +
                ", mappedKeys=" + mappedKeys.size() +
                ", jobNumber=" + jobNumber +
                ", fileNumber=" + fileNumber +
                '}';
    }
}
