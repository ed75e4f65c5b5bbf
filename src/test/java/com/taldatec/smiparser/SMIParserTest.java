/*
 * Parses and compiles two sample modules, one in SMIv2 and one in SMIv1, and checks the compiled
 * objects and their OIDs. It also covers OID resolution across modules through an import listener,
 * error type and line reporting, lenient mode, the token positions the token manager gives, and
 * header scanning with sorting by imports. parse returns the raw SMIRepository, while compile goes
 * through ModuleBuilder to MIBModule objects; lenient and maxErrors are set on the parser before
 * parsing, and a maxErrors of 0 lets it collect every error instead of stopping at the first.
 */
package com.taldatec.smiparser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taldatec.mib.MIBCompliance;
import com.taldatec.mib.MIBComplianceModule;
import com.taldatec.mib.MIBException;
import com.taldatec.mib.MIBModule;
import com.taldatec.mib.MIBNotifyType;
import com.taldatec.mib.MIBObjectType;
import com.taldatec.mib.MIBSyntax;
import com.taldatec.mib.MIBTextualConvention;
import com.taldatec.smi.event.ImportModuleListener;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;

class SMIParserTest {

  /**
   * The SMIv2 sample covers a module identity with one revision, comments ended by "--" as well as
   * by end of line, an enum label spelled like the keyword current, a table with three columns, a
   * notification, a group and a compliance.
   */
  static final String SMIV2_MIB = """
      TEST-MIB DEFINITIONS ::= BEGIN

      IMPORTS
          MODULE-IDENTITY, OBJECT-TYPE, NOTIFICATION-TYPE, Integer32, enterprises
              FROM SNMPv2-SMI
          TEXTUAL-CONVENTION, DisplayString, RowStatus
              FROM SNMPv2-TC
          MODULE-COMPLIANCE, OBJECT-GROUP, NOTIFICATION-GROUP
              FROM SNMPv2-CONF;

      testMIB MODULE-IDENTITY
          LAST-UPDATED "202401010000Z"
          ORGANIZATION "Example"
          CONTACT-INFO "nobody"
          DESCRIPTION  "A test module."
          REVISION     "202401010000Z"
          DESCRIPTION  "First version."
          ::= { enterprises 99999 }

      -- a comment -- -- with more text
      ------------------------------
      -----

      TestLevel ::= TEXTUAL-CONVENTION
          DISPLAY-HINT "d"
          STATUS       current
          DESCRIPTION  "A level."
          SYNTAX       INTEGER { low(1), high(2), current(3) }

      testObjects OBJECT IDENTIFIER ::= { testMIB 1 }

      testName OBJECT-TYPE
          SYNTAX      DisplayString (SIZE (0..32))
          MAX-ACCESS  read-write
          STATUS      current
          DESCRIPTION "The name."
          DEFVAL      { "none" }
          ::= { testObjects 1 }

      testTable OBJECT-TYPE
          SYNTAX      SEQUENCE OF TestEntry
          MAX-ACCESS  not-accessible
          STATUS      current
          DESCRIPTION "A table."
          ::= { testObjects 2 }

      testEntry OBJECT-TYPE
          SYNTAX      TestEntry
          MAX-ACCESS  not-accessible
          STATUS      current
          DESCRIPTION "A row."
          INDEX       { testIndex }
          ::= { testTable 1 }

      TestEntry ::= SEQUENCE {
          testIndex   Integer32,
          testLevel   TestLevel,
          testStatus  RowStatus
      }

      testIndex OBJECT-TYPE
          SYNTAX      Integer32 (1..100)
          MAX-ACCESS  not-accessible
          STATUS      current
          DESCRIPTION "The index."
          ::= { testEntry 1 }

      testLevel OBJECT-TYPE
          SYNTAX      TestLevel
          MAX-ACCESS  read-create
          STATUS      current
          DESCRIPTION "The level."
          DEFVAL      { low }
          ::= { testEntry 2 }

      testStatus OBJECT-TYPE
          SYNTAX      RowStatus
          MAX-ACCESS  read-create
          STATUS      current
          DESCRIPTION "The row status."
          ::= { testEntry 3 }

      testEvent NOTIFICATION-TYPE
          OBJECTS     { testName, testLevel }
          STATUS      current
          DESCRIPTION "Something happened."
          ::= { testMIB 2 0 1 }

      testGroup OBJECT-GROUP
          OBJECTS { testName, testLevel, testStatus }
          STATUS current
          DESCRIPTION "Objects."
          ::= { testMIB 3 1 }

      testCompliance MODULE-COMPLIANCE
          STATUS current
          DESCRIPTION "Compliance."
          MODULE -- this module
            MANDATORY-GROUPS { testGroup }
            OBJECT testLevel
              MIN-ACCESS read-only
              DESCRIPTION "Read-only is enough."
          ::= { testMIB 3 2 }

      END
      """;

