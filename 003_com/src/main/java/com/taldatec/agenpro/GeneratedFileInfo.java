/*
 * Immutable holder for what is known about one generated file. It keeps the related files and
 * directories, the job and file numbers, and the code snippet and key sets for that file. The
 * constructor stores the maps and sets by reference, and the getters return those same objects.
 * Code that fills or reads them through any GeneratedFileInfo therefore shares a single
 * collection. toString gives the three key sets only as sizes and leaves out the directories and
 * template file.
 */
package com.taldatec.agenpro;

import java.io.File;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;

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
   * Six of the leading parameters are all File or Path and their order differs from the field
   * order: target, source and then generated file. Swapping them compiles without error.
   */
  public GeneratedFileInfo(File parentDir, File outputDir, Path previewDir, File targetFile, File sourceFile, File generatedFile,
                           Map<String, String> existingCodeSnippets, Set<String> usedCodeKeys, Set<String> missedKeys,
                           Set<String> mappedKeys, int jobNumber, int fileNumber, File codeTemplateFile) {
    this.parentDir = parentDir;
    this.outputDir = outputDir;
    this.previewDir = previewDir;
    this.targetFile = targetFile;
    this.generatedFile = generatedFile;
    this.sourceFile = sourceFile;
    this.existingCodeSnippets = existingCodeSnippets;
    this.usedCodeKeys = usedCodeKeys;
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

  @Override
  public String toString() {
    // usedCodeKeys, missedKeys and mappedKeys must be non-null here, because their size() is
    // called. The snippet map is printed in full.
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
