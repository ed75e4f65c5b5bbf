/*
 * Checks the hex helpers and decrypt of Validate: malformed or missing input yields null rather
 * than an exception, and hex text survives a round trip.
 */
package com.taldatec.util.license;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class ValidateTest {

    @Test
    void refusesMadeUpLicenseAndKey() {
        // Eighty hex digits give forty bytes, so the refusal is tested on input of a workable
        // length.
        byte[] license = Validate.fromHexString(
                "00112233445566778899aabbccddeeff0123456789abcdef0123456789abcdef0123456789abcdef");
        assertNull(Validate.decrypt(license, "made-up-key".toCharArray()));
    }

    @Test
    void refusesMissingOrMalformedLicense() {
        assertNull(Validate.decrypt(Validate.fromHexString(null), "key".toCharArray()));
        // A non-hex digit rejects the whole string.
        assertNull(Validate.fromHexString("0g"));
        // An odd digit count cannot form whole bytes.
        assertNull(Validate.fromHexString("abc"));
        assertNull(Validate.decrypt(Validate.fromHexString("0011"), "key".toCharArray()));
    }

    @Test
    void hexStringRoundTrip() {
        byte[] b = {0x00, 0x7f, (byte) 0x80, (byte) 0xff};
        assertArrayEquals(b, Validate.fromHexString(Validate.asHexString(b)));
        // Upper-case digits are accepted.
        assertArrayEquals(b, Validate.fromHexString("007F80FF"));
    }
}
