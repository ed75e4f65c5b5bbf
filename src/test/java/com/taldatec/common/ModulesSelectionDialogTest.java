package com.taldatec.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.taldatec.repository.DefaultRepositoryManager;
import com.taldatec.smiparser.ModuleInfo;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * File > Open/Close MIB as the frame runs it: the repository's module infos go into
 * ModulesSelectionDialog, the user adds a module and presses OK, and the frame loads the names the
 * dialog hands on as modules of its MIB modules table.
 */
class ModulesSelectionDialogTest {

    @Test
    void handsOnTheChosenModuleAndItsImportsFromTheRepositoryOnly(@TempDir File dir) throws Exception {
        // The dialog is a Swing window and cannot be built without a display, so the test is
        // skipped there instead of failing.
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        DefaultRepositoryManager repMan = new DefaultRepositoryManager();
        repMan.open(dir);
        MIBDeletionDialogTest.add(repMan, "BASE-MIB", MIBDeletionDialogTest.mib("BASE-MIB", "base", 9901, ""));
        MIBDeletionDialogTest.add(repMan, "USER-MIB",
                                  MIBDeletionDialogTest.mib("USER-MIB", "user", 9902, " baseValue FROM BASE-MIB"));
        ModuleInfo[] infos = repMan.getModuleInfos();
        // A one-element array lets the lambda hand the result out, since it may only capture
        // effectively final locals.
        Vector[] modules = new Vector[1];
        // invokeAndWait returns only after the lambda has run on the event dispatch thread, so
        // modules[0] is set before the assertion reads it.
        SwingUtilities.invokeAndWait(() -> {
            ModulesSelectionDialog d = new ModulesSelectionDialog(infos, new Hashtable(), null, "Load MIBs", true);
            // Only USER-MIB is chosen; BASE-MIB is expected in the result because USER-MIB imports
            // from it.
            MIBDeletionDialogTest.click(d.shufflePanel.getLeftTable(), "USER-MIB");
            d.shufflePanel.jButtonL2R.doClick();
            d.jButtonOK.doClick();
            modules[0] = d.getModules();
        });
        // both import from the built-in SNMPv2-SMI, whose objects come in as imports, not as a module
        assertEquals(new TreeSet<String>(Arrays.asList("BASE-MIB", "USER-MIB")), new TreeSet<Object>(modules[0]));
    }
}
