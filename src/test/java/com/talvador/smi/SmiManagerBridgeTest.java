/*
 * Exercises SmiManagerBridge end to end: each test writes MIB text into a fresh temporary
 * directory, opens a DefaultRepositoryManager on a repository folder there or gives the bridge an
 * in-memory driver, runs compile with a target, overwrite and strictness mode, and then checks
 * both the returned CompilationResult list and what the repository manager holds. The two valid
 * modules form an import chain, TEST-B-MIB importing from TEST-A-MIB, so passing B before A checks
 * that a batch resolves imports among its own files. Other tests cover cancellation through a
 * CompilationMonitor, syntax and I/O errors, the overwriteIfNewer rule, the editor's import path
 * and parsing value text by an object's syntax.
 */
package com.talvador.smi;

import com.taldatec.commons.mib.editor.SmiEditorPanel;
import com.taldatec.mib.MIBObject;
import com.taldatec.mib.MIBRepository;
import com.taldatec.mib.event.MIBModuleEvent;
import com.taldatec.mib.event.MIBModuleListener;
import com.taldatec.repository.DefaultRepositoryManager;
import com.taldatec.smiparser.SMIParseException;
import com.talvador.smi.util.MemRepositoryDriver;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;

import static org.junit.jupiter.api.Assertions.*;

class SmiManagerBridgeTest {

    /**
     * Roots the module at enterprises 99999 and puts both objects under the child 1, so testAValue
     * is 1.3.6.1.4.1.99999.1.1 and testAName is 1.3.6.1.4.1.99999.1.2.
     */
    static final String MIB_A =
        "TEST-A-MIB DEFINITIONS ::= BEGIN\n" +
        "IMPORTS\n" +
        "    MODULE-IDENTITY, OBJECT-TYPE, Integer32, enterprises FROM SNMPv2-SMI\n" +
        "    DisplayString FROM SNMPv2-TC;\n" +
        "testA MODULE-IDENTITY\n" +
        "    LAST-UPDATED \"202301010000Z\"\n" +
        "    ORGANIZATION \"Test\"\n" +
        "    CONTACT-INFO \"Test\"\n" +
        "    DESCRIPTION \"Module A.\"\n" +
        "    ::= { enterprises 99999 }\n" +
        "testAObjects OBJECT IDENTIFIER ::= { testA 1 }\n" +
        "testAValue OBJECT-TYPE\n" +
        "    SYNTAX Integer32\n" +
        "    MAX-ACCESS read-only\n" +
        "    STATUS current\n" +
        "    DESCRIPTION \"A value.\"\n" +
        "    ::= { testAObjects 1 }\n" +
        "testAName OBJECT-TYPE\n" +
        "    SYNTAX DisplayString\n" +
        "    MAX-ACCESS read-only\n" +
        "    STATUS current\n" +
        "    DESCRIPTION \"A name.\"\n" +
        "    ::= { testAObjects 2 }\n" +
        "END\n";

    /**
     * Imports from TEST-A-MIB and hangs its identity under testA, so B can only be resolved once A
     * is known; the tests pass B ahead of A to force the bridge to order the batch.
     */
    static final String MIB_B =
        "TEST-B-MIB DEFINITIONS ::= BEGIN\n" +
        "IMPORTS\n" +
        "    MODULE-IDENTITY, OBJECT-TYPE, Integer32 FROM SNMPv2-SMI\n" +
        "    testA, testAValue FROM TEST-A-MIB;\n" +
        "testB MODULE-IDENTITY\n" +
        "    LAST-UPDATED \"202301010000Z\"\n" +
        "    ORGANIZATION \"Test\"\n" +
        "    CONTACT-INFO \"Test\"\n" +
        "    DESCRIPTION \"Module B.\"\n" +
        "    ::= { testA 2 }\n" +
        "testBValue OBJECT-TYPE\n" +
        "    SYNTAX Integer32\n" +
        "    MAX-ACCESS read-write\n" +
        "    STATUS current\n" +
        "    DESCRIPTION \"B value.\"\n" +
        "    ::= { testB 1 }\n" +
        "END\n";

