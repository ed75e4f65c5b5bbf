/*
 * Shows compiler progress in Swing dialogs, with one ProgressMonitor each for loading, sorting and
 * compiling. The compiler calls the three progress methods. The first call of a phase builds that
 * phase's dialog, and each later call queues a SwingUpdater on the event dispatch thread. Each
 * method returns false once its dialog is cancelled. close() disposes all dialogs.
 */
package com.talvador.smi;

import java.awt.Component;

import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;

/**
 * The <code>CompilerProgressMonitor</code> compiler progress listener.
 */
public class CompilerProgressMonitor implements CompilationMonitor {

    private Component parentComponent;
    /**
     * Each phase field is null until that phase's first callback and again after close().
     */
    private ProgressMonitor progressMonitorLoading;
    private ProgressMonitor progressMonitorSorting;
    private ProgressMonitor progressMonitorCompilation;

    public CompilerProgressMonitor(Component parentComponent) {
        this.parentComponent = parentComponent;
    }

    @Override
    public boolean loadingProgress(String currentLoadingFileName, int loaded, int totalToLoad) {
        if (progressMonitorLoading == null) {
            if (progressMonitorCompilation != null) {
                progressMonitorCompilation.close();
            }
            // The first call's values become the dialog's bounds: loadingProgress("a.mib", 0, 12)
            // gives minimum 0 and maximum 12, so a later call with 6 shows the bar half full.
            progressMonitorLoading =
                    new ProgressMonitor(parentComponent, "Loading...",
                            currentLoadingFileName, loaded, totalToLoad);
        }
        else {
            // Later calls only queue the update, so the bar can lag behind the compiler.
            SwingUtilities.invokeLater(
                    new SwingUpdater(progressMonitorLoading, currentLoadingFileName, loaded));
        }
        // Cancellation is checked on the caller's thread, and a false return asks the compiler to
        // stop.
        return !progressMonitorLoading.isCanceled();
    }

    @Override
    public boolean sortingProgress(String currentFileOrModule, int sorted, int totalToSort) {
        if (progressMonitorSorting == null) {
            progressMonitorSorting =
                    new ProgressMonitor(parentComponent, "Sorting...",
                            currentFileOrModule, sorted, totalToSort);
        }
        else {
            SwingUtilities.invokeLater(
                    new SwingUpdater(progressMonitorSorting, currentFileOrModule, sorted));
        }
        return !progressMonitorSorting.isCanceled();
    }

    @Override
    public boolean compilationProgress(String currentCompilingModuleName, int compiled, int totalToCompile) {
        if (progressMonitorCompilation == null) {
            // Starting the compile phase closes the sorting dialog, but the loading dialog stays
            // open until close().
            if (progressMonitorSorting != null) {
                progressMonitorSorting.close();
            }
            progressMonitorCompilation =
                    new ProgressMonitor(parentComponent, "Compiling...",
                            currentCompilingModuleName, compiled, totalToCompile);
        }
        else {
            SwingUtilities.invokeLater(
                    new SwingUpdater(progressMonitorCompilation,
                            currentCompilingModuleName, compiled));
        }
        return !progressMonitorCompilation.isCanceled();
    }

    /**
     * Each field is nulled after closing, so the next callback creates a new dialog rather than
     * updating a closed one.
     */
    public void close() {
        if (progressMonitorLoading != null) {
            progressMonitorLoading.close();
            progressMonitorLoading = null;
        }
        if (progressMonitorCompilation != null) {
            progressMonitorCompilation.close();
            progressMonitorCompilation = null;
        }
        if (progressMonitorSorting != null) {
            progressMonitorSorting.close();
            progressMonitorSorting = null;
        }
    }

    private class SwingUpdater implements Runnable {

        private ProgressMonitor progressMonitor;
        private String message;
        private int current;

        private SwingUpdater(ProgressMonitor progressMonitor,
                             String message, int current) {
            this.progressMonitor = progressMonitor;
            this.message = message;
            this.current = current;
        }

        @Override
        public void run() {
            progressMonitor.setProgress(current);
            progressMonitor.setNote(message);
        }
    }

}
