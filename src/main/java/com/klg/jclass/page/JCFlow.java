/*
 * Sends every content call through run, which first creates a page from the document's first
 * template if none exists, then hands the call to that page's flow frame. When the frame throws
 * EndOfFrameException, goOn keeps starting new pages and pushes the leftover text line, or the
 * table rows and columns not yet printed, into each new flow frame. The next page comes from the
 * template named by the current page's flow page name, or from the first template. The current
 * text style is held here and copied into the flow info of each new flow frame.
 */
package com.klg.jclass.page;

import java.awt.Image;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import javax.swing.JComponent;

/**
 * Fills a document: text, tables and components go into the flow frame of the current page;
 * when it is full the flow goes on in a new page made from the template that the page names
 * as following page (the first template at the start).
 */
public class JCFlow {
    protected JCDocument document;
    protected JCPage currentPage;
    protected JCFrame currentFrame;
    protected JCTextStyle currentTextStyle = JCTextStyle.DEFAULT_TEXT;
    protected Vector frameListeners = new Vector();

    public JCFlow(JCDocument document) {
        this.document = document;
        document.setFlow(this);
    }

    public JCDocument getDocument() {
        return document;
    }

    public JCPage getCurrentPage() {
        ensurePage();
        return currentPage;
    }

    public JCFrame getCurrentFrame() {
        ensurePage();
        return currentFrame;
    }

    public JCTextStyle getCurrentTextStyle() {
        return currentTextStyle;
    }

    public void setCurrentTextStyle(JCTextStyle style) {
        // The style is stored in its immutable form and also written into the active frame's flow
        // info, so the next print in that frame uses it. Pages made later receive it in
        // newPageFrom.
        currentTextStyle = style.getImmutable();
        if (currentFrame != null) {
            currentFrame.getFlowInfo().currentTextStyle = currentTextStyle;
        }
    }

    public void print(final String text) {
        run(f -> f.print(currentTextStyle, text));
    }

    public void print(TextMacro macro) {
        run(f -> f.print(currentTextStyle, macro));
    }

    public void print(final JCPageTable table) {
        run(f -> f.print(table));
    }

    public void newLine() {
        run(f -> f.newLine(currentTextStyle));
    }

    public void newParagraph() {
        run(f -> f.newParagraph(currentTextStyle));
    }

    public void tab() {
        run(f -> f.tab(currentTextStyle));
    }

    public void newColumn() {
        run(f -> f.newColumn(currentTextStyle));
    }

    /** Goes on in a new page. */
    public void newPage() {
        ensurePage();
        // ensurePage runs first, so calling newPage before any content creates the first page and
        // then moves past it. The first page is left empty.
        nextPage();
    }

    public void embedComponent(JComponent component, int alignment) {
        run(f -> f.embedComponent(currentTextStyle, component, alignment));
    }

    public void embedComponent(JComponent component, int alignment, JCUnit.Dimension size) {
        run(f -> f.embedComponent(currentTextStyle, component, alignment, size));
    }

    public void embedImage(Image image, int alignment) {
        run(f -> f.embedImage(currentTextStyle, image, alignment));
    }

    /** Called by a frame whose layout is complete. */
    public void fireFrameCompleted(JCFrame frame) {
    }

    protected interface FrameOp {
        void run(JCFrame frame) throws EndOfFrameException;
    }

    /**
     * ensurePage guarantees that currentFrame is set before the op runs. An overflow never leaves
     * this method: it is handed to goOn.
     */
    protected void run(FrameOp op) {
        ensurePage();
        try {
            op.run(currentFrame);
        } catch (EndOfFrameException e) {
            goOn(e);
        }
    }

    /** Puts what did not fit into the next frames. */
    protected void goOn(EndOfFrameException e) {
        // Counts how many pages in a row made no progress. Two such pages in a row end the loop
        // and drop the leftover content.
        int emptyPages = 0;
        while (e != null) {
            nextPage();
            JCPageTable table = e.getTable();
            try {
                if (table != null) {
                    // A negative last column means all columns. After the rows from the resume
                    // cell are printed up to last, the remaining columns are printed as a new part
                    // starting at row 0.
                    int last = e.getTableLastColumn() < 0 ? table.getColumnCount() - 1 : e.getTableLastColumn();
                    currentFrame.print(table, e.getTableRow(), e.getTableColumn(), table.getRowCount() - 1, last);
                    if (last < table.getColumnCount() - 1) {
                        currentFrame.print(table, 0, last + 1, table.getRowCount() - 1, table.getColumnCount() - 1);
                    }
                } else {
                    // For text, the new frame takes over the leftover line as its current line.
                    currentFrame.setCurrentLine(e.getCurrentLine());
                }
                e = null;
            } catch (EndOfFrameException next) {
                // Text counts as progress if the leftover line got shorter, or if the previous one
                // was empty. A table counts as progress if the frame stopped at a different table,
                // row or column.
                boolean progress = table == null ? next.getCurrentLine().size() < e.getCurrentLine().size()
                    || e.getCurrentLine().isEmpty()
                    : next.getTable() != table || next.getTableRow() != e.getTableRow()
                    || next.getTableColumn() != e.getTableColumn();
                emptyPages = progress ? 0 : emptyPages + 1;
                if (emptyPages > 1) {
                    // nothing fits even into an empty frame: give up instead of adding pages forever
                    return;
                }
                e = next;
            }
        }
    }

    protected void ensurePage() {
        if (currentPage == null) {
            List templates = document.getTemplates();
            if (templates.isEmpty()) {
                // Without templates, no page can be made, so every content call fails here.
                throw new IllegalStateException("the document has no page templates");
            }
            newPageFrom((JCPage) templates.get(0));
        }
    }

    protected void nextPage() {
        JCPage template = null;
        String next = currentPage.getFlowPageName();
        if (next != null && next.length() > 0) {
            template = document.stringToTemplate(next);
        } else {
            template = (JCPage) document.getTemplates().get(0);
        }
        // The old frame is completed before newPageFrom replaces currentFrame.
        currentFrame.complete();
        newPageFrom(template);
    }

    protected void newPageFrom(JCPage template) {
        // New pages are clones of the template. Each frame of the clone is pointed at this
        // document and the new page before the flow frame is chosen.
        JCPage page = (JCPage) template.clone();
        document.addPage(page);
        for (Iterator i = page.getFrameList().iterator(); i.hasNext();) {
            JCFrame f = (JCFrame) i.next();
            f.setDocument(document);
            f.setPage(page);
        }
        currentPage = page;
        currentFrame = page.getFlowFrame();
        currentFrame.getFlowInfo().currentTextStyle = currentTextStyle;
    }
}
