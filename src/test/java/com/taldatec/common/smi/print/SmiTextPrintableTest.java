/*
 * Prints SmiDocument text through SmiTextPrintable onto in-memory page images and compares their
 * pixels. Several tests ask for pages out of order and require the same image as when every
 * earlier page is printed first, so any state the printable keeps from one print call to the next
 * must give the same page either way. Others check the top margin without a header, a single line
 * longer than a page, a document built by edits, and, through lineToChunkList and its Chunk lists,
 * line wrapping and tab placement.
 */
package com.taldatec.common.smi.print;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taldatec.common.smi.editor.SmiContext;
import com.taldatec.common.smi.editor.SmiDocument;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.text.Segment;

import org.junit.jupiter.api.Test;

class SmiTextPrintableTest {

    /**
     * Setup for the single-document tests; a null name is what
     * withoutHeaderTheFirstRowStaysInsideTheImageableArea passes to print without a header.
     */
    private static SmiTextPrintable printable(SmiDocument doc, String name) {
        return new SmiTextPrintable(doc, new Font("SansSerif", Font.PLAIN, 10), name, null, false, false,
                new SmiContext(), 8);
    }

    private static SmiDocument document(String text) throws Exception {
        SmiDocument doc = new SmiDocument();
        doc.insertString(0, text, null);
        return doc;
    }

    /**
     * Two hundred one-line definitions at 10 points, far more than one letter page holds, so the
     * document runs to at least three pages and page index 2 exists.
     */
    private static SmiTextPrintable printable() throws Exception {
        SmiDocument doc = new SmiDocument();
        StringBuilder text = new StringBuilder();
        for (int i = 1; i <= 200; i++) {
            text.append("line").append(i).append(" OBJECT IDENTIFIER ::= { test ").append(i).append(" }\n");
        }
        doc.insertString(0, text.toString(), null);
        return new SmiTextPrintable(doc, new Font("SansSerif", Font.PLAIN, 10), "TEST-MIB", "Page {1}",
                true, false, new SmiContext(), 8);
    }