    // line 6 lacks the ::= of the OBJECT IDENTIFIER assignment
    static final String MIB_BROKEN =
        "TEST-C-MIB DEFINITIONS ::= BEGIN\n" +
        "IMPORTS\n" +
        "    OBJECT-TYPE, Integer32, enterprises FROM SNMPv2-SMI;\n" +
        "testC OBJECT IDENTIFIER ::= { enterprises 99998 }\n" +
        "\n" +
        "testCObjects OBJECT IDENTIFIER { testC 1 }\n" +
        "END\n";

    /**
     * JUnit gives each test method its own directory, so repositories and MIB files never carry
     * over between tests.
     */
    @TempDir
    Path dir;

    static File write(Path dir, String name, String text) throws IOException {
        // Files.write creates or truncates the file, so calling it again on an existing name
        // replaces the content while File objects already handed out still point to it.
        return Files.write(dir.resolve(name), text.getBytes(StandardCharsets.US_ASCII)).toFile();
    }

    /**
     * Linear search by name; null when absent, which the assertNotNull checks rely on and which
     * would surface as a NullPointerException where getOid is called on the result.
     */
    static MIBObject find(MIBObject[] objects, String name) {
        for (MIBObject o : objects) {
            if (name.equals(o.getName())) {
                return o;
            }
        }
        return null;
    }

    @Test
    void compilesFilesInImportOrderIntoRepository() throws IOException {
        File b = write(dir, "TEST-B-MIB.txt", MIB_B);
        File a = write(dir, "TEST-A-MIB.txt", MIB_A);
        File repo = dir.resolve("repository").toFile();
        DefaultRepositoryManager rm = new DefaultRepositoryManager();
        rm.open(repo);
        List<CompilationResult> results = new SmiManagerBridge(rm, new MIBRepository()).compile(
            new File[] { b, a }, null, SmiCompiler.TargetMode.storeIntoRepositoryNoLoad,
            SmiCompiler.OverwriteMode.overwriteAlways, SmiCompiler.Strictness.standard);

        // The message supplier renders the results only when the assertion fails.
        assertFalse(CompilationResult.hasErrors(results), results::toString);
        // Results follow the order of the given array, B first, even though B depends on A.
        assertEquals(List.of("TEST-B-MIB"), results.get(0).getModuleNames());
        assertEquals(List.of("TEST-A-MIB"), results.get(1).getModuleNames());

        // A fresh manager opened on the same folder proves both modules were written to disk
        // rather than only held in rm.
        DefaultRepositoryManager reopened = new DefaultRepositoryManager();
        reopened.open(repo);
        assertArrayEquals(new String[] { "TEST-A-MIB", "TEST-B-MIB" }, reopened.getModuleNames());
        MIBObject[] objects = reopened.getObjects("TEST-B-MIB");
        // Traced from the MIB text: enterprises is 1.3.6.1.4.1, testA adds 99999, testB is { testA
        // 2 } and testBValue { testB 1 }, giving 1.3.6.1.4.1.99999.2.1.
        assertEquals("1.3.6.1.4.1.99999.2.1", find(objects, "testBValue").getOid().toString());
        assertNotNull(find(reopened.getImportedObjects("TEST-B-MIB"), "testAValue"));
        // the SMIv2 textual conventions come with the program
        assertNotNull(find(reopened.getImportedObjects("TEST-A-MIB"), "DisplayString"));
    }

