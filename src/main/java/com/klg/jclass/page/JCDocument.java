package com.klg.jclass.page;

import com.klg.jclass.page.awt.JCAWTPrinter;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * A document: the page templates, the pages a flow fills from them, and the printer it is
 * measured with and printed through.
 */
public class JCDocument {
    protected JCPrinter printer;
    protected List templates;
    protected List pages = new Vector();
    protected JCFlow flow;
    protected boolean complete = false;
    private transient Graphics2D fallbackGraphics;

    /** A document without templates yet (see setTemplates). */
    public JCDocument(JCPrinter printer) {
        this(printer, null);
    }

    public JCDocument(JCPrinter printer, List templates) {
        this.printer = printer;
        // A null list becomes an empty one, so the flow can report "no page templates" instead of
        // failing on null.
        this.templates = templates != null ? templates : new Vector();
        for (Iterator i = this.templates.iterator(); i.hasNext();) {
            ((JCPage) i.next()).setDocument(this);
        }
    }

    public JCPrinter getPrinter() {
        return printer;
    }

    /** The printer's graphics, used to measure text. */
    public Graphics getPrinterGraphics() {
        Graphics g = printer != null ? printer.getGraphics() : null;
        if (g == null) {
            if (fallbackGraphics == null) {
                // Without printer graphics, text is measured on a 1x1 image. It is made once and
                // kept, so later calls return the same object.
                fallbackGraphics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
            }
            g = fallbackGraphics;
        }
        return g;
    }

    public List getTemplates() {
        return templates;
    }

    public void setTemplates(List templates) {
        this.templates = templates != null ? templates : new Vector();
        for (Iterator i = this.templates.iterator(); i.hasNext();) {
            ((JCPage) i.next()).setDocument(this);
        }
    }

    /** The template page of the name. */
    public JCPage stringToTemplate(String name) {
        for (Iterator i = templates.iterator(); i.hasNext();) {
            JCPage p = (JCPage) i.next();
            // Names match case-insensitively and the first match wins; templates without a name
            // are never matched.
            if (p.getName() != null && p.getName().equalsIgnoreCase(name)) {
                return p;
            }
        }
        throw new NoSuchElementException("Template not found: " + name);
    }

    /** The pages filled so far. */
    public List getPages() {
        return pages;
    }

    /** Adds a page at the end and numbers it. */
    public void addPage(JCPage page) {
        page.setDocument(this);
        pages.add(page);
        // Numbers start at 1 and follow the order of adding. Any new page also clears complete, so
        // the next print completes again.
        page.setPageNumber(pages.size());
        complete = false;
    }

    /** The flow that fills the document; one is made if there is none yet. */
    public JCFlow getFlow() {
        if (flow == null) {
            flow = new JCFlow(this);
        }
        return flow;
    }

    void setFlow(JCFlow flow) {
        this.flow = flow;
    }

    /** Whether the layout is finished (set by complete). */
    public boolean isComplete() {
        return complete;
    }

    /** Finishes the layout of all pages, e.g. fills in page numbers. */
    public void complete() {
        complete = true;
        for (Iterator i = pages.iterator(); i.hasNext();) {
            ((JCPage) i.next()).complete();
        }
    }

    /** Prints all pages through the document's printer. */
    public void print() {
        print(printer, 0, pages.size() - 1);
    }

    /** Prints all pages through the printer. */
    public void print(JCPrinter p) {
        print(p, 0, pages.size() - 1);
    }

    /** Prints the pages first to last (numbered from 0) through the printer. */
    public void print(JCPrinter p, int first, int last) {
        // Completion runs even for an empty document, and before the page count is checked.
        if (!complete) {
            complete();
        }
        if (pages.isEmpty()) {
            return;
        }
        // The document is opened and closed with the first page's size; each page then begins with
        // its own size.
        Rectangle2D size = ((JCPage) pages.get(0)).getPageSize();
        // The AWT printer gets the document and the unclamped range, and draws the pages itself
        // between openDocument and closeDocument.
        if (p instanceof JCAWTPrinter) {
            JCAWTPrinter awt = (JCAWTPrinter) p;
            awt.registerDocument(this);
            awt.registerFirstLast(first, last);
            awt.openDocument(size);
            awt.closeDocument(size);
            return;
        }
        // Clamp to the pages that exist. If first > last, no page is printed, but the document is
        // still opened and closed.
        first = Math.max(0, first);
        last = Math.min(pages.size() - 1, last);
        p.openDocument(size);
        for (int i = first; i <= last; i++) {
            JCPage page = (JCPage) pages.get(i);
            Rectangle2D pageSize = page.getPageSize();
            p.setOrientation(page.getOrientation());
            // Printed page numbers are 1-based, while first and last are 0-based.
            p.beginPage(pageSize, i + 1);
            Graphics g = p.getGraphics();
            if (g instanceof Graphics2DBase) {
                // contexts opened while the layout measured text were never written
                ((Graphics2DBase) g).resetContexts(false);
            }
            // Without graphics, the page is still begun and ended, but blank.
            if (g != null) {
                page.draw((Graphics2D) g);
            }
            if (g instanceof Graphics2DBase) {
                ((Graphics2DBase) g).resetContexts(true);
            }
            p.endPage(pageSize);
        }
        p.closeDocument(size);
    }
}
