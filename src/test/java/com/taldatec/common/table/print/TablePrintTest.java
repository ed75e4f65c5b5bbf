/*
 * Flows a generated report table onto pages with TableFlow and prints the JCDocument through the
 * JClass PDF and PostScript printers into byte buffers. The shared print helper builds the data,
 * the view and the flow, prints, and returns the page count, so each test can compare that count
 * with what the output holds. PDF output is parsed with PDFBox. PostScript output is read as
 * ISO-8859-1 text and checked for its DSC structure comments, escaped strings and balanced
 * graphics states.
 */
package com.taldatec.common.table.print;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.klg.jclass.page.JCDocument;
import com.klg.jclass.page.JCPrinter;
import com.klg.jclass.page.adobe.pdf.JCPDFPrinter;
import com.klg.jclass.page.adobe.postscript.JCPostScriptPrinter;
import com.klg.jclass.table.JCTable;
import com.klg.jclass.table.data.JCEditableVectorDataSource;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Vector;
import java.util.function.Function;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A report table flowed onto pages and printed through the PDF and the PostScript printer. */
class TablePrintTest {
    @BeforeAll
    static void headless() {
        // Set before the tests build any table, so the printers can run with no display attached.
        System.setProperty("java.awt.headless", "true");
    }

    /** Flows a table of the rows into a document of the printer and prints it; returns the page count. */
    private static int print(Function<OutputStream, JCPrinter> printer, ByteArrayOutputStream out, int rows) {
        JCEditableVectorDataSource data = new JCEditableVectorDataSource();
        data.setNumColumns(2);
        data.setColumnLabels(new String[] { "Module", "Result" });
        for (int i = 0; i < rows; i++) {
            Vector row = new Vector();
            row.addElement("MODULE" + i);
            // The parentheses in "ok (i)" let the PostScript test check that they are escaped
            // inside PostScript string literals.
            row.addElement("ok (" + i + ")");
            data.addRow(Integer.MAX_VALUE, null, row);
        }
        JCTable table = new JCTable();
        table.setDataSource(data);
        JCTableView view = new JCTableView();
        view.setTable(table);
        TableFlow flow = new TableFlow();
        flow.setHeader("Parse Report");
        flow.setCurrentTable(view);
        // The printer writes to the given stream, and the document uses the flow's templates;
        // flowing starts on the template named by getFlowPage, and print writes every page before
        // the pages are counted.
        JCDocument doc = new JCDocument(printer.apply(out), flow.getTemplates());
        flow.flow(doc, doc.stringToTemplate(flow.getFlowPage()));
        doc.print();
        return doc.getPages().size();
    }

    @Test
    void pdfHasThePagesAndTheText() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Five rows fit on one page; this print goes to its own buffer, which is thrown away.
        assertEquals(1, print(JCPDFPrinter::new, new ByteArrayOutputStream(), 5));
        // 120 rows must spill onto more than one page, and the count is then compared with the PDF
        // PDFBox reads back.
        int pages = print(JCPDFPrinter::new, out, 120);
        assertTrue(pages > 1, pages + " page(s)");
        try (PDDocument pdf = PDDocument.load(out.toByteArray())) {
            assertEquals(pages, pdf.getNumberOfPages());
            PDFTextStripper text = new PDFTextStripper();
            // Limiting the stripper to the last page shows that row 119, the final row, ends up on
            // the final page.
            text.setStartPage(pages);
            text.setEndPage(pages);
            String last = text.getText(pdf);
            assertTrue(last.contains("MODULE119") && last.contains("ok (119)"), last);
            // The header set on the flow comes before any table text in the whole document.
            assertTrue(new PDFTextStripper().getText(pdf).startsWith("Parse Report"));
        }
    }

    @Test
    void postScriptHasThePages() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int pages = print(JCPostScriptPrinter::new, out, 120);
        String ps = new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
        // Conforming PostScript must open with the DSC header line.
        assertTrue(ps.startsWith("%!PS-Adobe-3.0\n"));
        // split with limit -1 keeps trailing empty pieces, so pieces minus one equals the number
        // of markers: two pages give three pieces, hence 2.
        assertEquals(pages, ps.split("\n%%Page: ", -1).length - 1);
        assertEquals(pages, ps.split("\nshowpage\n", -1).length - 1);
        // The trailer must state the same page count just before %%EOF.
        assertTrue(ps.contains("%%Pages: " + pages + "\n%%EOF"));
        // In PostScript a literal parenthesis inside a string is written as \( or \); the Java
        // text "\\(" is that backslash-parenthesis pair.
        assertTrue(ps.contains("(MODULE119) ") && ps.contains("(ok \\(119\\)) "), "text shown escaped");
        // Equal piece counts mean every gsave line has a matching grestore line.
        assertEquals(ps.split("\ngsave\n", -1).length, ps.split("\ngrestore\n", -1).length, "contexts balanced");
    }
}