    @Test
    void cancelledCompileReportsOnlyTheFilesItReached() throws IOException {
        File a = write(dir, "TEST-A-MIB.txt", MIB_A);
        File b = write(dir, "TEST-B-MIB.txt", MIB_B);
        DefaultRepositoryManager rm = new DefaultRepositoryManager();
        rm.open(dir.resolve("repository").toFile());
        // Loading and sorting always go on; compilationProgress answers true only when compiled is
        // 1, and the run is expected to report A alone.
        CompilationMonitor cancelAfterFirst = new CompilationMonitor() {
            public boolean loadingProgress(String name, int loaded, int total) {
                return true;
            }

            public boolean sortingProgress(String name, int sorted, int total) {
                return true;
            }

            public boolean compilationProgress(String name, int compiled, int total) {
                return compiled == 1;
            }
        };
        List<CompilationResult> results = new SmiManagerBridge(rm, new MIBRepository()).compile(
            new File[] { b, a }, cancelAfterFirst, SmiCompiler.TargetMode.storeIntoRepositoryAndLoad,
            SmiCompiler.OverwriteMode.overwriteAlways, SmiCompiler.Strictness.standard);
        // TEST-A-MIB is the one reached because B's import of A puts A first in the compile order,
        // whatever the array order.
        assertEquals(List.of("TEST-A-MIB"), CompilationResult.getModuleNames(results));
    }

    @Test
    void compilesImportedModuleOfTheBatchFirstWhenItMissesAnImportItself() throws IOException {
        // TEST-A-MIB imports from a module that is neither in the batch nor stored
        File b = write(dir, "TEST-B-MIB.txt", MIB_B);
        File a = write(dir, "TEST-A-MIB.txt", MIB_A.replace("FROM SNMPv2-TC;",
                                                            "FROM SNMPv2-TC\n    Float FROM TEST-MISSING-TC;"));
        DefaultRepositoryManager rm = new DefaultRepositoryManager();
        rm.open(dir.resolve("repository").toFile());
        List<CompilationResult> results = new SmiManagerBridge(rm, new MIBRepository()).compile(
            new File[] { b, a }, null, SmiCompiler.TargetMode.storeIntoRepositoryNoLoad,
            SmiCompiler.OverwriteMode.overwriteAlways, SmiCompiler.Strictness.standard);

        // The import from TEST-MISSING-TC, which is neither in the batch nor stored, is not
        // reported as an error under standard strictness, and both modules still end up stored.
        assertFalse(CompilationResult.hasErrors(results), results::toString);
        assertArrayEquals(new String[] { "TEST-A-MIB", "TEST-B-MIB" }, rm.getModuleNames());
    }

    @Test
    void compilesIntoMemoryWithoutRepositoryDirectory() throws IOException {
        File a = write(dir, "TEST-A-MIB.txt", MIB_A);
        File b = write(dir, "TEST-B-MIB.txt", MIB_B);
        DefaultRepositoryManager rm = new DefaultRepositoryManager();
        // rm is never opened on a directory; with MemRepositoryDriver passed in, the listed names
        // and objects below come from memory.
        List<CompilationResult> results =
            new SmiManagerBridge(rm, new MIBRepository(), new MemRepositoryDriver()).compile(
                new File[] { b, a }, null, SmiCompiler.TargetMode.storeIntoRepositoryNoLoad,
                SmiCompiler.OverwriteMode.overwriteAlways, SmiCompiler.Strictness.standard);

        assertFalse(CompilationResult.hasErrors(results), results::toString);
        assertArrayEquals(new String[] { "TEST-A-MIB", "TEST-B-MIB" }, rm.getModuleNames());
        assertNotNull(find(rm.getObjects("TEST-A-MIB"), "testAValue"));
    }

    @Test
    void editorImportTellsTheFrameOfTheImportedModules() throws IOException {
        // Skipped on a headless JVM, where Swing cannot create the JFrame.
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        DefaultRepositoryManager rm = new DefaultRepositoryManager();
        rm.open(dir.resolve("repository").toFile());
        List<MIBModuleEvent> events = new ArrayList<MIBModuleEvent>();
        // Local class that is both the editor's owner frame and a module listener, so every event
        // the editor raises lands in events.
        class Frame extends JFrame implements MIBModuleListener {
            public void moduleEvent(MIBModuleEvent e) {
                events.add(e);
            }
        }
        // as File > Import MIB File / Edit MIB File give the editor the frame and a bridge to its repository
        SmiEditorPanel editor = new SmiEditorPanel(new Frame());
        editor.setImporter(new SmiManagerBridge(rm, new MIBRepository()));
        editor.setText(MIB_A, 1, 1, 0);

        // A successful import returns true and should raise exactly one UPDATE event naming the
        // single module in the text.
        assertTrue(editor.importText());
        assertEquals(1, events.size());
        assertEquals(MIBModuleEvent.UPDATE, events.get(0).getAction());
        assertEquals(List.of("TEST-A-MIB"), events.get(0).getModules());
    }

