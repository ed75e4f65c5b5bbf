package com.taldatec.common;

import com.taldatec.mib.event.MIBModuleEvent;
import com.taldatec.mib.event.MIBModuleListener;
import com.taldatec.notepad.MIBImporter;
import com.taldatec.repository.RepositoryManager;
import com.taldatec.smiparser.ModuleInfo;
import com.taldatec.smiparser.ModuleInfoSorter;
import com.taldatec.smiparser.SMIParseException;
import com.taldatec.util.ExampleFileFilter;
import com.taldatec.util.UserConfigFile;
import com.taldatec.util.gui.ShowDialogLater;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;

/**
 * This class implements the functionality to compile MIBs into repositories
 */
public class MIBCompiler {
    
    /**
     * addNewOnly skips modules already in the repository, updateIfNewer replaces one only when
     * both carry LAST-UPDATED and the candidate is later, and updateAlways compiles every module
     * found.
     */
    public enum UpdateMode {addNewOnly, updateIfNewer, updateAlways}
    
    
    private final static String[] FILTER_TYPES = 
        { "ZIP" };
    /**
     * Matches files by the ZIP extension only; isZipFile also requires the path to be a regular
     * file.
     */
    static ExampleFileFilter filter = 
        new ExampleFileFilter(FILTER_TYPES);
    
    /**
     * Global setting shared by all compilations; it is copied into each new ParserLog when a frame
     * is given.
     */
    private static boolean lookupEnabled = false;

    /**
     * Compile MIB modules into the given repository.
     *
     * @param listener the listener that will receive MIBModuleEvents when modules have been compiled
     * @param frame the parent frame
     * @param repMan the repository manager instance
     * @param files the MIB modules to be compiled
     * @param statusBar the status bar where the result of the compilation will be displayed
     * @param openZIPFiles if true, ZIP files will be searched for MIB modules else ZIP files may not be compiled
     * @param updateExistant determines whether modules already in the repository are skipped,
     *      updated only if newer, or always updated
     */
    public static void compileMIBs(UserConfigFile config,
                                   final MIBModuleListener listener,
                                   JFrame frame, RepositoryManager repMan,
                                   File[] files, StatusBar statusBar,
                                   boolean openZIPFiles,
                                   UpdateMode updateExistant) {
        // Defaults to strict compilation with the interactive result dialog.
        compileMIBs(config, listener, frame, repMan, files, statusBar, openZIPFiles, updateExistant, false);
    }
    
    /**
     * Compile MIB modules into the given repository.
     *
     * @param listener the listener that will receive MIBModuleEvents when modules have been compiled
     * @param frame the parent frame
     * @param repMan the repository manager instance
     * @param files the MIB modules to be compiled
     * @param statusBar the status bar where the result of the compilation will be displayed
     * @param openZIPFiles if true, ZIP files will be searched for MIB modules else ZIP files may not be compiled
     * @param updateExistant determines whether modules already in the repository are skipped,
     *      updated only if newer, or always updated
     * @param compileLeniently if true, non-critical errors/warnings will be ignored.
     */
    public static void compileMIBs(UserConfigFile config,
                                   final MIBModuleListener listener,
                                   JFrame frame, RepositoryManager repMan,
                                   File[] files, StatusBar statusBar,
                                   boolean openZIPFiles,
                                   UpdateMode updateExistant,
                                   boolean compileLeniently) {
        // Defaults to non-silent, so with a frame a summary dialog is shown when compilation ends.
        compileMIBs(config, listener, frame, repMan, files, statusBar, openZIPFiles, 
                     updateExistant, compileLeniently, false);
    }

