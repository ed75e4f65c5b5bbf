/*
 * Registers fonts with FontLibrary and looks them up: a TrueType collection built here from two
 * copies of one font, the second renamed, must give each font back under its own name, and a user
 * name map must add its alias to the available font names.
 */
package com.klg.jclass.page;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.ListResourceBundle;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** TrueType files registered with the library. */
class FontLibraryTest {
    @Test
    void eachFontOfACollectionKeepsItsOwnNames(@TempDir Path dir) throws Exception {
        byte[] font;
        try (InputStream in = getClass().getResourceAsStream("/org/apache/pdfbox/resources/ttf/LiberationSans-Regular.ttf")) {
            font = in.readAllBytes();
        }
        Path ttc = dir.resolve("two.ttc");
        // Both copies keep the same byte length, so the table offsets that collection shifts still
        // point at the right tables.
        Files.write(ttc, collection(font, renamed(font, "Liberation", "Xiberation")));
        FontLibrary.addFont(ttc.toString());
        assertEquals("LiberationSans", FontLibrary.lookupFontFile("LiberationSans", FontLibrary.PDF).getTTFFontNames().fontName);
        assertEquals("XiberationSans", FontLibrary.lookupFontFile("XiberationSans", FontLibrary.PDF).getTTFFontNames().fontName);
    }

    @Test
    void availableFontNamesListTheUserAliases() {
        FontLibrary.addFontNameMap(new ListResourceBundle() {
            protected Object[][] getContents() {
                return new Object[][] { { "Report Body", "Times-Roman" } };
            }
        }, FontLibrary.PDF);
        assertTrue(Arrays.asList(FontLibrary.getAvailableFontNames()).contains("Report Body"));
        assertTrue(Arrays.asList(FontLibrary.getAvailableFontNames(FontLibrary.PDF)).contains("Report Body"));
    }

    /** A copy of the font whose names (ASCII and UTF-16) have from replaced by to, of the same length. */
    private static byte[] renamed(byte[] font, String from, String to) {
        // ISO-8859-1 maps each byte to one char and back, so replace works on raw bytes; names
        // stored as UTF-16BE are matched through utf16.
        String s = new String(font, StandardCharsets.ISO_8859_1).replace(from, to)
                .replace(utf16(from), utf16(to));
        return s.getBytes(StandardCharsets.ISO_8859_1);
    }

    private static String utf16(String s) {
        return new String(s.getBytes(StandardCharsets.UTF_16BE), StandardCharsets.ISO_8859_1);
    }

    /** A TrueType collection (.ttc) of the given font files, their table offsets moved to their place in it. */
    private static byte[] collection(byte[]... fonts) {
        // A 12-byte header plus a 4-byte offset per font; with two fonts the first starts at byte
        // 20 and the second at 20 plus the first's length.
        int size = 12 + 4 * fonts.length;
        for (byte[] f : fonts) {
            size += f.length;
        }
        ByteBuffer out = ByteBuffer.allocate(size);
        out.putInt(0x74746366).putInt(0x00010000).putInt(fonts.length);
        int start = 12 + 4 * fonts.length;
        for (byte[] f : fonts) {
            out.putInt(start);
            start += f.length;
        }
        for (byte[] f : fonts) {
            ByteBuffer font = ByteBuffer.wrap(f.clone());
            // The short at offset 4 is the table count, and each 16-byte table record from byte 12
            // holds its offset 8 bytes in, hence 20 + 16 * i; collection offsets count from the
            // file start, so the font's own start, out.position(), is added.
            for (int i = 0; i < font.getShort(4); i++) {
                font.putInt(20 + 16 * i, font.getInt(20 + 16 * i) + out.position());
            }
            out.put(font.array());
        }
        return out.array();
    }
}
