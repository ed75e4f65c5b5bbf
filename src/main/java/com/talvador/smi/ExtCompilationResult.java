/*
 * Compilation result that also keeps the SMIRepository parse tree built for the file, next to the
 * file name, module names and errors held by CompilationResult.
 */
package com.talvador.smi;

import com.taldatec.smiparser.SMIRepository;

import java.util.List;

/**
 * The {@code ExtCompilationResult} compilation result extension.
 */
public class ExtCompilationResult extends CompilationResult {

    private SMIRepository parserTree;

    public ExtCompilationResult(String fileName,
                                List<String> moduleNames,
                                List<SmiError> smiErrorList,
                                SMIRepository parserTree) {
        super(fileName, moduleNames, smiErrorList);
        this.parserTree = parserTree;
    }

    /**
     * Same as the first constructor, except that it also passes a zip file name to the superclass.
     */
    public ExtCompilationResult(String fileName, List<String> moduleNames,
                                List<SmiError> smiErrorList, String zipFileName,
                                SMIRepository parserTree) {
        super(fileName, moduleNames, smiErrorList, zipFileName);
        this.parserTree = parserTree;
    }

    public SMIRepository getParserTree() {
        return parserTree;
    }
}