    /**
     * Compile MIB modules into the given repository.
     *
     * @param listener the listener that will receive MIBModuleEvents when modules have been compiled
     * @param frame the parent frame
     * @param repMan the repository manager instance
     * @param files the MIB modules to be compiled
     * @param statusBar the status bar where the result of the compilation will be displayed
     * @param openZIPFiles if true, ZIP files will be searched for MIB modules else ZIP files may not be compiled
     * @param updateExistant determines whether modules already in the repository are skipped,
     *      updated only if newer, or always updated
     * @param compileLeniently if true, non-critical errors/warnings will be ignored.
     * @param silent if true, no interactive compiler dialog will be shown
     * @return the compilation results of ZIP entries and of failed modules
     */
    public static List compileMIBs(UserConfigFile config,
                                    final MIBModuleListener listener,
                                   JFrame frame, RepositoryManager repMan,
                                   File[] files, StatusBar statusBar,
                                   boolean openZIPFiles,
                                   UpdateMode updateExistant,
                                   boolean compileLeniently, 
                                   boolean silent) {
        // Holds one entry per compiled ZIP entry and per failed module; successfully compiled
        // plain files are only reported to the log and listener.
        ArrayList results = new ArrayList();
    	// 1. setup infrastructure
        StandardDialog sd = null;
        ParserLog pd = null;

        // Without a frame there is no log, dialog or progress monitor; results go only to the
        // status bar, the listener and the returned list.
        if (frame != null) {
            sd = new StandardDialog(frame, "Compiler Log", false, false);
            // The cast requires any non-null frame to also implement MIBImporter, otherwise a
            // ClassCastException is thrown here.
            pd = new ParserLog(config, frame, (MIBImporter)frame);
            pd.setPreferredSize(new Dimension(800, 500));
            pd.setLookupEnabled(lookupEnabled);
        }

        boolean errorsDetected = false;
        int total = 0;
        int ok = 0;

        try {
            ProgressMonitor pm = null;
            if (frame != null) {
                // Assumes files has at least one element when a frame is given; an empty array
                // throws ArrayIndexOutOfBoundsException here.
                pm = new ProgressMonitor(frame, "Sorting...",
                                         files[0].getPath(), 0, files.length);
            }

           
            
            // Collects the module infos of all input files; a ZIP file may contribute several
            // modules.
            ArrayList infos = new ArrayList(files.length + 1);
            
            // iterate all files and build module infos
            for (int fileIndex=0; (pm == null || !pm.isCanceled()) && 
                                   (fileIndex < files.length); fileIndex++) {
                // Any failure reading a file is caught so one bad file does not stop the scan.
                try {
                    if (frame != null) {
                        SwingUtilities.invokeLater(new ProgressUpdater(pm,
                                fileIndex,
                                files[fileIndex].
                                getPath()));
                    }
                    ModuleInfo[] info;
                    // is ZIP file?
                    if (openZIPFiles && isZipFile(files[fileIndex])) {
                        ZipFile zipFile = new ZipFile(files[fileIndex]);
                        info = repMan.getModuleInfo(zipFile);
                    }
                    else {
                        info = repMan.getModuleInfo(files[fileIndex]);
                    }
                    for (int k=0; k<info.length; k++) {
                        infos.add(info[k]);
                    }
                }
                catch (Exception ex) {
                    // Keeps the unreadable file as a placeholder module so it still reaches the
                    // compile loop and is reported there as a failure.
                    ModuleInfo inf = new ModuleInfo("invalid ");
                    inf.path = files[fileIndex];
                    infos.add(inf);
                }
            }
            
            // Cancelling during sorting returns before anything is added to the repository.
            if (pm != null && pm.isCanceled()) {
                return results;
            }
            

            ModuleInfo[] existant = repMan.getModuleInfos();
            // With updateAlways, existing modules and duplicate names within the input are all
            // compiled without filtering.
            if (updateExistant != UpdateMode.updateAlways) {
                // remove all modules that are existant from infos
                for (int i = 0; i < existant.length; i++) {
                    for (int idx = 0; idx < infos.size(); idx++) {
                        ModuleInfo info = (ModuleInfo)infos.get(idx);
                        if (info.getModuleName().
                            equals(existant[i].getModuleName())) {
                            // with updateIfNewer, keep the candidate only if both
                            // have a LAST-UPDATED clause and the candidate is newer
                            if (updateExistant == UpdateMode.updateIfNewer &&
                                (info.getLastUpdated() != null) &&
                                (existant[i].getLastUpdated() != null) &&
                                (info.getLastUpdated().compareTo(existant[i].
                                 getLastUpdated()) > 0)) {
                                // Keeps the newer candidate; a missing LAST-UPDATED on either side
                                // counts as not newer, so the candidate is dropped.
                                continue;
                            }
                            infos.remove(idx);
                            // Steps back because remove shifted the next element into this index.
                            idx--;
                        }
                    }
                }
                
                // check for same module in more than one file:
                // if there are more than one module of the same name in the infos, 
                // use the more recent version by LAST-UPDATE, or the first one found
                HashMap byName = new HashMap(infos.size() + 10);
                // After this loop at most one candidate per module name remains; the placeholders
                // of unreadable files are all kept.
                for (int idx=0; idx < infos.size(); idx++) { 
                    ModuleInfo info = (ModuleInfo)infos.get(idx);
                    if (byName.containsKey(info.getModuleName()) &&
                        !"invalid ".equals(info.getModuleName())) {
                        // Only updateIfNewer may swap in a later duplicate; otherwise the first
                        // one found wins.
                        if (updateExistant == UpdateMode.updateIfNewer &&
                            (info.getLastUpdated() != null)) {
                            // replace the earlier one if the candidate is newer
                            ModuleInfo existing = (ModuleInfo)byName.get(info.getModuleName());
                            // The first condition reduces to the earlier one having no
                            // LAST-UPDATED; for example 202001010000Z replaces 199901010000Z
                            // because it compares greater.
                            if ((existing.getLastUpdated() == null && info.getLastUpdated() != null) ||
                                (existing.getLastUpdated() != null && info.getLastUpdated() != null && 
                                 existing.getLastUpdated().compareTo(info.getLastUpdated()) < 0)) {
                                // Removes the earlier one by identity; because it sits before idx
                                // in the list, idx is decremented so the current candidate is not
                                // skipped.
                                infos.remove(existing);
                                byName.put(info.getModuleName(), info);
                                idx --;                                
                                continue;
                            }
                        }
                        // Drops the later duplicate, keeping the one already in byName.
                        infos.remove(idx);
                        idx --;
                    }
                    else {
                        byName.put(info.getModuleName(), info);
                    }
                }
            }            
            
            
            ModuleInfo[] list = new ModuleInfo[infos.size()];
            infos.toArray(list);
            infos = null;
            
            // 3. sort MIBs
            ModuleInfoSorter sorter = new ModuleInfoSorter(list);
            
            // Modules already in the repository satisfy imports during sorting, and built-in names
            // are a fallback, so they are not reported as unresolved.
            sorter.setPool(existant);
            sorter.setBackupPool(repMan.getBuiltinModuleNames());
            sorter.sort();

            ModuleInfo[] sorted = sorter.getSortedList();
            ModuleInfo[] failed = sorter.getFailedList();

            // copy sorted files back to files
            files = new File[sorted.length + failed.length];
            // Runs parallel to files: a non-null element is the userObject of a ZIP module, read
            // below as [0] ZipFile and [1] ZipEntry.
            Object[][] zipFiles =
                    new Object[sorted.length + failed.length][];
            // Sorted modules come first in dependency order, then failed ones, which are still
            // attempted so their errors are logged.
            int k = 0;
            for (; k < sorted.length; k++) {
                files[k] = sorted[k].path;
                // does sorted[i] point to an element of a ZIP file?
                if (sorted[k].userObject instanceof Object[]) {
                    zipFiles[k] = (Object[])sorted[k].userObject;
                }
                else {
                    zipFiles[k] = null;
                }
            }
            for (; k < files.length; k++) {
                files[k] = failed[k - sorted.length].path;
                // is failed[i] an element of a ZIP file?
                if (failed[k - sorted.length].userObject instanceof Object[]) {
                    zipFiles[k] = (Object[])failed[k - sorted.length].userObject;
                }
                else {
                    zipFiles[k] = null;
                }
            }
            if (frame != null) {
                // Closes the sorting monitor on the event thread before the compiling monitor
                // replaces it.
                SwingUtilities.invokeLater(new EventTrigger(pm));
                // An empty note is used if sorting left no modules.
                pm = new ProgressMonitor(frame, "Compiling...",
                                         files.length > 0 ? files[0].getPath() : "", 0, files.length);
            }

            /////////////////////////////////////////////////////////////////
            // compile mibs                //
            /////////////////////////////////////////////////////////////////
            HashSet parsed = new HashSet(files.length + 10);
            ProgressUpdater progressUpdater = null;
            for (int idx = 0;
                 ((pm == null) || !pm.isCanceled()) && (idx < files.length);
                 idx++) {
                ZipEntry entry = null;
                // is zipFiles[idx] a ZipFile?
                if (zipFiles[idx] != null) {
                    // what zip entry?
                    String name = files[idx].getPath();
                    // A ZIP module without an entry is logged as an error and skipped; with no
                    // log, entry stays null and the file path is compiled instead.
                    if ((entry = (ZipEntry)(zipFiles[idx][1])) == null) {
                        if (pd != null) {
                            pd.addResult(
                                    new MIBCompiler.ZipReference(entry,
                                            (ZipFile)zipFiles[idx][0]),
                                    new SMIParseException(name, SMIParseException.ZIP_ENTRY_ERROR),
                                    new Vector(1));
                            continue;
                        }
                    }
                }

                try {
                    if (entry != null) {
                        // check if file name has already been parsed (because it was specified twice)
                        if (parsed.contains(entry.getName())) {
                            continue;
                        }

                        parsed.add(entry.getName());
                        // Counted before compiling so a parse failure still counts in total but
                        // not in ok.
                        total++;
                        ModuleInfo[] info;
                        if (compileLeniently) {
                        	info = repMan.addModulesLeniently(((ZipFile)zipFiles[idx][0]).
                                                  getInputStream(entry),
                                                  files[idx].getPath());
                        } else {
                        	info = repMan.addModules(((ZipFile)zipFiles[idx][0]).
                                                  getInputStream(entry),
                                                  files[idx].getPath());
                        }
                        ok++;
                        // Final copy captured by the listener callback that runs later on the
                        // event thread.
                        final Vector moduleNames = new Vector();
                        for (int i=0; i<info.length; i++) {
                            moduleNames.addElement(info[i].moduleName);
                        }
                        SwingUtilities.invokeLater(
                                new Runnable() {
                                    public void run() {
                                        listener.moduleEvent(
                                                new MIBModuleEvent(listener,
                                                moduleNames,
                                                MIBModuleEvent.UPDATE));
                                    }
                                });
                        if (pd != null) {
                            pd.addResult(new MIBCompiler.ZipReference(entry, (ZipFile)zipFiles[idx][0]),
                                         null, moduleNames);
                        }
                        
                        results.add(new CompilationResult(entry.getName(), null, moduleNames));
                    }
                    else {
                        // check if file name has already been parsed (because it was specified twice)
                        if (parsed.contains(files[idx])) {
                            continue;
                        }

                        total++;
                        parsed.add(files[idx]);

                        ModuleInfo[] info;
                        if (compileLeniently) {
                        	info = repMan.addModulesLeniently(files[idx]);
                        } else {
                        	info = repMan.addModules(files[idx]);
                        }
                        ok++;
                        final Vector moduleNames = new Vector();
                        for (int i=0; i<info.length; i++) {
                            moduleNames.add(info[i].moduleName);
                        }
                        SwingUtilities.invokeLater(
                                new Runnable() {
                                    public void run() {
                                        listener.moduleEvent(
                                                new MIBModuleEvent(listener,
                                                moduleNames,
                                                MIBModuleEvent.UPDATE));
                                    }
                                });
                        if (pd != null) {
                            pd.addResult(files[idx], null, moduleNames);
                        }
                    }
                    // Posts a new progress update only after the previous one has run; until then
                    // the pending updater's fields are overwritten so the queue holds at most one.
                    if ((progressUpdater == null) ||
                        progressUpdater.isFinished()) {
                        if (pm != null) {
                            progressUpdater =
                                    new ProgressUpdater(pm, idx, files[idx].
                                    getPath());
                            SwingUtilities.invokeLater(progressUpdater);
                        }
                    }
                    else {
                        progressUpdater.note = files[idx].getPath();
                        progressUpdater.position = idx;
                    }
                }
                catch (SMIParseException pex) {
                    // Frees the exception's parser tokens before it is kept in the log and the
                    // result list.
                    pex.freeUnusedTokens();
                    if (pd != null) {
                        if (zipFiles[idx] != null) {
                            pd.addResult(
                                    new MIBCompiler.ZipReference(entry,
                                            (ZipFile)zipFiles[idx][0]),
                                    pex, null);
                        }
                        else {
                            pd.addResult(files[idx], pex, null);
                        }
                    }
                    
                    // A ZIP failure is reported under its entry name and a file failure under its
                    // path.
                    results.add(new CompilationResult(zipFiles[idx] != null ? entry.getName() : files[idx].getPath(), pex, null));
                }
                catch (IOException iox) {
                    // counted as failed: total was incremented, ok was not
                    statusBar.setMessage("Cannot open file: " + iox.getMessage());
                }
            }
            if (pm != null) {
                SwingUtilities.invokeLater(new EventTrigger(pm));
            }
            // Files skipped as duplicates count in neither total nor ok.
            errorsDetected = (ok < total);
            String message;
            if (errorsDetected) {
                message = "Compilation failed for " + (total - ok) +
                          " out of " + total + " MIB modules.";
            }
            else {
                message = "Successfully compiled all " + total +
                          " MIB modules.";
            }
            statusBar.setMessage(message);
        }
        catch (IOException iox) {
            String s = "Cannot open file: " + iox.getMessage();
            statusBar.setMessage(s);
            errorsDetected = true;

        }

        // Dialogs are shown only with a frame, so sd and pd are non-null whenever Details is
        // chosen.
        if ((frame != null) && !silent) {
            if (errorsDetected) {
                String[] options = { "OK", "Details..." };
                if (JOptionPane.showOptionDialog(frame,
                                                 new String[] {
                                                 "Compilation failed for " +
                                                 (total - ok) + " out of " +
                                                 total + " MIB modules.",
                                                 "Click on 'Details...' to view the compiler log to correct errors."},
                                                 "Compilation Errors",
                                                 JOptionPane.OK_OPTION,
                                                 JOptionPane.ERROR_MESSAGE, null,
                                                 options, options[1]) == 1) {
                    // Option index 1 is Details; it opens the compiler log non-modally after the
                    // option dialog closes.
                    sd.setCenterPanel(pd);
                    pd.refresh();
                    sd.setLocationRelativeTo(frame);
                    SwingUtilities.invokeLater(new ShowDialogLater(sd));
                }
            }
            else {
                String[] options = { "OK", "Details..." };
                if (JOptionPane.showOptionDialog(frame,
                                                 "Successfully compiled all " +
                                                 total + " MIB modules.",
                                                 "Compilation Success",
                                                 JOptionPane.OK_OPTION,
                                                 JOptionPane.INFORMATION_MESSAGE, null,
                                                 options, options[0]) == 1) {
                    sd.setCenterPanel(pd);
                    pd.refresh();
                    sd.setLocationRelativeTo(frame);
                    SwingUtilities.invokeLater(new ShowDialogLater(sd));
                }
            }
        }
        return results;
    }

