/*
 * Drives MIBDeletionDialog as a user would, over a temporary repository filled with small
 * generated modules. Each test builds the dialog on the event thread, clicks module rows with
 * dispatched mouse events and moves them with the shuffle buttons. For OK, the click runs in
 * invokeLater, since the modal confirmation blocks it; the test thread meanwhile polls for the
 * confirmation's JOptionPane and answers it or closes its window. The checks then cover the
 * dialog's chosen modules, the repository's remaining modules, the status bar text and the logged
 * names.
 */
package com.taldatec.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.klg.jclass.table.JCTable;
import com.taldatec.repository.DefaultRepositoryManager;
import com.taldatec.smiparser.ModuleInfo;

import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Delete MIBs as the frame runs it: the repository's module infos go into MIBDeletionDialog, the
 * user moves one module to the delete side, presses OK and confirms. The dialog is a window, so
 * the test needs a display (.ci/run gives it one).
 */
class MIBDeletionDialogTest {

    /**
     * Builds a minimal module with one identity and one Integer32 object; imports is appended
     * after the SNMPv2-SMI clause. For example mib("USER-MIB", "user", 9902, " baseValue FROM
     * BASE-MIB") defines userMIB at experimental 9902 and userValue, and imports baseValue from
     * BASE-MIB.
     */
    static String mib(String name, String arc, int number, String imports) {
        return name + " DEFINITIONS ::= BEGIN\n" +
            "IMPORTS MODULE-IDENTITY, OBJECT-TYPE, Integer32, experimental FROM SNMPv2-SMI" + imports + ";\n" +
            arc + "MIB MODULE-IDENTITY\n" +
            "    LAST-UPDATED \"202001010000Z\"\n" +
            "    ORGANIZATION \"Test\"\n" +
            "    CONTACT-INFO \"Test\"\n" +
            "    DESCRIPTION \"A module for the test.\"\n" +
            "    ::= { experimental " + number + " }\n" +
            arc + "Value OBJECT-TYPE\n" +
            "    SYNTAX Integer32\n" +
            "    MAX-ACCESS read-only\n" +
            "    STATUS current\n" +
            "    DESCRIPTION \"A value.\"\n" +
            "    ::= { " + arc + "MIB 1 }\n" +
            "END\n";
    }

