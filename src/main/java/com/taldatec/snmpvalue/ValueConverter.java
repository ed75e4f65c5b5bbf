package com.taldatec.snmpvalue;

import com.taldatec.mib.MIBEnum;
import com.taldatec.mib.MIBObjectType;
import com.taldatec.mib.MIBRepository;
import com.taldatec.mib.MIBSyntax;
import com.taldatec.mib.MIBTextualConvention;
import com.taldatec.mib.ObjectID;
import com.taldatec.mib.ObjectIDFormatException;
import com.taldatec.smiparser.SMI;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Opaque;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UnsignedInteger32;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

/**
 * Converts values of a MIB object type between SNMP4J variables, their text form and native Java
 * objects. The text form follows the object's enumerations (labels), its DISPLAY-HINT (octet
 * strings and integers) and BITS labels; fromString reads what toNative writes.
 * <p>
 * The syntax codes are those of {@link SMI#smiSyntax(String)}: 0 INTEGER, 1 OCTET STRING,
 * 2 OBJECT IDENTIFIER, 3 Counter32, 4 Gauge32/Unsigned32, 6 Counter64, 9 IpAddress,
 * 10 BIT STRING, 11 TimeTicks, 12 BITS, 14 Opaque, 16 Integer64, 17 Unsigned64.
 */
public class ValueConverter implements Comparator, Serializable {

    private static final long serialVersionUID = 5401L;

    protected int smiSyntax;
    protected String displayHint;
    protected MIBSyntax effectiveSyntax;
    protected MIBObjectType objectType;

    /**
     * Creates a converter for an object type.
     *
     * @param objectType      the object type, may be null.
     * @param effectiveSyntax the base syntax of the type (with its enumerations, ranges and sizes).
     * @param displayHint     the DISPLAY-HINT of the type's textual convention or null.
     */
    public ValueConverter(MIBObjectType objectType, MIBSyntax effectiveSyntax, String displayHint) {
        this.objectType = objectType;
        this.effectiveSyntax = effectiveSyntax;
        this.smiSyntax = (effectiveSyntax != null) ? SMI.smiSyntax(effectiveSyntax.getSyntax()) : 1;
        this.displayHint = unquote(displayHint);
    }

    public ValueConverter(ValueConverter other) {
        this.objectType = other.objectType;
        this.effectiveSyntax = other.effectiveSyntax;
        this.smiSyntax = other.smiSyntax;
        this.displayHint = other.displayHint;
    }

    public ValueConverter(int smiSyntax) {
        this.smiSyntax = smiSyntax;
    }

    /**
     * Creates a converter for the syntax of an SNMP4J variable class, e.g. OctetString.class.
     */
    public ValueConverter(Class variableClass) {
        this.smiSyntax = getSmiSyntax(variableClass);
    }

    private static String unquote(String s) {
        if ((s != null) && (s.length() >= 2) && s.startsWith("\"") && s.endsWith("\"")) {
            return s.substring(1, s.length() - 1);
        }
        return ((s != null) && (s.trim().length() == 0)) ? null : s;
    }

    private static int getSmiSyntax(Class variableClass) {
        if (Integer32.class.equals(variableClass)) {
            return 0;
        } else if (OctetString.class.equals(variableClass)) {
            return 1;
        } else if (OID.class.equals(variableClass)) {
            return 2;
        } else if (Counter32.class.equals(variableClass)) {
            return 3;
        } else if (Gauge32.class.equals(variableClass) || UnsignedInteger32.class.equals(variableClass)) {
            return 4;
        } else if (Counter64.class.equals(variableClass)) {
            return 6;
        } else if (IpAddress.class.equals(variableClass)) {
            return 9;
        } else if (TimeTicks.class.equals(variableClass)) {
            return 11;
        } else if (Opaque.class.equals(variableClass)) {
            return 14;
        }
        return -1;
    }

