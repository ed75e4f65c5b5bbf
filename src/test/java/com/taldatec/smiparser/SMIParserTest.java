package com.taldatec.smiparser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;

class SMIParserTest {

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
          SYNTAX       INTEGER { low(1), high(2) }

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

  static SMIRepository parse(String text, boolean lenient, int maxErrors) throws SMIParseException {
    SMIParser parser = new SMIParser(new StringReader(text));
    parser.setLenient(lenient);
    parser.setMaxErrors(maxErrors);
    return parser.parse();
  }

  @Test
  void parsesSmiV2Module() throws Exception {
    SMIRepository.Module m = parse(SMIV2_MIB, false, 1).getModules().get(0);
    assertEquals("TEST-MIB", m.name);
    assertEquals(2, m.smiVersion);
    assertEquals(List.of("SNMPv2-SMI", "SNMPv2-TC", "SNMPv2-CONF"), List.copyOf(m.imports.keySet()));
    assertEquals("\"202401010000Z\"", m.getLastUpdated());
    assertEquals("enterprises.99999", m.getDefinition("testMIB").value);

    SMIRepository.Definition scalar = m.getDefinition("testName");
    SMIRepository.Syntax syntax = (SMIRepository.Syntax) scalar.get("SYNTAX");
    assertEquals("DisplayString", syntax.name);
    assertTrue(syntax.size);
    assertEquals("32", syntax.ranges.get(0)[1]);
    assertEquals("read-write", scalar.get("MAX-ACCESS"));
    assertEquals("\"none\"", scalar.get("DEFVAL"));

    SMIRepository.Definition entry = m.getDefinition("testEntry");
    List<SMIRepository.IndexPart> index = (List<SMIRepository.IndexPart>) entry.get("INDEX");
    assertEquals("testIndex", index.get(0).name);
    assertEquals("testTable.1", entry.value);
    assertEquals("TestEntry", ((SMIRepository.Syntax) m.getDefinition("testTable").get("SYNTAX")).sequenceOf);
    assertEquals(3, m.getDefinition("TestEntry").syntax.sequence.size());

    SMIRepository.Syntax tc = (SMIRepository.Syntax) m.getDefinition("TestLevel").get("SYNTAX");
    assertEquals("high", tc.enums.get(1).name);
    assertEquals("2", tc.enums.get(1).value);

    SMIRepository.Definition notification = m.getDefinition("testEvent");
    assertEquals(SMIParserConstants.NOTIFTYPE, notification.kind);
    assertEquals(List.of("testName", "testLevel"), notification.get("OBJECTS"));
    assertEquals("testMIB.2.0.1", notification.value);

    SMIRepository.ComplianceModule cm =
        ((List<SMIRepository.ComplianceModule>) m.getDefinition("testCompliance").get("MODULE")).get(0);
    assertNull(cm.moduleName);
    assertEquals(List.of("testGroup"), cm.mandatoryGroups);
    assertEquals("read-only", cm.items.get(0).minAccess);
  }

  @Test
  void parsesSmiV1ModuleWithTrap() throws Exception {
    SMIRepository.Module m = parse(SMIV1_MIB, false, 1).getModules().get(0);
    assertEquals(1, m.smiVersion);
    SMIRepository.Definition trap = m.getDefinition("acmeAlarm");
    assertEquals(SMIParserConstants.TRAPTYPE, trap.kind);
    assertEquals("acme", trap.get("ENTERPRISE"));
    assertEquals(List.of("acmeCount"), trap.get("VARIABLES"));
    assertEquals("3", trap.value);
    assertEquals("mandatory", m.getDefinition("acmeCount").get("STATUS"));
  }

  @Test
  void reportsErrorsAtTheirLine() {
    String text = SMIV1_MIB.replace("SYNTAX  Counter", "SYNTAX  Counter )")
        .replace("ENTERPRISE acme", "ENTERPRISE");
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
    String text = SMIV1_MIB.replace("ACCESS  read-only", "MAX-ACCESS  read-only");
    SMIParseException e = assertThrows(SMIParseException.class, () -> parse(text, false, 1));
    assertEquals(SMIParseException.ILLEGAL_CLAUSE, e.errorType);
    assertEquals(10, e.fileError.getLine());
    assertEquals("acmeCount", e.objects.firstElement());

    SMIRepository.Module m = parse(text, true, 1).getModules().get(0);
    assertEquals(1, m.parseMode);
  }

  @Test
  void tokenManagerNumbersTokensForTheEditor() {
    String text = "-- note\nOBJECT  IDENTIFIER '0F'H";
    SimpleCharStream in = new SimpleCharStream(
        new ByteArrayInputStream(text.getBytes(StandardCharsets.ISO_8859_1)), 0, 0, 4096, 100);
    SMIParserTokenManager tm = new SMIParserTokenManager(in);
    Token oid = tm.getNextToken();
    assertEquals(8, oid.kind);
    assertEquals(108 + "OBJECT  IDENTIFIER".length(), oid.endPos);
    assertEquals(1, oid.specialToken.kind);
    assertEquals(107, oid.specialToken.endPos);
    assertEquals(11, tm.getNextToken().kind);
    assertEquals(0, tm.getNextToken().kind);
  }

  @Test
  void scansHeadersAndSortsModulesByImports() throws Exception {
    ModuleInfo[] infos = SMIParser.getModuleInfo(new StringReader(SMIV2_MIB + SMIV1_MIB));
    assertEquals("TEST-MIB", infos[0].getModuleName());
    assertEquals("\"202401010000Z\"", infos[0].getLastUpdated());
    assertTrue(infos[1].importsFrom("RFC1155-SMI"));
    assertNull(infos[1].getLastUpdated());

    ModuleInfo user = new ModuleInfo("USER-MIB", new String[] { "TEST-MIB", "SNMPv2-SMI" });
    ModuleInfo orphan = new ModuleInfo("ORPHAN-MIB", new String[] { "MISSING-MIB" });
    ModuleInfoSorter sorter = new ModuleInfoSorter(new ModuleInfo[] { user, orphan, infos[0] });
    sorter.setBackupPool(new String[] { "SNMPv2-SMI", "SNMPv2-TC", "SNMPv2-CONF" });
    sorter.sort();
    assertEquals(List.of(infos[0], user), List.of(sorter.getSortedList()));
    assertEquals(List.of(orphan), List.of(sorter.getFailedList()));
  }
}
