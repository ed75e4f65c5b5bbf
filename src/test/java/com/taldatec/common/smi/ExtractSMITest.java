/*
 * Tests SMI extraction from RFC text. The first test runs ExtractSMI directly on an in-memory RFC
 * with two modules; the first module is split by a page footer, a form feed and a page header. It
 * expects one file per module, free of page-break lines and of the other module's text. The second
 * test calls SmiFromRfcExtractor.extractGUI with an empty target while a helper thread presses OK
 * in the dialogs as they appear. It then checks that the default ".smi" file in the source
 * directory was appended to.
 */
package com.taldatec.common.smi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

class ExtractSMITest {

    /**
     * The lines between the first module's two parts form a page footer, a form feed and a page
     * header, and must not appear in the output. The numbered headings lie outside BEGIN...END, so
     * they belong to neither module.
     */
    private static final String RFC =
        "Network Working Group                                       A. Writer\n" +
        "Request for Comments: 9999                                  June 2020\n" +
        "\n" +
        "1.  Definitions\n" +
        "\n" +
        "FIRST-MIB DEFINITIONS ::= BEGIN\n" +
        "IMPORTS enterprises FROM SNMPv2-SMI;\n" +
        "first OBJECT IDENTIFIER ::= { enterprises 1 }\n" +
        "\n" +
        "Writer                       Standards Track                   [Page 1]\n" +
        "\f\n" +
        "RFC 9999                     Test MIBs                        June 2020\n" +
        "\n" +
        "firstTable OBJECT IDENTIFIER ::= { first 1 }\n" +
        "END\n" +
        "\n" +
        "2.  A second module\n" +
        "\n" +
        "SECOND-MIB DEFINITIONS ::= BEGIN\n" +
        "second OBJECT IDENTIFIER ::= { first 2 }\n" +
        "END\n";

    @Test
    void extractsEachModuleOfAnRfcIntoItsOwnFileWithoutPageBreaks(@TempDir Path dir) throws Exception {
        File target = dir.resolve("rfc9999.smi").toFile();
        new ExtractSMI(new ByteArrayInputStream(RFC.getBytes(StandardCharsets.US_ASCII)), target, 4, 12).run();

        // Each output file is named by the module name, an underscore and the target file name,
        // next to the target: FIRST-MIB plus rfc9999.smi gives FIRST-MIB_rfc9999.smi.
        String first = Files.readString(dir.resolve("FIRST-MIB_rfc9999.smi"));
        String second = Files.readString(dir.resolve("SECOND-MIB_rfc9999.smi"));
        assertTrue(first.startsWith("FIRST-MIB DEFINITIONS ::= BEGIN"));
        assertTrue(first.contains("first OBJECT IDENTIFIER ::= { enterprises 1 }"));
        assertTrue(first.contains("firstTable OBJECT IDENTIFIER ::= { first 1 }"));
        assertFalse(first.contains("[Page 1]"));
        assertFalse(first.contains("RFC 9999"));
        assertFalse(first.contains("SECOND-MIB"));
        // The trimmed text ends in END, so the first module stops at its own END and the second
        // heading does not follow it.
        assertEquals("END", first.trim().substring(first.trim().length() - 3));
        assertTrue(second.startsWith("SECOND-MIB DEFINITIONS ::= BEGIN"));
        assertTrue(second.contains("second OBJECT IDENTIFIER ::= { first 2 }"));
        assertFalse(second.contains("FIRST-MIB"));
    }

    /**
     * Tools > Extract SMI from RFC with the target field left empty: the dialog's OK writes the
     * modules to the default target, a ".smi" file in the source directory. The dialogs are
     * windows, so the test needs a display (.ci/run gives it one).
     */
    @Test
    @Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void anEmptyTargetWritesTheDefaultFile(@TempDir Path dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        Files.writeString(dir.resolve("rfc9999.txt"), RFC);
        // what an earlier run wrote: it is appended to and not read as a source again
        Files.writeString(dir.resolve(".smi"), "SECOND-MIB DEFINITIONS ::= BEGIN\nEND\n");
        // extractGUI runs on the test thread and its dialogs have to be answered while it waits.
        // This thread presses OK first in the titled extract dialog, then in whichever dialog
        // shows next.
        Thread user = new Thread(() -> {
            pressOK("Extract SMI Modules from RFC Files");
            pressOK(null);
        });
        user.start();
        // A null result means no extraction took place; result[1] holds the path of the file that
        // was written.
        String[] result = SmiFromRfcExtractor.extractGUI(null, dir.toString(), "", 4);
        // Waits for the helper so that no dialog is still being clicked when the assertions run.
        user.join();

        assertNotNull(result, "no extraction");
        File target = dir.resolve(".smi").toFile();
        assertEquals(target.getPath(), result[1]);
        String smi = Files.readString(target.toPath());
        assertTrue(smi.contains("FIRST-MIB DEFINITIONS ::= BEGIN"));
        // Splitting on the header and subtracting one counts its occurrences: one from the earlier
        // content and one newly extracted. A count of one would mean the file was overwritten;
        // three would mean it was read again as a source.
        assertEquals(2, smi.split("SECOND-MIB DEFINITIONS").length - 1);
    }

    /** Waits for the showing dialog with that title (null: any) and clicks its OK button. */
    private static void pressOK(String title) {
        // Polls 200 times at 50 ms, about ten seconds; if no matching dialog shows, it returns
        // without clicking, and the test then fails on its result or its timeout.
        try {
            for (int i = 0; i < 200; i++) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof Dialog && w.isShowing()
                        && (title == null || title.equals(((Dialog) w).getTitle()))) {
                        AbstractButton ok = find(w, "OK");
                        // The click runs on the event dispatch thread, and invokeAndWait returns
                        // only after its action has run.
                        SwingUtilities.invokeAndWait(ok::doClick);
                        return;
                    }
                }
                Thread.sleep(50);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Depth-first search in component order for a button whose text equals the given text exactly;
     * returns null when there is none.
     */
    private static AbstractButton find(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            if (child instanceof Container) {
                AbstractButton b = find((Container) child, text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