    /**
     * Returns the SNMP4J syntax (BER type, see {@link SMIConstants}) of an SMI syntax code, or
     * {@link SMIConstants#SYNTAX_NULL} for an unknown code.
     */
    public static int getSnmpSyntax(int smiSyntax) {
        switch (smiSyntax) {
            case 0:
                return SMIConstants.SYNTAX_INTEGER;
            case 1:
            case 10:
            case 12:
                return SMIConstants.SYNTAX_OCTET_STRING;
            case 2:
                return SMIConstants.SYNTAX_OBJECT_IDENTIFIER;
            case 3:
                return SMIConstants.SYNTAX_COUNTER32;
            case 4:
                return SMIConstants.SYNTAX_GAUGE32;
            case 6:
            case 17:
                return SMIConstants.SYNTAX_COUNTER64;
            case 9:
                return SMIConstants.SYNTAX_IPADDRESS;
            case 11:
                return SMIConstants.SYNTAX_TIMETICKS;
            case 14:
            case 16:
                return SMIConstants.SYNTAX_OPAQUE;
            default:
                return SMIConstants.SYNTAX_NULL;
        }
    }

    public int getSMISyntax() {
        return smiSyntax;
    }

    public String getDisplayHint() {
        return displayHint;
    }

    public MIBSyntax getEffectiveSyntax() {
        return effectiveSyntax;
    }

    /**
     * Tells whether a variable of the given SNMP4J syntax can hold a value of this converter's
     * syntax.
     */
    public boolean isSyntaxCompatible(int snmpSyntax) {
        return getSnmpSyntax(smiSyntax) == snmpSyntax;
    }

    private boolean hasEnums() {
        return (effectiveSyntax != null) && effectiveSyntax.hasEnums();
    }

    private boolean isBits() {
        return (smiSyntax == 12) || (smiSyntax == 10);
    }

    private Variable createVariable() {
        switch (getSnmpSyntax(smiSyntax)) {
            case SMIConstants.SYNTAX_INTEGER:
                return new Integer32();
            case SMIConstants.SYNTAX_OCTET_STRING:
                return new OctetString();
            case SMIConstants.SYNTAX_OBJECT_IDENTIFIER:
                return new OID();
            case SMIConstants.SYNTAX_COUNTER32:
                return new Counter32();
            case SMIConstants.SYNTAX_GAUGE32:
                return new Gauge32();
            case SMIConstants.SYNTAX_COUNTER64:
                return new Counter64();
            case SMIConstants.SYNTAX_IPADDRESS:
                return new IpAddress();
            case SMIConstants.SYNTAX_TIMETICKS:
                return new TimeTicks();
            case SMIConstants.SYNTAX_OPAQUE:
                return new Opaque();
            default:
                return new Null();
        }
    }

    /**
     * Converts the text form of a value to a variable of this syntax: an enumeration label, a
     * number, "label(n)", a display-hint formatted or plain string, dotted OID or IP address,
     * or BITS as "{label, ...}" or a string of 0 and 1.
     *
     * @return the variable or null when the text is no value of this syntax.
     */
    public Variable fromString(String value) {
        if (value == null) {
            return null;
        }
        try {
            switch (getSnmpSyntax(smiSyntax)) {
                case SMIConstants.SYNTAX_INTEGER:
                    return new Integer32((int) parseNumber(value.trim()));
                case SMIConstants.SYNTAX_COUNTER32:
                    return new Counter32(parseNumber(value.trim()) & 0xFFFFFFFFL);
                case SMIConstants.SYNTAX_GAUGE32:
                    return new Gauge32(parseNumber(value.trim()) & 0xFFFFFFFFL);
                case SMIConstants.SYNTAX_TIMETICKS:
                    return new TimeTicks(parseNumber(value.trim()) & 0xFFFFFFFFL);
                case SMIConstants.SYNTAX_COUNTER64:
                    return new Counter64(new BigInteger(value.trim()).longValue());
                case SMIConstants.SYNTAX_OBJECT_IDENTIFIER:
                    return new OID(value.trim());
                case SMIConstants.SYNTAX_IPADDRESS:
                    return new IpAddress(value.trim());
                case SMIConstants.SYNTAX_OPAQUE:
                    return new Opaque(OctetString.fromHexString(value.trim()).getValue());
                case SMIConstants.SYNTAX_OCTET_STRING:
                    if (isBits()) {
                        return bitsFromString(value.trim());
                    }
                    if (displayHint != null) {
                        return new OctetString(parseOctetString(displayHint, value));
                    }
                    return new OctetString(value);
                default:
                    return null;
            }
        } catch (RuntimeException ex) {
            // unparsable number, OID or address
            return null;
        }
    }