  static final String SMIV1_MIB = """
      OLD-TRAP-MIB DEFINITIONS ::= BEGIN

      IMPORTS
          enterprises, Counter FROM RFC1155-SMI
          OBJECT-TYPE FROM RFC-1212
          TRAP-TYPE FROM RFC-1215;

      acme OBJECT IDENTIFIER ::= { enterprises 4242 }

      acmeCount OBJECT-TYPE
          SYNTAX  Counter
          ACCESS  read-only
          STATUS  mandatory
          DESCRIPTION "A counter."
          ::= { acme 1 }

      acmeAlarm TRAP-TYPE
          ENTERPRISE acme
          VARIABLES { acmeCount }
          DESCRIPTION "An alarm."
          ::= 3

      END
      """;

  /**
   * Returns only the raw parse result, so the error tests can check the parser alone, without the
   * module compilation step.
   */
  static SMIRepository parse(String text, boolean lenient, int maxErrors) throws SMIParseException {
    SMIParser parser = new SMIParser(new StringReader(text));
    parser.setLenient(lenient);
    parser.setMaxErrors(maxErrors);
    return parser.parse();
  }

  /**
   * "test.mib" is just the source name given to the compiler.
   */
  static MIBModule[] compile(String text, boolean lenient, int maxErrors,
                             ImportModuleListener importListener) throws SMIParseException {
    return ModuleBuilder.compile(new StringReader(text), "test.mib", lenient, maxErrors, importListener);
  }

  @Test
  void compilesSmiV2Module() throws Exception {
    MIBModule m = compile(SMIV2_MIB, false, 1, null)[0];
    assertEquals("TEST-MIB", m.getModuleName());
    assertEquals("testMIB", m.getName());
    assertEquals("1.3.6.1.4.1.99999", m.getOid().toString());
    // MODULE-IDENTITY and MAX-ACCESS make this an SMIv2 module.
    assertEquals(2, m.getSMIVersion());
    // Quoted values keep their quotes.
    assertEquals("\"202401010000Z\"", m.getLastUpdated());
    assertEquals("\"First version.\"", m.getRevisions()[0].getDescription());
    // Sources are listed in the order the IMPORTS clause names them.
    assertEquals(List.of("SNMPv2-SMI", "SNMPv2-TC", "SNMPv2-CONF"), List.of(m.getImportSources()));
    // The module is the first entry of its own object list.
    assertSame(m, m.getObjects()[0]);

    MIBObjectType scalar = (MIBObjectType) m.getObjectByName("testName");
    // testObjects is testMIB.1 = 1.3.6.1.4.1.99999.1, and testName is .1 below it.
    assertEquals("1.3.6.1.4.1.99999.1.1", scalar.getOid().toString());
    assertEquals("DisplayString", scalar.getSyntax().getSyntax());
    // DisplayString is a named type, so the syntax is TYPE_DEFINED, and its SIZE (0..32) is the
    // first range, with upper value 32.
    assertEquals(MIBSyntax.TYPE_DEFINED, scalar.getSyntax().getType());
    assertEquals(32, scalar.getSyntax().getRanges()[0].getUpperValue());
    assertEquals("read-write", scalar.getAccess());
    assertEquals("\"none\"", scalar.getDefaultValue());

    MIBObjectType table = (MIBObjectType) m.getObjectByName("testTable");
    assertTrue(table.isTableSequence());
    MIBObjectType entry = (MIBObjectType) m.getObjectByName("testEntry");
    assertTrue(entry.isTable());
    assertEquals(List.of("testIndex"), List.of(entry.getIndexPart().getIndexPart()));
    assertEquals(List.of("testIndex", "testLevel", "testStatus"), List.of(entry.getTableEntries()));
    // testLevel = testObjects (.1), testTable (.2), testEntry (.1), column (.2), giving
    // 1.3.6.1.4.1.99999.1.2.1.2.
    assertEquals("1.3.6.1.4.1.99999.1.2.1.2", m.getObjectByName("testLevel").getOid().toString());

    MIBTextualConvention tc = (MIBTextualConvention) m.getObjectByName("TestLevel");
    assertEquals("INTEGER", tc.getSyntax().getSyntax());
    // Enums are kept in source order: low at 0, high at 1, current at 2.
    assertEquals("high", tc.getSyntax().getEnums()[1].getLabel());
    // a label may be written like a keyword
    assertEquals("current", tc.getSyntax().getEnums()[2].getLabel());
    assertEquals("\"d\"", tc.getDisplayHint());

    MIBNotifyType notification = (MIBNotifyType) m.getObjectByName("testEvent");
    assertFalse(notification.isV1Trap());
    assertEquals(List.of("testName", "testLevel"), List.of(notification.getVariables()));
    // "{ testMIB 2 0 1 }" appends all three numbers to the module's OID.
    assertEquals("1.3.6.1.4.1.99999.2.0.1", notification.getOid().toString());

    MIBComplianceModule cm = ((MIBCompliance) m.getObjectByName("testCompliance")).getModules().get(0);
    assertEquals(List.of("testGroup"), List.of(cm.getMandatory()));
    // The OBJECT variation for testLevel is kept with its MIN-ACCESS.
    assertEquals("read-only", ((MIBException) cm.getVariationsVector().get(0)).getAccess());
  }