    private static boolean isZipFile(File f) {
        if (f.isFile()) {
            if (filter.accept(f)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * One outcome per ZIP entry or failed module; the exception is null on success and the module
     * list is null on failure.
     */
    static public class CompilationResult implements Serializable {
        private static final long serialVersionUID = 1L;
        
        private String fileName;
        private SMIParseException parseException;
        private List modules;
        
        public CompilationResult(String fname, SMIParseException pex, List modules) {
            this.fileName = fname;
            this.parseException = pex;
            this.modules = modules;
        }
        
        public String getFilename() {
            return fileName; 
        }

        public SMIParseException getParseException() {
            return parseException;
        }
        
        public List getModules() {
            return modules;
        }
        
    }

    /**
     * Updates the note and progress of a ProgressMonitor when run.
     */
    public static class ProgressUpdater implements Runnable {
        private int position;
        private String note;
        private ProgressMonitor monitor;
        /**
         * Set only when run executes, so the compile loop can reuse a pending updater instead of
         * posting another.
         */
        private boolean finished;

        public ProgressUpdater(ProgressMonitor pm, int p, String note) {
            this.monitor = pm;
            this.note = note;
            this.position = p;
        }

        public void run() {
            finished = true;
            monitor.setNote(note);
            monitor.setProgress(position);
        }

        public boolean isFinished() {
            return finished;
        }
    }

    /**
     * Implements the interface Runnable and provides a method to trigger the
     * closing of the ProgressMonitor associated with this class.
     */
    public static class EventTrigger implements Runnable {
        private ProgressMonitor monitor;

        public EventTrigger(ProgressMonitor pm) {
            monitor = pm;
        }

        public void run() {
            monitor.close();
        }
    }

    /**
     * Stores a combination of ZipFile and ZipEntry.
     */
    public static class ZipReference implements Comparable {
        /**
         * The ZipFile associated with this reference
         */
        public ZipFile file;

        /**
         * The ZipEntry associated with this reference
         */
        public ZipEntry entry;

        /**
         * Constructor which takes a ZipEntry and a ZipFile
         * @param entry a zip entry (a file) out of the given zip file
         * @param file a zip file
         */
        public ZipReference(ZipEntry entry, ZipFile file) {
            this.file = file;
            this.entry = entry;
        }

        @Override
        public String toString() {
            return file.getName();
        }

        public int compareTo(Object o) {
            // A File is compared with this reference's archive name only, ignoring the entry.
            if (o instanceof File) {
                return toString().compareTo(o.toString());
            }
            else if (o instanceof ZipReference) {
                // Orders first by archive name, then by entry name within the same archive.
                int c = file.getName().compareTo( ( (ZipReference)o).file.getName());
                if (c == 0) {
                    return entry.getName().
                        compareTo( ( (ZipReference)o).entry.getName());
                }
                else {
                    return c;
                }
            }
            else {
                // Comparing with any type other than File or ZipReference fails.
                throw new ClassCastException();
            }
        }
    }

    /**
     * Sets whether lookups are enabled in the compiler log.
     * @param parserLookupEnabled a boolean
     */
    public static void setLookupEnabled(boolean parserLookupEnabled) {
        MIBCompiler.lookupEnabled = parserLookupEnabled;
    }
}