    /**
     * Reads an integer value: a label or "label(n)" of the enumeration, or a number, formatted
     * with the integer display hint if there is one.
     */
    private long parseNumber(String value) {
        if (hasEnums()) {
            String label = value;
            int paren = value.indexOf('(');
            if ((paren > 0) && value.endsWith(")")) {
                label = value.substring(0, paren).trim();
            }
            for (MIBEnum e : effectiveSyntax.getEnums()) {
                if (e.getLabel().equals(label)) {
                    return e.getLongValue();
                }
            }
        }
        if ((displayHint != null) && displayHint.startsWith("d-")) {
            int decimals = Integer.parseInt(displayHint.substring(2));
            return new BigDecimal(value).movePointRight(decimals).longValueExact();
        }
        return Long.parseLong(value);
    }

    private OctetString bitsFromString(String value) {
        if (value.startsWith("{") && value.endsWith("}")) {
            if (value.substring(1, value.length() - 1).trim().length() == 0) {
                return new OctetString();
            }
            byte[] bits = effectiveSyntax.getBitsEnum(value);
            if (bits == null) {
                throw new IllegalArgumentException("Unknown bit label in " + value);
            }
            return new OctetString(bits);
        }
        String digits = value.replace(" ", "");
        byte[] bits = new byte[(digits.length() + 7) / 8];
        for (int i = 0; i < digits.length(); i++) {
            char c = digits.charAt(i);
            if (c == '1') {
                bits[i / 8] |= (byte) (0x80 >> (i % 8));
            } else if (c != '0') {
                throw new IllegalArgumentException("No bit string: " + value);
            }
        }
        return new OctetString(bits);
    }

