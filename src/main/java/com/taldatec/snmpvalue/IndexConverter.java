package com.taldatec.snmpvalue;

import com.taldatec.mib.IndexStruct;
import com.taldatec.mib.MIBObjectType;
import com.taldatec.mib.MIBRepository;
import com.taldatec.mib.MIBTextualConvention;
import com.taldatec.mib.ObjectID;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.Variable;

/**
 * The IndexConverter provides helper methods to create string representations
 * of table index values.
 *
 */
public class IndexConverter {

    /**
     * Formats used to render non-printable index strings; the identifier is written as a prefix so
     * the encoding can be recognized, e.g. "#x" followed by colon-separated hex digits.
     */
    public enum StringFormat {

        hex(':', 16, "#x"), decimal('.', 10, "#d"), octal(':', 8, "#o"), binary(':', 2, "#b");
        private char delimiter;
        private int radix;
        private String formatIdentifier;

        private StringFormat(char delimiter, int radix, String formatIdentifier) {
            this.delimiter = delimiter;
            this.radix = radix;
            this.formatIdentifier = formatIdentifier;
        }

        public final int getRadix() {
            return radix;
        }

        public final char getDelimiter() {
            return delimiter;
        }

        public final String getFormatIdentifier() {
            return formatIdentifier;
        }

        /**
         * Returns null if no format uses the given radix.
         */
        public static StringFormat getFormat(int radix) {
            for (StringFormat f : StringFormat.values()) {
                if (f.getRadix() == radix) {
                    return f;
                }
            }
            return null;
        }

        /**
         * Returns null for an unknown identifier; the match is exact and case-sensitive.
         */
        public static StringFormat getFormat(String id) {
            for (StringFormat f : StringFormat.values()) {
                if (f.getFormatIdentifier().equals(id)) {
                    return f;
                }
            }
            return null;
        }
    }

    /**
     * Gets an index {@link Variable} instance from a given object type and index
     * ID value.
     *
     * @param index the index structure of the index.
     * @param indexValue the row's OID instance part that is used to access the row.
     * @return the index OID's value variable part.
     */
    public static Variable getIndexVariable(IndexStruct index, ObjectID indexValue) {
        try {
            // Any exception in a branch, for example a malformed address string, is caught below
            // and yields a plain OID instead.
            switch (index.baseType) {
                case 0:
                    // Only the last sub-identifier is used, so it must fit in an int; larger
                    // values wrap in getLastSubID.
                    return new Integer32(indexValue.getLastSubID());
                case 1: {
                    // test if string marks end of index (implied length or fixed string length)
                    if (index.impliedLength || index.minLength == index.maxLength) {
                        // Implied or fixed-length strings carry no length prefix, so every
                        // sub-identifier is a character.
                        return new OctetString(indexValue.asByteArray());
                    }
                    ObjectID sub = indexValue.getSuffix(indexValue.size() - 1);
                    return new OctetString(sub.asByteArray());
                }
                case 5: {
                    return new IpAddress(indexValue.toString());
                }
                case 9:
                    return new TimeTicks(indexValue.getLastSubID());
                case 12: {
                    // skip the leading sub-identifier before the address
                    String ipString = indexValue.toString();
                    return new IpAddress(ipString.substring(ipString.indexOf(".") + 1));
                }
                default: {
                    if (index.impliedLength || index.minLength == index.maxLength) {
                        // Implied or fixed-length OIDs have no length prefix, so the whole value
                        // is used.
                        return new OID(indexValue.toString());
                    }
                    // Drops the leading length sub-identifier of a variable-length OID.
                    ObjectID sub = indexValue.getSuffix(indexValue.size() - 1);
                    return new OID(sub.toString());
                }
            }
        } catch (Exception ex) {
            // fall back to the plain OID for malformed index values
            return new OID(indexValue.toString());
        }
    }

    /**
     * Gets variables for a list of index values from a given list of index column object
     * types.
     *
     * @param index the index structure of the index structures.
     * @param indexValues the row's OID instance parts that is used to access the row.
     * @return an array of variables for the values is same order as index list.
     */
    public static Variable[] getIndexVariables(IndexStruct[] index, ObjectID[] indexValues) {
        int i;
        // Extra entries in the longer array are ignored.
        Variable[] result = new Variable[Math.min(index.length, indexValues.length)];
        for (i = 0; i < result.length; i++) {
            result[i] = getIndexVariable(index[i], indexValues[i]);
        }
        return result;
    }

