package com.klg.jclass.util.swing.encode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Collects the variable-width codes of the GIF LZW compression, packed least significant bit
 * first, and writes them as data sub-blocks of at most 255 bytes, each after its length byte.
 */
class OutputBlock {
    private final OutputStream out;
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private long bits;
    private int bitCount;

    OutputBlock(OutputStream out) {
        this.out = out;
    }

    /** Adds a code of the given width; a pixel value given as a (signed) byte counts unsigned. */
    void addCode(long code, int codeSize) {
        if (code < 0) {
            // Example: a pixel byte of -1 arrives as -1 and becomes code 255.
            code &= 0xff;
        }
        // At most 7 bits wait here between calls, so even a 12-bit code fits in the long.
        bits |= code << bitCount;
        bitCount += codeSize;
        while (bitCount >= 8) {
            bytes.write((int) (bits & 0xff));
            bits >>>= 8;
            bitCount -= 8;
        }
    }

    /** Writes the codes collected (the last byte padded with zero bits) as sub-blocks. */
    void write() throws IOException {
        if (bitCount > 0) {
            bytes.write((int) (bits & 0xff));
            bits = 0;
            bitCount = 0;
        }
        byte[] data = bytes.toByteArray();
        // With no data no sub-block is written; the caller's zero byte then ends the image data.
        for (int off = 0; off < data.length; off += 255) {
            int len = Math.min(255, data.length - off);
            out.write(len);
            out.write(data, off, len);
        }
        bytes.reset();
    }
}
