/*
 * Builds a small TEST-MIB module in memory before each test: the DisplayString textual convention
 * plus a table, its entry, an index column and a name column under enterprises.9999. All of them
 * go into a MIBRepository that is told about the structure change once, after the last addition.
 * The tests then check lookups by name, by OID and by module-qualified name, parent links,
 * splitting an instance OID, SMI text output and the index layout. A last test writes the module
 * in the store format, reads it back and loads it into a fresh repository.
 */
package com.taldatec.mib;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;

import com.objectspace.jgl.Pair;

import static org.junit.jupiter.api.Assertions.*;

class MIBRepositoryTest {

    /**
     * One module ID, shared by the module and every object built for it.
     */
    private static final Integer ID = 7;

    private MIBModule module;
    private MIBRepository rep;

    /**
     * Every object made here gets status current and the quoted description "A <name>.", which the
     * expected SMI text repeats.
     */
    private static MIBObjectType objectType(String oid, String name, String syntax, int type,
                                            String access) {
        MIBObjectType o = new MIBObjectType(new ObjectID(oid), name, ID);
        o.setSyntax(new MIBSyntax(syntax, type));
        o.setAccess(access);
        o.setStatus("current");
        // Descriptions are kept with their double quotes, as they appear in SMI source, and toSMI
        // prints them unchanged.
        o.setDescription("\"A " + name + ".\"");
        return o;
    }

    /** TEST-MIB: testMIB (enterprises.9999), a table testTable with index testIndex. */
    @BeforeEach
    void buildModule() {
        module = new MIBModule("TEST-MIB", ID);
        module.setName("testMIB");
        module.setOid(new ObjectID("1.3.6.1.4.1.9999"));
        module.setLastUpdated("\"200401010000Z\"");
        module.setOrganization("\"Test\"");
        module.setContactInfo("\"Nobody\"");
        module.setDescription("\"Test module.\"");
        // Declares Integer32 as imported from SNMPv2-SMI; the read-back test looks up this import
        // source.
        module.addImport(new MIBImport("SNMPv2-SMI", new String[] { "enterprises", "Integer32" }));

        MIBTextualConvention displayString = new MIBTextualConvention(new ObjectID(), "DisplayString", ID);
        displayString.setStatus("current");
        displayString.setDescription("\"Text.\"");
        displayString.setDisplayHint("\"255a\"");
        MIBSyntax octets = new MIBSyntax("OCTET STRING", MIBSyntax.TYPE_BASE);
        // DisplayString's base syntax is an OCTET STRING limited to 0..255.
        octets.addRange(new MIBRange(0, 255));
        displayString.setSyntax(octets);

        // The SEQUENCE OF type plus the row type name gives "SEQUENCE OF TestEntry" in the SMI
        // output.
        MIBObjectType table = objectType("1.3.6.1.4.1.9999.1", "testTable", "TestEntry",
                                         MIBSyntax.TYPE_SEQUENCE_OF, "not-accessible");
        MIBObjectType entry = objectType("1.3.6.1.4.1.9999.1.1", "testEntry", "TestEntry",
                                         MIBSyntax.TYPE_SEQUENCE, "not-accessible");
        entry.setIndexPart(new MIBIndexPart(MIBIndexPart.INDEX, new String[] { "testIndex" }, false));
        // The column names, in order, become the members of the TestEntry SEQUENCE printed after
        // the entry.
        entry.setTableEntries(new String[] { "testIndex", "testName" });
        MIBObjectType index = objectType("1.3.6.1.4.1.9999.1.1.1", "testIndex", "Integer32",
                                         MIBSyntax.TYPE_BASE, "read-only");
        MIBObjectType name = objectType("1.3.6.1.4.1.9999.1.1.2", "testName", "DisplayString",
                                        MIBSyntax.TYPE_DEFINED, "read-create");
        // An extra range on the column's own syntax is printed as "DisplayString (SIZE (0..32))".
        name.getSyntax().addRange(new MIBRange(0, 32));

        rep = new MIBRepository(true);
        // The module goes in first, then the five objects.
        rep.addObject(module);
        for (MIBObject o : new MIBObject[] { displayString, table, entry, index, name }) {
            rep.addObject(o);
        }
        // Called once, after all additions and before any lookup.
        rep.structureChanged();
    }

