/*
 * Compiles a one-object MIB into a repository in a temporary directory and runs ChangeModuleID's
 * command-line entry on the compiled module file, giving 42 as the new ID. The same repository
 * manager is then expected to report 42 for the module and for every object it holds. The check
 * before the run makes sure the module did not already carry that ID.
 */
package com.taldatec.mib.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taldatec.mib.MIBModule;
import com.taldatec.mib.MIBObject;
import com.taldatec.repository.DefaultRepositoryManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChangeModuleIDTest {

    private static final String MIB =
        "TEST-MIB DEFINITIONS ::= BEGIN\n" +
        "IMPORTS MODULE-IDENTITY, OBJECT-TYPE, Integer32, enterprises FROM SNMPv2-SMI;\n" +
        "testMIB MODULE-IDENTITY\n" +
        "    LAST-UPDATED \"202001010000Z\"\n" +
        "    ORGANIZATION \"Test\"\n" +
        "    CONTACT-INFO \"Test\"\n" +
        "    DESCRIPTION \"A module for the test.\"\n" +
        "    ::= { enterprises 99999 }\n" +
        "testValue OBJECT-TYPE\n" +
        "    SYNTAX Integer32\n" +
        "    MAX-ACCESS read-write\n" +
        "    STATUS current\n" +
        "    DESCRIPTION \"A value.\"\n" +
        "    ::= { testMIB 1 }\n" +
        "END\n";

    @Test
    void changesTheModuleIdOfACompiledModuleAndOfAllItsObjects(@TempDir File dir) throws Exception {
        DefaultRepositoryManager repository = new DefaultRepositoryManager();
        repository.open(dir);
        // The module is compiled from text in memory; the file name is passed separately, and the
        // compiled module is expected in a file named after the module inside the repository
        // directory.
        repository.addModules(new ByteArrayInputStream(MIB.getBytes(StandardCharsets.US_ASCII)), "TEST-MIB.txt");
        File compiled = new File(dir, "TEST-MIB");
        // Without this precondition, a module that already had ID 42 would pass without any change
        // being made.
        assertNotEquals(Integer.valueOf(42), repository.getModule("TEST-MIB").getModuleID());

        // The arguments are the "-n" option, the path of the compiled file and the new ID.
        ChangeModuleID.main(new String[] { "-n", compiled.getPath(), "42" });

        MIBModule module = repository.getModule("TEST-MIB");
        assertEquals(Integer.valueOf(42), module.getModuleID());
        List<String> names = new ArrayList<String>();
        for (Iterator it = module.objectsIterator(); it.hasNext(); ) {
            MIBObject o = (MIBObject) it.next();
            assertEquals(Integer.valueOf(42), o.getModuleID());
            names.add(o.getName());
        }
        // Checking a known name shows the loop actually visited the module's objects, so the ID
        // check above was not passed by an empty iterator.
        assertTrue(names.contains("testValue"), names.toString());
    }
}
