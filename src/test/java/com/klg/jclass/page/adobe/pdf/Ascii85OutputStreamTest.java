package com.klg.jclass.page.adobe.pdf;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

/** The ASCII base-85 encoding of the compressed PDF streams. */
class Ascii85OutputStreamTest {
    private static String encode(byte[] data) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Ascii85OutputStream a85 = new Ascii85OutputStream(out);
        a85.write(data);
        // close flushes the last partial group and writes the ~> end marker.
        a85.close();
        return out.toString("US-ASCII");
    }

    @Test
    void groupsZerosAndPartialEnd() throws Exception {
        assertEquals("9jqo^~>", encode("Man ".getBytes(StandardCharsets.US_ASCII)));
        // Four zero bytes shorten to the single character z.
        assertEquals("z~>", encode(new byte[4]));
        // a last group of n bytes gives n + 1 characters
        assertEquals("9jqo^F*2L~>", encode("Man sur".getBytes(StandardCharsets.US_ASCII)));
    }
}