    @Test
    void looksUpObjectsByNameAndByOid() throws Exception {
        MIBObject index = rep.getObject("testIndex");
        assertSame(index, rep.getObject(new ObjectID("1.3.6.1.4.1.9999.1.1.1")));
        // The qualified form MODULE.name finds the same object as the plain name and the OID.
        assertSame(index, rep.getObject("TEST-MIB.testIndex"));
        assertNull(rep.getObject("noSuchObject"));
        assertEquals("testEntry", rep.getObjectName(new ObjectID("1.3.6.1.4.1.9999.1.1")));
        assertEquals(new ObjectID("1.3.6.1.4.1.9999"), rep.getObjectID("testMIB"));
        assertSame(module, rep.getModule("TEST-MIB"));
        assertSame(rep.getObject("testEntry"), rep.getParent(index));
        // No enterprises object is added here, yet the repository is expected to give the module a
        // parent named enterprises.
        assertEquals("enterprises", rep.getParent(module).getName());
        // testIndex sits under testEntry, and the test expects it to count as a columnar object.
        assertTrue(((MIBObjectType) index).isColumnarObject());

        // The instance OID of testName row 42 splits into the column OID as first and the instance
        // suffix 42 as second.
        Pair split = rep.getSplittedObjectID(new ObjectID("1.3.6.1.4.1.9999.1.1.2.42"));
        assertEquals(new ObjectID("1.3.6.1.4.1.9999.1.1.2"), split.first);
        assertEquals(new ObjectID("42"), split.second);
    }

    @Test
    void rendersTableEntryWithIndexAsSmi() {
        MIBObjectType entry = (MIBObjectType) rep.getObject("testEntry");
        // The names in the SEQUENCE are padded to the longest one: testIndex has 9 characters, so
        // testName (8) gets two spaces before its type. The entry's OID is printed as parent name
        // plus number, "{ testTable 1 }".
        assertEquals("\n" +
                     "testEntry OBJECT-TYPE\n" +
                     "\tSYNTAX  TestEntry\n" +
                     "\tMAX-ACCESS not-accessible\n" +
                     "\tSTATUS current\n" +
                     "\tDESCRIPTION\n" +
                     "\t\t\"A testEntry.\"\n" +
                     "\tINDEX { testIndex }\n" +
                     "\t::= { testTable 1 }\n" +
                     "\n" +
                     "TestEntry ::= SEQUENCE {\n" +
                     "\ttestIndex Integer32,\n" +
                     "\ttestName  DisplayString\n" +
                     "}\n",
                     entry.toSMI(1, 2, rep, "\n"));
        assertTrue(rep.getObject("testName").toSMI(1, 2, rep, "\n")
                       .contains("\tSYNTAX  DisplayString (SIZE (0..32))\n"));
        assertTrue(rep.getObject("testTable").toSMI(1, 2, rep, "\n")
                       .contains("\tSYNTAX  SEQUENCE OF TestEntry\n"));

        // One layout entry per index column; the values pinned here are the ones the Integer32
        // index testIndex gets.
        IndexStruct[] layout = entry.getIndexPart().getIndexStruct(rep);
        assertEquals(1, layout.length);
        assertEquals(0, layout[0].baseType);
        assertEquals(1, layout[0].maxLength);
        assertFalse(layout[0].impliedLength);
    }

    @Test
    void storedModuleReadsBackWithItsObjects() throws Exception {
        // the module store format: count, the module, then its other objects
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        // size() counts the module itself plus its five objects, so 6 is written first.
        out.writeInt(module.size());
        out.writeObject(module);
        for (Enumeration en = module.objects(); en.hasMoreElements(); ) {
            MIBObject o = (MIBObject) en.nextElement();
            // objects() includes the module itself, which was already written above, so it is
            // skipped.
            if (!(o instanceof MIBModule)) {
                out.writeObject(o);
            }
        }
        out.close();

        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        int n = in.readInt();
        MIBModule read = (MIBModule) in.readObject();
        read.reinit();
        // After the module, n - 1 further objects are read: with n = 6 that is five, exactly the
        // ones written.
        for (int i = 0; i < n - 1; i++) {
            read.add((MIBObject) in.readObject());
        }
        assertEquals(6, n);
        assertEquals("TEST-MIB", read.getModuleName());
        assertEquals("SNMPv2-SMI", read.getImportSource("Integer32"));
        assertEquals("testIndex", read.getObjectByName("testIndex").getName());
        assertEquals("testTable",
                     ((MIBObject) read.objectsByOid().get(new ObjectID("1.3.6.1.4.1.9999.1"))).getName());

        // A repository filled only from the read-back module must resolve the module and the
        // column OIDs like the original.
        MIBRepository fromStore = new MIBRepository();
        fromStore.addObject(read);
        fromStore.addAllObjects(read.getObjects());
        assertSame(read, fromStore.getModule("TEST-MIB"));
        assertEquals("testName", fromStore.getObject(new ObjectID("1.3.6.1.4.1.9999.1.1.2")).getName());
    }
}
