/*
 * Drives ExportThread end to end: a small SMI module given as text is loaded into a fresh
 * repository in a temporary directory, exported through exportMIBs, and the written files are read
 * back and searched for expected text. The first test writes one module in each supported format;
 * the others look at the XSD output for string sizes, BITS syntax, SMIv1 objects without a
 * DESCRIPTION, and an SMIv1 table row without an INDEX clause. The last test also checks that a
 * write failure inside MIBModule2XSD reaches the caller as an IOException. Every test builds its
 * own repository, so only the constant module texts are shared.
 */
package com.taldatec.common;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taldatec.mib.xsd.MIBModule2XSD;
import com.taldatec.repository.DefaultRepositoryManager;
import com.taldatec.util.UserConfigFile;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;

import org.dom4j.dom.DOMDocument;
import org.dom4j.dom.DOMElement;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExportThreadTest {

    /**
     * A minimal SMIv2 module under enterprises 99998 with one read-write Integer32 scalar, so its
     * object is 1.3.6.1.4.1.99998.1; other tests derive their modules from this text by exact
     * string replacement, so the replaced lines must stay exactly as written here.
     */
    private static final String MIB =
        "EXPORT-TEST-MIB DEFINITIONS ::= BEGIN\n" +
        "IMPORTS MODULE-IDENTITY, OBJECT-TYPE, Integer32, enterprises FROM SNMPv2-SMI;\n" +
        "exportTestMIB MODULE-IDENTITY\n" +
        "    LAST-UPDATED \"202001010000Z\"\n" +
        "    ORGANIZATION \"Test\"\n" +
        "    CONTACT-INFO \"Test\"\n" +
        "    DESCRIPTION \"A module for the test.\"\n" +
        "    ::= { enterprises 99998 }\n" +
        "exportValue OBJECT-TYPE\n" +
        "    SYNTAX Integer32\n" +
        "    MAX-ACCESS read-write\n" +
        "    STATUS current\n" +
        "    DESCRIPTION \"A value.\"\n" +
        "    ::= { exportTestMIB 1 }\n" +
        "END\n";

    @Test
    void exportsAModuleToEachFormat(@TempDir File dir) throws Exception {
        File repo = new File(dir, "repo");
        repo.mkdirs();
        DefaultRepositoryManager repMan = new DefaultRepositoryManager();
        // The repository lives in its own subdirectory, apart from the format directories that
        // receive the exported files.
        repMan.open(repo);
        repMan.addModules(new ByteArrayInputStream(MIB.getBytes(StandardCharsets.US_ASCII)), "EXPORT-TEST-MIB.txt");
        // Keeps only the last message; this is the one test that gives the thread a status bar,
        // the others pass null.
        StatusBar status = new StatusBar() {
            String message;
            public void setMessage(String message) { this.message = message; }
            public String getMessage() { return message; }
        };
        Vector<String> modules = new Vector<String>();
        modules.add("EXPORT-TEST-MIB");
        // The thread object is used only for its exportMIBs method and is never started, so every
        // export runs on the test thread.
        ExportThread export = new ExportThread(null, status, new UserConfigFile(), repMan,
                                               new ExportPanel(modules), "Exported for the test", null);
        // html, xml, pdf, xsd, OID list, SMI text: one call each, as the export panel selects one format
        boolean[][] formats = {
            { true, false, false, false, false }, { false, true, false, false, false },
            { false, false, true, false, false }, { false, false, false, true, false },
            { false, false, false, false, true }, { false, false, false, false, false } };
        String[] dirs = { "html", "xml", "pdf", "xsd", "oid", "smi" };
        // Each format gets its own directory because the OID list and the SMI text are both
        // written as EXPORT-TEST-MIB.txt and would otherwise overwrite each other.
        for (int i = 0; i < formats.length; i++) {
            File out = new File(dir, dirs[i]);
            out.mkdirs();
            boolean[] f = formats[i];
            // The arguments after the five format flags are the same in every call, so only the
            // choice of format changes between runs.
            export.exportMIBs(out.getPath(), modules, null, f[0], f[1], f[2], f[3], f[4], 4, true, false, "");
        }
        assertTrue(read(dir, "html/EXPORT-TEST-MIB.html").contains("exportValue"));
        assertTrue(read(dir, "xml/EXPORT-TEST-MIB.xml").contains("exportValue"));
        // A PDF is binary, so only its header is checked; reading as ISO-8859-1 maps each byte to
        // one character and keeps the prefix intact.
        assertTrue(read(dir, "pdf/EXPORT-TEST-MIB.pdf").startsWith("%PDF"));
        assertTrue(read(dir, "xsd/EXPORT-TEST-MIB.xsd").contains("exportValue"));
        // The OID list is expected to hold lines of the form dotted OID, equals sign, object name,
        // here for the one scalar at enterprises 99998 1.
        assertTrue(read(dir, "oid/EXPORT-TEST-MIB.txt").contains("1.3.6.1.4.1.99998.1=exportValue"));
        assertTrue(read(dir, "smi/EXPORT-TEST-MIB.txt").contains("exportValue OBJECT-TYPE"));
    }

    @Test
    void exportsStringSizesAsLengthFacetsInXSD(@TempDir File dir) throws Exception {
        // Adds a TEXTUAL-CONVENTION import and an OCTET STRING convention sized 0..32 ahead of the
        // scalar; the scalar keeps Integer32, so the only size in the module is the convention's.
        String mib = MIB.replace("IMPORTS MODULE-IDENTITY, OBJECT-TYPE, Integer32, enterprises FROM SNMPv2-SMI;\n",
                                 "IMPORTS MODULE-IDENTITY, OBJECT-TYPE, Integer32, enterprises FROM SNMPv2-SMI\n" +
                                 "    TEXTUAL-CONVENTION FROM SNMPv2-TC;\n")
                        .replace("exportValue OBJECT-TYPE\n",
                                 "ExportName ::= TEXTUAL-CONVENTION\n" +
                                 "    DISPLAY-HINT \"255a\"\n" +
                                 "    STATUS current\n" +
                                 "    DESCRIPTION \"A name.\"\n" +
                                 "    SYNTAX OCTET STRING (SIZE (0..32))\n" +
                                 "exportValue OBJECT-TYPE\n");
        File repo = new File(dir, "repo");
        repo.mkdirs();
        DefaultRepositoryManager repMan = new DefaultRepositoryManager();
        repMan.open(repo);
        repMan.addModules(new ByteArrayInputStream(mib.getBytes(StandardCharsets.US_ASCII)), "EXPORT-TEST-MIB.txt");
        Vector<String> modules = new Vector<String>();
        modules.add("EXPORT-TEST-MIB");
        ExportThread export = new ExportThread(null, null, new UserConfigFile(), repMan,
                                               new ExportPanel(modules), "Exported for the test", null);
        // Only the fourth format flag is set, so only the XSD file is written, directly into dir.
        export.exportMIBs(dir.getPath(), modules, null, false, false, false, true, false, 4, true, false, "");
        String xsd = read(dir, "EXPORT-TEST-MIB.xsd");
        // a size on a string type is a length facet; minInclusive/maxInclusive make the schema invalid
        assertTrue(xsd.contains("<xsd:maxLength value=\"32\"/>"), xsd);
        assertFalse(xsd.contains("<xsd:maxInclusive value=\"32\"/>"), xsd);
    }

    /**
     * An SMIv1 module in the RFC1155-SMI and RFC-1212 style whose single scalar has no DESCRIPTION
     * clause; reportsXSDFailuresToTheCaller adds a table to it by replacement.
     */
    private static final String V1_MIB =
        "EXPORT-V1-MIB DEFINITIONS ::= BEGIN\n" +
        "IMPORTS enterprises FROM RFC1155-SMI OBJECT-TYPE FROM RFC-1212;\n" +
        "exportV1 OBJECT IDENTIFIER ::= { enterprises 99997 }\n" +
        "exportV1Value OBJECT-TYPE SYNTAX INTEGER ACCESS read-only STATUS mandatory\n" +
        "    ::= { exportV1 1 }\n" +
        "END\n";

    @Test
    void exportsBitsAndUndescribedSMIv1ObjectsToXSD(@TempDir File dir) throws Exception {
        // DESCRIPTION is optional in SMIv1
        assertTrue(exportXSD(dir, V1_MIB, "EXPORT-V1-MIB").contains("name=\"exportV1Value\""));
        // Replaces the scalar's syntax with a two-bit BITS type and leaves the rest of the module
        // unchanged.
        String mib = MIB.replace("SYNTAX Integer32\n", "SYNTAX BITS { up(0), down(1) }\n");
        // Both exports write into dir; the two XSD files are named after their modules and
        // exportXSD uses a separate repository directory per module, so they do not collide.
        String xsd = exportXSD(dir, mib, "EXPORT-TEST-MIB");
        // a BITS value is a set of bits, not one bit name
        assertTrue(xsd.contains("type=\"smi:Bits\""), xsd);
    }

    @Test
    void reportsXSDFailuresToTheCaller(@TempDir File dir) throws Exception {
        // an SMIv1 row without an INDEX clause: the export either fails or writes the row
        String mib = V1_MIB.replace("exportV1Value OBJECT-TYPE",
            "exportV1Table OBJECT-TYPE SYNTAX SEQUENCE OF ExportV1Entry ACCESS not-accessible\n" +
            "    STATUS mandatory ::= { exportV1 2 }\n" +
            "exportV1Entry OBJECT-TYPE SYNTAX ExportV1Entry ACCESS not-accessible STATUS mandatory\n" +
            "    ::= { exportV1Table 1 }\n" +
            "ExportV1Entry ::= SEQUENCE { exportV1Count INTEGER }\n" +
            "exportV1Count OBJECT-TYPE SYNTAX INTEGER ACCESS read-only STATUS mandatory\n" +
            "    ::= { exportV1Entry 1 }\n" +
            "exportV1Value OBJECT-TYPE");
        // Either outcome is accepted, a RuntimeException or an XSD naming the row's column; an
        // export that succeeds but leaves out the column fails the test.
        try {
            String xsd = exportXSD(dir, mib, "EXPORT-V1-MIB");
            assertTrue(xsd.contains("name=\"exportV1Count\""), xsd);
        }
        catch (RuntimeException expected) {
        }
        // Every write throws, as on a full disk, so output has to pass the IOException on to its
        // caller for assertThrows to pass.
        OutputStream full = new OutputStream() {
            public void write(int b) throws IOException { throw new IOException("No space left on device"); }
        };
        // The document is a bare schema root element, so the check concerns only how a failed
        // write is reported, not schema content.
        assertThrows(IOException.class, () ->
            new MIBModule2XSD(null).output(full, new DOMDocument(new DOMElement("xsd:schema")), 4));
    }

    /**
     * Loads mib into a repository directory named after the module, exports only XSD into dir, and
     * returns that file's text.
     */
    private static String exportXSD(File dir, String mib, String name) throws Exception {
        File repo = new File(dir, "repo-" + name);
        repo.mkdirs();
        DefaultRepositoryManager repMan = new DefaultRepositoryManager();
        repMan.open(repo);
        repMan.addModules(new ByteArrayInputStream(mib.getBytes(StandardCharsets.US_ASCII)), name + ".txt");
        Vector<String> modules = new Vector<String>();
        modules.add(name);
        ExportThread export = new ExportThread(null, null, new UserConfigFile(), repMan,
                                               new ExportPanel(modules), "Exported for the test", null);
        export.exportMIBs(dir.getPath(), modules, null, false, false, false, true, false, 4, true, false, "");
        return read(dir, name + ".xsd");
    }

    /**
     * Decodes as ISO-8859-1, which maps each byte to one character, so text and binary files alike
     * can be searched as strings.
     */
    private static String read(File dir, String name) throws Exception {
        return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.ISO_8859_1);
    }
}