  @Test
  void compilesSmiV1ModuleWithTrap() throws Exception {
    MIBModule m = compile(SMIV1_MIB, false, 1, null)[0];
    // ACCESS and status mandatory mark an SMIv1 module.
    assertEquals(1, m.getSMIVersion());
    MIBNotifyType trap = (MIBNotifyType) m.getObjectByName("acmeAlarm");
    assertTrue(trap.isV1Trap());
    assertEquals("acme", trap.getEnterprise());
    assertEquals(List.of("acmeCount"), List.of(trap.getVariables()));
    // the SNMPv2 notification of a trap is enterprise.0.number
    assertEquals("1.3.6.1.4.1.4242.0.3", trap.getOid().toString());
    assertEquals("mandatory", m.getObjectByName("acmeCount").getStatus());
  }

  @Test
  void resolvesImportedObjectIdentifiers() throws Exception {
    String user = """
        USER-MIB DEFINITIONS ::= BEGIN
        IMPORTS testObjects FROM TEST-MIB
                acme FROM OLD-TRAP-MIB;
        userNode OBJECT IDENTIFIER ::= { testObjects 9 }
        acmeNode OBJECT IDENTIFIER ::= { acme 9 }
        userLeaf OBJECT IDENTIFIER ::= { userNode 1 }
        END
        """;
    // TEST-MIB comes before USER-MIB in the same text, OLD-TRAP-MIB from the import listener
    MIBModule old = compile(SMIV1_MIB, false, 1, null)[0];
    // Only OLD-TRAP-MIB is given by the listener; TEST-MIB is compiled earlier from the same text,
    // and any other name gets null.
    ImportModuleListener listener = name -> name.equals("OLD-TRAP-MIB") ? old.getObjects() : null;
    // modules[1] is USER-MIB, the second module in the joined text.
    MIBModule[] modules = compile(SMIV2_MIB + user, false, 1, listener);
    // userNode = testObjects (1.3.6.1.4.1.99999.1) plus 9.
    assertEquals("1.3.6.1.4.1.99999.1.9", modules[1].getObjectByName("userNode").getOid().toString());
    assertEquals("1.3.6.1.4.1.4242.9", modules[1].getObjectByName("acmeNode").getOid().toString());
    assertEquals("1.3.6.1.4.1.99999.1.9.1", modules[1].getObjectByName("userLeaf").getOid().toString());

    // without the imported modules: userLeaf's unknown parent is reported at userNode
    SMIParseException e = assertThrows(SMIParseException.class, () -> compile(user, false, 0, null));
    assertEquals(SMIParseException.UNRESOLVED_REFERENCE, e.errorType);
    assertEquals(4, e.fileError.getLine());
    assertEquals(2, e.getErrorList().size());
  }

  @Test
  void unknownSyntaxTypeIsUnresolvedReferenceUnlessLenient() throws Exception {
    String text = SMIV1_MIB.replace("SYNTAX  Counter", "SYNTAX  UnknownType");
    SMIParseException e = assertThrows(SMIParseException.class, () -> compile(text, false, 0, null));
    assertEquals(SMIParseException.UNRESOLVED_REFERENCE, e.errorType);
    assertEquals(11, e.fileError.getLine());
    // There is just one error here, and no error list is expected for it.
    assertNull(e.getErrorList());

    // In lenient mode the unknown type is kept by name, and the module is expected to record parse
    // mode 1.
    MIBModule m = compile(text, true, 0, null)[0];
    assertEquals(1, m.getParseMode());
    assertEquals("UnknownType", ((MIBObjectType) m.getObjectByName("acmeCount")).getSyntax().getSyntax());
  }