    /**
     * Prints one page onto a white 612 by 792 image, the size in points of the default PageFormat,
     * and fails unless the page exists; the returned array holds the pixels row by row.
     */
    private static int[] page(SmiTextPrintable p, int pageIndex) throws Exception {
        BufferedImage image = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 612, 792);
        assertEquals(Printable.PAGE_EXISTS, p.print(g, new PageFormat(), pageIndex));
        g.dispose();
        return ((DataBufferInt) image.getRaster().getDataBuffer()).getData();
    }

    /**
     * The reference image: page index 2 printed by a printable that has already printed pages 0
     * and 1, in the order a print job normally asks for them.
     */
    private static int[] thirdPageInOrder() throws Exception {
        SmiTextPrintable inOrder = printable();
        page(inOrder, 0);
        page(inOrder, 1);
        return page(inOrder, 2);
    }

    @Test
    void skippedPagesAreNotPaintedOntoTheRequestedPage() throws Exception {
        // A fresh printable asked directly for page 2 must not carry anything from the skipped
        // pages 0 and 1 onto it.
        assertArrayEquals(thirdPageInOrder(), page(printable(), 2));
    }

    @Test
    void skippingAheadAfterAPrintedPageShowsTheRequestedPage() throws Exception {
        SmiTextPrintable afterFirst = printable();
        page(afterFirst, 0);
        // One page printed, then a jump past page 1, must still give the same page 2 as printing
        // in order.
        assertArrayEquals(thirdPageInOrder(), page(afterFirst, 2));
    }

    @Test
    void aJobStartingAtTheSecondPageShowsIt() throws Exception {
        SmiTextPrintable inOrder = printable();
        page(inOrder, 0);
        // Page 1 printed after page 0 must match page 1 asked for first on a fresh printable.
        assertArrayEquals(page(inOrder, 1), page(printable(), 1));
    }

    @Test
    void withoutHeaderTheFirstRowStaysInsideTheImageableArea() throws Exception {
        int[] pixels = page(printable(document("TEST-MIB DEFINITIONS ::= BEGIN\nEND\n"), null), 0);
        // Every pixel row above the imageable Y of the default format, each 612 pixels wide, must
        // stay white.
        int top = (int) new PageFormat().getImageableY();
        for (int i = 0; i < top * 612; i++) {
            assertEquals(0xffffff, pixels[i] & 0xffffff, "painted above the imageable area at row " + i / 612);
        }
    }

    @Test
    void aLineTallerThanAPageContinuesOnTheNextPage() throws Exception {
        // One comment line of a thousand tab-separated words, too long for a single page even when
        // wrapped, so it has to spill onto the following pages.
        StringBuilder comment = new StringBuilder("--");
        for (int i = 0; i < 1000; i++) {
            comment.append("\tword");
        }
        SmiTextPrintable p = printable(document(comment + "\n"), null);
        int[] blank = new int[612 * 792];
        Arrays.fill(blank, 0xffffffff);
        page(p, 0);
        assertFalse(Arrays.equals(blank, page(p, 1)), "second page is blank");
        int pages = 2;
        // Counts further pages up to ten; a printable that kept answering PAGE_EXISTS would stop
        // only at the cap and fail the next assertion.
        while (pages < 10 && p.print(new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB).getGraphics(),
                new PageFormat(), pages) == Printable.PAGE_EXISTS) {
            pages++;
        }
        assertTrue(pages < 10, "print never reaches the end of the document");
    }

    @Test
    void editedDocumentPrintsItsText() throws Exception {
        String text = "TEST-MIB DEFINITIONS ::= BEGIN\nabc OBJECT IDENTIFIER ::= { test 1 }\nEND\n";
        // The same text is built by inserting its first character in front of the rest, so
        // whatever the document keeps per line must follow the edit for the page to match.
        SmiDocument edited = document(text.substring(1));
        edited.insertString(0, text.substring(0, 1), null);
        assertArrayEquals(page(printable(document(text), "TEST-MIB"), 0), page(printable(edited, "TEST-MIB"), 0));
    }

    @Test
    void wrapsTheFinalWordAndPlacesATabOnce() throws Exception {
        SmiDocument doc = document("-- first\n--\taaaa\tbbbb\tcccc\tddddddddddddddd\nfoo\tbar ::= 1\n");
        SmiTextPrintable p = printable(doc, null);
        FontRenderContext frc = new FontRenderContext(null, false, false);
        SmiTextPrintable.PrintTabExpander tabs = new SmiTextPrintable.PrintTabExpander(24);
        Segment seg = new Segment();
        List rows = new ArrayList();
        doc.getText(doc.getLineStartOffset(1), doc.getLineLength(1), seg);
        p.lineToChunkList(1, seg, new SmiContext(), frc, 100, tabs, rows);
        for (Object row : rows) {
            float x = 0;
            float textEnd = 0;
            for (SmiTextPrintable.Chunk c = (SmiTextPrintable.Chunk) row; c != null; c = c.next) {
                x += c.width;
                // textEnd follows the right edge of the last chunk that has a str, so chunks with
                // a null str at the end of a row do not count toward its width.
                textEnd = c.str == null ? textEnd : x;
            }
            // Each row's text must end by 102, the wrap width of 100 plus two units; a final word
            // left unwrapped would run well past that.
            assertTrue(textEnd <= 102, "text runs past the wrap margin to " + textEnd);
        }
        rows.clear();
        doc.getText(doc.getLineStartOffset(2), doc.getLineLength(2), seg);
        p.lineToChunkList(2, seg, new SmiContext(), frc, 0, tabs, rows);
        int tabChunks = 0;
        for (SmiTextPrintable.Chunk c = (SmiTextPrintable.Chunk) rows.get(0); c != null; c = c.next) {
            tabChunks += c.offset == doc.getLineStartOffset(2) + 3 ? 1 : 0;
        }
        assertEquals(1, tabChunks, "chunks placed for the tab");
    }
}
