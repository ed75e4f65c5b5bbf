/*
 * Builds a small in-memory MIB repository with one module under enterprises.9999 and a few
 * objects, then checks two AgenUtils queries on it. One asks whether an object whose syntax is
 * DisplayString counts as a display string when the type is imported from RFC1213-MIB; the other
 * asks for the shortest printed width of a ranged integer under a decimal display hint.
 */
package com.taldatec.agenpro.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taldatec.mib.MIBImport;
import com.taldatec.mib.MIBModule;
import com.taldatec.mib.MIBObject;
import com.taldatec.mib.MIBObjectType;
import com.taldatec.mib.MIBRange;
import com.taldatec.mib.MIBRepository;
import com.taldatec.mib.MIBSyntax;
import com.taldatec.mib.MIBTextualConvention;
import com.taldatec.mib.ObjectID;
import com.taldatec.util.UserConfigFile;

import org.junit.jupiter.api.Test;

class AgenUtilsTest {

    /**
     * One numeric ID shared by the module and every object built in this class.
     */
    private static final Integer ID = 7;

    /**
     * Makes a read-write, current scalar at 1.3.6.1.4.1.9999.1 whose syntax names the given type
     * as a defined type rather than a base type.
     */
    private static MIBObjectType scalar(String name, String syntax) {
        MIBObjectType o = new MIBObjectType(new ObjectID("1.3.6.1.4.1.9999.1"), name, ID);
        o.setSyntax(new MIBSyntax(syntax, MIBSyntax.TYPE_DEFINED));
        o.setAccess("read-write");
        o.setStatus("current");
        return o;
    }

    /** TEST-MIB (enterprises.9999) with the given import and objects. */
    private static AgenUtils utils(MIBImport imported, MIBObject... objects) {
        MIBModule module = new MIBModule("TEST-MIB", ID);
        module.setName("testMIB");
        module.setOid(new ObjectID("1.3.6.1.4.1.9999"));
        module.addImport(imported);
        MIBRepository rep = new MIBRepository(true);
        rep.addObject(module);
        for (MIBObject o : objects) {
            rep.addObject(o);
        }
        // Called after every object is added, so the repository reflects all of them before
        // AgenUtils reads it.
        rep.structureChanged();
        return new AgenUtils(rep, new UserConfigFile(), null);
    }

    @Test
    void displayStringImportedFromRfc1213MibIsRecognised() {
        MIBObjectType name = scalar("testName", "DisplayString");
        AgenUtils utils = utils(new MIBImport("RFC1213-MIB", new String[] { "DisplayString" }), name);
        assertTrue(utils.isDisplayString(name));
    }

    @Test
    void minValueLengthIsFormattedWithTheDisplayHint() {
        MIBTextualConvention hundredths = new MIBTextualConvention(new ObjectID(), "Hundredths", ID);
        // The hint keeps its surrounding quotes, as in MIB source; d-2 prints an integer with a
        // decimal point two digits from the right.
        hundredths.setDisplayHint("\"d-2\"");
        hundredths.setSyntax(new MIBSyntax("Integer32", MIBSyntax.TYPE_BASE));
        MIBObjectType level = scalar("testLevel", "Hundredths");
        // With the range 1000..9999 and the hint d-2, the smallest value prints as 10.00 and the
        // largest as 99.99, five characters each, so the expected minimum length is 5.
        level.getSyntax().addRange(new MIBRange(1000, 9999));
        AgenUtils utils = utils(new MIBImport("SNMPv2-SMI", new String[] { "Integer32" }), hundredths, level);
        // "10.00" to "99.99"
        assertEquals(5, utils.getMinValueLength(level));
    }
}