  @Test
  void reportsErrorsAtTheirLine() {
    String text = SMIV1_MIB.replace("SYNTAX  Counter", "SYNTAX  Counter )")
        .replace("ENTERPRISE acme", "ENTERPRISE");
    // With maxErrors 1 parsing stops at the first fault, so there is no error list.
    SMIParseException e = assertThrows(SMIParseException.class, () -> parse(text, false, 1));
    assertEquals(SMIParseException.SYNTAX_ERROR, e.errorType);
    assertTrue(e.hasLocationInfo());
    assertEquals(11, e.fileError.getLine());
    assertEquals(")", e.fileError.getFoundTokenImage());
    assertNull(e.getErrorList());

    // without error limit the parser goes on after the error and finds the second one
    e = assertThrows(SMIParseException.class, () -> parse(text, false, 0));
    assertEquals(2, e.getErrorList().size());
    assertEquals(19, ((SMIParseException) e.getErrorList().get(1)).fileError.getLine());
  }

  @Test
  void lenientModeAcceptsSmiV2ClausesInSmiV1Module() throws Exception {
    // MAX-ACCESS is an SMIv2 clause; the error is reported at the line where acmeCount begins
    // (10), not at the clause itself (12), and it names acmeCount.
    String text = SMIV1_MIB.replace("ACCESS  read-only", "MAX-ACCESS  read-only");
    SMIParseException e = assertThrows(SMIParseException.class, () -> parse(text, false, 1));
    assertEquals(SMIParseException.ILLEGAL_CLAUSE, e.errorType);
    assertEquals(10, e.fileError.getLine());
    assertEquals("acmeCount", e.objects.firstElement());

    // The same text parses in lenient mode, and the module is expected to record parse mode 1.
    SMIRepository.Module m = parse(text, true, 1).getModules().get(0);
    assertEquals(1, m.parseMode);
  }

  @Test
  void tokenManagerNumbersTokensForTheEditor() {
    // A comment line, then "OBJECT  IDENTIFIER" with two spaces, which the test expects as one
    // token, then a hex string.
    String text = "-- note\nOBJECT  IDENTIFIER '0F'H";
    SimpleCharStream in = new SimpleCharStream(
        new ByteArrayInputStream(text.getBytes(StandardCharsets.ISO_8859_1)), 0, 0, 4096, 100);
    SMIParserTokenManager tm = new SMIParserTokenManager(in);
    Token oid = tm.getNextToken();
    assertEquals(8, oid.kind);
    // The expected positions are character offsets plus 100: the comment "-- note" ends at 107,
    // and the keyword pair starts at 108 and covers 18 characters.
    assertEquals(108 + "OBJECT  IDENTIFIER".length(), oid.endPos);
    // The comment is not returned as a token of its own; it hangs off the next token as its
    // special token.
    assertEquals(1, oid.specialToken.kind);
    assertEquals(107, oid.specialToken.endPos);
    assertEquals(11, tm.getNextToken().kind);
    // Kind 0 is JavaCC's end-of-input token.
    assertEquals(0, tm.getNextToken().kind);
  }

  @Test
  void scansHeadersAndSortsModulesByImports() throws Exception {
    // Only the headers are scanned, for both modules in the joined text; LAST-UPDATED loses its
    // quotes here, and the SMIv1 module has none, hence null.
    ModuleInfo[] infos = SMIParser.getModuleInfo(new StringReader(SMIV2_MIB + SMIV1_MIB));
    assertEquals("TEST-MIB", infos[0].getModuleName());
    assertEquals("202401010000Z", infos[0].getLastUpdated());
    assertTrue(infos[1].importsFrom("RFC1155-SMI"));
    assertNull(infos[1].getLastUpdated());

    ModuleInfo user = new ModuleInfo("USER-MIB", new String[] { "TEST-MIB", "SNMPv2-SMI" });
    ModuleInfo orphan = new ModuleInfo("ORPHAN-MIB", new String[] { "MISSING-MIB" });
    ModuleInfoSorter sorter = new ModuleInfoSorter(new ModuleInfo[] { user, orphan, infos[0] });
    // Names in the backup pool count as available without being in the list, so USER-MIB's
    // SNMPv2-SMI import does not stop it.
    sorter.setBackupPool(new String[] { "SNMPv2-SMI", "SNMPv2-TC", "SNMPv2-CONF" });
    sorter.sort();
    // TEST-MIB is given last but sorts before USER-MIB, which imports from it; ORPHAN-MIB imports
    // a module found nowhere and fails.
    assertEquals(List.of(infos[0], user), List.of(sorter.getSortedList()));
    assertEquals(List.of(orphan), List.of(sorter.getFailedList()));
  }
}
