package com.klg.jclass.page;

import java.awt.Graphics;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Base of the printers a document prints through: the printer hands out the graphics pages
 * are drawn with and is told when the document and each page begin and end. Printers that
 * write a file write it to the output stream.
 */
public abstract class JCPrinter {
    public static final int PORTRAIT = 1;
    public static final int LANDSCAPE = 2;

    protected Graphics graphics;
    protected OutputStream os;
    protected boolean compressed = false;
    /** The number the next image written gets. */
    public int imageNumber = 0;
    protected javax.swing.tree.TreeModel bookmarkTree;
    protected boolean bookmarkTreeVisible = false;
    protected boolean documentOpen = false;
    protected int orientation = PORTRAIT;
    protected int numCopies = 1;
    protected boolean collate = false;
    protected boolean reverseOrder = false;

    /** The graphics pages are measured and drawn with. */
    public Graphics getGraphics() {
        return graphics;
    }

    /** Called once before printing; printers may ask for settings here. */
    public void setup() {
    }

    /** Whether the printer scales images itself. */
    public boolean isImageScalable() {
        return true;
    }

    public void openDocument(Rectangle2D pageSize) {
        documentOpen = true;
    }

    public void closeDocument(Rectangle2D pageSize) {
        documentOpen = false;
        // The stream is flushed, not closed. It stays with whoever set it.
        if (os != null) {
            try {
                os.flush();
            } catch (IOException e) {
                // I/O errors become the unchecked PrintException, here and in write.
                throw new PrintException(e.toString());
            }
        }
    }

    public void beginPage(Rectangle2D pageSize, int pageNumber) {
    }

    public void endPage(Rectangle2D pageSize) {
    }

    public boolean isDocumentOpen() {
        return documentOpen;
    }

    public OutputStream getOutputStream() {
        return os;
    }

    public void setOutputStream(OutputStream os) {
        this.os = os;
    }

    /** Writes a line of the output: the text and a new line. */
    protected void output(String s) {
        // ISO-8859-1 gives one byte per character. Characters outside it are written as '?'.
        byte[] b = s.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
        // Text and newline go out in a single write.
        byte[] line = java.util.Arrays.copyOf(b, b.length + 1);
        line[b.length] = '\n';
        write(line, 0, line.length);
    }

    protected void output(byte b) {
        write(new byte[] { b }, 0, 1);
    }

    protected void output(byte[] bytes) {
        write(bytes, 0, bytes.length);
    }

    protected void output(byte[] bytes, int offset, int length) {
        write(bytes, offset, length);
    }

    /** Writes to the output stream (the output methods of subclasses count what they write). */
    private void write(byte[] bytes, int offset, int length) {
        if (os == null) {
            // Writing without a stream throws instead of dropping output.
            throw new PrintException("no output stream");
        }
        try {
            os.write(bytes, offset, length);
        } catch (IOException e) {
            throw new PrintException(e.toString());
        }
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public boolean isBookmarkTreeVisible() {
        return bookmarkTreeVisible;
    }

    public void setBookmarkTreeVisible(boolean b) {
        bookmarkTreeVisible = b;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /** A page wider than high is printed in landscape. */
    public boolean isLandscape(double width, double height) {
        // A square page counts as portrait.
        return width > height;
    }

    public int getNumCopies() {
        return numCopies;
    }

    public void setNumCopies(int n) {
        numCopies = n;
    }

    public boolean getCollate() {
        return collate;
    }

    public void setCollate(boolean b) {
        collate = b;
    }

    public boolean getReverseOrder() {
        return reverseOrder;
    }

    public void setReverseOrder(boolean b) {
        reverseOrder = b;
    }
}
