package com.klg.jclass.page.adobe.pdf;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the bytes written to it ASCII base-85 encoded (the PDF ASCII85Decode filter): each group
 * of four bytes becomes five characters from '!' to 'u', a group of four zero bytes becomes 'z',
 * and close() writes the last partial group and the end marker "~>".
 */
public class Ascii85OutputStream extends FilterOutputStream {
    private final int[] group = new int[4];
    private int count = 0;
    private boolean closed = false;

    public Ascii85OutputStream(OutputStream out) {
        super(out);
    }

    public void write(int b) throws IOException {
        // Masked to 0 to 255, since write(byte[]) passes sign-extended bytes.
        group[count++] = b & 0xff;
        if (count == 4) {
            writeGroup(4);
            count = 0;
        }
    }

    public void write(byte[] b, int off, int len) throws IOException {
        for (int i = 0; i < len; i++) {
            write(b[off + i]);
        }
    }

    private void writeGroup(int n) throws IOException {
        long word = 0;
        for (int i = 0; i < 4; i++) {
            word = (word << 8) | (i < n ? group[i] : 0);
        }
        // 'z' stands only for a full group; a partial group of zeros is still written as digits.
        if (n == 4 && word == 0) {
            out.write('z');
            return;
        }
        char[] c = new char[5];
        // Fills from the end, so the most significant base-85 digit comes first.
        for (int i = 4; i >= 0; i--) {
            c[i] = (char) ('!' + (word % 85));
            word /= 85;
        }
        // n bytes need n+1 characters. Two bytes give three characters, and the digits from the
        // zero padding are dropped.
        for (int i = 0; i < n + 1; i++) {
            out.write(c[i]);
        }
    }

    /** Writes the last partial group and the end marker; the stream below stays open. */
    public void finish() throws IOException {
        if (closed) {
            return;
        }
        if (count > 0) {
            writeGroup(count);
            count = 0;
        }
        out.write('~');
        out.write('>');
        closed = true;
    }

    /**
     * Also leaves the wrapped stream open; only a flush is passed on.
     */
    public void close() throws IOException {
        finish();
        flush();
    }
}
