package com.klg.jclass.page.awt;

import com.klg.jclass.page.JCDocument;
import com.klg.jclass.page.JCPrinter;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.awt.geom.Rectangle2D;

/**
 * This printer implementation allows output to be sent to a Graphics
 * object regardless of the destination.
 */
public class JCAWT11Printer
extends JCPrinter {

    /**
     * A reference to the attached printing framework, to be subclassed
     */
    protected PrintJob printJob;

    protected JCDocument document;

    public boolean showDialog = true;

    // True until the first page has begun; that page uses the constructor's graphics
    protected boolean first = true;

    public JCAWT11Printer()
    throws JCAWT11Printer.PrintJobCancelledException {

        // getPrintJob needs a Frame parent; a new hidden frame is made for this purpose.
        Frame parentFrame = new Frame();
        this.printJob = Toolkit.getDefaultToolkit().getPrintJob(parentFrame, "JClass PageLayout", null);
        // A null print job means the user cancelled the print dialog, which is reported as an
        // exception.
        if (this.printJob == null) {

            throw new JCAWT11Printer.PrintJobCancelledException();
        } else {

            // The first page's graphics is taken here; beginPage skips creating one for that page
            // because of this.
            this.graphics = new Graphics2D11(this.printJob.getGraphics());
            ((Graphics2D11) this.graphics).setFrameRoot();
        }
    }

    public void setup() {
        ;
    }

    public boolean isImageScalable() {
        return false;
    }

    public void registerDocument(JCDocument doc) {
        this.document = doc;
    }

    /**
     * Starts the document, sets the size, and fills in all the variables
     * that the margins will be relative to.
     * Most Printers will have already opened a new Graphics when
     * this method is called.
     */
    public void openDocument(Rectangle2D rect) {
        super.openDocument(rect);
    }

    public void print(JCDocument document) {

        // print the document - the pages will be rendered in order
        document.print(this);
    }

    /**
     * Closes the document and ends the print job.
     * This method is called when all the pages of the document have been
     * sent to final output.
     */
    public synchronized void closeDocument(Rectangle2D rect) {

        if (this.printJob != null) {
            // Ending the job sends the output to the printer, so it must happen before the
            // superclass cleanup.
            this.printJob.end();
        }
        super.closeDocument(rect);
    }

    /**
     * Initialize the Graphics object for starting the beginPage()
     * sequence of events.
     */
    public void beginPage(Rectangle2D rect, int pageno) {

        super.beginPage(rect, pageno);

        // Every page after the first needs a fresh graphics from the print job, since endPage
        // disposes the current one.
        if (!this.first) {

            Graphics2D11 graphics2D = new Graphics2D11(this.printJob.getGraphics());
            graphics2D.setFrameRoot();
            this.setGraphics(graphics2D);
        }
        this.first = false;
    }

    /**
     * Print the page and clean up the environment.
     * This should be called once per page.
     */
    public void endPage(Rectangle2D rect) {
        Graphics graphics = this.getGraphics();
        if (graphics != null) {
            // Disposing the page graphics is what sends that page to the printer.
            graphics.dispose();
        }
        super.endPage(rect);
    }

    protected void printPage(JCDocument document, int pageIndex) {
    }

    public void setShowDialog(boolean showPrintDialog) {
        this.showDialog = showPrintDialog;
    }

    public boolean getShowDialog() {
        return this.showDialog;
    }

    // cancel a print job in progress; nothing to do here
    public void cancel() {
    }

    public void setGraphics(Graphics2D graphics) {
        this.graphics = graphics;
    }

    public static class PrintJobCancelledException
    extends Exception {
        public PrintJobCancelledException() {
            super("User elected not to print");
        }
    }
}