    @Test
    void fileWithErrorGivesItsErrorAndStoresNothing() throws IOException {
        File c = write(dir, "TEST-C-MIB.txt", MIB_BROKEN);
        DefaultRepositoryManager rm = new DefaultRepositoryManager();
        rm.open(dir.resolve("repository").toFile());
        List<CompilationResult> results = new SmiManagerBridge(rm, new MIBRepository()).compile(
            new File[] { c }, null, SmiCompiler.TargetMode.storeIntoRepositoryNoLoad,
            SmiCompiler.OverwriteMode.overwriteAlways, SmiCompiler.Strictness.standard);

        assertEquals(1, results.size());
        assertTrue(results.get(0).hasErrors());
        // Rows count from 1 with the DEFINITIONS line as row 1, so the testCObjects line, after
        // the blank line, is row 6.
        assertEquals(6, results.get(0).getSmiErrorList().get(0).getRow());
        // A module with an error leaves the repository empty.
        assertEquals(0, rm.getModuleNames().length);
    }

    @Test
    void missingFileIsAnErrorOfItsOwnResult() throws IOException {
        File a = write(dir, "TEST-A-MIB.txt", MIB_A);
        // Never written, so reading it fails.
        File missing = dir.resolve("missing.txt").toFile();
        DefaultRepositoryManager rm = new DefaultRepositoryManager();
        rm.open(dir.resolve("repository").toFile());
        List<CompilationResult> results = new SmiManagerBridge(rm, new MIBRepository()).compile(
            new File[] { a, missing }, null, SmiCompiler.TargetMode.storeIntoRepositoryNoLoad,
            SmiCompiler.OverwriteMode.overwriteAlways, SmiCompiler.Strictness.standard);

        // Each input file gets its own result in array order, so one unreadable file does not hide
        // the success of another.
        assertEquals(2, results.size());
        assertFalse(results.get(0).hasErrors(), results::toString);
        assertEquals(missing.getPath(), results.get(1).getFileName());
        // The failure is reported as SMIParseException.IO_ERROR inside that file's error list
        // rather than thrown from compile.
        assertEquals(SMIParseException.IO_ERROR,
                     results.get(1).getSmiErrorList().get(0).getErrorNumber());
        // Only the readable module is stored.
        assertArrayEquals(new String[] { "TEST-A-MIB" }, rm.getModuleNames());
    }

    @Test
    void parsesValueTextByTheSyntaxOfTheObject() throws Exception {
        DefaultRepositoryManager rm = new DefaultRepositoryManager();
        rm.open(dir.resolve("repository").toFile());
        SmiManagerBridge bridge = new SmiManagerBridge(rm, new MIBRepository());
        bridge.compile(new File[] { write(dir, "TEST-A-MIB.txt", MIB_A) }, null,
                       SmiCompiler.TargetMode.storeIntoRepositoryAndLoad,
                       SmiCompiler.OverwriteMode.overwriteAlways, SmiCompiler.Strictness.standard);

        // instances of testAValue (Integer32) and testAName (DisplayString), as the Agent Data editor saves them
        assertEquals(new Integer32(42), bridge.parse(new OID("1.3.6.1.4.1.99999.1.1.0"), "42"));
        // testAName is { testAObjects 2 } and the trailing 0 is the scalar instance, so its
        // DisplayString syntax turns the text into an OctetString.
        assertEquals(new OctetString("a name"), bridge.parse(new OID("1.3.6.1.4.1.99999.1.2.0"), "a name"));
        // Text that is not a number is refused for an Integer32 object.
        assertThrows(ParseException.class, () -> bridge.parse(new OID("1.3.6.1.4.1.99999.1.1.0"), "forty"));
        // No compiled module defines anything under enterprises 99998, so there is no syntax to
        // parse by.
        assertThrows(ParseException.class, () -> bridge.parse(new OID("1.3.6.1.4.1.99998.1.0"), "42"));
    }

