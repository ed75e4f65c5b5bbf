package com.taldatec.common.smi.print;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.taldatec.common.smi.editor.SmiContext;
import com.taldatec.common.smi.editor.SmiDocument;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import org.junit.jupiter.api.Test;

class SmiTextPrintableTest {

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

    private static int[] page(SmiTextPrintable p, int pageIndex) throws Exception {
        BufferedImage image = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 612, 792);
        assertEquals(Printable.PAGE_EXISTS, p.print(g, new PageFormat(), pageIndex));
        g.dispose();
        return ((DataBufferInt) image.getRaster().getDataBuffer()).getData();
    }

    private static int[] thirdPageInOrder() throws Exception {
        SmiTextPrintable inOrder = printable();
        page(inOrder, 0);
        page(inOrder, 1);
        return page(inOrder, 2);
    }

    @Test
    void skippedPagesAreNotPaintedOntoTheRequestedPage() throws Exception {
        assertArrayEquals(thirdPageInOrder(), page(printable(), 2));
    }

    @Test
    void skippingAheadAfterAPrintedPageShowsTheRequestedPage() throws Exception {
        SmiTextPrintable afterFirst = printable();
        page(afterFirst, 0);
        assertArrayEquals(thirdPageInOrder(), page(afterFirst, 2));
    }
}
