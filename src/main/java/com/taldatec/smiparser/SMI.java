package com.taldatec.smiparser;

import java.math.BigInteger;

/**
 * Static SMI tables (object kinds, base syntaxes, access and status keywords, the IETF root
 * object identifiers) and the classification helpers that parser, model and generators share.
 */
public class SMI {

  /**
   * The SMI construct of each object kind, indexed by MIBObject.getType():
   * 0 OBJECT IDENTIFIER value, 1 OBJECT-TYPE, 2 TRAP-TYPE, 3 NOTIFICATION-TYPE,
   * 4 MODULE-IDENTITY, 5 TEXTUAL-CONVENTION, 6 OBJECT-GROUP, 7 NOTIFICATION-GROUP,
   * 8 MODULE-COMPLIANCE, 9 AGENT-CAPABILITIES, 10 OBJECT-IDENTITY.
   */
  public static final String[] ENTRY_TYPES = {
      "OBJECT IDENTIFIER", "OBJECT-TYPE", "TRAP-TYPE", "NOTIFICATION-TYPE",
      "MODULE-IDENTITY", "TEXTUAL-CONVENTION", "OBJECT-GROUP", "NOTIFICATION-GROUP",
      "MODULE-COMPLIANCE", "AGENT-CAPABILITIES", "OBJECT-IDENTITY"
  };

  /**
   * The SMI base syntaxes; the index is the syntax code returned by {@link #smiSyntax}.
   */
  public static final String[] SMI_SYNTAX = {
      "INTEGER", "OCTET STRING", "OBJECT IDENTIFIER", "Counter32", "Gauge32", "Unsigned32",
      "Counter64", "Integer32", "Counter", "IpAddress", "BIT STRING", "TimeTicks", "BITS",
      "Gauge", "Opaque", "NetworkAddress", "Integer64", "Unsigned64"
  };

  /**
   * The access keywords; the index is the access code returned by {@link #accessType}.
   */
  public static final String[] ACCESS = {
      "not-accessible", "read-only", "read-write", "read-create", "write-only",
      "accessible-for-notify", "not-implemented"
  };

  /**
   * The status keywords; the index is the status code returned by {@link #statusType}.
   */
  public static final String[] STATUS = {
      "current", "mandatory", "optional", "deprecated", "obsolete"
  };

  /**
   * Name and object identifier of the roots of the registration tree that no module defines.
   */
  public static final String[][] rootOids = {
      { "ccitt", "0" },
      { "iso", "1" },
      { "joint-iso-ccitt", "2" },
      { "org", "1.3" },
      { "dod", "1.3.6" },
      { "internet", "1.3.6.1" },
      { "directory", "1.3.6.1.1" },
      { "mgmt", "1.3.6.1.2" },
      { "mib-2", "1.3.6.1.2.1" },
      { "transmission", "1.3.6.1.2.1.10" },
      { "experimental", "1.3.6.1.3" },
      { "private", "1.3.6.1.4" },
      { "enterprises", "1.3.6.1.4.1" },
      { "security", "1.3.6.1.5" },
      { "snmpV2", "1.3.6.1.6" },
      { "snmpDomains", "1.3.6.1.6.1" },
      { "snmpProxys", "1.3.6.1.6.2" },
      { "snmpModules", "1.3.6.1.6.3" }
  };

  private SMI() {
  }

  /**
   * A null string gives -1, and matching is case-sensitive.
   */
  private static int indexOf(String[] table, String s) {
    if (s != null) {
      for (int i = 0; i < table.length; i++) {
        if (table[i].equals(s)) {
          return i;
        }
      }
    }
    return -1;
  }

  /**
   * Returns the access code of an access keyword (index into {@link #ACCESS}: 0 not-accessible,
   * 1 read-only, 2 read-write, 3 read-create, 4 write-only, 5 accessible-for-notify,
   * 6 not-implemented), or -1 for an unknown keyword.
   */
  public static int accessType(String access) {
    return indexOf(ACCESS, access);
  }

  /**
   * Tells whether objects with this access can be read or written by a manager.
   */
  public static boolean isAccessible(String access) {
    int a = accessType(access);
    // Only codes 1 to 4 count (read-only, read-write, read-create, write-only). not-accessible,
    // accessible-for-notify, not-implemented and unknown keywords give false.
    return (a >= 1) && (a <= 4);
  }

  /**
   * Returns the status code of a status keyword (index into {@link #STATUS}: 0 current,
   * 1 mandatory, 2 optional, 3 deprecated, 4 obsolete); no status counts as current, an unknown
   * keyword gives -1.
   */
  public static int statusType(String status) {
    if (status == null) {
      return 0;
    }
    return indexOf(STATUS, status);
  }

