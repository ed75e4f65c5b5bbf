/*
 * Holds the outcome of compiling one file: its name, the module names it defined, its error list
 * and an optional zip file name. Static helpers combine a list of results into an overall error
 * flag, the names of the failing files and all module names.
 */
package com.talvador.smi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The {@code CompilationResult} carries the result of a MIB compilation.
 */
public class CompilationResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private String fileName;
    private List<String> moduleNames;
    private List<SmiError> smiErrorList;
    private String zipFileName;

    /**
     * With this constructor, zipFileName stays null.
     */
    public CompilationResult(String fileName, List<String> moduleNames,
                             List<SmiError> smiErrorList)
    {
        // The lists are kept as the caller's references, not copied, so later changes to them show
        // through the getters.
        this.fileName = fileName;
        this.moduleNames = moduleNames;
        this.smiErrorList = smiErrorList;
    }

    public CompilationResult(String fileName, List<String> moduleNames,
                             List<SmiError> smiErrorList, String zipFileName)
    {
        this(fileName, moduleNames, smiErrorList);
        this.zipFileName = zipFileName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getZipFileName() {
        return zipFileName;
    }

    public List<String> getModuleNames() {
        return moduleNames;
    }

    public List<SmiError> getSmiErrorList() {
        return smiErrorList;
    }

    public boolean hasErrors() {
        // A null error list and an empty one both count as success.
        if ((smiErrorList != null) && (!smiErrorList.isEmpty())) {
            return true;
        }
        return false;
    }

    public static boolean hasErrors(List<CompilationResult> compilationResults) {
        for (CompilationResult result : compilationResults) {
            if (result.hasErrors()) return true;
        }
        return false;
    }

    public static List<String> getFailedFiles(
            List<CompilationResult> compilationResults) {
        // Failed file names are collected in input order, one per result that has errors.
        List list = new ArrayList();
        for (CompilationResult result : compilationResults) {
            if (result.hasErrors()) {
                list.add(result.getFileName());
            }
        }
        return list;
    }

    public static List<String> getModuleNames(
                                      List<CompilationResult> compilationResults)
    {
        List list = new ArrayList();
        for (CompilationResult result : compilationResults) {
            // Every result must have non-null module names, since addAll rejects null. Duplicate
            // names across results are kept.
            list.addAll(result.getModuleNames());
        }
        return list;
    }

    @Override
    public String toString() {
        return "CompilationResult{" +
                "fileName='" + fileName + '\'' +
                ", moduleNames=" + moduleNames +
                ", smiErrorList=" + smiErrorList +
                ", zipFileName='" + zipFileName + '\'' +
                '}';
    }
}