    @Test
    void overwriteIfNewerReplacesOnlyWithNewerModule() throws IOException {
        DefaultRepositoryManager rm = new DefaultRepositoryManager();
        rm.open(dir.resolve("repository").toFile());
        SmiManagerBridge bridge = new SmiManagerBridge(rm, new MIBRepository());
        bridge.compile(new File[] { write(dir, "TEST-A-MIB.txt", MIB_A) }, null,
                       SmiCompiler.TargetMode.storeIntoRepositoryNoLoad,
                       SmiCompiler.OverwriteMode.overwriteAlways, SmiCompiler.Strictness.standard);

        // Only LAST-UPDATED (made earlier) and the description change, so the description read
        // back shows which copy is stored.
        File older = write(dir, "older.txt", MIB_A.replace("202301010000Z", "202201010000Z")
                                                  .replace("Module A.", "Older A."));
        File newer = write(dir, "newer.txt", MIB_A.replace("202301010000Z", "202401010000Z")
                                                  .replace("Module A.", "Newer A."));
        bridge.compile(new File[] { older }, null, SmiCompiler.TargetMode.storeIntoRepositoryNoLoad,
                       SmiCompiler.OverwriteMode.overwriteIfNewer, SmiCompiler.Strictness.standard);
        // The stored description keeps its quotation marks, and it is still the first copy's
        // because the older file's LAST-UPDATED is earlier.
        assertEquals("\"Module A.\"", rm.getModule("TEST-A-MIB").getDescription());
        bridge.compile(new File[] { newer }, null, SmiCompiler.TargetMode.storeIntoRepositoryNoLoad,
                       SmiCompiler.OverwriteMode.overwriteIfNewer, SmiCompiler.Strictness.standard);
        // The later LAST-UPDATED replaces the stored module.
        assertEquals("\"Newer A.\"", rm.getModule("TEST-A-MIB").getDescription());
    }

    @Test
    void compileNewReportsOnlyNewOrChangedFiles() throws IOException {
        DefaultRepositoryManager rm = new DefaultRepositoryManager();
        rm.open(dir.resolve("repository").toFile());
        SmiManagerBridge bridge = new SmiManagerBridge(rm, new MIBRepository());
        // B's LAST-UPDATED is swapped for a shorter value before the first pass.
        File[] folder = { write(dir, "TEST-A-MIB.txt", MIB_A),
            write(dir, "TEST-B-MIB.txt", MIB_B.replace("202301010000Z", "9901010000Z")) };
        // The first pass compiles and reports both files; a second pass over the same unchanged
        // files reports none.
        for (int expected : new int[] { 2, 0 }) {
            assertEquals(expected, bridge.compile(folder, null, SmiCompiler.TargetMode.storeIntoRepositoryAndLoad,
                SmiCompiler.OverwriteMode.overwriteIfNewer, SmiCompiler.Strictness.standard).size());
        }
        // Rewrites the same path, so folder[1] now holds B with a later LAST-UPDATED while A is
        // unchanged.
        write(dir, "TEST-B-MIB.txt", MIB_B.replace("202301010000Z", "202401010000Z"));
        List<CompilationResult> results = bridge.compile(folder, null, SmiCompiler.TargetMode.storeIntoRepositoryAndLoad,
            SmiCompiler.OverwriteMode.overwriteIfNewer, SmiCompiler.Strictness.standard);
        // Only the changed file is compiled again.
        assertEquals(List.of("TEST-B-MIB"), CompilationResult.getModuleNames(results));
    }
}