  /**
   * Returns the code of the SNMP base type of an SMI base syntax: 0 INTEGER/Integer32,
   * 1 OCTET STRING, 2 OBJECT IDENTIFIER, 3 Counter32/Counter, 4 Gauge32/Gauge/Unsigned32,
   * 6 Counter64, 9 IpAddress/NetworkAddress, 10 BIT STRING, 11 TimeTicks, 12 BITS, 14 Opaque,
   * 16 Integer64, 17 Unsigned64, or -1 when the syntax is not a base syntax.
   */
  public static int smiSyntax(String syntax) {
    int s = indexOf(SMI_SYNTAX, syntax);
    // Aliases give the code of their base syntax: Integer32 (7) gives 0, Counter (8) gives 3,
    // Unsigned32 (5) and Gauge (13) give 4, NetworkAddress (15) gives 9. So 5, 7, 8, 13 and 15 are
    // never returned.
    switch (s) {
      case 7:
        return 0;
      case 8:
        return 3;
      case 5:
      case 13:
        return 4;
      case 15:
        return 9;
      default:
        return s;
    }
  }

  /**
   * Returns the value class of an SMI base syntax: 0 signed 32-bit integer, 1 octet string,
   * 2 object identifier, 3 unsigned 32-bit integer (counters, gauges, time ticks), 7 unsigned
   * 64-bit integer, 8 signed 64-bit integer, 9 IP address, 12 bits (BITS and BIT STRING),
   * 14 opaque, or -1 when the syntax is not a base syntax.
   */
  public static int basicSyntax(String syntax) {
    // TimeTicks (11) joins the counters and gauges as unsigned 32-bit. Counter64 (6) and
    // Unsigned64 (17) both give 7.
    switch (smiSyntax(syntax)) {
      case 0:
        return 0;
      case 1:
        return 1;
      case 2:
        return 2;
      case 3:
      case 4:
      case 11:
        return 3;
      case 6:
      case 17:
        return 7;
      case 16:
        return 8;
      case 9:
        return 9;
      case 10:
      case 12:
        return 12;
      case 14:
        return 14;
      default:
        return -1;
    }
  }

  /**
   * Tells whether a base syntax has integer values.
   */
  public static boolean isNumeric(String syntax) {
    int b = basicSyntax(syntax);
    // Codes 0 and 8 are signed integers, and 3 and 7 are unsigned integers.
    return (b == 0) || (b == 3) || (b == 7) || (b == 8);
  }

  /**
   * Tells whether a base syntax has unsigned integer values.
   */
  public static boolean isUnsignedNumeric(String syntax) {
    int b = basicSyntax(syntax);
    return (b == 3) || (b == 7);
  }

  /**
   * Tells whether a base syntax has octet string values (OCTET STRING, Opaque, BITS, BIT STRING).
   */
  public static boolean isString(String syntax) {
    int b = basicSyntax(syntax);
    return (b == 1) || (b == 12) || (b == 14);
  }

  /**
   * Parses a number constant of SMI: decimal (with sign), hexadecimal 'hh'H or binary 'bb'B.
   * Values above Long.MAX_VALUE (Unsigned64/Counter64) wrap into the negative range.
   *
   * @throws NumberFormatException if the text is no number constant.
   */
  public static long parseLongConstant(String constant) {
    // A null constant throws NullPointerException here. Only outer blanks are removed, so blanks
    // inside still fail the parse.
    String c = constant.trim();
    int radix = 10;
    // The quoted form needs a quote first and second to last. Examples: "'1F'H" is 31 and "'101'B"
    // is 5. Text without a leading quote is parsed as decimal, e.g. "-5".
    if ((c.length() >= 3) && (c.charAt(0) == '\'') && (c.charAt(c.length() - 2) == '\'')) {
      char r = Character.toUpperCase(c.charAt(c.length() - 1));
      if (r == 'H') {
        radix = 16;
      }
      else if (r == 'B') {
        radix = 2;
      }
      else {
        throw new NumberFormatException(constant);
      }
      c = c.substring(1, c.length() - 2);
      // Empty quotes such as "''H" give 0 instead of a BigInteger error.
      if (c.length() == 0) {
        return 0;
      }
    }
    // longValue keeps the low 64 bits. Example: 18446744073709551615 gives -1.
    return new BigInteger(c, radix).longValue();
  }

  /**
   * Returns the shared instance of a keyword string (access, status and base syntax keywords),
   * so that equal keywords of deserialised objects are one object; other strings are returned
   * unchanged.
   */
  public static String getCommonIdentifier(String identifier) {
    if (identifier == null) {
      return null;
    }
    // The three tables share no keyword, so their order does not change the result.
    String[][] tables = { ACCESS, STATUS, SMI_SYNTAX };
    for (String[] table : tables) {
      int i = indexOf(table, identifier);
      if (i >= 0) {
        return table[i];
      }
    }
    return identifier;
  }
}
