package com.taldatec.agenpro.util;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taldatec.mib.MIBImport;
import com.taldatec.mib.MIBModule;
import com.taldatec.mib.MIBObjectType;
import com.taldatec.mib.MIBRepository;
import com.taldatec.mib.MIBSyntax;
import com.taldatec.mib.ObjectID;
import com.taldatec.util.UserConfigFile;

import org.junit.jupiter.api.Test;

class AgenUtilsTest {

    @Test
    void displayStringImportedFromRfc1213MibIsRecognised() {
        Integer id = 7;
        MIBModule module = new MIBModule("TEST-MIB", id);
        module.setName("testMIB");
        module.setOid(new ObjectID("1.3.6.1.4.1.9999"));
        module.addImport(new MIBImport("RFC1213-MIB", new String[] { "DisplayString" }));
        MIBObjectType name = new MIBObjectType(new ObjectID("1.3.6.1.4.1.9999.1"), "testName", id);
        name.setSyntax(new MIBSyntax("DisplayString", MIBSyntax.TYPE_DEFINED));
        name.setAccess("read-write");
        name.setStatus("current");
        MIBRepository rep = new MIBRepository(true);
        rep.addObject(module);
        rep.addObject(name);
        rep.structureChanged();

        assertTrue(new AgenUtils(rep, new UserConfigFile(), null).isDisplayString(name));
    }
}