    /**
     * Converts a native value (Number, String, byte[] or Variable) to a variable of this syntax.
     *
     * @return the variable or null when the value does not fit the syntax.
     */
    public Variable fromNative(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Variable) {
            return isSyntaxCompatible(((Variable) value).getSyntax()) ? (Variable) value : fromString(value.toString());
        }
        if (value instanceof byte[]) {
            if (getSnmpSyntax(smiSyntax) == SMIConstants.SYNTAX_OPAQUE) {
                return new Opaque((byte[]) value);
            }
            return (getSnmpSyntax(smiSyntax) == SMIConstants.SYNTAX_OCTET_STRING) ?
                    new OctetString((byte[]) value) : null;
        }
        if (value instanceof Number) {
            if (getSnmpSyntax(smiSyntax) == SMIConstants.SYNTAX_COUNTER64) {
                return new Counter64(((Number) value).longValue());
            }
            Variable v = createVariable();
            if (v instanceof Integer32) {
                ((Integer32) v).setValue(((Number) value).intValue());
                return v;
            }
            if (v instanceof UnsignedInteger32) {
                ((UnsignedInteger32) v).setValue(((Number) value).longValue() & 0xFFFFFFFFL);
                return v;
            }
            return fromString(value.toString());
        }
        return fromString(value.toString());
    }

    public Object toNative(Variable value) {
        return toNative(value, false);
    }

    /**
     * Converts a variable to its native form: a String for enumerated integers (the label, or
     * "label(n)" when withEnumValue is set), for strings, OIDs, IP addresses and BITS, a Long for
     * other integers (a String if a display hint formats it) and a BigInteger for Counter64.
     * The string of the result is read back by {@link #fromString(String)}.
     *
     * @return the native value or null for a null variable or one of another syntax.
     */
    public Object toNative(Variable value, boolean withEnumValue) {
        if ((value == null) || (value instanceof Null)) {
            return null;
        }
        switch (value.getSyntax()) {
            case SMIConstants.SYNTAX_INTEGER:
            case SMIConstants.SYNTAX_COUNTER32:
            case SMIConstants.SYNTAX_GAUGE32:
            case SMIConstants.SYNTAX_TIMETICKS: {
                long l = value.toLong();
                if (hasEnums()) {
                    for (MIBEnum e : effectiveSyntax.getEnums()) {
                        if (e.getLongValue() == l) {
                            return withEnumValue ? e.getLabel() + "(" + l + ")" : e.getLabel();
                        }
                    }
                }
                if ((displayHint != null) && !displayHint.startsWith("d-")) {
                    return l;
                }
                String formatted = (displayHint != null) ? formatLong(l, displayHint) : null;
                return (formatted != null) ? formatted : (Object) l;
            }
            case SMIConstants.SYNTAX_COUNTER64:
                return new BigInteger(Long.toUnsignedString(value.toLong()));
            case SMIConstants.SYNTAX_OCTET_STRING: {
                OctetString os = (OctetString) value;
                if (isBits()) {
                    return bitsToString(os);
                }
                if (displayHint != null) {
                    String s = formatOctetString(displayHint, os.getValue());
                    if (s != null) {
                        return s;
                    }
                }
                return os.toString();
            }
            case SMIConstants.SYNTAX_OPAQUE:
                return ((OctetString) value).toHexString();
            default:
                return value.toString();
        }
    }

    private String bitsToString(OctetString bits) {
        StringBuilder labels = new StringBuilder("{");
        StringBuilder digits = new StringBuilder();
        boolean allLabelled = true;
        for (int i = 0; i < bits.length() * 8; i++) {
            boolean set = (bits.get(i / 8) & (0x80 >> (i % 8))) != 0;
            digits.append(set ? '1' : '0');
            if (set) {
                String label = null;
                if (effectiveSyntax != null && effectiveSyntax.hasEnums()) {
                    for (MIBEnum e : effectiveSyntax.getEnums()) {
                        if (e.getLongValue() == i) {
                            label = e.getLabel();
                        }
                    }
                }
                if (label == null) {
                    allLabelled = false;
                } else {
                    labels.append((labels.length() > 1) ? ", " : "").append(label);
                }
            }
        }
        return allLabelled ? labels.append('}').toString() : digits.toString();
    }

    /**
     * Returns an example value of this syntax in native form: the first enumeration label, the
     * lower bound of the first range, or the zero value of the syntax.
     */
    public Object getNativeExample() {
        if (hasEnums()) {
            MIBEnum[] enums = effectiveSyntax.getEnums();
            if (isBits()) {
                return "{" + enums[0].getLabel() + "}";
            }
            return enums[0].getLabel();
        }
        long min = 0;
        if ((effectiveSyntax != null) && effectiveSyntax.hasRanges()) {
            min = effectiveSyntax.getMinOfRanges();
        }
        switch (getSnmpSyntax(smiSyntax)) {
            case SMIConstants.SYNTAX_INTEGER:
            case SMIConstants.SYNTAX_COUNTER32:
            case SMIConstants.SYNTAX_GAUGE32:
            case SMIConstants.SYNTAX_TIMETICKS:
            case SMIConstants.SYNTAX_COUNTER64:
                return min;
            case SMIConstants.SYNTAX_OCTET_STRING:
                if (isBits()) {
                    return "{}";
                }
                // blanks, so that the example reads back as text of the minimum size
                byte[] blanks = new byte[(int) Math.max(0, Math.min(min, 255))];
                Arrays.fill(blanks, (byte) ' ');
                return toNative(new OctetString(blanks));
            case SMIConstants.SYNTAX_OBJECT_IDENTIFIER:
                return "0.0";
            case SMIConstants.SYNTAX_IPADDRESS:
                return "0.0.0.0";
            default:
                return "";
        }
    }

    /**
     * Returns the DEFVAL of an object type as a variable of its effective syntax, or null when
     * it has none or it cannot be converted. An OID default given by name is resolved in rep.
     */
    public static Variable getDefaultValue(MIBRepository rep, MIBObjectType objectType, MIBSyntax effectiveSyntax) {
        if ((objectType == null) || !objectType.hasDefaultValue()) {
            return null;
        }
        String defval = objectType.getDefaultValue();
        if (defval == null) {
            return null;
        }
        defval = defval.trim();
        MIBTextualConvention tc = rep.getEffectiveSyntax(objectType.getSyntax());
        ValueConverter vc = new ValueConverter(objectType, effectiveSyntax,
                (tc != null) ? tc.getDisplayHint() : null);
        int snmpSyntax = getSnmpSyntax(vc.smiSyntax);
        if (defval.startsWith("'") && (defval.length() > 2)) {
            String digits = defval.substring(1, defval.lastIndexOf('\''));
            char radix = Character.toUpperCase(defval.charAt(defval.length() - 1));
            BigInteger number = new BigInteger(digits.length() == 0 ? "0" : digits, radix == 'B' ? 2 : 16);
            if ((snmpSyntax == SMIConstants.SYNTAX_OCTET_STRING) && !vc.isBits()) {
                // 8 binary or 2 hexadecimal digits per octet
                int digitsPerOctet = (radix == 'B') ? 8 : 2;
                byte[] octets = new byte[(digits.length() + digitsPerOctet - 1) / digitsPerOctet];
                byte[] value = number.toByteArray();
                for (int i = 0; i < octets.length && i < value.length; i++) {
                    octets[octets.length - 1 - i] = value[value.length - 1 - i];
                }
                return new OctetString(octets);
            }
            return vc.fromNative(number);
        }
        if (defval.startsWith("\"") && defval.endsWith("\"") && (defval.length() >= 2)) {
            return new OctetString(defval.substring(1, defval.length() - 1));
        }
        if (defval.startsWith("{") && defval.endsWith("}") && !vc.isBits()) {
            // an OID value given by name or as sub-identifiers
            defval = defval.substring(1, defval.length() - 1).trim();
        }
        if ((snmpSyntax == SMIConstants.SYNTAX_OBJECT_IDENTIFIER) && !defval.isEmpty() &&
                !Character.isDigit(defval.charAt(0))) {
            ObjectID oid = rep.getObjectID(defval.split("\\s+")[0]);
            if ((oid == null) || !oid.isValid()) {
                return null;
            }
            return new OID(oid.toString());
        }
        if (defval.matches("-?[0-9]+")) {
            // a DEFVAL number is the raw value, which no display hint scales
            return vc.fromNative(new BigInteger(defval));
        }
        return vc.fromString(defval);
    }

    /**
     * Formats an integer value with an integer DISPLAY-HINT (RFC 2579): "d", "d-n" (n decimal
     * places), "x", "o" or "b".
     *
     * @return the formatted value or null when the hint is no integer display hint.
     */
    public static String formatLong(long value, String hint) {
        if ((hint == null) || (hint.length() == 0)) {
            return null;
        }
        switch (hint.charAt(0)) {
            case 'd':
                if (hint.length() == 1) {
                    return Long.toString(value);
                }
                if (hint.startsWith("d-")) {
                    try {
                        int decimals = Integer.parseInt(hint.substring(2));
                        return BigDecimal.valueOf(value, decimals).toPlainString();
                    } catch (NumberFormatException ex) {
                        return null;
                    }
                }
                return null;
            case 'x':
                return (hint.length() == 1) ? Long.toHexString(value) : null;
            case 'o':
                return (hint.length() == 1) ? Long.toOctalString(value) : null;
            case 'b':
                return (hint.length() == 1) ? Long.toBinaryString(value) : null;
            default:
                return null;
        }
    }

    /**
     * One octet-format specification of an OCTET STRING display hint (RFC 2579).
     */
    private static final class OctetFormat {
        boolean repeat;
        int length;
        char format;
        Character separator;
        Character terminator;
    }

    private static List<OctetFormat> parseHint(String hint) {
        List<OctetFormat> formats = new ArrayList<>();
        int i = 0;
        while (i < hint.length()) {
            OctetFormat f = new OctetFormat();
            if (hint.charAt(i) == '*') {
                f.repeat = true;
                i++;
            }
            int start = i;
            while ((i < hint.length()) && Character.isDigit(hint.charAt(i))) {
                i++;
            }
            if ((start == i) || (i >= hint.length())) {
                return null;
            }
            f.length = Integer.parseInt(hint.substring(start, i));
            f.format = hint.charAt(i++);
            if ("xdoat".indexOf(f.format) < 0) {
                return null;
            }
            if ((i < hint.length()) && !Character.isDigit(hint.charAt(i)) && (hint.charAt(i) != '*')) {
                f.separator = hint.charAt(i++);
                if (f.repeat && (i < hint.length()) && !Character.isDigit(hint.charAt(i)) &&
                        (hint.charAt(i) != '*')) {
                    f.terminator = hint.charAt(i++);
                }
            }
            formats.add(f);
        }
        return formats;
    }

    /**
     * Formats octets with an OCTET STRING display hint, e.g. "255a" (text), "1x:" (hex bytes
     * separated by colons) or "1d.1d.1d.1d" (dotted decimal).
     *
     * @return the formatted string or null when hint is no octet display hint.
     */
    public static String formatOctetString(String hint, byte[] octets) {
        List<OctetFormat> formats = parseHint(hint);
        if ((formats == null) || formats.isEmpty()) {
            return null;
        }
        StringBuilder out = new StringBuilder();
        int pos = 0;
        int fi = 0;
        while (pos < octets.length) {
            OctetFormat f = formats.get(Math.min(fi++, formats.size() - 1));
            int count = 1;
            if (f.repeat) {
                count = octets[pos++] & 0xFF;
            }
            for (int r = 0; (r < count) && (pos < octets.length); r++) {
                int n = Math.min(f.length, octets.length - pos);
                if ((f.format == 'a') || (f.format == 't')) {
                    out.append(new String(octets, pos, n, (f.format == 't') ?
                            StandardCharsets.UTF_8 : StandardCharsets.ISO_8859_1));
                } else {
                    long v = 0;
                    for (int k = 0; k < n; k++) {
                        v = (v << 8) | (octets[pos + k] & 0xFF);
                    }
                    out.append((f.format == 'x') ? String.format("%0" + (2 * n) + "x", v) :
                            (f.format == 'o') ? Long.toOctalString(v) : Long.toString(v));
                }
                pos += n;
                if ((f.separator != null) && (pos < octets.length) &&
                        !(f.repeat && (r + 1 == count) && (f.terminator != null))) {
                    out.append(f.separator);
                }
            }
            if (f.repeat && (f.terminator != null) && (pos < octets.length)) {
                out.append(f.terminator);
            }
        }
        return out.toString();
    }

    /**
     * Reads a string formatted with an OCTET STRING display hint back to octets; the inverse of
     * {@link #formatOctetString(String, byte[])} for hints without repeat counts.
     */
    public static byte[] parseOctetString(String hint, String text) {
        List<OctetFormat> formats = parseHint(hint);
        if ((formats == null) || formats.isEmpty()) {
            return text.getBytes();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int pos = 0;
        int fi = 0;
        while (pos < text.length()) {
            OctetFormat f = formats.get(Math.min(fi++, formats.size() - 1));
            if ((f.format == 'a') || (f.format == 't')) {
                int end = text.length();
                if ((f.separator != null) && (fi < formats.size()) && (text.indexOf(f.separator, pos) >= 0)) {
                    end = text.indexOf(f.separator, pos);
                }
                out.writeBytes(text.substring(pos, end).getBytes((f.format == 't') ?
                        StandardCharsets.UTF_8 : StandardCharsets.ISO_8859_1));
                pos = end + ((end < text.length()) ? 1 : 0);
                continue;
            }
            int end = pos;
            while ((end < text.length()) && ((f.separator == null) || (text.charAt(end) != f.separator)) &&
                    (Character.digit(text.charAt(end), (f.format == 'x') ? 16 : (f.format == 'o') ? 8 : 10) >= 0)) {
                end++;
            }
            if (end == pos) {
                throw new IllegalArgumentException("Value '" + text + "' does not match display hint '" + hint + "'");
            }
            long v = Long.parseLong(text.substring(pos, end), (f.format == 'x') ? 16 : (f.format == 'o') ? 8 : 10);
            for (int k = f.length - 1; k >= 0; k--) {
                out.write((int) (v >> (8 * k)) & 0xFF);
            }
            pos = end;
            if ((pos < text.length()) && (f.separator != null) && (text.charAt(pos) == f.separator)) {
                pos++;
            }
        }
        return out.toByteArray();
    }

    /**
     * Describes a variable binding by the MIB: index (the instance suffix as dotted sub-identifiers,
     * null for a scalar instance), value in text form and the OID of its object type.
     *
     * @param rep        the repository that knows the object type.
     * @param vb         the variable binding.
     * @param vc         the converter to use, or null for one made from the object type.
     * @param objectType the object type of the binding, or null to look it up in rep.
     * @return {index, value, object OID} or null when rep does not know the object.
     */
    public static String[] toString(MIBRepository rep, VariableBinding vb, ValueConverter vc,
                                    MIBObjectType objectType) {
        ObjectID instance = new ObjectID(vb.getOid().getValue());
        if (objectType == null) {
            objectType = rep.getObjectType(instance);
            if (objectType == null) {
                return null;
            }
        }
        if (vc == null) {
            MIBTextualConvention tc = rep.getEffectiveSyntax(objectType.getSyntax());
            vc = new ValueConverter(objectType, tc.getSyntax(), tc.getDisplayHint());
        }
        ObjectID objectOID = objectType.getOid();
        String index = null;
        try {
            ObjectID suffix = instance.getSuffix(instance.size() - objectOID.size());
            if (objectType.isColumnarObject() || !"0".equals(suffix.toString())) {
                index = suffix.toString();
            }
        } catch (ObjectIDFormatException ex) {
            return null;
        }
        Object value = vc.toNative(vb.getVariable());
        return new String[]{index, (value != null) ? value.toString() : null, objectOID.toString()};
    }

    /**
     * Compares two native values: numbers by value, other values of one class by their natural
     * order, all else by their text.
     */
    @Override
    public int compare(Object o1, Object o2) {
        if (o1 == o2) {
            return 0;
        }
        if (o1 == null) {
            return -1;
        }
        if (o2 == null) {
            return 1;
        }
        if ((o1 instanceof Number) && (o2 instanceof Number)) {
            return new BigDecimal(o1.toString()).compareTo(new BigDecimal(o2.toString()));
        }
        if ((o1 instanceof Comparable) && o1.getClass().equals(o2.getClass())) {
            return ((Comparable) o1).compareTo(o2);
        }
        return o1.toString().compareTo(o2.toString());
    }

    @Override
    public String toString() {
        return "ValueConverter[smiSyntax=" + smiSyntax + ",displayHint=" + displayHint +
                ((objectType != null) ? ",objectType=" + objectType.getName() : "") + "]";
    }
}
