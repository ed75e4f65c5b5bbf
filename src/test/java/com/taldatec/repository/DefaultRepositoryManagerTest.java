/*
 * Drives DefaultRepositoryManager against a repository directory inside a per-test temporary
 * directory. The storedModule helper writes TEST-D-MIB to a file and compiles it into the
 * repository; the tests then remove it, read the built-in modules, load it with its imports into a
 * MIBRepository, and refresh it. The loading test follows the order the code uses: collect the
 * imported objects and module IDs, add them and the module's objects, then call structureChanged
 * before looking anything up.
 */
package com.taldatec.repository;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import com.taldatec.mib.MIBObject;
import com.taldatec.mib.MIBRepository;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class DefaultRepositoryManagerTest {

    /**
     * A minimal module: testD is placed at enterprises 99997 and holds one read-only scalar.
     */
    static final String MIB =
        "TEST-D-MIB DEFINITIONS ::= BEGIN\n" +
        "IMPORTS\n" +
        "    OBJECT-TYPE, Integer32, enterprises FROM SNMPv2-SMI;\n" +
        "testD OBJECT IDENTIFIER ::= { enterprises 99997 }\n" +
        "testDValue OBJECT-TYPE\n" +
        "    SYNTAX Integer32\n" +
        "    MAX-ACCESS read-only\n" +
        "    STATUS current\n" +
        "    DESCRIPTION \"A value.\"\n" +
        "    ::= { testD 1 }\n" +
        "END\n";

    /**
     * JUnit gives every test method a fresh directory, so stored modules never carry over between
     * tests.
     */
    @TempDir
    Path dir;

    /** A repository in dir holding TEST-D-MIB. */
    private DefaultRepositoryManager storedModule() throws Exception {
        // The MIB text lies next to the repository subdirectory and is compiled into it.
        File mib = Files.write(dir.resolve("TEST-D-MIB.txt"),
                               MIB.getBytes(StandardCharsets.US_ASCII)).toFile();
        DefaultRepositoryManager rm = new DefaultRepositoryManager();
        rm.open(dir.resolve("repository").toFile());
        rm.addModules(mib);
        return rm;
    }

    @Test
    void removesStoredModule() throws Exception {
        DefaultRepositoryManager rm = storedModule();
        assertArrayEquals(new String[] { "TEST-D-MIB" }, rm.getModuleNames());

        // removeModule returns true only the first time, and once the module is gone, reading its
        // objects throws IOException.
        assertTrue(rm.removeModule("TEST-D-MIB"));
        assertEquals(0, rm.getModuleNames().length);
        assertFalse(rm.removeModule("TEST-D-MIB"));
        assertThrows(IOException.class, () -> rm.getObjects("TEST-D-MIB"));
    }

    @Test
    void builtinModulesAreReadableByName() throws Exception {
        DefaultRepositoryManager rm = new DefaultRepositoryManager();
        rm.open(dir.resolve("repository").toFile());
        // as AgentGen reads the modules a module imports
        for (String name : rm.getBuiltinModuleNames()) {
            // Every built-in name must resolve to a module carrying that name.
            assertEquals(name, rm.getModule(name).getModuleName());
        }
        MIBObject enterprises = null;
        for (MIBObject o : rm.getObjects("SNMPv2-SMI")) {
            if ("enterprises".equals(o.getName())) {
                enterprises = o;
            }
        }
        // If SNMPv2-SMI held no enterprises object, the null here would fail the test with a
        // NullPointerException.
        assertEquals("1.3.6.1.4.1", enterprises.getOid().toString());
        // Reading built-in modules adds nothing to the stored module names.
        assertEquals(0, rm.getModuleNames().length);
    }

    /**
     * Shift+double-click on a module row collapses its objects below the objects it imports, which
     * the window looks up by import source: also those of a built-in module such as SNMPv2-SMI.
     */
    @Test
    void windowFindsObjectsImportedFromBuiltinModule() throws Exception {
        DefaultRepositoryManager rm = storedModule();
        // as AgenProFrame.loadMIBs loads a module
        MIBRepository rep = new MIBRepository(true);
        // The table is passed in empty and, after getImportedObjects, handed to the repository,
        // which then looks up objects under their import source.
        Hashtable importedModuleIDs = new Hashtable();
        MIBObject[] imported = rm.getImportedObjects(importedModuleIDs, "TEST-D-MIB");
        rep.addImportedModuleIDs(importedModuleIDs);
        for (MIBObject o : rm.getObjects("TEST-D-MIB")) {
            rep.addObject(o);
        }
        for (MIBObject o : imported) {
            rep.addObject(o);
        }
        // Lookups and child lists are used only after structureChanged; testD, at enterprises
        // 99997, is expected as the first child of enterprises.
        rep.structureChanged();
        MIBObject enterprises = rep.getObject("SNMPv2-SMI", "enterprises");
        assertEquals("1.3.6.1.4.1", enterprises.getOid().toString());
        assertEquals("testD", rep.getChildren(enterprises).get(0).getName());
    }

    /** Refresh (toolbar, Close, project Open): a module loaded as the window loads it is unchanged. */
    @Test
    void refreshKeepsUnchangedModule() throws Exception {
        DefaultRepositoryManager rm = storedModule();
        MIBRepository rep = new MIBRepository();
        for (MIBObject o : rm.getObjects("TEST-D-MIB")) {
            rep.addObject(o);
        }
        // refresh fills these lists; for a module that has not changed it returns false and leaves
        // both lists empty.
        List added = new ArrayList();
        List removed = new ArrayList();
        assertFalse(rm.refresh(rep, added, removed, false));
        assertEquals(List.of(), added);
        assertEquals(List.of(), removed);
    }
}
