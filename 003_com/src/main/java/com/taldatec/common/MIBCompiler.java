/*
 * Compiles a set of SMI module files, or modules inside ZIP archives, into the repository so that
 * imported modules are compiled before the modules that import them. The main compileMIBs overload
 * first collects module info for every selected file, then prunes modules that already exist or
 * are duplicated, according to UpdateMode. It then orders the rest with ModuleInfoSorter and
 * compiles them one by one, feeding the listener, a ParserLog and the returned result list. When a
 * frame is given, Swing progress monitors are driven through invokeLater with ProgressUpdater and
 * EventTrigger, and a summary dialog can open the log. The two shorter overloads only fill in
 * default flags.
 */
package com.taldatec.common;

import com.taldatec.common.base.io.ExampleFileFilter;
import com.taldatec.mib.event.MIBModuleEvent;
import com.taldatec.mib.event.MIBModuleListener;
import com.taldatec.notepad.MIBImporter;
import com.taldatec.repository.RepositoryManager;
import com.taldatec.smiparser.ModuleInfo;
import com.taldatec.smiparser.ModuleInfoSorter;
import com.taldatec.smiparser.SMIParseException;
import com.taldatec.util.UserConfigFile;
import com.taldatec.util.gui.ShowDialogLater;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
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
 * This class encapsulates all necessary functionality to compile
 * a set of SMI modules passed as a file list parameter. The care
 * is taken that modules are compiled in the correct order such
 * that imported modules are compiled before the importing
 * modules are compiled.
 * The compiler can handle ZIP files as well as normal files.
 * For the GUI version, additional options are available such as
 * the controlling of how modules are updated to the repository.
 * Additional dialogs are used to report to the users what was
 * compiled (or not).
 */

public class MIBCompiler {

    /**
     * Controls pruning against the repository: addNewOnly drops every selected module whose name
     * already exists, updateIfNewer keeps such a module only when both it and the stored copy are
     * dated and the selected one is later, and updateAlways skips both the existing-module pruning
     * and the duplicate pruning.
     */
    public enum UpdateMode {
        addNewOnly,
        updateIfNewer,
        updateAlways
    }

    /**
     * Extension list for the shared static filter that isZIPFile uses to decide whether a file is
     * treated as an archive.
     */
    private static final String[] ZIP_EXT = {"ZIP"};
    static ExampleFileFilter filter = new ExampleFileFilter(ZIP_EXT);


    /**
     * Copied into each ParserLog when it is created, so setLookupEnabled affects only later
     * compileMIBs calls.
     */
    private static boolean lookupEnabled;

    /**
     * Compiles strictly (not leniently) and discards the result list.
     */
    public static void compileMIBs(final UserConfigFile config,
                                   final MIBModuleListener listener,
                                   final JFrame frame, final RepositoryManager repMan,
                                   File[] files, final StatusBar statusBar,
                                   boolean openZIPFiles, UpdateMode updateExistant) {

        compileMIBs(config, listener, frame, repMan, files, statusBar, openZIPFiles, updateExistant, false);

    }

    /**
     * Shows the summary dialog (silent is false) and discards the result list.
     */
    public static void compileMIBs(final UserConfigFile config,
                                   final MIBModuleListener listener,
                                   final JFrame frame,
                                   final RepositoryManager repMan,
                                   File[] files,
                                   final StatusBar statusBar,
                                   boolean openZIPFiles,
                                   final UpdateMode updateExistant,
                                   final boolean compileLeniently) {

        compileMIBs(config, listener, frame, repMan, files, statusBar, openZIPFiles, updateExistant, compileLeniently, false);

    }

