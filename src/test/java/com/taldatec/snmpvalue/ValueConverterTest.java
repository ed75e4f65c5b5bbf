/*
 * Tests for ValueConverter, which turns text into SNMP4J variables and back, led by an SMI display
 * hint or a syntax code. Octet strings are parsed and printed by hex, dotted-decimal and text
 * hints. Numbers are parsed by syntax code and scaled by a "d-n" hint.
 */
package com.taldatec.snmpvalue;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.taldatec.mib.MIBSyntax;

import org.junit.jupiter.api.Test;
import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.SMIConstants;

class ValueConverterTest {

    @Test
    void octetStringsFollowTheDisplayHint() {
        // The hint is quoted as in MIB text; "1x:" prints each byte as two hex digits with ':'
        // between bytes, so "0a:ff" is bytes 10 and 255.
        ValueConverter hex = new ValueConverter(null, null, "\"1x:\"");
        assertArrayEquals(new byte[]{10, (byte) 0xff}, ((OctetString) hex.fromString("0a:ff")).getValue());
        assertEquals("0a:ff", hex.toNative(new OctetString(new byte[]{10, (byte) 0xff})));
        ValueConverter dotted = new ValueConverter(null, null, "1d.1d.1d.1d");
        assertArrayEquals(new byte[]{127, 0, 0, 1}, ((OctetString) dotted.fromString("127.0.0.1")).getValue());
        assertEquals("127.0.0.1", dotted.toNative(new OctetString(new byte[]{127, 0, 0, 1})));
        // The "255a" hint shows the bytes as text.
        assertEquals("text", new ValueConverter(null, null, "255a").toNative(new OctetString("text")));
    }

    @Test
    void numbersByTheirSyntax() {
        // The int constructor chooses the result type by code: 0 gives Integer32, 3 gives
        // Counter32. Text that is not a number yields null, not an exception.
        assertEquals(new Integer32(-5), new ValueConverter(0).fromString("-5"));
        assertEquals(new Counter32(7), new ValueConverter(3).fromString("7"));
        assertNull(new ValueConverter(0).fromString("five"));
        // The "d-2" hint puts a decimal point two digits from the right: 1234 becomes "12.34".
        assertEquals("12.34", ValueConverter.formatLong(1234, "d-2"));
        ValueConverter decimals = new ValueConverter(null, new MIBSyntax("Integer32", MIBSyntax.TYPE_BASE), "d-2");
        // Parsing undoes the "d-2" scaling, so "12.00" and "12" both give 1200.
        assertEquals(new Integer32(1200), decimals.fromString("12.00"));
        assertEquals(new Integer32(1200), decimals.fromString("12"));
        // A text hint such as "255a" has no number format, so formatLong returns null.
        assertNull(ValueConverter.formatLong(1234, "255a"));
        assertEquals(SMIConstants.SYNTAX_GAUGE32, ValueConverter.getSnmpSyntax(4));
        assertEquals(SMIConstants.SYNTAX_OCTET_STRING, ValueConverter.getSnmpSyntax(12));
    }
}