    /**
     * Gets a string representation of a given index value OID of a given tabular object type.
     *
     * @param converter the value converter used to get string representation of the index value.
     * @param index the index structure of the index.
     * @param indexValue the row's OID instance part that is used to access the row.
     * @return the string representation.
     */
    public static String getIndexString(ValueConverter converter, IndexStruct index, ObjectID indexValue) {
        // Without quoting, the quote, escape and format arguments are never read, so nulls are
        // fine here.
        return getIndexString(converter, index, indexValue, false, null, null, null, null, null);
    }

    /**
     * Gets a string representation of a given index variable.
     *
     * @param converter the value converter used to get string representation of the index value.
     * @param index the index structure of the index.
     * @param indexVariable the index variable value.
     * @return the string representation.
     */
    public static String getIndexString(ValueConverter converter, IndexStruct
            index, Variable indexVariable, boolean quoteStrings,
            String fixedLengthQuote,
            String variableLengthQuote, String fixedLengthQuoteEscape,
            String variableLengthQuoteEscape,
            StringFormat nonPrintableFormat) {
        Object value = converter.toNative(indexVariable, true);
        // A value the converter cannot turn into a native form is shown as "?".
        if (value == null) {
            return "?";
        }
        String result = value.toString();
        // Quoting applies when the text contains a dot, which would clash with the component
        // separator, or when the type is string-like, enumerated or display-hinted.
        if (quoteStrings && ((result.indexOf('.') >= 0) ||
                (index.baseType == 1) ||
                (index.baseType == 3) ||
                converter.getEffectiveSyntax().hasEnums() ||
                (converter.displayHint != null))) {
            // Implied or fixed-length values get their own quote so a reader can tell that no
            // length prefix precedes them.
            if (index.impliedLength || index.minLength == index.maxLength) {
                result = fixedLengthQuote + escapeIndexString(result, nonPrintableFormat, fixedLengthQuote, fixedLengthQuoteEscape) + fixedLengthQuote;
            } else {
                result = variableLengthQuote + escapeIndexString(result, nonPrintableFormat, variableLengthQuote, variableLengthQuoteEscape) + variableLengthQuote;
            }
        }
        return result;
    }

    /**
     * Gets a string representation of a given index value OID of a given tabular object type.
     *
     * @param converter the value converter used to get string representation of the index value.
     * @param index the index structure of the index.
     * @param indexValue the row's OID instance part that is used to access the row.
     * @return the string representation.
     */
    public static String getIndexString(ValueConverter converter, IndexStruct
            index, ObjectID indexValue, boolean quoteStrings,
            String fixedLengthQuote,
            String variableLengthQuote, String fixedLengthQuoteEscape,
            String variableLengthQuoteEscape,
            StringFormat nonPrintableFormat) {
        return getIndexString(converter, index, getIndexVariable(index, indexValue),
                quoteStrings, fixedLengthQuote, variableLengthQuote, fixedLengthQuoteEscape,
                variableLengthQuoteEscape, nonPrintableFormat);
    }

    private static String escapeIndexString(String str, StringFormat format, String what, String replace) {
        // Non-printable text is encoded instead of escaped, so the quote is not replaced inside
        // the encoded form.
        if ((format != null) && !isPrintable(str)) {
            return format.getFormatIdentifier() +
                    new OctetString(str).toString(format.getDelimiter(), format.getRadix());
        }
        // Both arguments are quoted, so regex metacharacters in the quote or its escape are taken
        // literally.
        return str.replaceAll(Pattern.quote(what), Matcher.quoteReplacement(replace));
    }

