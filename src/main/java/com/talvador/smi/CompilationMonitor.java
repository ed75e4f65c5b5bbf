package com.talvador.smi;

/**
 * The {@code CompilationMonitor} receives the progress of a
 * {@link SmiCompiler} run. Each method returns {@code false} to cancel
 * the compilation.
 */
public interface CompilationMonitor {

    /**
     * Reports that a file has been loaded (its module headers read).
     *
     * @param currentLoadingFileName the file being loaded.
     * @param loaded                 the number of files loaded so far.
     * @param totalToLoad            the total number of files.
     * @return {@code false} to cancel the compilation.
     */
    boolean loadingProgress(String currentLoadingFileName, int loaded, int totalToLoad);

    /**
     * Reports the progress of ordering the modules by their imports.
     *
     * @param currentFileOrModule the file or module being sorted.
     * @param sorted              the number of modules sorted so far.
     * @param totalToSort         the total number of modules.
     * @return {@code false} to cancel the compilation.
     */
    boolean sortingProgress(String currentFileOrModule, int sorted, int totalToSort);

    /**
     * Reports that a module is being compiled.
     *
     * @param currentCompilingModuleName the module being compiled.
     * @param compiled                   the number of modules compiled so far.
     * @param totalToCompile             the total number of modules.
     * @return {@code false} to cancel the compilation.
     */
    boolean compilationProgress(String currentCompilingModuleName, int compiled, int totalToCompile);
}
