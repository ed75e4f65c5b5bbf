/*
 * Writes Encapsulated PostScript to an output stream. openDocument emits the header comments,
 * bounding box and prolog, then opens the EPS block and sets the origin and clip. closeDocument
 * closes the block and ends the file. Drawing goes through a Graphics2DPS on the same stream, so
 * openDocument must come before any drawing and closeDocument after it.
 */
package com.klg.jclass.page.adobe.postscript;

import com.klg.jclass.page.FontParser;
import com.klg.jclass.page.JCPrinter;

import java.awt.Graphics;
import java.awt.geom.Rectangle2D;
import java.io.OutputStream;
import java.util.Date;

/**
 * A class capable of creating Encapsulated PostScript output.
 */
public class JCEPSPrinter extends JCPrinter {
    /**
     * First header lines of the file. openDocument follows them with the creation date and
     * bounding box before the prolog.
     */
    static String std_EPS_headers = "%!PS-Adobe-3.0 EPSF-3.0\n%%Creator: PageLayout 6.x";

    /**
     * Prolog text. PFLevel1 is true when the interpreter's language level is below 2. PFBeginEPS
     * saves state and pushes KlgPfDict, and PFEndEPS pops it, restores and shows the page.
     * KlgPfDict holds short procedures for lines, text at a point, rectangle clip, fill and
     * stroke, font selection and ISO Latin-1 re-encoding. The rectangle procedures fall back to a
     * PFrect path on Level 1, and font selection falls back to findfont/scalefont.
     */
    static String std_EPS_prologue_begin = "%%EndComments\n"+
        "%%BeginProlog\n"+
        "%\n"+
        "% This document produced by PageLayout 6.x\n"+
        "%\n"+
        "% PageLayout is a trademark of Sample Corp.\n"+
        "% Copyright (c) 2003 by Sample Corp.\n"+
        "% All rights reserved.\n"+
        "%\n"+
        "%%BeginResource: procset KlgPfglobals\n"+
        "\t/PFLevel1\n"+
        "\t\t/languagelevel where {\n"+
        "\t\t\tpop languagelevel\n"+
        "\t\t} {\n"+
        "\t\t\t1\n"+
        "\t\t} ifelse\n"+
        "\t\t2 lt def\n"+
        "\t/PFBeginEPS {\n"+
        "\t\t/klgeps save def\n"+
        "\t\tKlgPfDict begin\n"+
        "\t} def\n"+
        "\t/PFEndEPS {\n"+
        "\t\tend\n"+
        "\t\tklgeps restore\n"+
        "\t\tshowpage\n"+
        "\t} def\n"+
        "%%EndResource\n"+
        "%%BeginResource: procset KlgPfDict\n"+
        "\t/KlgPfDict 100 dict dup begin\n"+
        "\t\t/bd {\n"+
        "\t\t\tbind def\n"+
        "\t\t} bind def\n"+
        "\t\t/dla {\n"+
        "\t\t\tnewpath 4 2 roll moveto lineto stroke\n"+
        "\t\t} bd\n"+
        "\t\t/st {\n"+
        "\t\t\tmoveto show\n"+
        "\t\t} bd\n"+
        "\t\t/PFrect {\n"+
    	"\t\t\tnewpath\n"+
    	"\t\t\t4 2 roll moveto\n"+
    	"\t\t\t1 index 0 rlineto\n"+
    	"\t\t\t0 exch rlineto\n"+
    	"\t\t\tneg 0 rlineto\n"+
    	"\t\t\tclosepath\n"+
    	"\t\t} bd\n"+
        "\t\t/rc {\n"+
        "\t\t\tPFLevel1 {\n"+
        "\t\t\t\tPFrect\n"+
        "\t\t\t\tclip\n"+
        "\t\t\t\tnewpath\n"+
        "\t\t\t} {\n"+
        "\t\t\t\trectclip\n"+
        "\t\t\t} ifelse\n"+
        "\t\t} bd\n"+
        "\t\t/rf {\n"+
        "\t\t\tPFLevel1 {\n"+
        "\t\t\t\tgsave\n"+
        "\t\t\t\tPFrect\n"+
        "\t\t\t\tfill\n"+
        "\t\t\t\tgrestore\n"+
        "\t\t\t} {\n"+
        "\t\t\t\trectfill\n"+
        "\t\t\t} ifelse\n"+
        "\t\t} bd\n"+
        "\t\t/rs {\n"+
        "\t\t\tPFLevel1 {\n"+
        "\t\t\t\tgsave\n"+
        "\t\t\t\tPFrect\n"+
        "\t\t\t\tstroke\n"+
        "\t\t\t\tgrestore\n"+
        "\t\t\t} {\n"+
        "\t\t\t\trectstroke\n"+
        "\t\t\t} ifelse\n"+
        "\t\t} bd\n"+
        "\t\t/sf {\n"+
        "\t\t\tPFLevel1 {\n"+
        "\t\t\t\texch findfont exch scalefont setfont\n"+
        "\t\t\t} {\n"+
        "\t\t\t\tselectfont\n"+
        "\t\t\t} ifelse\n"+
        "\t\t} bd\n"+
        "\t\t/iso {\t\t% iso-fontname fontname |- -\n"+
        "\t\t\tfindfont\n"+
        "\t\t\tdup length dict begin\n"+
        "\t\t\t\t{1 index /FID ne {def} {pop pop} ifelse} forall\n"+
        "\t\t\t\t/Encoding ISOLatin1Encoding def\n"+
        "\t\t\t\tcurrentdict\n"+
        "\t\t\tend\n"+
        "\t\t\tdefinefont pop\n"+
        "\t\t} bd\n"+
        "\tend def\n"+
        "%%EndResource";


