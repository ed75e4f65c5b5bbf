package com.talvador.smi;

import java.io.IOException;
import java.util.List;

/**
 * The {@code SmiCompiler} interface is the main interface for
 * implementing various implementations of SMI v2 compilers.
 * Using a particular implementation of this interface, the user
 * can perform many, or all of the following operations
 * (see {@link TargetMode}):
 * <ul>
 * <li>Check the syntax of SMI files</li>
 * <li>Load SMI files</li>
 * <li>Load and sort SMI files</li>
 * <li>Compile SMI files into a (binary) repository</li>
 * </ul>
 */
public interface SmiCompiler {

    /**
     * Determines the compilation target mode.
     */
    enum TargetMode {
        /**
         * Load, sort and syntax-check SMI files only (no repository compilation).
         */
        dryRun,
        /**
         * Load, sort and syntax-check SMI files only (no repository compilation)
         * without limiting the number of reported errors.
         */
        dryRunWithoutErrorLimit,
        /**
         * Compile into the repository without loading the compiled MIBs into the application.
         */
        storeIntoRepositoryNoLoad,
        /**
         * Compile into the repository and load the compiled MIBs into the application.
         */
        storeIntoRepositoryAndLoad
    }

    /**
     * Determines whether successfully compiled SMI modules that are already persisted
     * in the repository should be overwritten.
     */
    enum OverwriteMode {
        /**
         * Never overwrite an existing store file in the repository.
         */
        addNewOnly,
        /**
         * Overwrite a file in the repository only if the compiled file is newer.
         */
        overwriteIfNewer,
        /**
         * Always overwrites a file in the repository with the compiled file.
         */
        overwriteAlways
    }

    /**
     * Determines the level of strictness in the compilation process with regards to best practices.
     */
    enum Strictness {
        /**
         * Fully comply with all best practices.
         */
        standard,
        /**
         * Would allow certain non-compliant syntax.
         */
        lenient
    }

    /**
     * Compiles, checks, and optionally loads SMI v2 files as set by the {@code targetMode}
     * with best practices compliance strictness set here.
     *
     * @param files                    the files to compile, check or load.
     * @param monitor                  the optional compilation progress monitor.
     * @param targetMode               specifies the compilation methods.
     * @param overwriteMode            determines if already compiled MIB modules in
     *                                 the target repository should be overwritten.
     * @param complianceBestPractices  Strictness to use in relation to best practices.
     * @return the compilation result that contains a list of <code>CompilationResult</code>
     * instances, one for each of the compiled input files.
     * @throws IOException if the compilation could not be performed due to file access-related errors.
     */
    List<CompilationResult> compile(
            NamedInputStream[] files,
            CompilationMonitor monitor,
            TargetMode targetMode,
            OverwriteMode overwriteMode,
            Strictness complianceBestPractices) throws IOException;

}
