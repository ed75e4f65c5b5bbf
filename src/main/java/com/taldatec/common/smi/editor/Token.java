/*
 * Defines the fixed set of token kinds for the SMI editor. Each kind pairs display text from
 * SMIParserConstants.tokenImage with the parser kind number at that same index. Tokens exist only
 * as static constants of small nested subclasses, and the subclass chosen is the token's category,
 * which getCategory reads back from the runtime class name. Equality and hashing rest on the scan
 * value alone, so any Token holding a given kind number matches the constant for that kind. Static
 * arrays then group the constants by category and gather the parser kinds in all.
 */
package com.taldatec.common.smi.editor;

import com.taldatec.smiparser.SMIParserConstants;

import java.io.Serializable;

/**
 * Both fields are serialized. A deserialized token is a new object, but it still equals the
 * matching constant because equals compares only scanValue, so tokens should be compared with
 * equals rather than ==.
 */
public class Token
        implements Serializable {

    /**
     * Text returned by toString. For parser kinds it is tokenImage at scanValue; for UNSCANNED and
     * ERROR it is a fixed literal.
     */
    String representation;
    /**
     * Parser kind number, or MaximumScanValue for UNSCANNED and ERROR. It alone decides equality
     * and the hash code.
     */
    int scanValue;
    /**
     * One past the highest valid index into tokenImage, so any real parser kind is below it.
     * UNSCANNED and ERROR use this value so they can never collide with a parser kind.
     */
    public static final int MaximumScanValue = SMIParserConstants.tokenImage.length;
    /**
     * A single shared key that works by identity, since AttributeKey does not override equals or
     * hashCode. Its private constructor is reachable only from code inside Token, so no other code
     * can build a second key.
     */
    public static final Object TokenAttribute = new AttributeKey();

    /**
     * Package-private, so only this package can create tokens. Every constant below passes the
     * same number as the tokenImage index and as the scan value, for example tokenImage[23] with
     * 23 for MODULEIDENTITY.
     */
    Token(String representation, int scanValue) {
        this.representation = representation;
        this.scanValue = scanValue;
    }

    public String toString() {
        return this.representation;
    }

    /**
     * For UNSCANNED and ERROR this is MaximumScanValue, which lies past the end of tokenImage, so
     * index tokenImage with it only after ruling those two out.
     */
    public int getScanValue() {
        return this.scanValue;
    }

    /**
     * The category is the part of the runtime class name after its last dot, so nested subclasses
     * keep the outer prefix. BEGIN's class name is com.taldatec.common.smi.editor.Token$Statement,
     * which yields Token$Statement; an instance of plain Token would yield Token.
     */
    public String getCategory() {
        String name = getClass().getName();
        // lastIndexOf gives -1 when the name has no dot, so adding one starts at 0 and keeps the
        // whole name.
        int nameStart = name.lastIndexOf('.') + 1;
        return name.substring(nameStart, name.length());
    }

    /**
     * Final and equal to scanValue, so it stays consistent with equals and no subclass can break
     * that. Tokens with the same kind number therefore land in the same hash bucket and find each
     * other as map keys.
     */
    public final int hashCode() {
        return this.scanValue;
    }

    /**
     * Equality ignores category and text: ERROR and UNSCANNED both use MaximumScanValue and
     * therefore compare equal and hash the same.
     */
    public final boolean equals(Object obj) {
        // A null or non-Token argument fails instanceof and falls through to false.
        if ((obj instanceof Token)) {
            Token other = (Token) obj;
            return this.scanValue == other.scanValue;
        }
        return false;
    }

    /**
     * The category subclasses add no state. They exist so getCategory can tell the groups apart,
     * and their package-private constructors keep creation inside this package.
     */
    public static class Clause extends Token {
        Clause(String representation, int scanValue) {
            super(representation, scanValue);
        }
    }

    public static class Type extends Token {
        Type(String representation, int scanValue) {
            super(representation, scanValue);
        }
    }

    public static class Expression extends Token {
        Expression(String representation, int scanValue) {
            super(representation, scanValue);
        }
    }

    public static class Statement extends Token {
        Statement(String representation, int scanValue) {
            super(representation, scanValue);
        }
    }

    public static class Modifier extends Token {
        Modifier(String representation, int scanValue) {
            super(representation, scanValue);
        }
    }

    public static class Identifier extends Token {
        Identifier(String representation, int scanValue) {
            super(representation, scanValue);
        }
    }

    public static class Punctuation extends Token {
        Punctuation(String representation, int scanValue) {
            super(representation, scanValue);
        }
    }

    public static class Special extends Token {
        Special(String representation, int scanValue) {
            super(representation, scanValue);
        }
    }

    public static class Text extends Token {
        Text(String representation, int scanValue) {
            super(representation, scanValue);
        }
    }

    public static class Value extends Token {
        Value(String representation, int scanValue) {
            super(representation, scanValue);
        }
    }

    /**
     * Type of TokenAttribute; it keeps Object identity for equals and hashCode.
     */
    static class AttributeKey {
        private AttributeKey() {
        }

        /**
         * Readable name for the key when it is turned into a string.
         */
        public String toString() {
            return "token";
        }
    }

    /**
     * Statement constants. A mismatch between the index and the number on any of these lines would
     * make a token show one kind's text while comparing equal to another kind.
     */
    public static final Token MODULEIDENTITY = new Statement(SMIParserConstants.tokenImage[23], 23);
    public static final Token DEFINITIONS = new Statement(SMIParserConstants.tokenImage[24], 24);
    public static final Token END = new Statement(SMIParserConstants.tokenImage[25], 25);
    public static final Token OBJGROUP = new Statement(SMIParserConstants.tokenImage[36], 36);
    public static final Token OBJECTIDENTITY = new Statement(SMIParserConstants.tokenImage[37], 37);
    public static final Token OBJTYPE = new Statement(SMIParserConstants.tokenImage[64], 64);
    public static final Token TRAPTYPE = new Statement(SMIParserConstants.tokenImage[71], 71);
    public static final Token BEGIN = new Statement(SMIParserConstants.tokenImage[73], 73);
    public static final Token IMPORTS = new Statement(SMIParserConstants.tokenImage[74], 74);
    public static final Token TEXTUALCONVENTION = new Statement(SMIParserConstants.tokenImage[79], 79);
    public static final Token FROM = new Statement(SMIParserConstants.tokenImage[81], 81);
    public static final Token AGENTCAPABILITIES = new Statement(SMIParserConstants.tokenImage[95], 95);
    public static final Token MODULECOMPLIANCE = new Statement(SMIParserConstants.tokenImage[102], 102);
    public static final Token NOTIFICATIONGROUP = new Statement(SMIParserConstants.tokenImage[92], 92);
    public static final Token NOTIFTYPE = new Statement(SMIParserConstants.tokenImage[93], 93);
    public static final Token OF = new Statement(SMIParserConstants.tokenImage[44], 44);
    public static final Token SEQUENCE = new Statement(SMIParserConstants.tokenImage[45], 45);
    public static final Token OCTETSTRING = new Statement(SMIParserConstants.tokenImage[9], 9);
    public static final Token OID = new Statement(SMIParserConstants.tokenImage[8], 8);
    public static final Token PIBDEFINITIONS = new Statement(SMIParserConstants.tokenImage[103], 103);
    /**
     * Clause constants follow the same index and number pairing; getCategory reports them as
     * Token$Clause.
     */
    public static final Token LASTUPDATED = new Clause(SMIParserConstants.tokenImage[20], 20);
    public static final Token ORGANIZATION = new Clause(SMIParserConstants.tokenImage[21], 21);
    public static final Token CONTACTINFO = new Clause(SMIParserConstants.tokenImage[22], 22);
    public static final Token AUGMENTS = new Clause(SMIParserConstants.tokenImage[27], 27);
    public static final Token DESCRIPTION = new Clause(SMIParserConstants.tokenImage[53], 53);
    public static final Token INDEX = new Clause(SMIParserConstants.tokenImage[54], 54);
    public static final Token DEFVAL = new Clause(SMIParserConstants.tokenImage[55], 55);
    public static final Token MAXACCESS = new Clause(SMIParserConstants.tokenImage[58], 58);
    public static final Token ACCESS = new Clause(SMIParserConstants.tokenImage[59], 59);
    public static final Token STATUS = new Clause(SMIParserConstants.tokenImage[62], 62);
    public static final Token SYNTAX = new Clause(SMIParserConstants.tokenImage[63], 63);
    public static final Token ENTERPRISE = new Clause(SMIParserConstants.tokenImage[72], 72);
    public static final Token DISPLAYHINT = new Clause(SMIParserConstants.tokenImage[80], 80);
    public static final Token VARIABLES = new Clause(SMIParserConstants.tokenImage[82], 82);
    public static final Token REVISION = new Clause(SMIParserConstants.tokenImage[83], 83);
    public static final Token NOTIFICATIONS = new Clause(SMIParserConstants.tokenImage[91], 91);
    public static final Token OBJECTS = new Clause(SMIParserConstants.tokenImage[84], 84);
    public static final Token OBJECT = new Clause(SMIParserConstants.tokenImage[88], 88);
    public static final Token MANDATORYGROUPS = new Clause(SMIParserConstants.tokenImage[85], 85);
    public static final Token MODULE = new Clause(SMIParserConstants.tokenImage[86], 86);
    public static final Token GROUP = new Clause(SMIParserConstants.tokenImage[87], 87);
    public static final Token WRITESYNTAX = new Clause(SMIParserConstants.tokenImage[89], 89);
    public static final Token MINACCESS = new Clause(SMIParserConstants.tokenImage[90], 90);
    public static final Token IMPLIED = new Clause(SMIParserConstants.tokenImage[94], 94);
    public static final Token PRODUCTRELEASE = new Clause(SMIParserConstants.tokenImage[96], 96);
    public static final Token SUPPORTS = new Clause(SMIParserConstants.tokenImage[97], 97);
    public static final Token INCLUDES = new Clause(SMIParserConstants.tokenImage[98], 98);
    public static final Token VARIATION = new Clause(SMIParserConstants.tokenImage[99], 99);
    public static final Token CREATIONREQUIRES = new Clause(SMIParserConstants.tokenImage[100], 100);
    public static final Token UNITS = new Clause(SMIParserConstants.tokenImage[30], 30);
    public static final Token REFERENCE = new Clause(SMIParserConstants.tokenImage[31], 31);
    public static final Token EXTENDS = new Clause(SMIParserConstants.tokenImage[106], 106);
    public static final Token UNIQUENESS = new Clause(SMIParserConstants.tokenImage[112], 112);
    public static final Token INSTALLERRORS = new Clause(SMIParserConstants.tokenImage[108], 108);
    public static final Token PIBACCESS = new Clause(SMIParserConstants.tokenImage[107], 107);
    public static final Token PIBMINACCESS = new Clause(SMIParserConstants.tokenImage[111], 111);
    public static final Token PIBINDEX = new Clause(SMIParserConstants.tokenImage[105], 105);
    public static final Token PIBREFERENCES = new Clause(SMIParserConstants.tokenImage[109], 109);
    public static final Token PIBTAG = new Clause(SMIParserConstants.tokenImage[110], 110);
    public static final Token SUBJECTCATEGORIES = new Clause(SMIParserConstants.tokenImage[104], 104);
    /**
     * Modifier constants, reported as Token$Modifier.
     */
    public static final Token OBSOLETE = new Modifier(SMIParserConstants.tokenImage[17], 17);
    public static final Token OPTIONAL = new Modifier(SMIParserConstants.tokenImage[19], 19);
    public static final Token NOACCESS = new Modifier(SMIParserConstants.tokenImage[28], 28);
    public static final Token WRITEONLY = new Modifier(SMIParserConstants.tokenImage[29], 29);
    public static final Token READWRITE = new Modifier(SMIParserConstants.tokenImage[42], 42);
    public static final Token READCREATE = new Modifier(SMIParserConstants.tokenImage[43], 43);
    public static final Token READONLY = new Modifier(SMIParserConstants.tokenImage[52], 52);
    public static final Token DEPRECATED = new Modifier(SMIParserConstants.tokenImage[56], 56);
    public static final Token SIZE = new Modifier(SMIParserConstants.tokenImage[57], 57);
    public static final Token MANDATORY = new Modifier(SMIParserConstants.tokenImage[60], 60);
    public static final Token CURRENT = new Modifier(SMIParserConstants.tokenImage[61], 61);
    public static final Token ACCESSIBLEFORNOTIFY = new Modifier(SMIParserConstants.tokenImage[75], 75);
    public static final Token NOTIMPLEMENTED = new Modifier(SMIParserConstants.tokenImage[101], 101);
    /**
     * Identifier constants, reported as Token$Identifier.
     */
    public static final Token LOWERCASENAME = new Identifier(SMIParserConstants.tokenImage[120], 120);
    public static final Token UPPERCASENAME = new Identifier(SMIParserConstants.tokenImage[119], 119);
    public static final Token SNMPV2SMI = new Identifier(SMIParserConstants.tokenImage[117], 117);
    public static final Token SNMPV2TC = new Identifier(SMIParserConstants.tokenImage[116], 116);
    public static final Token SNMPV2TM = new Identifier(SMIParserConstants.tokenImage[115], 115);
    /**
     * Punctuation constants, kinds 26, 65 to 70 and 76 to 78.
     */
    public static final Token SEMI = new Punctuation(SMIParserConstants.tokenImage[26], 26);
    public static final Token LEFTBRACKET = new Punctuation(SMIParserConstants.tokenImage[65], 65);
    public static final Token RIGHTBRACKET = new Punctuation(SMIParserConstants.tokenImage[66], 66);
    public static final Token EQUALS = new Punctuation(SMIParserConstants.tokenImage[67], 67);
    public static final Token LEFTPARENTHESIS = new Punctuation(SMIParserConstants.tokenImage[68], 68);
    public static final Token RIGHTPARENTHESIS = new Punctuation(SMIParserConstants.tokenImage[69], 69);
    public static final Token COMMA = new Punctuation(SMIParserConstants.tokenImage[70], 70);
    public static final Token BAR = new Punctuation(SMIParserConstants.tokenImage[76], 76);
    public static final Token RANGE = new Punctuation(SMIParserConstants.tokenImage[77], 77);
    public static final Token DOT = new Punctuation(SMIParserConstants.tokenImage[78], 78);
    /**
     * Type constants; INTEGER64 and UNSIGNED64 use the higher kinds 113 and 114.
     */
    public static final Token OPAQUE = new Type(SMIParserConstants.tokenImage[18], 18);
    public static final Token BITSTRING = new Type(SMIParserConstants.tokenImage[32], 32);
    public static final Token BITS = new Type(SMIParserConstants.tokenImage[33], 33);
    public static final Token COUNTER64 = new Type(SMIParserConstants.tokenImage[34], 34);
    public static final Token TIMETICKS = new Type(SMIParserConstants.tokenImage[35], 35);
    public static final Token NETWORKADDRESS = new Type(SMIParserConstants.tokenImage[38], 38);
    public static final Token GAUGE = new Type(SMIParserConstants.tokenImage[39], 39);
    public static final Token GAUGE32 = new Type(SMIParserConstants.tokenImage[40], 40);
    public static final Token GAUGEU32 = new Type(SMIParserConstants.tokenImage[41], 41);
    public static final Token NUL = new Type(SMIParserConstants.tokenImage[46], 46);
    public static final Token IPADDRESS = new Type(SMIParserConstants.tokenImage[47], 47);
    public static final Token INTEGER = new Type(SMIParserConstants.tokenImage[48], 48);
    public static final Token INTEGER32 = new Type(SMIParserConstants.tokenImage[49], 49);
    public static final Token INTEGER64 = new Type(SMIParserConstants.tokenImage[113], 113);
    public static final Token COUNTER = new Type(SMIParserConstants.tokenImage[50], 50);
    public static final Token COUNTER32 = new Type(SMIParserConstants.tokenImage[51], 51);
    public static final Token UNSIGNED64 = new Type(SMIParserConstants.tokenImage[114], 114);
    /**
     * CSTRING is the only Text constant, and the text array holds just it.
     */
    public static final Token CSTRING = new Text(SMIParserConstants.tokenImage[13], 13);
    /**
     * Value constants keep the index pairing even though their order here differs from index
     * order: NEGNUMBER is 16 while ZERO is 14.
     */
    public static final Token NEGNUMBER = new Value(SMIParserConstants.tokenImage[16], 16);
    public static final Token ZERO = new Value(SMIParserConstants.tokenImage[14], 14);
    public static final Token NUMBER = new Value(SMIParserConstants.tokenImage[15], 15);
    public static final Token HSTRING = new Value(SMIParserConstants.tokenImage[11], 11);
    public static final Token BSTRING = new Value(SMIParserConstants.tokenImage[10], 10);
    /**
     * Special constants: the comment kinds 1, 5, 6 and 7, then UNSCANNED, ERROR and EOF below.
     */
    public static final Token COMMENT = new Special(SMIParserConstants.tokenImage[1], 1);
    public static final Token COMMENT1 = new Special(SMIParserConstants.tokenImage[5], 5);
    public static final Token COMMENT2 = new Special(SMIParserConstants.tokenImage[6], 6);
    public static final Token COMMENT3 = new Special(SMIParserConstants.tokenImage[7], 7);
    /**
     * Not taken from tokenImage. tokenImage.length is not a compile-time constant, so
     * MaximumScanValue must stay declared above this line; otherwise it would still be 0 here and
     * UNSCANNED would equal EOF.
     */
    public static final Token UNSCANNED = new Special("unscanned", MaximumScanValue);

    /**
     * Text the scanner cannot read is unscanned text, so ERROR shares MaximumScanValue with
     * UNSCANNED and is drawn like it; it never equals a parser kind such as EOF.
     */
    public static final Token ERROR = new Special("error", MaximumScanValue);

    /**
     * Parser kind 0, paired with tokenImage[0] like the other parser kinds.
     */
    public static final Token EOF = new Special(SMIParserConstants.tokenImage[0], 0);


    /**
     * Static fields initialize in textual order, so these arrays must stay below the constants
     * they list; declared above them, they would hold nulls.
     */
    static Token[] statements = {MODULEIDENTITY, DEFINITIONS, END, OBJGROUP, OBJECTIDENTITY, OBJTYPE,

            TRAPTYPE, BEGIN, IMPORTS, TEXTUALCONVENTION, FROM, AGENTCAPABILITIES, MODULECOMPLIANCE,

            NOTIFICATIONGROUP, NOTIFTYPE, OF, SEQUENCE, OID, OCTETSTRING, PIBDEFINITIONS};

    static Token[] clauses = {LASTUPDATED, ORGANIZATION, CONTACTINFO, AUGMENTS, UNITS, REFERENCE,

            DESCRIPTION, INDEX, DEFVAL, UNITS, REFERENCE, MAXACCESS, ACCESS, STATUS, SYNTAX,

            ENTERPRISE, DISPLAYHINT, VARIABLES, REVISION, NOTIFICATIONS, OBJECTS, OBJECT,

            MANDATORYGROUPS, MODULE, GROUP, WRITESYNTAX, MINACCESS, IMPLIED, PRODUCTRELEASE,

            SUPPORTS, INCLUDES, VARIATION, CREATIONREQUIRES, PIBACCESS, PIBINDEX, PIBMINACCESS, PIBREFERENCES, PIBTAG,

            SUBJECTCATEGORIES, INSTALLERRORS, UNIQUENESS, INSTALLERRORS, EXTENDS};


    static Token[] identifiers = {LOWERCASENAME, UPPERCASENAME, SNMPV2SMI, SNMPV2TM, SNMPV2TC};


    static Token[] modifiers = {OBSOLETE, OPTIONAL, NOACCESS, WRITEONLY, READWRITE, READCREATE, READONLY,

            DEPRECATED, SIZE, MANDATORY, CURRENT, ACCESSIBLEFORNOTIFY, NOTIMPLEMENTED};

    static Token[] types = {OPAQUE, BITSTRING, BITS, COUNTER64, TIMETICKS, NETWORKADDRESS, GAUGE, GAUGE32,

            GAUGEU32, NUL, IPADDRESS, INTEGER, INTEGER32, COUNTER, COUNTER32, INTEGER64, UNSIGNED64};

    static Token[] punctuations = {SEMI, LEFTBRACKET, RIGHTBRACKET, EQUALS, LEFTPARENTHESIS, RIGHTPARENTHESIS,

            COMMA, BAR, RANGE, DOT};

    /**
     * specials is the only group holding UNSCANNED and ERROR, which are equal to each other under
     * equals.
     */
    static Token[] specials = {COMMENT, COMMENT1, COMMENT2, COMMENT3, UNSCANNED, ERROR, EOF};


    static Token[] text = {CSTRING};

    static Token[] values = {
            NUMBER, NEGNUMBER, ZERO, HSTRING, BSTRING
    };
    /**
     * Public list of the parser-kind constants. It leaves out UNSCANNED and ERROR, so the scan
     * value of each entry here is a valid tokenImage index.
     */
    public static Token[] all = {MODULEIDENTITY, DEFINITIONS, END, OBJGROUP, OBJECTIDENTITY, OBJTYPE,

            TRAPTYPE, BEGIN, IMPORTS, TEXTUALCONVENTION, FROM, AGENTCAPABILITIES, MODULECOMPLIANCE,

            NOTIFICATIONGROUP, NOTIFTYPE, OF, OID, OCTETSTRING, PIBDEFINITIONS, SEQUENCE,

            LASTUPDATED, ORGANIZATION, CONTACTINFO, AUGMENTS, UNITS, REFERENCE, DESCRIPTION, INDEX,

            DEFVAL, MAXACCESS, ACCESS, STATUS, SYNTAX, ENTERPRISE, DISPLAYHINT, VARIABLES, REVISION,

            NOTIFICATIONS, OBJECTS, OBJECT, MANDATORYGROUPS, MODULE, GROUP, WRITESYNTAX, MINACCESS,

            IMPLIED, PRODUCTRELEASE, SUPPORTS, INCLUDES, VARIATION, CREATIONREQUIRES, UNITS, REFERENCE,

            PIBACCESS, PIBINDEX, PIBREFERENCES, PIBTAG, SUBJECTCATEGORIES, EXTENDS, UNIQUENESS,

            INSTALLERRORS,

            OBSOLETE, OPTIONAL, NOACCESS, WRITEONLY, READWRITE, READCREATE, READONLY, DEPRECATED, SIZE,

            MANDATORY, CURRENT, ACCESSIBLEFORNOTIFY, NOTIMPLEMENTED,

            OPAQUE, BITSTRING, BITS, COUNTER64, TIMETICKS, NETWORKADDRESS, GAUGE, GAUGE32, GAUGEU32,

            NUL, IPADDRESS, INTEGER, INTEGER32, COUNTER, COUNTER32, INTEGER64, UNSIGNED64,

            SEMI, LEFTBRACKET, RIGHTBRACKET, EQUALS, LEFTPARENTHESIS, RIGHTPARENTHESIS, COMMA, BAR, RANGE,

            DOT, EOF,

            CSTRING, COMMENT, COMMENT1, COMMENT2, COMMENT3,

            LOWERCASENAME, UPPERCASENAME, SNMPV2SMI, SNMPV2TM, SNMPV2TC,

            NUMBER, NEGNUMBER, BSTRING, HSTRING, ZERO,

    };
}