    @Test
    void deletesTheModulesThatImportTheDeletedOne(@TempDir File dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        DefaultRepositoryManager repMan = new DefaultRepositoryManager();
        repMan.open(dir);
        add(repMan, "BASE-MIB", mib("BASE-MIB", "base", 9901, ""));
        // USER-MIB imports from BASE-MIB, while OTHER-MIB depends on neither, so it must survive
        // the deletion.
        add(repMan, "USER-MIB", mib("USER-MIB", "user", 9902, " baseValue FROM BASE-MIB"));
        add(repMan, "OTHER-MIB", mib("OTHER-MIB", "other", 9903, ""));
        String[] status = new String[1];
        // Records the last message so the status text can be checked after deletion.
        StatusBar statusBar = new StatusBar() {
            public void setMessage(String message) { status[0] = message; }
            public String getMessage() { return status[0]; }
        };
        List<String> logged = new ArrayList<String>();
        // An anonymous logger without parent handlers sends its records only to this list, keeping
        // test output quiet and the count exact.
        Logger log = Logger.getAnonymousLogger();
        log.setUseParentHandlers(false);
        log.addHandler(new Handler() {
            public void publish(LogRecord r) { logged.add(r.getMessage()); }
            public void flush() { }
            public void close() { }
        });

        ModuleInfo[] infos = repMan.getModuleInfos(null);
        MIBDeletionDialog[] dialog = new MIBDeletionDialog[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                // Built inside invokeAndWait, where a checked exception cannot escape the lambda,
                // so it is rethrown unchecked and fails the test.
                dialog[0] = new MIBDeletionDialog(log, statusBar, infos, repMan, null, "Delete MIBs");
            }
            catch (Exception ex) {
                throw new RuntimeException(ex);
            }
            // the user clicks BASE-MIB in the left list and presses Add
            click(dialog[0].getLeftTable(), "BASE-MIB");
            dialog[0].shufflePanel.jButtonL2R.doClick();
        });

        // OK asks for a confirmation, answered with Yes
        CountDownLatch done = new CountDownLatch(1);
        // OK runs later on the event thread because the confirmation blocks it; the latch only
        // opens once that click has returned.
        SwingUtilities.invokeLater(() -> {
            dialog[0].jButtonOK.doClick();
            done.countDown();
        });
        answer(confirmation(), JOptionPane.YES_OPTION);
        assertTrue(done.await(10, TimeUnit.SECONDS));

        // Deleting BASE-MIB took USER-MIB along, as it imports BASE-MIB; both were removed and
        // logged once each, and only OTHER-MIB is left.
        assertEquals(new TreeSet<String>(Arrays.asList("BASE-MIB", "USER-MIB")),
                     new TreeSet<Object>(dialog[0].getModules()));
        assertEquals(Arrays.asList("OTHER-MIB"), Arrays.asList(repMan.getModuleNames()));
        assertEquals("Removed 2 MIB modules from MIB Repository", status[0]);
        assertEquals(new TreeSet<String>(Arrays.asList("BASE-MIB", "USER-MIB")), new TreeSet<String>(logged));
        assertEquals(2, logged.size());
    }

    @Test
    void keepingAnImportingModuleKeepsWhatItImportsAndCancelDeletesNothing(@TempDir File dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        DefaultRepositoryManager repMan = new DefaultRepositoryManager();
        repMan.open(dir);
        add(repMan, "BASE-MIB", mib("BASE-MIB", "base", 9901, ""));
        add(repMan, "USER-MIB", mib("USER-MIB", "user", 9902, " baseValue FROM BASE-MIB"));
        ModuleInfo[] infos = repMan.getModuleInfos(null);
        List<List<String>> right = new ArrayList<List<String>>();
        // The dialog is never made visible here, so every step runs in one event-thread task
        // without blocking.
        SwingUtilities.invokeAndWait(() -> {
            MIBDeletionDialog d;
            try {
                d = new MIBDeletionDialog(null, null, infos, repMan, null, "Delete MIBs");
            }
            catch (Exception ex) {
                throw new RuntimeException(ex);
            }
            click(d.getLeftTable(), "BASE-MIB");
            d.shufflePanel.jButtonL2R.doClick();
            // Moving BASE-MIB alone already places USER-MIB on the delete side too.
            right.add(modules(d.shufflePanel.getRightTable()));
            // taking USER-MIB back brings BASE-MIB, which it imports, back as well
            click(d.shufflePanel.getRightTable(), "USER-MIB");
            d.shufflePanel.jButtonR2L.doClick();
            right.add(modules(d.shufflePanel.getRightTable()));
            d.jButtonCancel.doClick();
            // Cancel leaves getModules null, and the repository still holds both modules.
            right.add(d.getModules());
        });
        assertEquals(Arrays.asList("BASE-MIB", "USER-MIB"), right.get(0));
        assertEquals(Arrays.asList(), right.get(1));
        assertEquals(null, right.get(2));
        assertEquals(Arrays.asList("BASE-MIB", "USER-MIB"), Arrays.asList(repMan.getModuleNames()));
    }

    /** No to the confirmation: the dialog, still open while it asks, closes with nothing to delete. */
    @Test
    void answeringNoDeletesNothing(@TempDir File dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        DefaultRepositoryManager repMan = new DefaultRepositoryManager();
        repMan.open(dir);
        add(repMan, "BASE-MIB", mib("BASE-MIB", "base", 9901, ""));
        MIBDeletionDialog[] dialog = new MIBDeletionDialog[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                dialog[0] = new MIBDeletionDialog(null, null, repMan.getModuleInfos(null), repMan, null, "Delete MIBs");
            }
            catch (Exception ex) {
                throw new RuntimeException(ex);
            }
            click(dialog[0].getLeftTable(), "BASE-MIB");
            dialog[0].shufflePanel.jButtonL2R.doClick();
        });
        // The dialog is shown first so it can be checked to stay open while the confirmation asks;
        // OK is queued behind it.
        SwingUtilities.invokeLater(() -> dialog[0].setVisible(true));
        SwingUtilities.invokeLater(() -> dialog[0].jButtonOK.doClick());
        JOptionPane confirm = confirmation();
        assertTrue(dialog[0].isShowing());
        answer(confirm, JOptionPane.NO_OPTION);
        // Waits up to about 10 seconds for the dialog to close after No; afterwards its module
        // list is empty, not null, and BASE-MIB is still stored.
        for (int i = 0; i < 200 && dialog[0].isShowing(); i++) {
            Thread.sleep(50);
        }
        assertEquals(Arrays.asList(), dialog[0].getModules());
        assertEquals(Arrays.asList("BASE-MIB"), Arrays.asList(repMan.getModuleNames()));
    }

    /** Closing the confirmation window is no Yes: nothing is deleted. */
    @Test
    void closingTheConfirmationDeletesNothing(@TempDir File dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        DefaultRepositoryManager repMan = new DefaultRepositoryManager();
        repMan.open(dir);
        add(repMan, "BASE-MIB", mib("BASE-MIB", "base", 9901, ""));
        StatusBar statusBar = new StatusBar() {
            public void setMessage(String message) { }
            public String getMessage() { return null; }
        };
        MIBDeletionDialog[] dialog = new MIBDeletionDialog[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                dialog[0] = new MIBDeletionDialog(null, statusBar, repMan.getModuleInfos(null), repMan, null, "Delete MIBs");
            }
            catch (Exception ex) {
                throw new RuntimeException(ex);
            }
            click(dialog[0].getLeftTable(), "BASE-MIB");
            dialog[0].shufflePanel.jButtonL2R.doClick();
        });
        CountDownLatch done = new CountDownLatch(1);
        SwingUtilities.invokeLater(() -> {
            dialog[0].jButtonOK.doClick();
            done.countDown();
        });
        JOptionPane confirm = confirmation();
        assertNotNull(confirm, "no confirmation asked");
        Window window = SwingUtilities.getWindowAncestor(confirm);
        // WINDOW_CLOSING closes the option pane without a Yes, as the window's close button does.
        SwingUtilities.invokeLater(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("BASE-MIB"), Arrays.asList(repMan.getModuleNames()));
    }

    /** The confirmation, once it shows. */
    private static JOptionPane confirmation() throws Exception {
        // Polls every 50 ms, 200 times, so about 10 seconds; the confirmation is recognised as a
        // showing JDialog whose content pane's first child is a JOptionPane. Returns null when
        // none appears.
        for (int i = 0; i < 200; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponentCount() > 0
                    && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                    return (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                }
            }
        }
        return null;
    }

    private static void answer(JOptionPane confirm, int option) {
        assertNotNull(confirm, "no confirmation asked");
        // Setting the pane's value on the event thread ends the option dialog with that answer.
        SwingUtilities.invokeLater(() -> confirm.setValue(option));
    }

    /**
     * Reads column 0 of each row, keeps only ModuleInfo items and sorts the names so comparisons
     * do not depend on row order.
     */
    private static List<String> modules(JCTable table) {
        List<String> names = new ArrayList<String>();
        for (int r = 0; r < table.getNumRows(); r++) {
            Object o = table.getDataView().getTableDataItem(r, 0);
            if (o instanceof ModuleInfo) {
                names.add(((ModuleInfo) o).getModuleName());
            }
        }
        Collections.sort(names);
        return names;
    }

    /** A mouse click on the row of the given module. */
    static void click(JCTable table, String module) {
        // The JCTable's first child is a scroll pane whose view is the JTable that receives the
        // mouse events.
        JTable grid = (JTable) ((JScrollPane) table.getComponent(0)).getViewport().getView();
        for (int r = 0; r < table.getNumRows(); r++) {
            Object o = table.getDataView().getTableDataItem(r, 0);
            if (o instanceof ModuleInfo && ((ModuleInfo) o).getModuleName().equals(module)) {
                Rectangle cell = table.getCellBounds(r, 0);
                // A point 2 pixels inside the row's first cell, converted from table to grid
                // coordinates, so the press lands on that row.
                Point p = SwingUtilities.convertPoint(table, cell.x + 2, cell.y + 2, grid);
                // A press followed by a release with button 1 and click count 1 selects the row as
                // a user click does; every row with the module's name gets one.
                for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED }) {
                    grid.dispatchEvent(new MouseEvent(grid, id, System.currentTimeMillis(), 0,
                                                      p.x, p.y, 1, false, MouseEvent.BUTTON1));
                }
            }
        }
    }

    static void add(DefaultRepositoryManager repMan, String name, String text) throws Exception {
        // The text is stored under the file name name + ".txt", read as US-ASCII bytes.
        repMan.addModules(new ByteArrayInputStream(text.getBytes(StandardCharsets.US_ASCII)), name + ".txt");
    }
}
