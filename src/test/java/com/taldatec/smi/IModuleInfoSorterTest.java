/*
 * Builds modules that hold nothing but imports and checks that sortModulesByImports puts each
 * module after the modules it imports from. An import from a module not in the list, here
 * SNMPv2-SMI, adds no ordering, and the mutual import between B-MIB and C-MIB still yields one
 * order.
 */
package com.taldatec.smi;

import com.taldatec.mib.MIBImport;
import com.taldatec.mib.MIBModule;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.Vector;

import static org.junit.jupiter.api.Assertions.assertEquals;

class IModuleInfoSorterTest {

    private static MIBModule module(String name, String... importsFrom) {
        MIBModule m = new MIBModule(name, 1);
        for (String source : importsFrom) {
            // The imported symbol "x" is filler; the test varies only the import source.
            m.addImport(new MIBImport(source, new String[] { "x" }));
        }
        return m;
    }

    @Test
    void modulesFollowTheModulesTheyImportFrom() {
        Vector modules = new Vector(Arrays.asList(
            module("C-MIB", "B-MIB", "SNMPv2-SMI"), module("A-MIB"), module("B-MIB", "A-MIB", "C-MIB"),
            module("D-MIB")));
        Vector sorted = IModuleInfoSorter.sortModulesByImports(modules);
        StringBuilder names = new StringBuilder();
        for (Object m : sorted) {
            names.append(((IModule) m).getModuleName()).append(' ');
        }
        // B-MIB and C-MIB import each other: C-MIB, reached first, follows B-MIB
        assertEquals("A-MIB B-MIB C-MIB D-MIB ", names.toString());
    }
}