    public static boolean isPrintable(String str) {
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Control characters and characters with a low byte of 128 or more are suspect, but
            // ordinary whitespace passes.
            if (Character.isISOControl(c) || ((c & 0xFF) >= 128)) {
                // Bytes 28 to 31 count as whitespace in Java yet are rejected here as
                // non-printable.
                if (!Character.isWhitespace(c) || (((c & 0xff) >= 28) &&
                        ((c & 0xff) <= 31))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Gets a string representation of a given index value OID of a given tabular object type.
     *
     * @param converter  the value converter used to get string representation of the index value.
     * @param index      the index structure of the index.
     * @param indexValue the row's OID instance part that is used to access the row.
     * @return the string representation.
     */
    public static String getIndexString(ValueConverter[] converter, IndexStruct[]
            index, ObjectID[] indexValue) {
        return getIndexString(converter, index, indexValue, false, null, null, null, null, null);
    }

    /**
     * Gets a string representation of a given index value variables of a given tabular object type.
     *
     * @param converter  the value converter used to get string representation of the index value.
     * @param index      the index structure of the index.
     * @param indexValue the row's OID instance part that is used to access the row.
     * @return the string representation.
     */
    public static String getIndexString(ValueConverter[] converter, IndexStruct[]
            index, ObjectID[] indexValue, boolean quoteStrings,
            String fixedLengthQuote,
            String variableLengthQuote, String fixedLengthQuoteEscape,
            String variableLengthQuoteEscape,
            StringFormat nonPrintableStringFormat) {
        StringBuffer result = new StringBuffer();
        // Stops at the shortest of the three arrays.
        for (int i = 0; (i < index.length) && (i < indexValue.length) && (i < converter.length); i++) {
            result.append(getIndexString(converter[i], index[i], indexValue[i], quoteStrings, fixedLengthQuote, variableLengthQuote,
                    fixedLengthQuoteEscape, variableLengthQuoteEscape, nonPrintableStringFormat));
            // A dot is added only between components, never after the last one.
            if ((i + 1 < index.length) && (i + 1 < indexValue.length) && (i + 1 < converter.length)) {
                result.append(".");
            }
        }
        return result.toString();
    }

    /**
     * Gets a string representation of a given index value OID of a given tabular object type.
     *
     * @param converter  the value converter used to get string representation of the index value.
     * @param index      the index structure of the index.
     * @param indexValues the row's OID instance part that is used to access the row.
     * @return the string representation.
     */
    public static String getIndexString(ValueConverter[] converter, IndexStruct[]
            index, Variable[] indexValues, boolean quoteStrings,
            String fixedLengthQuote,
            String variableLengthQuote, String fixedLengthQuoteEscape,
            String variableLengthQuoteEscape, StringFormat nonPrintableStringFormat) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; (i < index.length) &&
                (i < indexValues.length) && (i < converter.length); i++) {
            result.append(getIndexString(converter[i], index[i], indexValues[i], quoteStrings, fixedLengthQuote, variableLengthQuote,
                    fixedLengthQuoteEscape, variableLengthQuoteEscape, nonPrintableStringFormat));
            if ((i + 1 < index.length) && (i + 1 < indexValues.length) &&
                    (i + 1 < converter.length)) {
                result.append(".");
            }
        }
        return result.toString();
    }

    public static ValueConverter[] getIndexValueConverter(MIBRepository mib, MIBObjectType indexObject) {
        if (!indexObject.isTable()) {
            // Returns null for non-table objects; the Variable[] overload of getIndexString would
            // then fail with a NullPointerException.
            return null;
        }
        List<?> columnarObjects = mib.getColumnarObjectsOfTable(indexObject, true, false);
        ValueConverter[] result = new ValueConverter[columnarObjects.size()];
        for (int i = 0; i < result.length; i++) {
            MIBObjectType column = (MIBObjectType) columnarObjects.get(i);
            MIBTextualConvention effectiveSyntax = mib.getEffectiveSyntax(column.getSyntax());
            // Converters follow the column order returned by the repository, which must line up
            // with the index structures used together with them.
            result[i] = new ValueConverter(column, effectiveSyntax.getSyntax(), effectiveSyntax.getDisplayHint());
        }
        return result;
    }

    /**
     * Gets a string representation of a given value of a column in a given table.
     *
     * @param mib                      the MIB repository.
     * @param indexObject              the table object to get index value converter.
     * @param indexValue               the row's OID instance part that is used to access the row.
     * @param quoteStrings             specifies whether the string value shall be quoted.
     * @param fixedLengthQuote         if the index is represented by a fixed length OCTET STRING or IMPLIED OID the this string
     *                                 is used for quoting to mark the end of the complete table index.
     * @param variableLengthQuote      character or string used to quote variable length OCTET STRING or OID values.
     * @param fixedLengthQuoteEscape   the string used to replace all occurrences of fixedLengthQuote within
     *                                 the index value string.
     * @param variableLengthQuoteEscape the string used to replace any occurrences of variableLengthQuote within
     *                                 the index value string.
     * @param nonPrintableStringFormat if non-printable strings are to be encoded in hexadecimal format then this format string specifies the delimiter and radix.
     * @return the index string.
     */
    public static String getIndexValueString(MIBRepository mib, MIBObjectType
            indexObject, Variable[] indexValue, boolean quoteStrings,
            String fixedLengthQuote, String variableLengthQuote,
            String fixedLengthQuoteEscape, String variableLengthQuoteEscape,
            StringFormat nonPrintableStringFormat) {
        return getIndexString(getIndexValueConverter(mib, indexObject), indexObject.getIndexPart().getIndexStruct(mib),
                indexValue, quoteStrings, fixedLengthQuote, variableLengthQuote, fixedLengthQuoteEscape, variableLengthQuoteEscape, nonPrintableStringFormat);
    }

}