    /**
     * Returns one CompilationResult per successfully compiled ZIP entry and one per parse failure.
     * Successes from plain files reach only the log and the listener, not the list. With a null
     * frame no dialog, log or progress monitor is created, but statusBar must not be null because
     * it is always written.
     */
    public static List compileMIBs(final UserConfigFile config,
                                   final MIBModuleListener listener,
                                   final JFrame frame,
                                   final RepositoryManager repMan,
                                   File[] files,
                                   final StatusBar statusBar,
                                   boolean openZIPFiles,
                                   final UpdateMode updateExistant,
                                   final boolean compileLeniently,
                                   boolean silent) {

        ArrayList results = new ArrayList();

        StandardDialog sd = null;
        ParserLog pd = null;
        if (frame != null) {
            // The log dialog and parser log exist only when there is a frame, and the dialog code
            // at the end runs only in that case too. The frame must also implement MIBImporter, or
            // the cast throws ClassCastException.
            sd = new StandardDialog(frame, "Compiler Log", false, false);
            pd = new ParserLog(config, frame, (MIBImporter) frame);
            pd.setPreferredSize(new Dimension(800, 500));
            pd.setLookupEnabled(lookupEnabled);
        }

        boolean errorsDetected = false;

        int total = 0;
        int ok = 0;
        try {
            // process selected files
            ModuleInfo[] mi;
            ProgressMonitor pm = null;
            if (frame != null) {
                // With a frame, files must be non-empty, because files[0] is read here before any
                // length check.
                pm = new ProgressMonitor(frame, "Sorting...",
                        files[0].getPath(), 0, files.length);
            }
            ArrayList pending = new ArrayList(files.length + 1);
            // Continues while there is no monitor or the user has not pressed cancel, so a
            // headless run always reads every file.
            for (int i = 0;
                 (!(pm != null) || !pm.isCanceled()) && i < files.length;
                 i++) {
                try {

                    if (frame != null) {
                        SwingUtilities.invokeLater(
                                new ProgressUpdater(pm, i,
                                        files[i].getPath()));
                    }
                    ModuleInfo[] minfo;
                    // A ZIP file is opened as an archive only when openZIPFiles is set; otherwise
                    // it goes through the same path as any plain file.
                    if (openZIPFiles && isZIPFile(files[i])) {
                        ZipFile zipFile = new ZipFile(files[i]);
                        minfo = repMan.getModuleInfo(zipFile);
                    } else {
                        minfo = repMan.getModuleInfo(files[i]);
                    }
                    // add info objects to list
                    Collections.addAll(pending, minfo);
                } catch (Exception ex) {
                    // we add invalid file entries to make sure they will be
                    // sorted and then rejected by the compiler:
                    ModuleInfo inf = new ModuleInfo("invalid ");
                    // Keeping the path lets the compile loop retry this file and report its real
                    // error in the log.
                    inf.path = files[i];
                    pending.add(inf);
                }
            }
            // check for cancel state....
            if ((pm != null) && pm.isCanceled()) {
                // Cancelling while sorting returns the still-empty result list and shows no dialog
                // or status message.
                return results;
            }
            // skip unchanged modules
            ModuleInfo[] existant = repMan.getModuleInfos();
            // Each existing module is compared with every pending module by name, and j-- after a
            // removal keeps the index on the element that shifted into slot j. In updateIfNewer a
            // match survives only if the pending date compares greater than a non-null stored
            // date. Otherwise, whenever either date is missing, the match is removed.
            if (updateExistant != UpdateMode.updateAlways) {
                for (int i = 0; i < existant.length; i++) {
                    for (int j = 0; j < pending.size(); j++) {
                        ModuleInfo inf = (ModuleInfo) pending.get(j);
                        if (inf.getModuleName().equals(
                                existant[i].getModuleName())) {
                            if ((updateExistant == UpdateMode.updateIfNewer) &&
                                    (inf.getLastUpdated() != null) &&
                                    ((inf.getLastUpdated() == null) ||
                                            ((inf.getLastUpdated() != null) &&
                                                    (existant[i].getLastUpdated() != null) &&
                                                    (inf.getLastUpdated().
                                                            compareTo(
                                                                    existant[i].
                                                                            getLastUpdated()) > 0)))) {
                                continue;
                            }
                            pending.remove(j);
                            j--;
                        }
                    }
                }
                // remove duplicate pendings (only allow newest pending MIB)
                HashMap seen = new HashMap(pending.size() + 10);
                // Keeps one entry per module name. In updateIfNewer the later-dated one wins, and
                // a dated entry beats an undated one. Otherwise the first one seen wins. The
                // placeholders of unreadable files are all kept.
                for (int i = 0; i < pending.size(); i++) {
                    ModuleInfo inf = (ModuleInfo) pending.get(i);
                    if (seen.containsKey(inf.getModuleName()) &&
                            !"invalid ".equals(inf.getModuleName())) {
                        if (updateExistant == UpdateMode.updateIfNewer) {
                            ModuleInfo ex =
                                    (ModuleInfo) seen.get(inf.getModuleName());
                            if (((ex.getLastUpdated() == null) &&
                                    (inf.getLastUpdated() != null)) ||
                                    ((ex.getLastUpdated() != null) &&
                                            (inf.getLastUpdated() != null) &&
                                            (ex.getLastUpdated().compareTo(
                                                    inf.getLastUpdated()) <
                                                    0))) {
                                // The older entry sits before index i, so removing it shifts the
                                // current entry down by one. After i-- and the loop's i++,
                                // scanning resumes at the element after the one just kept.
                                pending.remove(ex);
                                seen.put(inf.getModuleName(), inf);
                                i--;
                                continue;
                            }
                        }
                        // Drops the current entry. For example, in addNewOnly with two pending
                        // entries named X, the second is removed and the first stays.
                        pending.remove(i);
                        i--;
                    } else {
                        seen.put(inf.getModuleName(), inf);
                    }
                }
            }
            mi = new ModuleInfo[pending.size()];
            pending.toArray(mi);
            pending = null;
            // sort modules and if there are imports out of range, try to
            // find those modules in repository:
            ModuleInfoSorter s = new ModuleInfoSorter(mi);
            s.setPool(existant);
            s.setBackupPool(repMan.getBuiltinModuleNames());
            s.sort();
            ModuleInfo[] sorted = s.getSortedList();
            ModuleInfo[] failed = s.getFailedList();
            int i;
            // Rebuilds files in compile order: the sorted modules first, then the ones the sorter
            // could not place. The failed ones are still compiled so their errors reach the log.
            files = new File[sorted.length + failed.length];
            Object[][] zipFiles =
                    new Object[sorted.length + failed.length][];
            for (i = 0; i < sorted.length; i++) {
                files[i] = sorted[i].path;
                // For archive modules, userObject carries an array whose element 0 is the ZipFile
                // and element 1 is the ZipEntry, as the casts in the compile loop expect; any
                // other value means a plain file.
                if (sorted[i].userObject instanceof Object[]) {
                    zipFiles[i] = (Object[]) sorted[i].userObject;
                } else {
                    zipFiles[i] = null;
                }
            }
            for (; i < files.length; i++) {
                int p = i - sorted.length;
                files[i] = failed[p].path;
                if (failed[p].userObject instanceof Object[]) {
                    zipFiles[i] = (Object[]) failed[p].userObject;
                } else {
                    zipFiles[i] = null;
                }
            }

            if (frame != null) {
                // Closes the sorting monitor on the event thread, then opens a second monitor for
                // compiling. Its note is guarded against an empty list, unlike the first one.
                SwingUtilities.invokeLater(new EventTrigger(pm));
                pm = new ProgressMonitor(frame, "Compiling...",
                        files.length > 0 ? files[0].getPath() : "", 0, files.length);
            }
            // Holds ZIP entry names and File objects already compiled, so a file or entry listed
            // more than once after sorting is compiled and counted once.
            HashSet parsed = new HashSet(files.length + 10);
            ProgressUpdater progressUpdater = null;
            for (i = 0;
                 (!(pm != null) || !pm.isCanceled()) && i < files.length;
                 i++) {
                ZipEntry entry = null;
                if (zipFiles[i] != null) {
                    String name = files[i].getPath();

                    entry = (ZipEntry) zipFiles[i][1];
                    // A ZIP module without an entry is logged as a parse error and skipped only
                    // when a log exists. Without a log it falls through to the plain-file branch
                    // below.
                    if (entry == null && pd != null) {
                        // record the invalid entry in the compiler log
                        pd.addResult(
                                new ZipReference(entry, (ZipFile) zipFiles[i][0]),
                                new SMIParseException(name, 10),
                                new Vector(1));
                        continue;
                    }
                }
                try {
                    if (entry != null) {
                        if (parsed.contains(entry.getName())) {
                            continue;
                        }
                        parsed.add(entry.getName());
                        // total is raised before the compile and ok only after it returns. An
                        // exception therefore counts as a failure: for example, 5 attempts with 2
                        // exceptions give "failed for 2 out of 5".
                        total++;
                        if (compileLeniently) {
                            mi = repMan.addModulesLeniently(
                                    ((ZipFile) zipFiles[i][0]).getInputStream(
                                            entry),
                                    files[i].getPath());
                        } else {
                            mi = repMan.addModules(
                                    ((ZipFile) zipFiles[i][0]).getInputStream(
                                            entry),
                                    files[i].getPath());
                        }
                        ok++;
                        final Vector m = new Vector();
                        for (ModuleInfo anInfo : mi) {
                            m.addElement(anInfo.moduleName);
                        }
                        // The listener is notified on the event thread with the names of the
                        // modules just added, so it must not be null.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                listener.
                                        moduleEvent(new MIBModuleEvent(listener,
                                                m, 4));
                            }
                        });
                        if (pd != null) {
                            pd.addResult(
                                    new ZipReference(entry, (ZipFile) zipFiles[i][0]),
                                    null, m);
                        }
                        results.add(new CompilationResult(entry.getName(), null, m));
                    } else {
                        if (parsed.contains(files[i])) {
                            continue;
                        }
                        total++;
                        parsed.add(files[i]);
                        if (compileLeniently) {
                            mi = repMan.addModulesLeniently(files[i]);
                        } else {
                            mi = repMan.addModules(files[i]);
                        }
                        ok++;
                        final Vector m = new Vector();
                        for (ModuleInfo anInfo : mi) {
                            m.add(anInfo.moduleName);
                        }
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                listener.
                                        moduleEvent(new MIBModuleEvent(listener,
                                                m, 4));
                            }
                        });
                        if (pd != null) {
                            pd.addResult(files[i], null, m);
                        }
                    }
                    // A new updater is queued only after the previous one has run. Until then the
                    // pending one is retargeted to the latest file, so the event queue holds at
                    // most one progress update from this loop.
                    if ((progressUpdater == null) ||
                            progressUpdater.isFinished()) {
                        if (pm != null) {
                            progressUpdater = new ProgressUpdater(pm, i,
                                    files[i].getPath());
                            SwingUtilities.invokeLater(progressUpdater);
                        }
                    } else {
                        progressUpdater.note = files[i].getPath();
                        progressUpdater.p = i;
                    }
                } catch (SMIParseException pex) {
                    // Each failure goes to the log when there is one, and always to the result
                    // list. The result is named after the ZIP entry when there is one, otherwise
                    // after the file path.
                    pex.freeUnusedTokens();
                    if (pd != null) {
                        if (zipFiles[i] != null) {
                            pd.addResult(new ZipReference(entry, (ZipFile) zipFiles[i][0]),
                                    pex, null);
                        } else {
                            pd.addResult(files[i], pex, null);
                        }
                    }
                    results.add(new CompilationResult(
                            (zipFiles[i] != null) && (entry != null) ?
                                    entry.getName() :
                                    files[i].getPath(), pex, null));
                } catch (IOException iox) {
                    // An unreadable file is counted in total but not in ok, and produces no
                    // CompilationResult.
                    statusBar.setMessage("Cannot open file: " + iox.getMessage());
                }

            }
            if (pm != null) {
                SwingUtilities.invokeLater(
                        new EventTrigger(pm));
            }
            String message;
            errorsDetected = (ok < total);
            if (errorsDetected) {
                message = "Compilation failed for " + (total - ok) +
                        " out of " + total + " MIB modules.";
            } else {
                message = "Successfully compiled all " + total +
                        " MIB modules.";
            }
            statusBar.setMessage(message);
        } catch (IOException iox) {
            String s = "Cannot open file: " + iox.getMessage();
            statusBar.setMessage(s);
            errorsDetected = true;
        }

        // show results in dialog.......

        if (frame != null && !silent) {
            // Index 1 is "Details...", so a return value of 1 opens the compiler log. The error
            // dialog preselects Details and the success dialog preselects OK.
            String[] options = {"OK", "Details..."};
            if (errorsDetected) {
                String[] txt = { "Compilation failed for " + (total - ok) +
                        " out of " + total + " MIB modules.",
                "Click on 'Details...' to view the compiler log to correct errors."};
                if (JOptionPane.showOptionDialog(frame, txt, "Compilation Errors",
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.ERROR_MESSAGE,
                        null, options, options[1]) == 1) {
                    sd.setCenterPanel(pd);
                    pd.refresh();
                    sd.setLocationRelativeTo(frame);
                    SwingUtilities.invokeLater(new ShowDialogLater(sd));
                }
            } else {
                if (JOptionPane.showOptionDialog(frame,
                        "Successfully compiled all " + total + " MIB modules.",
                        "Compilation Success", JOptionPane.YES_NO_OPTION,
                        JOptionPane.INFORMATION_MESSAGE,
                        null, options, options[0]) == 1) {
                    sd.setCenterPanel(pd);
                    pd.refresh();
                    sd.setLocationRelativeTo(frame);
                    SwingUtilities.invokeLater(new ShowDialogLater(sd));
                }
            }
        }
        return results;
    }

    /**
     * True only for an existing regular file whose name the ZIP filter accepts; a directory named
     * like an archive is false.
     */
    private static boolean isZIPFile(File f) {
        if (f.isFile() && filter.accept(f)) {
            return true;
        }
        return false;
    }

    /**
     * Carries one progress value and note to the event thread. finished is set when run starts,
     * which is what the compile loop checks before queuing a replacement.
     */
    public static class ProgressUpdater implements Runnable {
        private int p;
        private String note;
        private ProgressMonitor pm;
        private boolean finished;

        public ProgressUpdater(ProgressMonitor pm, int p, String note) {
            this.pm = pm;
            this.note = note;
            this.p = p;
        }

        public void run() {
            finished = true;
            pm.setNote(note);
            pm.setProgress(p);
        }

        public boolean isFinished() {
            return finished;
        }
    }

    /**
     * Closes its monitor when run, so the close happens on the event thread after any progress
     * updates queued before it.
     */
    public static class EventTrigger implements Runnable {
        private ProgressMonitor pm;

        public EventTrigger(ProgressMonitor pm) {
            this.pm = pm;
        }

        public void run() {
            pm.close();
        }
    }

    /**
     * Identifies a module inside an archive for the compiler log. toString uses only the archive
     * name, so it also works for the references built with a null entry.
     */
    public static class ZipReference implements Comparable {
        public ZipFile file;
        public ZipEntry entry;

        public ZipReference(ZipEntry entry, ZipFile file) {
            this.file = file;
            this.entry = entry;
        }

        public String toString() {
            return file.getName();
        }

        /**
         * Against a File, the archive name is compared with the file's string form. Against
         * another reference, the archive names are compared and ties fall to the entry names. Any
         * other type throws ClassCastException.
         */
        public int compareTo(Object o) {
            if (o instanceof File) {
                return this.toString().compareTo(o.toString());
            } else if (o instanceof MIBCompiler.ZipReference) {
                int c = file.getName().compareTo(
                        ((ZipReference) o).file.getName());
                if (c == 0) {
                    return entry.getName().compareTo(
                            (((ZipReference) o).entry.getName()));
                } else {
                    return c;
                }
            } else {
                throw new ClassCastException();
            }
        }
    }

    /**
     * On success pex is null and modules holds the compiled module names; on failure modules is
     * null.
     */
    public static class CompilationResult implements Serializable {
        private static final long serialVersionUID = 1L;

        private String fileName;
        private SMIParseException pex;
        private List modules;

        public CompilationResult(String fname, SMIParseException pex, List modules) {
            this.fileName = fname;
            this.pex = pex;
            this.modules = modules;
        }

        public String getFilename() {
            return fileName;
        }

        public SMIParseException getParseException() {
            return pex;
        }

        public List getModules() {
            return modules;
        }
    }

    /**
     * Takes effect only for logs created by later compileMIBs calls, since the value is read when
     * each ParserLog is built.
     */
    public static void setLookupEnabled(boolean parserLookupEnabled) {
        lookupEnabled = parserLookupEnabled;
    }
}
