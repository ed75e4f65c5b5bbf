package com.klg.jclass.page.adobe.postscript;

import com.klg.jclass.page.FontParser;
import com.klg.jclass.page.JCPrinter;

import java.awt.Graphics;
import java.awt.geom.Rectangle2D;
import java.io.OutputStream;
import java.util.Date;

/**
 * A printer that writes a PostScript document (DSC 3.0) of any number of pages. It shares the
 * prologue procedures with the EPS printer; each page is drawn between save and restore with the
 * origin at the top left corner of the page and ends with showpage.
 */
public class JCPostScriptPrinter extends JCPrinter {
    /**
     * The first line must be %!PS-Adobe-3.0 for the file to be taken as DSC-conforming PostScript.
     */
    static String std_PS_headers = "%!PS-Adobe-3.0\n%%Creator: PageLayout 6.x";

    /**
     * This is the 1-based ordinal of the current page. It is reset per document and written in the
     * trailer because the header says (atend).
     */
    protected int pageCount = 0;

    /**
     * Build a new JCPostScriptPrinter.
     * @param aStrm The OutputStream the PostScript is written to.
     */
    public JCPostScriptPrinter(OutputStream aStrm) {
        setOutputStream(aStrm);
        // Font metrics are loaded here so that text can be measured before anything is drawn.
        FontPS.getAllFonts();
    }

    public JCPostScriptPrinter(OutputStream aStrm, FontParser p, String ssd, String psd, String psfd) {
        setOutputStream(aStrm);
        FontPS.getAllFonts(p, ssd, psd, psfd);
    }

    public void setup() {
    }

    public boolean isImageScalable() {
        return true;
    }

    public void openDocument(Rectangle2D aPg) {
        super.openDocument(aPg);
        pageCount = 0;
        output(std_PS_headers);
        output("%%CreationDate: " + new Date().toString());
        // The upper edges are rounded up so the box covers the whole page. For example, width
        // 595.5 at x 0 gives 596.
        output("%%BoundingBox: " + (int) aPg.getX() + " " + (int) aPg.getY() + " "
               + (int) Math.ceil(aPg.getX() + aPg.getWidth()) + " " + (int) Math.ceil(aPg.getY() + aPg.getHeight()));
        // psString escapes every non-ASCII character and images are written in hex, which keeps
        // text and image data 7-bit.
        output("%%DocumentData: Clean7Bit");
        output("%%LanguageLevel: 2");
        output("%%Pages: (atend)");
        output("%%PageOrder: Ascend");
        output(JCEPSPrinter.std_EPS_prologue_begin);
        output(JCEPSPrinter.std_EPS_prologue_end);
        output("%%BeginSetup");
        if (getNumCopies() > 1) {
            // setpagedevice is a LanguageLevel 2 operator, matching the level declared in the
            // header.
            output("<< /NumCopies " + getNumCopies() + " >> setpagedevice");
        }
        output("%%EndSetup");
    }

    public void closeDocument(Rectangle2D aPg) {
        output("%%Trailer");
        output("%%Pages: " + pageCount);
        output("%%EOF");
        super.closeDocument(aPg);
        // The next document gets a fresh Graphics2DPS, so no cached font or colour carries over.
        graphics = null;
    }

    /**
     * Starts a page: the page size is requested from the device, the state is saved, the
     * procedures made available and the origin moved to the top left, clipped to the page.
     */
    public void beginPage(Rectangle2D aPg, int page) {
        super.beginPage(aPg, page);
        pageCount++;
        // The label is the caller's page number, and the ordinal is pageCount.
        output("%%Page: " + page + " " + pageCount);
        output("%%PageBoundingBox: " + (int) aPg.getX() + " " + (int) aPg.getY() + " "
               + (int) Math.ceil(aPg.getX() + aPg.getWidth()) + " " + (int) Math.ceil(aPg.getY() + aPg.getHeight()));
        output("%%BeginPageSetup");
        // setpagedevice resets the graphics state, so it comes before the save and the translate.
        // It is skipped on Level 1.
        output("PFLevel1 not { << /PageSize [" + aPg.getWidth() + " " + aPg.getHeight() + "] >> setpagedevice } if");
        output("/klgpage save def");
        output("KlgPfDict begin");
        output("%%EndPageSetup");
        output(aPg.getX() + " " + (aPg.getY() + aPg.getHeight()) + " translate");
        output("0.0 0.0 " + aPg.getWidth() + " " + (-aPg.getHeight()) + " rc");
    }

    public void endPage(Rectangle2D aPg) {
        // This undoes beginPage in reverse order: it pops KlgPfDict and then restores the saved
        // state.
        output("end");
        output("klgpage restore");
        output("showpage");
        super.endPage(aPg);
    }

    public Graphics getGraphics() {
        if (graphics == null) {
            // Created on first use and reused for the rest of the document, writing to os.
            graphics = new Graphics2DPS(os);
            ((Graphics2DPS) graphics).setFrameRoot();
        }
        return graphics;
    }
}