    static String std_EPS_prologue_end = "%%EndProlog";

    /**
     * Build a new JCEPSPrinter.
     * @param aStrm The OutputStream in which to send the text for printing.
     */
    public JCEPSPrinter(OutputStream aStrm) {
     	setOutputStream(aStrm);
        // The font list is fetched at construction, ahead of any drawing.
        FontPS.getAllFonts();
    }

    public JCEPSPrinter(OutputStream aStrm, FontParser p, String ssd, String psd, String psfd) {
        os = aStrm;
        // The parser and the three strings are passed straight through to the font lookup.
        FontPS.getAllFonts(p, ssd, psd, psfd) ;
    }

    /**
     * @see JCPrinter#setup
     */
    public void setup() {
    }

    /**
     * @see JCPrinter#isImageScalable
     */
    public boolean isImageScalable() {
        return true;
    }

    /**
     * @see JCPrinter#openDocument
     */
    public void openDocument(Rectangle2D aPg) {
        super.openDocument(aPg);
        output(std_EPS_headers);
        output("%%CreationDate: " + new Date().toString());
        // The int casts truncate, so a page of (0, 0, 612.5, 792) is written as 0 0 612 792.
        output("%%BoundingBox: "+ (int)aPg.getX()+" "+ (int)aPg.getY()+" "+ (int)aPg.getMaxX()+" "+(int)aPg.getMaxY());
        output(std_EPS_prologue_begin);
        output(std_EPS_prologue_end);
        // PFBeginEPS is defined in the prolog, so it can only be emitted after it.
        output("PFBeginEPS");

        double left = aPg.getX();
        double bottom = aPg.getY();
        double right = aPg.getWidth();
        double top = aPg.getHeight();
        // Moves the origin to the page's top-left corner. For example, x 0, y 0 and height 792
        // give 0.0 792.0 translate.
        output( left+" "+(bottom+top)+" translate" );
        // Clips to the page from the new origin downward with a negative height. A 612 by 792 page
        // gives 0.0 0.0 612.0 -792.0 rc.
        output("0.0 0.0 "+ right +" "+ (-top) +" rc");
    }

    /**
     * @see JCPrinter#closeDocument
     */
    public void closeDocument(Rectangle2D aPg) {
        // PFEndEPS must precede %%EOF so the saved state is restored and the page shown before the
        // stream is handed back to super.closeDocument.
        output("PFEndEPS");
        output("%%EOF");

        super.closeDocument(aPg);
    }


    /**
     * @see JCPrinter#beginPage
     */
    public void beginPage(Rectangle2D aPg, int page) {
        super.beginPage(aPg, page);
    }

    /**
     * @see JCPrinter#endPage
     */
    public void endPage(Rectangle2D aPg) {
        super.endPage(aPg);
    }
    public Graphics getGraphics() {
        if (graphics == null) {
            // Created on first request and then reused, so all drawing shares one Graphics2DPS
            // writing to os.
            graphics = new Graphics2DPS(os);
        }
        return graphics;
    }   
}
